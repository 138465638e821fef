/*
 * Checks the diary's entry screens through the Phone helper: today's totals, food and typed
 * calories, and exercise by workout or by typed values. Each test reads today's slot, index 6, of
 * the NutritionStore histories after the input, covering the limit warnings and the refusal of
 * negative or empty values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import org.junit.Test;

public class DiaryTest {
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
        // Each series is converted from its stored unit: 1850500 thousandths become 1850.500 kcal,
        // 72050 g become 72kg 50g, 32050 hundredths 320.50 kcal, 4500 hundredths 45 mins and
        // 250000 hundredths 2500 m.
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
        phone.enter("valueField", "2");
        phone.ok();
        assertEquals("Consommer", phone.alertTitle());
        assertEquals("Consommées:\nCals: 201.900", phone.alertText());
        assertEquals(201900, phone.tracker.nutritionStore.calorieHistory[6]);
        assertSame(phone.field("foodList"), Phone.afterAlert());
        // A max of 30000 hundredths is 300 kcal. The repeated portion brings today to 403800
        // thousandths, and 403800 / 10 = 40380 exceeds 30000, so the max warning appears.
        phone.tracker.nutritionStore.setCalorieMax(30000);
        phone.tracker.nutritionStore.setCalorieLimitOn(true);
        phone.ok();
        assertEquals("Limite Max", phone.alertTitle());
        assertEquals(403800, phone.tracker.nutritionStore.calorieHistory[6]);
    }

    @Test
    public void enteredCaloriesAreAddedWithTheMaxWarning() throws Exception {
        Phone phone = Phone.start();
        phone.open(2);
        phone.choose("consumeList", 0);
        assertEquals("Combien?", phone.current().getTitle());
        phone.enter("valueField", "500");
        phone.ok();
        assertEquals("Donnée Enregistrée", phone.alertText());
        // With a 600 kcal max, 500 + 100 gives 600000 thousandths, and 60000 is not above 60000,
        // so there is no warning yet. The repeated 100 makes 700000, which brings the warning.
        phone.tracker.nutritionStore.setCalorieMax(60000);
        phone.tracker.nutritionStore.setCalorieLimitOn(true);
        phone.enter("valueField", "100");
        phone.ok();
        assertEquals("Donnée Enregistrée", phone.alertText());
        phone.ok();
        assertEquals("Limite de Cals Brûlées Quotidiennes Max Dépassée.\n", phone.alertText());
        assertEquals(700000, phone.tracker.nutritionStore.calorieHistory[6]);
        // A negative or empty entry is refused and leaves today's calories at 700000.
        phone.enter("valueField", "-5");
        phone.ok();
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals(700000, phone.tracker.nutritionStore.calorieHistory[6]);
        phone.enter("valueField", "");
        phone.ok();
        assertEquals("Entrer Donnée Valide", phone.alertText());
        assertEquals(700000, phone.tracker.nutritionStore.calorieHistory[6]);
    }

    @Test
    public void exerciseMinutesBurnRateTimesWeightWithMaxWarnings() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        phone.open(3);
        phone.choose("workoutList", 19);
        assertEquals("Durée", phone.current().getTitle());
        phone.enter("valueField", "60");
        phone.ok();
        // Marche: 0.058 kcal/kg a minute, 75 kg when no weight is known
        assertEquals("\nCals Brûlées (kcal): 261", phone.alertText());
        assertEquals(26100, diary.burnedHistory[6]);
        assertEquals(6000, diary.minuteHistory[6]);
        // At 100 kg the same 60 minutes burn 0.058 × 100 × 60 = 348 kcal. That takes burned to
        // 60900 hundredths, above the 50000 max, and minutes to 12000, above the 10000 max, so
        // both warnings appear.
        diary.weightHistory[6] = 100000;
        diary.burnedLimitOn = true;
        diary.burnedMax = 50000;
        diary.exerciseLimitOn = true;
        diary.exerciseMax = 10000;
        phone.ok();
        assertEquals("Nombre de Cals Brûlées Quotidiennes Max Dépassées.\nNombre de Minutes d'Exercice Quotidienne Max Dépassées. \nCals Brûlées (kcal): 348", phone.alertText());
        // The refused -5 adds no minutes.
        phone.enter("valueField", "-5");
        phone.ok();
        assertEquals("Donnée Invalide", phone.alertTitle());
        assertEquals(12000, diary.minuteHistory[6]);
    }

    @Test
    public void enteredExerciseValuesAreAddedAndSummedUp() throws Exception {
        Phone phone = Phone.start();
        NutritionStore diary = phone.tracker.nutritionStore;
        phone.open(3);
        phone.choose("workoutList", 0);
        phone.enter("burnedField", "120");
        phone.enter("valueField", "45");
        phone.enter("distanceField", "3000");
        phone.ok();
        assertEquals("\nCals Brûlées (kcal): 120\nExercice (mins): 45\nDistance (m): 3000", phone.alertText());
        // A 5000 m max is passed once a second 3000 m makes 600000 hundredths. A burned value of 0
        // adds nothing and asks for burned kcal separately, so burned stays at 12000 while minutes
        // and distance double to 9000 and 600000.
        diary.distanceLimitOn = true;
        diary.distanceMax = 500000;
        phone.enter("burnedField", "0");
        phone.ok();
        assertEquals("\nDistance Quotidienne Max Dépassée. \nEntrer le Nombre de Cals Brûlées Séparemment. \nExercice (mins): 45\nDistance (m): 3000", phone.alertText());
        assertEquals(12000, diary.burnedHistory[6]);
        assertEquals(9000, diary.minuteHistory[6]);
        assertEquals(600000, diary.distanceHistory[6]);
    }
}
