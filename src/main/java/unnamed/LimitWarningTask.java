/*
 * Shows a holding screen for 1.8 seconds, then checks the newest entry of each enabled history
 * against its minimum. The constructor puts the holding screen on display and schedules this task
 * once on its own Timer. When the timer fires, run cancels that timer and collects one line per
 * failed check. It then shows an alert listing every shortfall, or goes straight to the return
 * screen if none failed.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

// Affiche un ecran temporaire puis un message d'avertissement pour les limites minimales
public final class LimitWarningTask extends TimerTask
{
	private DietTracker tracker;
	private Displayable returnScreen;

	/**
	 * Each instance creates its own Timer, and run cancels it, so the timer's thread ends after
	 * this single run.
	 */
	private Timer timer;

	public LimitWarningTask(DietTracker tracker, Displayable togglingScreen, Displayable returnScreen)
	{
		this.tracker = tracker;
		this.returnScreen = returnScreen;

		// Initialise le timer et demarre pour 1,8 s
		timer = new Timer();
		tracker.display.setCurrent(togglingScreen);
		// A TimerTask can be scheduled only once, so every warning needs a new LimitWarningTask.
		timer.schedule(this, 1800);
	}

	public final void run()
	{
		// Cancelling from inside run stops the timer without cutting short the current run, which
		// goes on to build the message.
		timer.cancel();

		// Compare les informations actuelles avec les limites et construit le message
		String message = "";
		if (tracker.nutritionStore.calorieLimitOn) {
			// Only the last history entry is checked; an empty array gives index -1 and throws.
			// The calorie entry is divided by 10 first: a last entry of 1500 becomes 150, which
			// triggers the line if calorieMin is 200.
			if ((tracker.nutritionStore.calorieHistory[tracker.nutritionStore.calorieHistory.length-1] / 10) < tracker.nutritionStore.calorieMin) {
				message += "En-dessous de la Limite de Calories Min.\n";
			}
		}
		if (tracker.nutritionStore.burnedLimitOn) {
			if ((tracker.nutritionStore.burnedHistory[tracker.nutritionStore.burnedHistory.length-1]) < tracker.nutritionStore.burnedMin) {
				message += "En-dessous de la Limite de Calories Br\u00fbl\u00e9es Min.\n";
			}
		}
		if (tracker.nutritionStore.exerciseLimitOn) {
			if ((tracker.nutritionStore.minuteHistory[tracker.nutritionStore.minuteHistory.length-1]) < tracker.nutritionStore.exerciseMin) {
				message += "En-dessous de la Limite de Mins d'Exercice Min.\n";
			}
		}
		if (tracker.nutritionStore.distanceLimitOn) {
			if ((tracker.nutritionStore.distanceHistory[tracker.nutritionStore.distanceHistory.length-1]) < tracker.nutritionStore.distanceMin) {
				message += "En-dessous de la Limite de Distance Min.\n";
			}
		}
		// An empty message means that no enabled minimum was missed.
		if (!message.equals("")) {
			// Montre une alerte des sorties Min.
			tracker.alert.setTitle("Limite Minimun");
			tracker.alert.setString(message);
			tracker.alert.setType(AlertType.INFO);
			tracker.alert.setTimeout(Alert.FOREVER);
			// With a FOREVER timeout the user must dismiss the alert, and the display then moves
			// to returnScreen.
			tracker.display.setCurrent(tracker.alert, returnScreen);
		}else{
			tracker.display.setCurrent(returnScreen);
		}
	}
}
