/*
 * Each test starts its own MIDlet with Phone.start, drives the title menu with Phone.press, and
 * checks the state it leaves in the fields of midlet.game and its music manager. No test relies on
 * where another left the cursor. When a key starts work that ends later, Phone.await holds the
 * asserts until a condition is met.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TitleMenuTest {

    @Test
    public void cursorMovesOverTheSevenEntriesAndStopsAtBothEnds() {
        crazyShopping midlet = Phone.start();
        Phone.press(midlet, Phone.UP);
        assertEquals(0, midlet.game.menuCursor);
        for (int i = 1; i <= 6; i++) {
            // Odd steps press '8' and even steps press DOWN, so both keys are checked to move down
            // one entry. Six steps reach entry 6, the last of seven.
            Phone.press(midlet, i % 2 == 0 ? Phone.DOWN : '8');
            assertEquals(i, midlet.game.menuCursor);
        }
        // At entry 6, '8' leaves the cursor where it is, while '2' moves it up to entry 5.
        Phone.press(midlet, '8');
        assertEquals(6, midlet.game.menuCursor);
        Phone.press(midlet, '2');
        assertEquals(5, midlet.game.menuCursor);
    }

    @Test
    public void newGameOpensTheHomeWithTheOpeningDialogPagedBy5() {
        crazyShopping midlet = Phone.start();
        Phone.press(midlet, '5');
        Phone.await("the home screen", () -> midlet.game.scene == 3);
        ShopCanvas game = midlet.game;
        assertEquals(1, game.hintLevel);
        assertEquals(0, game.subLevel);
        int lines = game.hintLines.length;
        Phone.press(midlet, '5');
        // One press of 5 moves subLevel from 0 to 2, because each page of the dialog shows two
        // lines.
        assertEquals(2, game.subLevel);
        while (game.hintLevel == 1) {
            Phone.press(midlet, '5');
        }
        // The last page showed lines length-2 and length-1; its 5 ends the dialog.
        assertEquals(2, game.hintLevel);
        assertEquals(0, game.subLevel);
        assertTrue(lines > 4);
    }

    @Test
    public void continueWithNoSavedProgressStaysOnTheMenu() {
        crazyShopping midlet = Phone.start();
        // '8' then '5' picks entry 1, the continue entry. Scene stays 1 and a message waits to be
        // shown.
        Phone.press(midlet, '8', '5');
        assertEquals("没有进度读取", midlet.game.statusText);
        assertTrue(midlet.game.messagePending);
        assertEquals(1, midlet.game.scene);
    }

    @Test
    public void soundEntryAndKey0SwitchTheMusic() {
        crazyShopping midlet = Phone.start();
        SceneManager music = midlet.game.music;
        assertEquals(0, music.track);
        // Two presses of '8' reach entry 2, the sound option. Its label in menuItems flips each
        // time that option is toggled.
        Phone.press(midlet, '8', '8', '5');
        assertFalse(music.optionOn);
        assertEquals("声音：开", ConstantTables.menuItems[2]);
        Phone.press(midlet, '5');
        assertTrue(music.optionOn);
        assertEquals("声音：关", ConstantTables.menuItems[2]);
        // Key 0 toggles musicOn apart from optionOn.
        Phone.press(midlet, '0');
        assertFalse(music.musicOn);
        Phone.press(midlet, '0');
        assertTrue(music.musicOn);
    }

    @Test
    public void textScreensOpenAtTheTopScrollWithinBoundsAndReturn() {
        crazyShopping midlet = Phone.start();
        ShopCanvas game = midlet.game;
        int[] screens = {4, 2, 3};
        String[][] pages = {game.introPages, game.helpPages, game.aboutPages};
        for (int entry = 3; entry <= 5; entry++) {
            // The screen before left auxTimer scrolled down; each one opens at the top again.
            Phone.press(midlet, '2', '2', '2', '2', '2', '2');
            for (int i = 0; i < entry; i++) {
                Phone.press(midlet, '8');
            }
            Phone.press(midlet, '5');
            assertEquals(screens[entry - 3], game.auxCounter);
            assertEquals(0, game.auxTimer);
            Phone.press(midlet, '2');
            assertEquals(0, game.auxTimer);
            Phone.press(midlet, '8');
            // Each down step lowers auxTimer by 10, and up at the top leaves it at 0.
            assertEquals(-10, game.auxTimer);
            // For 10 lines the floor is -180. Twenty down presses would reach -200, so auxTimer
            // must stop at the floor.
            int floor = -pages[entry - 3].length * 18;
            for (int i = 0; i < pages[entry - 3].length * 2; i++) {
                Phone.press(midlet, Phone.DOWN);
            }
            assertEquals(floor, game.auxTimer);
            Phone.press(midlet, Phone.UP);
            assertEquals(floor + 10, game.auxTimer);
            Phone.press(midlet, '5');
            assertEquals(0, game.auxCounter);
        }
    }

    @Test
    public void exitOnTheMenuEndsTheMidlet() {
        crazyShopping midlet = Phone.start();
        // Six presses of '8' reach entry 6, exit.
        for (int i = 0; i < 6; i++) {
            Phone.press(midlet, '8');
        }
        Phone.press(midlet, '5');
        Phone.await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(midlet.game.exiting);
        assertFalse(midlet.game.running);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
