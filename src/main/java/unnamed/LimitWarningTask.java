package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

// Affiche un ecran temporaire puis un message d'avertissement pour les limites minimales
public final class LimitWarningTask extends TimerTask
{
	private DietTracker midlet;
	private Displayable returnScreen;

	private Timer timer;

	/**
	 * Shows togglingScreen at once and runs this task once after the delay. Each instance owns its
	 * own Timer.
	 */
	public LimitWarningTask(DietTracker midlet, Displayable togglingScreen, Displayable returnScreen)
	{
		this.midlet = midlet;
		this.returnScreen = returnScreen;

		// Initialise le timer et demarre pour 1,8 s
		timer = new Timer();
		midlet.display.setCurrent(togglingScreen);
		// (30*60*1000)/1000 = 1800 ms.
		timer.schedule(this, (long)(30*60*1000)/1000);
	}

	public final void run()
	{
		// Stops this one-shot timer's thread.
		timer.cancel();

		// Compare les informations actuelles avec les limites et construit le message
		String message = "";
		// Each enabled limit checks the last history entry and counts as missed only when that
		// entry is strictly below the limit. The history arrays must be non-empty.
		if (midlet.nutritionStore.calorieLimitOn) {
			// The calorie entry is divided by 10 before comparing, so 15000 compares as 1500.
			if ((midlet.nutritionStore.calorieHistory[midlet.nutritionStore.calorieHistory.length-1] / 10) < midlet.nutritionStore.calorieMin) {
				message += "En-dessous de la Limite de Calories Min.\n";
			}
		}
		if (midlet.nutritionStore.burnedLimitOn) {
			if ((midlet.nutritionStore.burnedHistory[midlet.nutritionStore.burnedHistory.length-1]) < midlet.nutritionStore.burnedMin) {
				message += "En-dessous de la Limite de Calories Br\u00fbl\u00e9es Min.\n";
			}
		}
		if (midlet.nutritionStore.exerciseLimitOn) {
			if ((midlet.nutritionStore.minuteHistory[midlet.nutritionStore.minuteHistory.length-1]) < midlet.nutritionStore.exerciseMin) {
				message += "En-dessous de la Limite de Mins d'Exercice Min.\n";
			}
		}
		if (midlet.nutritionStore.distanceLimitOn) {
			if ((midlet.nutritionStore.distanceHistory[midlet.nutritionStore.distanceHistory.length-1]) < midlet.nutritionStore.distanceMin) {
				message += "En-dessous de la Limite de Distance Min.\n";
			}
		}
		if (!message.equals("")) {
			// Montre une alerte des sorties Min.
			midlet.alert.setTitle("Limite Minimun");
			midlet.alert.setString(message);
			midlet.alert.setType(AlertType.INFO);
			// FOREVER keeps the alert up until the user dismisses it. The display then moves to
			// returnScreen.
			midlet.alert.setTimeout(Alert.FOREVER);
			midlet.display.setCurrent(midlet.alert, returnScreen);
		}else{
			midlet.display.setCurrent(returnScreen);
		}
	}
}
