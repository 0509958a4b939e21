/*
 * Drives the home screen: the level cursor that wraps across 0 to 8, the '#' hold flag, choosing a
 * piece's style with a live preview, the task rows the choice writes, and the dress-up whose
 * outfit the home preview then shows. homeOwning marks pieces owned on the event thread before the
 * home screen loads, so that scene starts with them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HomeTest {

    @Test
    public void placesOutlineStylePreviewAndTask() {
        crazyShopping midlet = Phone.home();
        ShopCanvas game = midlet.game;
        // '4' lands on 8 and RIGHT then on 0, so the cursor wraps at both ends.
        Phone.press(midlet, '4');
        assertEquals(8, game.level);
        Phone.press(midlet, Phone.RIGHT);
        assertEquals(0, game.level);
        // Pressed and released in separate events, unlike Phone.press, so keyHeld can be read
        // while the key is down.
        Phone.onEventThread(midlet, () -> game.keyPressed('#'));
        assertTrue(game.keyHeld);
        Phone.onEventThread(midlet, () -> game.keyReleased('#'));
        assertFalse(game.keyHeld);
        // Piece 1, the dresser: its styles, previewed as they change.
        Phone.press(midlet, '6', '5');
        // '5' on piece 1 opens its style choice, seen as hintLevel 3.
        assertEquals(3, game.hintLevel);
        // Kept by reference, so a new preview sprite shows up as a different object.
        Image before = game.inventory.groupSprites[1];
        Phone.press(midlet, '6');
        assertEquals(1, game.variant);
        assertNotSame(before, game.inventory.groupSprites[1]);
        // Two more '6' end on 2, not past it, and LEFT then steps back to 1.
        Phone.press(midlet, '6', '6');
        assertEquals(2, game.variant);
        Phone.press(midlet, Phone.LEFT);
        assertEquals(1, game.variant);
        Phone.press(midlet, '5');
        assertEquals(1, game.hintLevel);
        assertArrayEquals(ShopCanvas.splitTextOf(game, ConstantTables.messageTexts[1], 7), game.hintLines);
        // A -1 in the first column leaves a row empty. The second column is the count needed and
        // the third the count caught, which starts at 0.
        assertArrayEquals(new int[] {1, 2, 0}, game.slots[0]);
        assertArrayEquals(new int[] {2, 3, 0}, game.slots[1]);
        assertArrayEquals(new int[] {4, 3, 0}, game.slots[2]);
        assertArrayEquals(new int[] {-1, 0, 0}, game.slots[3]);
        Phone.pageDialog(midlet);
        // The style chosen stays, for the next preview to start on.
        assertEquals(1, game.styles[1]);
        Phone.toCity(midlet);
    }

    /**
     * Owns the given pieces before the home screen loads.
     */
    static crazyShopping homeOwning(int... pieces) {
        crazyShopping midlet = Phone.start();
        Phone.onEventThread(midlet, () -> {
            for (int piece : pieces) {
                midlet.game.unlockedItems[piece] = true;
            }
        });
        Phone.toHome(midlet);
        return midlet;
    }

    @Test
    public void dressUpChangesTheOutfitThatTheHomePreviewShows() {
        crazyShopping midlet = homeOwning(1, 4, 7);
        ShopCanvas game = midlet.game;
        assertFalse(game.firstHint);
        Phone.press(midlet, '*');
        Phone.await("the dress-up", () -> game.scene == 4);
        // '8' moves to row 1, where '6' changes wardrobe[1] and swaps the outfit image.
        Phone.press(midlet, '8');
        assertEquals(1, game.dressRow);
        Image bottom = game.inventory.outfitBottom;
        Phone.press(midlet, '6');
        assertEquals(1, game.wardrobe[1]);
        assertNotSame(bottom, game.inventory.outfitBottom);
        Phone.press(midlet, '2', '4', Phone.UP);
        assertEquals(0, game.dressRow);
        assertEquals(0, game.wardrobe[0]);
        // Painted first, so the image compared is the one the dress-up last drew.
        Phone.paintOnce(midlet);
        Image chosen = game.inventory.outfitBottom;
        Phone.press(midlet, '*');
        Phone.await("the home screen", () -> game.scene == 3);
        Phone.paintOnce(midlet);
        // The same object, not a copy: leaving the dress-up hands its image to the home preview.
        assertSame(chosen, game.inventory.fashionBottom);
        assertNotNull(game.inventory.fashionTop);
    }

    @Test
    public void dressUpWithoutCosmeticsLeavesAHomeThatStillDraws() {
        // Without piece 7 the dress-up is left at once, and both the home screen and the map must
        // still paint without throwing.
        crazyShopping midlet = homeOwning(1, 4);
        ShopCanvas game = midlet.game;
        Phone.press(midlet, '*');
        Phone.await("the dress-up", () -> game.scene == 4);
        Phone.press(midlet, '*');
        Phone.await("the home screen", () -> game.scene == 3);
        Phone.paintOnce(midlet);
        Phone.toCity(midlet);
        Phone.paintOnce(midlet);
    }
}
