package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class DiaryTest {
    private static void enter(Phone phone, String field, String text) throws Exception {
        ((TextField) phone.field(field)).setString(text);
    }

    private static void ok(Phone phone) throws Exception {
        phone.command("okCommand", (Form) phone.field("editForm"));
    }

    @Test
    public void currentDataShowsTodaysTotals() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        diary.calorieHistory[6] = 1850500;
        diary.weightHistory[6] = 72050;
        diary.burnedHistory[6] = 32050;
        diary.minuteHistory[6] = 4500;
        diary.distanceHistory[6] = 250000;
        phone.open(1);
        assertEquals("Totaux Actuels:\nCalories: 1850.500 kcal\nPoids: 72kg 50g\nCals Brûlées: 320.50 kcal\nMins d'Exercice: 45 mins\nDistance: 2500 m", phone.formText());
        phone.command("backCommand", phone.current());
        assertSame(phone.field("mainMenu"), phone.current());
    }

    @Test
    public void consumingAFoodAddsItsCaloriesAndWarnsPastTheMax() throws Exception {
        Phone phone = Phone.start();
        phone.open(2);
        phone.choose("consumeList", 1);
        phone.choose("foodList", 4);
        enter(phone, "valueField", "2");
        ok(phone);
        assertEquals("Consommer", phone.alertTitle());
        assertEquals("Consommées:\nCals: 201.900", phone.alertText());
        assertEquals(201900, phone.tracker.nutritionStore.calorieHistory[6]);
        assertSame(phone.field("foodList"), Phone.afterAlert());
        phone.tracker.nutritionStore.setCalorieMax(30000);
        phone.tracker.nutritionStore.setCalorieLimitOn(true);
        ok(phone);
        assertEquals("Limite Max", phone.alertTitle());
        assertEquals(403800, phone.tracker.nutritionStore.calorieHistory[6]);
    }

    @Test
    public void enteredCaloriesAreAddedWithTheMaxWarning() throws Exception {
        Phone phone = Phone.start();
        phone.open(2);
        phone.choose("consumeList", 0);
        assertEquals("Combien?", phone.current().getTitle());
        enter(phone, "valueField", "500");
        ok(phone);
        assertEquals("Donnée Enregistrée", phone.alertText());
        phone.tracker.nutritionStore.setCalorieMax(60000);
        phone.tracker.nutritionStore.setCalorieLimitOn(true);
        enter(phone, "valueField", "100");
        ok(phone);
        assertEquals("Donnée Enregistrée", phone.alertText());
        ok(phone);
        assertEquals("Limite de Cals Brûlées Quotidiennes Max Dépassée.\n", phone.alertText());
        assertEquals(700000, phone.tracker.nutritionStore.calorieHistory[6]);
        enter(phone, "valueField", "-5");
        ok(phone);
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals(700000, phone.tracker.nutritionStore.calorieHistory[6]);
    }

    @Test
    public void exerciseMinutesBurnRateTimesWeightWithMaxWarnings() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        phone.open(3);
        phone.choose("workoutList", 19);
        assertEquals("Durée", phone.current().getTitle());
        enter(phone, "valueField", "60");
        ok(phone);
        // Marche: 0.058 kcal/kg a minute, 75 kg when no weight is known
        assertEquals("\nCals Brûlées (kcal): 261", phone.alertText());
        assertEquals(26100, diary.burnedHistory[6]);
        assertEquals(6000, diary.minuteHistory[6]);
        diary.weightHistory[6] = 100000;
        diary.burnedLimitOn = true;
        diary.burnedMax = 50000;
        diary.exerciseLimitOn = true;
        diary.exerciseMax = 10000;
        ok(phone);
        assertEquals("Nombre de Cals Brûlées Quotidiennes Max Dépassées.\nNombre de Minutes d'Exercice Quotidienne Max Dépassées. \nCals Brûlées (kcal): 348", phone.alertText());
        enter(phone, "valueField", "-5");
        ok(phone);
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals(12000, diary.minuteHistory[6]);
    }

    @Test
    public void enteredExerciseValuesAreAddedAndSummedUp() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        phone.open(3);
        phone.choose("workoutList", 0);
        enter(phone, "burnedField", "120");
        enter(phone, "valueField", "45");
        enter(phone, "distanceField", "3000");
        ok(phone);
        assertEquals("\nCals Brûlées (kcal): 120\nExercice (mins): 45\nDistance (m): 3000", phone.alertText());
        diary.distanceLimitOn = true;
        diary.distanceMax = 500000;
        enter(phone, "burnedField", "0");
        ok(phone);
        assertEquals("\nDistance Quotidienne Max Dépassée. \nEntrer le Nombre de Cals Brûlées Séparemment. \nExercice (mins): 45\nDistance (m): 3000", phone.alertText());
        assertEquals(12000, diary.burnedHistory[6]);
        assertEquals(9000, diary.minuteHistory[6]);
        assertEquals(600000, diary.distanceHistory[6]);
    }
}
