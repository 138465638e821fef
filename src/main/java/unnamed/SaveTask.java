package unnamed;

/**
 * Saves every store and then ends the MIDlet, on its own thread.
 */
public final class SaveTask extends Thread {
    private DietTracker tracker;
    private NutritionStore store;

    public SaveTask(DietTracker tracker, NutritionStore store) {
        this.tracker = tracker;
        this.store = store;
    }

    public final void run() {
        this.tracker.saveAll();
        this.store.save();
        this.tracker.application.notifyDestroyed();
    }
}
