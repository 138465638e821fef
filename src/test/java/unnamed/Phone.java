package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import com.wirefile.Application;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's headless host and drives it as a user
 * does, through DietTracker's own commands.
 */
final class Phone {
    MIDlet app;
    DietTracker tracker;

    /** A new emulator with empty record stores: the diary's first use. */
    static Phone start() throws Exception {
        // Otherwise the new emulator would first end the last test's MIDlet, whose save would land
        // in the new record stores.
        MIDletBridge.setCurrentMIDlet(null);
        // A screen remembered at a pause is shared by every DietTracker: none is at a start.
        // DietTracker's commands need a device, so only after the first emulator.
        if (MIDletBridge.getMicroEmulator() != null) {
            setStatic(DietTracker.class, "savedScreen", null);
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.wirefile.Application"});
        return attach();
    }

    /** Starts the MIDlet again in the same emulator, so the record stores are kept. */
    Phone restart() throws Exception {
        Object emulator = MIDletBridge.getMicroEmulator();
        Method startMidlet = emulator.getClass().getDeclaredMethod("startMidlet", Class.class, org.microemu.MIDletAccess.class);
        startMidlet.setAccessible(true);
        setStatic(DietTracker.class, "savedScreen", null);
        startMidlet.invoke(emulator, Application.class, MIDletBridge.getMIDletAccess());
        return attach();
    }

    private static Phone attach() throws Exception {
        Phone phone = new Phone();
        phone.app = MIDletBridge.getCurrentMIDlet();
        phone.tracker = (DietTracker) get(phone.app, "tracker");
        phone.tracker.foodStore.join();
        phone.tracker.exerciseStore.join();
        // LimitWarningTask shows the start screen after 1.8 s.
        Thread.sleep(2500);
        return phone;
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setStatic(Class type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    Object field(String name) throws Exception {
        return get(this.tracker, name);
    }

    /** Fires the DietTracker command held in the named private static field. */
    void command(String name, Displayable on) throws Exception {
        Field field = DietTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        this.tracker.commandAction((Command) field.get(null), on);
    }

    /** Types the text into the TextField held in the named DietTracker field. */
    void enter(String field, String text) throws Exception {
        ((TextField) field(field)).setString(text);
    }

    String text(String field) throws Exception {
        return ((TextField) field(field)).getString();
    }

    /** Fires OK on the shared edit form. */
    void ok() throws Exception {
        command("okCommand", (Displayable) field("editForm"));
    }

    /** Selects a row of the list and fires Sélectionner on it. */
    void choose(String list, int row) throws Exception {
        List shown = (List) field(list);
        shown.setSelectedIndex(row, true);
        command("selectCommand", shown);
    }

    /** Opens a main-menu cell, 1 to 9. */
    void open(int cell) throws Exception {
        ((MenuCanvas) field("mainMenu")).selectedIndex = cell;
        command("selectCommand", (Displayable) field("mainMenu"));
    }

    /** The shown screen, once the screen changes already asked for have been made. */
    Displayable current() throws Exception {
        CountDownLatch shown = new CountDownLatch(1);
        this.tracker.display.callSerially(shown::countDown);
        shown.await(5, TimeUnit.SECONDS);
        return this.tracker.display.getCurrent();
    }

    String alertTitle() {
        return this.tracker.alert.getTitle();
    }

    String alertText() {
        return this.tracker.alert.getString();
    }

    /** The screen the shown alert returns to. */
    static Displayable afterAlert() throws Exception {
        Field field = Alert.class.getDeclaredField("nextDisplayable");
        field.setAccessible(true);
        return (Displayable) field.get(null);
    }

    /** The stored diary record, as the next start reads it. */
    static byte[] storedDiary() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Journal", false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return data;
    }

    /** Quits from the main menu's Quitter cell and waits for the MIDlet to end. */
    void quit() throws Exception {
        open(9);
        waitForEnd();
    }

    /** Waits for the emulator to show its launcher, as it does once the MIDlet has ended. */
    void waitForEnd() throws Exception {
        for (int i = 0; i < 50 && !(MIDletBridge.getCurrentMIDlet() instanceof Launcher); i++) {
            Thread.sleep(100);
        }
    }

    Phone quitAndStart(int daysLater) throws Exception {
        quit();
        return startAfter(daysLater);
    }

    /** Moves the stored diary's dates back by the given days, and starts again. */
    Phone startAfter(int daysLater) throws Exception {
        RecordStore store = RecordStore.openRecordStore("Journal", false);
        byte[] data = store.getRecord(1);
        for (int offset = 0; offset <= 4; offset += 4) {
            int day = ((data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | (data[offset + 3] & 255)) - daysLater;
            for (int i = 0; i < 4; i++) {
                data[offset + i] = (byte) (day >> (24 - 8 * i));
            }
        }
        store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
        return restart();
    }

    /** The text of the shown form's first item. */
    String formText() throws Exception {
        return ((javax.microedition.lcdui.StringItem) ((javax.microedition.lcdui.Form) current()).get(0)).getText();
    }
}
