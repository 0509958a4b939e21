/*
 * Opens the pause menu (scene 6) with the right soft key and checks its entries: cursor 0 returns
 * to the game, 1 to the title menu, 2 shows the help, and 3 saves and ends the MIDlet. The save
 * tests run two or three MIDlets in turn and install one record store manager in each, so a later
 * game reads what an earlier one wrote.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class PauseMenuTest {

    @Test
    public void pauseMenuEntriesFromHomeAndCity() {
        crazyShopping midlet = Phone.home();
        ShopCanvas game = midlet.game;
        Phone.press(midlet, Phone.SOFT_RIGHT);
        assertEquals(6, game.scene);
        assertEquals(0, game.pauseCursor);
        Phone.await("the panel slides in", () -> game.progressBar == 250);
        // 返回游戏
        Phone.press(midlet, '5');
        assertEquals(3, game.scene);
        // 游戏帮助: the help text scrolls, and 5 goes back to the pause menu.
        Phone.press(midlet, Phone.SOFT_RIGHT, '8', '8');
        assertEquals(2, game.pauseCursor);
        assertEquals(102, game.progressBar);
        Phone.press(midlet, '5');
        assertTrue(game.pauseHelpShown);
        // auxTimer holds the help text's scroll: one '8' takes it to -10 and two '2' bring it back
        // to 0.
        Phone.press(midlet, '8');
        assertEquals(-10, game.auxTimer);
        Phone.press(midlet, '2', '2');
        assertEquals(0, game.auxTimer);
        Phone.press(midlet, '5');
        assertFalse(game.pauseHelpShown);
        assertEquals(6, game.scene);
        // 返回菜单
        Phone.press(midlet, '2', '5');
        Phone.await("the title menu", () -> game.scene == 1);
        // From the city map, 返回游戏 goes back to the map.
        Phone.toHome(midlet);
        Phone.toCity(midlet);
        // Here '2' and '5' end on 返回游戏, which returns to the map the menu was opened from, not to
        // home.
        Phone.press(midlet, Phone.SOFT_RIGHT, '2', '5');
        assertEquals(2, game.scene);
    }

    @Test
    public void exitSavesAndContinueRestores() {
        // An earlier game saved on exit: the next save replaces it.
        crazyShopping earlier = Phone.home();
        // Cursor 3, 退出游戏, on a first game, so its save is already in memory when the next game
        // saves.
        Phone.press(earlier, Phone.SOFT_RIGHT, '8', '8', '8', '5');
        Phone.await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != earlier);
        // This manager held the earlier game's records. Each later start gets it installed, so
        // both games share one phone memory.
        RecordStoreManager phoneMemory = MIDletBridge.getRecordStoreManager();

        crazyShopping midlet = Phone.start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(phoneMemory);
        ShopCanvas game = midlet.game;
        // Set on the event thread before the home screen loads, so the save has owned piece 2 in
        // style 1, a wardrobe, level 5 and no first hint to carry.
        Phone.onEventThread(midlet, () -> {
            game.unlockedItems[2] = true;
            game.styles[2] = 1;
            game.wardrobe[0] = 3;
            game.wardrobe[3] = 2;
            game.level = 5;
            game.firstHint = false;
        });
        Phone.toHome(midlet);
        // Piece 5 in style 1: its task fills the rows.
        Phone.press(midlet, '5', '6', '5');
        // Copied now, because the old game's rows are compared only after a new MIDlet has
        // restored its own.
        int[][] slots = {game.slots[0].clone(), game.slots[1].clone(), game.slots[2].clone(), game.slots[3].clone()};
        while (game.hintLevel == 1) {
            Phone.press(midlet, '5');
        }
        boolean[] owned = game.unlockedItems.clone();
        int[] styles = game.styles.clone();
        // 退出游戏 shows 存储中..., saves and ends the MIDlet.
        Phone.press(midlet, Phone.SOFT_RIGHT, '8', '8', '8', '5');
        Phone.await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(game.exiting);

        crazyShopping again = Phone.start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(phoneMemory);
        // '8' and '5' choose the title's second entry, which loads the save.
        Phone.press(again, '8', '5');
        Phone.await("the home screen", () -> again.game.scene == 3);
        ShopCanvas restored = again.game;
        assertArrayEquals(owned, restored.unlockedItems);
        assertArrayEquals(styles, restored.styles);
        // Only wardrobe[0] and wardrobe[3] were set, so rows 1 and 2 come back as 0.
        assertArrayEquals(new int[] {3, 0, 0, 2}, restored.wardrobe);
        for (int row = 0; row < 4; row++) {
            assertArrayEquals(slots[row], restored.slots[row]);
        }
        assertFalse(restored.firstHint);
        assertTrue(restored.dirty);
        assertEquals(5, restored.level);
    }

    @Test
    public void aSaveThatFillsThePhoneLeavesNoPartialProgress() {
        crazyShopping midlet = Phone.home();
        // Phone memory with room for ten records, fewer than a save writes.
        RecordStoreManager smallMemory = new MemoryRecordStoreManager() {
            @Override
            public int getSizeAvailable(RecordStoreImpl store) {
                try {
                    return store.getNumRecords() < 10 ? 1000 : 0;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(smallMemory);
        Phone.press(midlet, Phone.SOFT_RIGHT, '8', '8', '8', '5');
        Phone.await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);

        crazyShopping again = Phone.start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(smallMemory);
        Phone.press(again, '8', '5');
        // Continuing finds no progress to read and stays on the title menu, so the records written
        // before the store filled are not loaded.
        assertEquals("没有进度读取", again.game.statusText);
        assertEquals(1, again.game.scene);
    }
}
