package com.wirefile;

import javax.microedition.midlet.MIDlet;

import unnamed.DietTracker;

/**
 * The MIDlet that starts the diary. The DietTracker is created on the first start only; every start
 * then goes through resumeScreen, and a pause through rememberScreen.
 */
public class Application extends MIDlet {
    private DietTracker tracker = null;

    protected void startApp() {
        if (this.tracker == null) {
            this.tracker = new DietTracker(this);
        }
        this.tracker.resumeScreen();
    }

    protected void pauseApp() {
        this.tracker.rememberScreen();
    }

    /**
     * Saves as SaveTask does, without calling notifyDestroyed.
     */
    protected void destroyApp(boolean unconditional) {
        this.tracker.saveAll();
        this.tracker.nutritionStore.save();
    }
}
