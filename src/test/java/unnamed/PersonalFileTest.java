/*
 * Checks the personal file screens through the Phone helper: weights, the four limit blocks, and
 * editing a past day's value. Values typed in whole units are expected back in the store's units,
 * grams for weights and hundredths for limits. Several tests restart the MIDlet to check what
 * survives in the stored diary.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class PersonalFileTest {
    /**
     * Fills the limits form opened from the given personal file row and confirms it. Alert index 0
     * turns the limit on, as the restart in the second test shows.
     */
    private static void limits(Phone phone, int row, String min, String max, String target, int alert) throws Exception {
        phone.choose("personalFileList", row);
        phone.enter("minField", min);
        phone.enter("maxField", max);
        phone.enter("targetField", target);
        ((ChoiceGroup) phone.field("alertChoice")).setSelectedIndex(alert, true);
        phone.command("okCommand", (Form) phone.field("limitsForm"));
    }

    @Test
    public void weightsAreSavedAndShown() throws Exception {
        Phone phone = Phone.start();
        phone.open(5);
        phone.choose("personalFileList", 0);
        phone.enter("currentKgField", "80");
        phone.enter("currentGField", "500");
        phone.enter("goalKgField", "70");
        // An empty grams field counts as 0, so the goal is read back as 70 and 0 and held as 70000
        // g.
        phone.enter("goalGField", "");
        phone.command("okCommand", (Form) phone.field("weightForm"));
        assertEquals("Poids Enregistrés", phone.alertText());
        phone.quit();
        phone = phone.restart();
        phone.open(5);
        phone.choose("personalFileList", 0);
        assertEquals("80", phone.text("currentKgField"));
        assertEquals("500", phone.text("currentGField"));
        assertEquals("70", phone.text("goalKgField"));
        assertEquals("0", phone.text("goalGField"));
        // A negative goal is refused, and the held 70000 g stays.
        phone.enter("goalKgField", "-70");
        phone.command("okCommand", (Form) phone.field("weightForm"));
        assertEquals("Entrer Poids Valide", phone.alertText());
        assertEquals(70000, phone.tracker.nutritionStore.goalWeight);
    }

    @Test
    public void eachLimitsScreenSavesMinMaxTargetAndAlert() throws Exception {
        Phone phone = Phone.start();
        phone.open(5);
        for (int row = 1; row <= 4; row++) {
            limits(phone, row, "10", "200", "100", 0);
            assertEquals("Donnée Enregistrée", phone.alertText());
            assertSame(phone.field("personalFileList"), Phone.afterAlert());
        }
        phone.quit();
        phone = phone.restart();
        // After the restart each limit's 10, 200 and 100 read as 1000, 20000 and 10000 hundredths,
        // and alert index 0 has left all four on.
        NutritionStore diary = phone.tracker.nutritionStore;
        assertArrayEquals(new int[] {1000, 20000, 10000}, new int[] {diary.calorieMin, diary.calorieMax, diary.calorieTarget});
        assertArrayEquals(new int[] {1000, 20000, 10000}, new int[] {diary.burnedMin, diary.burnedMax, diary.burnedTarget});
        assertArrayEquals(new int[] {1000, 20000, 10000}, new int[] {diary.exerciseMin, diary.exerciseMax, diary.exerciseTarget});
        assertArrayEquals(new int[] {1000, 20000, 10000}, new int[] {diary.distanceMin, diary.distanceMax, diary.distanceTarget});
        assertTrue(diary.calorieLimitOn && diary.burnedLimitOn && diary.exerciseLimitOn && diary.distanceLimitOn);
        phone.open(5);
        // Alert index 1 on row 4 is kept, and the reopened form shows it again with max 200.
        limits(phone, 4, "10", "200", "100", 1);
        phone.choose("personalFileList", 4);
        assertEquals("200", phone.text("maxField"));
        assertEquals(1, ((ChoiceGroup) phone.field("alertChoice")).getSelectedIndex());
    }

    @Test
    public void negativeLimitsAndMinAboveMaxAreNotSaved() throws Exception {
        Phone phone = Phone.start();
        phone.open(5);
        limits(phone, 1, "1000", "2000", "1500", 0);
        // These are the bytes stored after a valid save; the two refused entries that follow must
        // leave them unchanged.
        byte[] saved = Phone.storedDiary();
        limits(phone, 2, "-1", "2000", "1500", 0);
        assertEquals("Entrer Limites Correctes", phone.alertText());
        assertEquals(0, phone.tracker.nutritionStore.burnedMax);
        // Min 2500 above max 2000 is refused with its own text, and the user returns to the limits
        // form.
        limits(phone, 1, "2500", "2000", "1500", 0);
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals("Min plus grand que Max", phone.alertText());
        assertSame(phone.field("limitsForm"), Phone.afterAlert());
        assertArrayEquals(saved, Phone.storedDiary());
    }

    @Test
    public void aPastDaysValueIsChanged() throws Exception {
        Phone phone = Phone.start().quitAndStart(3);
        phone.open(5);
        phone.choose("personalFileList", 5);
        phone.choose("recordSelectList", 0);
        List days = (List) phone.field("entryList");
        // Three days have passed since the first start, so the list holds four days, newest first:
        // row 2 is history index 4 and row 1 is index 5.
        assertEquals(4, days.size());
        phone.choose("entryList", 2);
        assertTrue(phone.current().getTitle().startsWith("Editer " + days.getString(2).substring(0, days.getString(2).indexOf(':'))));
        phone.enter("valueField", "");
        phone.command("saveCommand", (Form) phone.field("editForm"));
        assertEquals("Donnée Invalide", phone.alertTitle());
        // 250.5 kcal is stored as 250500 thousandths; below, 1200 m is stored as 120000
        // hundredths.
        phone.enter("valueField", "250.5");
        phone.command("saveCommand", (Form) phone.field("editForm"));
        assertEquals("Donnée Enregistrée", phone.alertText());
        assertEquals(250500, phone.tracker.nutritionStore.calorieHistory[4]);
        phone.choose("recordSelectList", 3);
        phone.choose("entryList", 1);
        phone.enter("valueField", "1200");
        phone.command("saveCommand", (Form) phone.field("editForm"));
        assertEquals(120000, phone.tracker.nutritionStore.distanceHistory[5]);
        // A restart with no days passed keeps the edit at index 5, since readHistory then shifts
        // by zero.
        assertEquals(120000, phone.quitAndStart(0).tracker.nutritionStore.distanceHistory[5]);
    }
}
