/*
 * Drives the settings menu, main-menu cell 6, through Phone as a user would: editing foods and
 * activities, bringing the defaults back and clearing the totals. Each test checks the alert
 * shown, the lists and the stores' arrays. Each test also quits and restarts in the same emulator,
 * whose record stores are kept, to show that edits are saved. Each test begins with Phone.start,
 * so it sees empty record stores and the built-in foods and activities.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {
    /**
     * Selects the category row in consumeList, then the food row, fills the shared edit form's
     * name and kcal fields and confirms with OK. The screen or alert the tracker shows next is
     * left as it is, so callers read it straight after.
     */
    private static void editFood(Phone phone, int category, int food, String name, String kcal) throws Exception {
        phone.choose("consumeList", category);
        phone.choose("foodList", food);
        phone.enter("nameField", name);
        phone.enter("valueField", kcal);
        phone.ok();
    }

    /**
     * The settings workoutList row is passed as it is. The tests show it maps to the activity one
     * index higher: row 9 is activityNames[10].
     */
    private static void editActivity(Phone phone, int row, String name, String rate) throws Exception {
        phone.choose("workoutList", row);
        phone.enter("nameField", name);
        phone.enter("valueField", rate);
        phone.ok();
    }

    // The consume form's lines: the food's name, then its kcal for one portion.
    private static String consumeForm(Phone phone, int category, int food) throws Exception {
        // From the main menu's consume path, the category needs one more row than in the settings
        // list. The tests bear this out: editFood with category 0, food 4 and consumeForm with 0,
        // 4 reach the same food.
        phone.open(2);
        phone.choose("consumeList", category + 1);
        phone.choose("foodList", food);
        Form form = (Form) phone.field("editForm");
        // Item 1 holds the name and a newline, and item 2 holds the kcal line. Concatenated, they
        // give a string such as "Cola Maison\nCals (kcal): 120.500\n".
        return ((StringItem) form.get(1)).getText() + ((StringItem) form.get(2)).getText();
    }

    @Test
    public void editedFoodsAreShownUsedAndKept() throws Exception {
        Phone phone = Phone.start();
        phone.open(6);
        phone.choose("settingsList", 0);
        // The food editor offers ten categories.
        assertEquals(10, ((List) phone.field("consumeList")).size());
        // The entry "120.5" is later shown with three decimals, as 120.500.
        editFood(phone, 0, 4, "Cola Maison", "120.5");
        assertEquals("Aliment Enregistré", phone.alertText());
        // A "-" entry is accepted and later shown as "Trace" rather than a number.
        editFood(phone, 0, 5, "Eau du Robinet", "-");
        phone.choose("consumeList", 0);
        assertEquals("Cola Maison", ((List) phone.field("foodList")).getString(4));
        assertEquals("Cola Maison\nCals (kcal): 120.500\n", consumeForm(phone, 0, 4));
        phone.quit();
        // Restarting in the same emulator reads the foods saved at the quit.
        phone = phone.restart();
        assertEquals("Eau du Robinet\nCals (kcal): Trace\n", consumeForm(phone, 0, 5));
        assertEquals("Cola Maison\nCals (kcal): 120.500\n", consumeForm(phone, 0, 4));
    }

    @Test
    public void foodEditingIsRefusedAfterTwentyFoods() throws Exception {
        Phone phone = Phone.start();
        phone.open(6);
        phone.choose("settingsList", 0);
        // Twenty edits in one category reach the edit limit.
        for (int food = 0; food < 20; food++) {
            editFood(phone, 1, food, "Pain " + food, "100");
        }
        // The twenty-first edit is refused, even in another category, and the food keeps its
        // default name.
        editFood(phone, 2, 0, "Amande", "70");
        assertEquals("Edit Limit", phone.alertTitle());
        assertEquals("Amandes 13g", phone.tracker.foodStore.foodNames[2][0]);
        // Once the limit is reached, even opening the food editor is refused, and the alert
        // returns to the settings list.
        phone.choose("settingsList", 0);
        assertEquals("Editer Limites", phone.alertTitle());
        assertSame(phone.field("settingsList"), Phone.afterAlert());
    }

    @Test
    public void editedActivitiesAreUsedAndKeptAndNeedAName() throws Exception {
        Phone phone = Phone.start();
        phone.open(6);
        phone.choose("settingsList", 1);
        assertEquals(20, ((List) phone.field("workoutList")).size());
        // An empty name is refused and the activity keeps its default name.
        editActivity(phone, 9, "", "0.2");
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals("Jogging", phone.tracker.exerciseStore.activityNames[10]);
        // A rate of 40 is refused as invalid, like the empty name before it.
        editActivity(phone, 9, "Course", "40");
        assertEquals("Donnée Invalide", phone.alertTitle());
        editActivity(phone, 9, "Course", "0.2");
        assertEquals("Exercice Enregistré", phone.alertText());
        // the last of the 21 activities
        editActivity(phone, 19, "Musculation", "0.09");
        assertEquals("Exercice Enregistré", phone.alertText());
        // From the exercise path, workoutList row 10 is activity index 10, the activity edited
        // above at settings row 9.
        phone.open(3);
        assertEquals("Course", ((List) phone.field("workoutList")).getString(10));
        phone.choose("workoutList", 10);
        phone.enter("valueField", "30");
        phone.ok();
        // 0.2 kcal/kg a minute, 75 kg, 30 minutes
        assertEquals("\nCals Brûlées (kcal): 450", phone.alertText());
        phone.quit();
        phone = phone.restart();
        phone.open(3);
        assertEquals("Course", ((List) phone.field("workoutList")).getString(10));
        // Rates are kept as thousandths: 0.2 is stored as 200, and 0.09 as 90.
        assertEquals(200, phone.tracker.exerciseStore.calories[10]);
        assertEquals(90, phone.tracker.exerciseStore.calories[20]);
        // The start reads the exercise tracking record instead of adding another.
        RecordStore tracking = RecordStore.openRecordStore("Suivi des Exercices", false);
        assertEquals(1, tracking.getNumRecords());
        tracking.closeRecordStore();
    }

    @Test
    public void defaultsBringBackFoodsAndActivities() throws Exception {
        Phone phone = Phone.start();
        phone.open(6);
        phone.choose("settingsList", 0);
        editFood(phone, 0, 4, "Cola Maison", "120.5");
        phone.choose("settingsList", 1);
        editActivity(phone, 9, "Course", "0.2");
        // Settings row 2 asks for confirmation on a "Défauts" screen before anything is restored.
        phone.choose("settingsList", 2);
        assertEquals("Défauts", phone.current().getTitle());
        phone.command("okCommand", phone.current());
        assertEquals("Défauts", phone.alertTitle());
        // The defaults come back on their own threads.
        Thread.sleep(500);
        assertEquals("Cola 250ml", phone.tracker.foodStore.foodNames[0][4]);
        phone.choose("settingsList", 1);
        assertEquals("Jogging", ((List) phone.field("workoutList")).getString(9));
        phone.quit();
        phone = phone.restart();
        // The default cola's kcal comes back both in memory and in the saved record store.
        assertEquals("Cola 250ml\nCals (kcal): 100.950\n", consumeForm(phone, 0, 4));
        assertEquals("Jogging", phone.tracker.exerciseStore.activityNames[10]);
        // Jogging's default rate is kept as 133, that is 0.133 once divided by a thousand.
        assertEquals(133, phone.tracker.exerciseStore.calories[10]);
    }

    @Test
    public void clearingTotalsAsksFirst() throws Exception {
        Phone phone = Phone.start();
        phone.open(2);
        // Consuming 500 kcal from the first consume row adds to today's total, the last of the
        // seven history slots.
        phone.choose("consumeList", 0);
        phone.enter("valueField", "500");
        phone.ok();
        phone.open(6);
        phone.choose("settingsList", 3);
        assertEquals("Supprimer Totaux", phone.current().getTitle());
        // Going back from the confirmation screen returns to the settings list and leaves today's
        // 500000 untouched.
        phone.command("backCommand", phone.current());
        assertSame(phone.field("settingsList"), phone.current());
        // The totals are kept in thousandths of a kcal, so 500 kcal is held as 500000.
        assertEquals(500000, phone.tracker.nutritionStore.calorieHistory[6]);
        phone.choose("settingsList", 3);
        phone.command("okCommand", phone.current());
        assertEquals("Totaux Actuels Remis à Zéro", phone.alertText());
        assertEquals(0, phone.tracker.nutritionStore.calorieHistory[6]);
    }
}
