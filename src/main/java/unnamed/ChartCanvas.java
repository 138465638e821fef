/*
 * Draws a seven-day bar chart on a canvas, taking the series to show from the shared data object
 * on every repaint according to its chart type. paint reads the type and unit flag and fills seven
 * values and a goal. It then derives a vertical scale from the largest of the values and the goal
 * and from the smallest value, which is never above zero. Last it draws the title band, the
 * baselines, the day labels, the bars, and a goal line with its label. For the weight chart, type
 * 5, each day's weight is also split into two display parts kept in the stones and pounds arrays.
 * Any other type leaves every value and the goal at zero.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ChartCanvas extends Canvas
{
    /**
     * Single-letter day labels indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is the Sunday
     * label.
     */
    private static final String[] dayNames ={"D", "L", "M", "M", "J", "V", "S"};
    private NutritionStore data;
    private Display display;

    /**
     * Small system font whose height sets both the title band at the top and the day-label band at
     * the bottom.
     */
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private int chartType;

    private static int backgroundColor = 0xffffff;
    private static int barColor = 0;
    private static int goalColor = 0xcc0033;
    private static int textColor = 0;
    private static int gridColor = 0x333333;
    private boolean imperial;

    /**
     * Filled only for chart type 5. Holds either stones and pounds or kilograms and grams,
     * depending on imperial.
     */
    private int[] stones ={0, 0, 0, 0, 0, 0, 0};
    private int[] pounds ={0, 0, 0, 0, 0, 0, 0};
    private String title;

    /**
     * Keeps the data source and the tracker's display; the display is queried during painting.
     */
    public ChartCanvas(NutritionStore data, DietTracker tracker)
    {
        this.data = null;
        display = null;
        chartType = 0;
        imperial = false;
        this.data = data;
        display = tracker.display;
    }

    public final void paint(Graphics graphics)
    {
        // Type and unit flag are read again on each paint, so a change in the data shows on the
        // next repaint.
        chartType = data.chartType;
        int[] values ={0, 0, 0, 0, 0, 0, 0};
        String[] days = new String[7];
        Calendar calendar = Calendar.getInstance();
        // Label the last seven days, ending with today
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Walking from the last slot backwards wraps the index from -1 to 6; on a Tuesday (index
        // 2), slots 6 down to 0 get indices 2, 1, 0, 6, 5, 4, 3.
        for (int i = days.length - 1; i >= 0; i--)
        {
            if (dayIndex < 0) dayIndex = 6;
            days[i] = dayNames[dayIndex];
            dayIndex--;
        }
        int goal = 0;
        boolean hasGoal = true;

        int width = getWidth();
        int height = getHeight();
        imperial = data.imperial;
        if (chartType == 1)
        {
            title = "Calories: Par Jour";
            for (int i = 0; i < 7; i++)
            {
                // Calorie history is charted at a tenth of its stored value, while the goal is
                // taken unscaled.
                values[i] = data.calorieHistory[i] / 10;
            }
            goal = data.calorieTarget;
        }
        else if (chartType == 6)
        {
            title = "Cals Brûlées: Par Jour";
            for (int i = 0; i < 7; i++) values[i] = data.burnedHistory[i];
            goal = data.burnedTarget;
        }
        else if (chartType == 7)
        {
            title = "Mins d'Exercice: Par Jour";
            for (int i = 0; i < 7; i++) values[i] = data.minuteHistory[i];
            goal = data.exerciseTarget;
        }
        else if (chartType == 8)
        {
            title = "Distance: Par Jour";
            for (int i = 0; i < 7; i++) values[i] = data.distanceHistory[i];
            goal = data.distanceTarget;
        }
        else if (chartType == 5)
        {
            title = "Poids: Par Jour";
            int tmp;
            // With imperial set, grams become stones and pounds: 63560 / 454 = 140 lb = 10 st 0 lb.
            // Otherwise 72500 splits into 72 and 500.
            if (imperial)
            {
                for (int i = 0; i < 7; i++)
                {
                    tmp = data.weightHistory[i] / 454;
                    stones[i] = tmp / 14;
                    pounds[i] = tmp % 14;
                }
            }
            else
            {
                for (int i = 0; i < 7; i++)
                {
                    stones[i] = data.weightHistory[i] / 1000;
                    pounds[i] = data.weightHistory[i] % 1000;
                }
            }
            goal = data.goalWeight;
            for (int i = 0; i < 7; i++) values[i] = data.weightHistory[i];
        }
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, width, height);
        // Width is cut into eight slots so the seven bars sit at slots 1 to 7; a width of 176
        // gives 22.
        int barGap = width / (values.length + 1);
        int minValue = 0;
        // The maximum starts at the goal so the goal line fits on the chart, and the minimum
        // starts at zero so it only moves for negative values.
        int maxValue = goal;
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] > maxValue)
            {
                maxValue = values[i];
                continue;
            }
            if (values[i] < minValue)
                minValue = values[i];
        }

        // Value units per pixel over the height left between the two font bands; height 208 with a
        // 14-pixel font leaves 178, and a range of 2500 gives 14, while any range under 178 gives
        // 0, which becomes 1.
        int scale = (maxValue - minValue) / (height - (2 * (font.getHeight() + 1)));
        if (scale == 0) scale = 1;

        graphics.setFont(font);
        graphics.setColor(gridColor);
        // Rule under the title band, which is font height plus one pixel tall.
        graphics.drawLine(0, font.getHeight() + 1, width, font.getHeight() + 1);
        graphics.drawString(new StringBuffer().append(title).toString(), 5, 0, Graphics.TOP | Graphics.LEFT);
        // With no negative value a solid baseline sits just above the day labels; otherwise the
        // dashed line is raised by the minimum divided by the scale, in pixels.
        if (minValue == 0)
            graphics.drawLine(0, (height - 1) - (font.getHeight() + 1), width, (height - 1) - (font.getHeight() + 1));
        else
        {
            // Dashed baseline for negative values
            for (int i = 0; i < width; i += 4)
                graphics.drawLine(i, ((height - 1) + minValue / scale) - (font.getHeight() + 1), i + 1, ((height - 1) + minValue / scale) - (font.getHeight() + 1));

        }
        // With negative values the bottom line is drawn as well, labelled at its left.
        if (minValue != 0)
        {
            graphics.drawLine(0, (height - 1) - (font.getHeight() + 1), width, (height - 1) - (font.getHeight() + 1));
            // The minimum is labelled at a hundredth of its value.
            graphics.drawString(new StringBuffer().append(minValue / 100).toString(), 5, ((height - 1) - 1) - (font.getHeight() + 1), Graphics.BOTTOM | Graphics.LEFT);
        }
        for (int i = 0; i < 7; i++)
        {
            if (display.isColor())
            {
            graphics.setColor(textColor);
            }
            else
            {
            graphics.setColor(textColor);
            }
            int x1;
            // Bar i starts at barGap * (i + 1) - 2 and is 4 pixels wide; it is clamped to
            // 0..width-4, and its label is anchored left or right at the edges so it stays on
            // screen.
            if ((x1 = (barGap * i - 2) + barGap) < 0)
            {
                x1 = 0;
                graphics.drawString(days[i], 0, height, Graphics.BOTTOM | Graphics.LEFT);
            }
            else if (x1 > width - 4)
            {
                x1 = width - 4;
                graphics.drawString(days[i], width, height, Graphics.BOTTOM | Graphics.RIGHT);
            }
            else
            {
                graphics.drawString(days[i], x1, height, Graphics.BOTTOM | Graphics.LEFT);
            }
            graphics.setColor(gridColor);
            // Short tick above the day label, one pixel right of the bar's left edge.
            graphics.drawLine(x1 + 1, (height - 2) - font.getHeight() - 1, x1 + 1, (height - font.getHeight()) - 1);
            // A bar taller than the area is cut at the title band, and its height is reduced so it
            // still ends at the bottom line.
            int barHeight = values[i] / scale;
            int y1;
            if ((y1 = height - barHeight - font.getHeight() - 1) < font.getHeight() + 1)
            {
                y1 = font.getHeight() + 1;
                barHeight = height - y1 - font.getHeight() - 1;
            }
            // With no goal, the maximum is charted as the goal line without the "Objectif: "
            // prefix; goal is then nonzero, so hasGoal stays false for the later days.
            if (goal == 0)
            {
                hasGoal = false;
                goal = maxValue;
            }
            int goalY;
            // The goal line is kept below the title band when the goal exceeds the drawable range.
            if ((goalY = (height - goal / scale) - font.getHeight() - 1) < font.getHeight() + 1)
                goalY = font.getHeight() + 1;
            graphics.setColor(barColor);
            graphics.fillRect(x1, y1, 4, barHeight);
            // Only when the goal and every value are zero is the goal line skipped.
            if (goal == 0)
                continue;
            graphics.setColor(goalColor);
            // Line and label are drawn again on each of the seven passes at the same place.
            graphics.drawLine(0, goalY, width, goalY);
            StringBuffer buffer = new StringBuffer(25);
            // Weight goals are shown as stones and pounds or as kg and g (72500 gives "72kg
            // 500g"); other goals are shown at a hundredth, so 2000 gives 20.
            if (chartType == 5)
            {
                if (hasGoal) buffer.append("Objectif: ");
                if (imperial)
                {
                    buffer.append(new StringBuffer().append(goal / 454 / 14).append("st ").append((goal / 454) % 14).append("lb").toString());
                }
                else
                {
                    buffer.append(new StringBuffer().append(goal / 1000).append("kg ").append(goal % 1000).append("g").toString());
                }
            }
            else if (hasGoal)
                buffer.append(new StringBuffer().append("Objectif: ").append(goal / 100).toString());
            else
                buffer.append(new StringBuffer().append("").append(goal / 100).toString());
            // Anchored at its top right, just below the line.
            graphics.drawString(buffer.toString(), width - 1, goalY + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
