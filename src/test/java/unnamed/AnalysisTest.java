/*
 * Drives the analysis screens through the Phone helper. One test paints each chart into an
 * offscreen image and reads its pixels; the other reads the text of each record screen. Both tests
 * write the NutritionStore series directly, so the expected bars and lines follow from the stored
 * units: thousandths of kcal for calories, hundredths for burned kcal, minutes and distance, and
 * grams for weight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AnalysisTest {
    @Test
    public void eachChartDrawsSevenDaysAndItsGoalLine() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        for (int i = 0; i < 7; i++) {
            diary.weightHistory[i] = 10000 * (i + 1);
            diary.calorieHistory[i] = 100000 * (i + 1);
            diary.burnedHistory[i] = 10000 * (i + 1);
            diary.minuteHistory[i] = 1000 * (i + 1);
            diary.distanceHistory[i] = 50000 * (i + 1);
        }
        // Every series rises day by day, and each goal below equals the fourth day's value. For
        // example, a calorie target of 40000 hundredths is 400 kcal, the same as calorieHistory[3]
        // = 400000 thousandths, so each goal line must fall between the first and last bars.
        diary.goalWeight = 40000;
        diary.calorieTarget = 40000;
        diary.burnedTarget = 40000;
        diary.exerciseTarget = 4000;
        diary.distanceTarget = 200000;
        phone.open(4);
        phone.choose("analysisList", 0);
        for (int row = 0; row < 5; row++) {
            phone.choose("tableList", row);
            ChartCanvas chart = (ChartCanvas) phone.current();
            int width = chart.getWidth();
            int height = chart.getHeight();
            Image image = Image.createImage(width, height);
            chart.paint(image.getGraphics());
            int[] pixels = new int[width * height];
            image.getRGB(pixels, 0, width, 0, 0, width, height);
            int goalLine = -1;
            // A goal line is a row whose leftmost and rightmost pixels are both 0xcc0033; the last
            // such row is kept, and -1 means none was found.
            for (int y = 0; y < height; y++) {
                if ((pixels[y * width] & 0xffffff) == 0xcc0033 && (pixels[y * width + width - 1] & 0xffffff) == 0xcc0033) {
                    goalLine = y;
                }
            }
            // Each day's bar, oldest on the left, rises higher than the one before.
            int[] tops = new int[7];
            for (int day = 0; day < 7; day++) {
                // Samples the column just right of each eighth of the width, e.g. x = 31, 61 … 211
                // for a width of 240. It scans upward from above a band one small-font line plus 2
                // pixels tall; the smallest y with a black pixel is the bar's top, and height
                // means no bar.
                int x = width / 8 * (day + 1) + 1;
                tops[day] = height;
                for (int y = height - Font.getFont(0, 0, Font.SIZE_SMALL).getHeight() - 2; y > 0; y--) {
                    tops[day] = (pixels[y * width + x] & 0xffffff) == 0 ? y : tops[day];
                }
                assertTrue("bar " + day + " of chart " + row, day == 0 || tops[day] < tops[day - 1]);
            }
            // The goal lies between the lowest and the highest day, and so does its line.
            assertTrue("goal line of chart " + row, tops[6] < goalLine && goalLine < tops[0]);
            phone.command("backCommand", chart);
            assertSame(phone.field("tableList"), phone.current());
        }
    }

    @Test
    public void eachRecordListsADayALineSinceTheFirstUseNewestFirst() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        diary.setCurrentWeight(80000);
        diary.weightHistory[6] = 81000;
        diary.calorieHistory[6] = 1500000;
        diary.burnedHistory[6] = 30000;
        diary.minuteHistory[6] = 4500;
        diary.distanceHistory[6] = 200000;
        // After quitAndStart(2), the values written today are expected two days back, because
        // readHistory shifts each history by the days passed. The two newer days start at 0, and
        // weight starts at the current weight of 80000 g, shown as 80kg 0g.
        phone = phone.quitAndStart(2);
        String[] days = new String[3];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            days[i] = day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR) + ": ";
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Lines run newest first: 1500000 thousandths show as 1500 kcal, 30000 hundredths as 300
        // kcal, 4500 as 45 mins and 200000 as 2000 m.
        String[] expected = {
            days[0] + "80kg 0g\n" + days[1] + "80kg 0g\n" + days[2] + "81kg 0g\n",
            days[0] + "0 kcal\n" + days[1] + "0 kcal\n" + days[2] + "1500 kcal\n\nFin des Enregistrements. ",
            days[0] + "0 kcal\n" + days[1] + "0 kcal\n" + days[2] + "300 kcal\n\nFin des Enregistrements.",
            days[0] + "0 mins\n" + days[1] + "0 mins\n" + days[2] + "45 mins\n\nFin des Enregistrements.",
            days[0] + "0 m\n" + days[1] + "0 m\n" + days[2] + "2000 m\n\nFin des Enregistrements."};
        phone.open(4);
        phone.choose("analysisList", 1);
        for (int row = 0; row < 5; row++) {
            phone.choose("recordList", row);
            assertEquals(expected[row], phone.formText());
            phone.command("backCommand", phone.current());
            assertSame(phone.field("recordList"), phone.current());
        }
    }
}
