/*
 * Checks what a start does with the stored diary: it shows the guide on first use and the main
 * menu later, and an alert for minimums not reached. It moves the histories on by the days passed,
 * and shows an error screen for an unreadable record. Phone.quitAndStart and startAfter rewrite
 * the two leading day numbers of the "Journal" record back by the given days before restarting, so
 * a start sees that much time as passed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.wirefile.Application;

public class StartTest {
    @Test
    public void firstStartShowsTheGuideAndALaterStartTheMenu() throws Exception {
        Phone phone = Phone.start();
        assertEquals("Commencer", phone.current().getTitle());
        // OK on the first-use guide opens the personal file list.
        phone.command("okCommand", phone.current());
        assertSame(phone.field("personalFileList"), phone.current());
        // A start on the same day, with a diary already saved, goes straight to the main menu.
        phone = phone.quitAndStart(0);
        assertSame(phone.field("mainMenu"), phone.current());
    }

    @Test
    public void aLaterStartListsEachEnabledMinimumThatTodayIsUnder() throws Exception {
        Phone phone = Phone.start();
        phone.command("okCommand", phone.current());
        NutritionStore diary = phone.tracker.nutritionStore;
        // The stores are changed directly, and the quit saves them for the next start to check.
        diary.setCalorieMin(150000);
        diary.setCalorieLimitOn(true);
        // The assertions place the calorie boundary between 1499990 and 1500000, so a minimum set
        // as 150000 is compared at ten times that value.
        diary.calorieHistory[6] = 1499990;
        diary.burnedMin = 1000;
        diary.exerciseMin = 1000;
        diary.exerciseLimitOn = true;
        diary.distanceMin = 50000;
        diary.distanceLimitOn = true;
        // A distance equal to its minimum is not listed as under it.
        diary.distanceHistory[6] = 50000;
        phone = phone.quitAndStart(0);
        assertSame(phone.tracker.alert, phone.current());
        assertEquals("Limite Minimun", phone.alertTitle());
        assertEquals("En-dessous de la Limite de Calories Min.\nEn-dessous de la Limite de Mins d'Exercice Min.\n", phone.alertText());
        assertSame(phone.field("mainMenu"), Phone.afterAlert());
        // Raising today's calories to the boundary removes the calorie line and leaves only the
        // exercise line.
        phone.tracker.nutritionStore.calorieHistory[6] = 1500000;
        phone = phone.quitAndStart(0);
        assertEquals("En-dessous de la Limite de Mins d'Exercice Min.\n", phone.alertText());
    }

    @Test
    public void quitSavesAndTheNextStartMovesOnByTheDaysPassed() throws Exception {
        Phone phone = Phone.start();
        phone.command("okCommand", phone.current());
        phone.open(2);
        phone.choose("consumeList", 0);
        phone.enter("valueField", "500");
        phone.ok();
        phone.tracker.nutritionStore.setCurrentWeight(80000);
        phone.tracker.nutritionStore.weightHistory[6] = 81000;
        // The quit command ends the MIDlet, like the menu's Quitter cell.
        phone.command("quitCommand", phone.current());
        phone.waitForEnd();
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Application);
        // Two days on, every history moves two slots earlier: 500000 goes from slot 6 to slot 4.
        // The new days start at zero calories and at the current weight, 80000.
        phone = phone.startAfter(2);
        assertSame(phone.field("mainMenu"), phone.current());
        NutritionStore diary = phone.tracker.nutritionStore;
        assertArrayEquals(new int[] {0, 0, 0, 0, 500000, 0, 0}, diary.calorieHistory);
        assertArrayEquals(new int[] {0, 0, 0, 0, 81000, 80000, 80000}, diary.weightHistory);
        // Ten days is more than the seven-day history, so every calorie slot is cleared and every
        // weight slot takes the current weight.
        phone = phone.quitAndStart(10);
        assertArrayEquals(new int[7], phone.tracker.nutritionStore.calorieHistory);
        assertArrayEquals(new int[] {80000, 80000, 80000, 80000, 80000, 80000, 80000}, phone.tracker.nutritionStore.weightHistory);
    }

    @Test
    public void anUnreadableDiaryShowsItsMessageAndAnyCommandEnds() throws Exception {
        Phone phone = Phone.start();
        phone.quit();
        RecordStore store = RecordStore.openRecordStore("Journal", false);
        // With record 1 gone, the diary can no longer be read at the next start.
        store.deleteRecord(1);
        store.closeRecordStore();
        phone = phone.restart();
        assertEquals("Erreur de Stockage", phone.current().getTitle());
        assertTrue(phone.formText().startsWith("La lecture du dossier personnel stocké a échoué."));
        phone.command("backCommand", phone.current());
        phone.waitForEnd();
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Application);
    }
}
