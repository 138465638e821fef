/*
 * Checks the main menu grid and the screens it opens, through the Phone helper: key moves, the
 * help and disclaimer screens, and the return to the shown screen after a pause and resume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.junit.Test;

public class MenuTest {
    @Test
    public void arrowKeysMoveWithinTheGridAndOpenTheCell() throws Exception {
        Phone phone = Phone.start();
        MenuCanvas menu = (MenuCanvas) phone.field("mainMenu");
        int[] keys = {Canvas.UP, Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.UP};
        // The cells form a 3 by 3 grid numbered 1 to 9 by rows. A move past an edge keeps the
        // current cell, as the repeated UP, LEFT, DOWN and RIGHT show.
        int[] cells = {2, 2, 1, 1, 4, 7, 7, 8, 9, 9, 6};
        for (int i = 0; i < keys.length; i++) {
            menu.keyPressed(menu.getKeyCode(keys[i]));
            assertEquals(cells[i], menu.selectedIndex);
        }
        // Moving onto cell 6 sets the status text, and FIRE opens the same settings list that
        // open(6) reaches in the pause test.
        assertEquals("Configurations", phone.tracker.statusText);
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
        assertSame(phone.field("settingsList"), phone.current());
        phone.open(4);
        assertSame(phone.field("analysisList"), phone.current());
    }

    @Test
    public void helpShowsAboutGuideTipsAndSupport() throws Exception {
        Phone phone = Phone.start();
        // The first screen shown is closed with its okCommand before the help cell is opened.
        phone.command("okCommand", phone.current());
        phone.open(7);
        assertEquals("Aide", phone.current().getTitle());
        phone.choose("helpList", 0);
        // Row 0 shows the About alert, rows 1 and 2 show forms whose back command returns to the
        // help list, and row 3 shows the support screen.
        assertSame(phone.tracker.alert, phone.current());
        assertEquals("A Propos", phone.alertTitle());
        phone.choose("helpList", 1);
        Displayable guide = phone.current();
        assertEquals("Commencer", guide.getTitle());
        phone.command("backCommand", guide);
        assertSame(phone.field("helpList"), phone.current());
        phone.choose("helpList", 2);
        assertEquals("Conseils", phone.current().getTitle());
        assertTrue(phone.formText().contains("'-'"));
        phone.command("backCommand", phone.current());
        assertSame(phone.field("helpList"), phone.current());
        phone.choose("helpList", 3);
        assertEquals("Assistance", phone.current().getTitle());
    }

    @Test
    public void disclaimerReturnsToTheMenu() throws Exception {
        Phone phone = Phone.start();
        phone.open(8);
        assertEquals("Attention", phone.current().getTitle());
        assertTrue(phone.formText().startsWith("Ce système n'est pas un dispositif médical."));
        phone.command("backCommand", phone.current());
        assertSame(phone.field("mainMenu"), phone.current());
    }

    @Test
    public void pauseAndResumeReturnToTheShownScreen() throws Exception {
        Phone phone = Phone.start();
        phone.open(6);
        assertSame(phone.field("settingsList"), phone.current());
        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.app);
        // pauseApp calls rememberScreen. The menu is then shown, yet startApp's resumeScreen must
        // bring back the settings list.
        access.pauseApp();
        phone.tracker.display.setCurrent((Displayable) phone.field("mainMenu"));
        phone.current();
        access.startApp();
        assertSame(phone.field("settingsList"), phone.current());
    }
}
