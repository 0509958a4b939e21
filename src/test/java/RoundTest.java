/*
 * Plays the catch rounds. enter steps the map cursor to a place and presses '5'. whilePaused
 * pauses with the left soft key, changes the round's fields on the event thread and resumes, so
 * the frame loop picks up a prepared state. paidCity writes the FPaid and SPaid records first,
 * which lets a round end on the map without the pay dialog that SmsTest shows for a game without
 * them. The tests cover steering and pausing, catching into four hands, falling, task credit at
 * round end and the snack street's stamina.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTest {

    /**
     * From the city map into the round at place (1 snack street, 2 supermarket, 3 department
     * store).
     */
    static void enter(crazyShopping midlet, int place) {
        // place must be 0 to 3. The cursor wraps, so each of them is reached from any start.
        while (midlet.game.place != place) {
            Phone.press(midlet, '6');
        }
        Phone.press(midlet, '5');
        Phone.await("the round", () -> midlet.game.scene == 5);
    }

    /**
     * With the round paused (left soft key), sets it up, then resumes it.
     */
    static void whilePaused(crazyShopping midlet, Runnable setUp) {
        Phone.press(midlet, Phone.SOFT_LEFT);
        // Checked before setUp runs, so the fields change while no frame advances.
        assertTrue(midlet.game.timerPaused);
        Phone.onEventThread(midlet, setUp);
        Phone.press(midlet, Phone.SOFT_LEFT);
    }

    static crazyShopping paidCity() {
        crazyShopping midlet = Phone.home();
        ShopCanvas.saveRecord("FPaid");
        ShopCanvas.saveRecord("SPaid");
        Phone.toCity(midlet);
        return midlet;
    }

    @Test
    public void steerPauseAndCatchIntoTheHands() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        enter(midlet, 3);
        ShopCanvas game = midlet.game;
        assertEquals(70, game.stamina);
        // Pressed without a release, so '4' stays held across frames and balancePos keeps moving
        // down.
        Phone.onEventThread(midlet, () -> game.keyPressed('4'));
        assertTrue(game.movingLeft);
        Phone.await("she leans left", () -> game.balancePos < 40);
        Phone.onEventThread(midlet, () -> game.keyReleased('4'));
        assertFalse(game.movingLeft);

        Phone.press(midlet, Phone.SOFT_LEFT);
        assertEquals("暂停", game.statusText);
        // frameCount is read across a '6' and a paint: while paused, the game neither steers nor
        // advances a frame.
        int frames = game.frameCount;
        Phone.press(midlet, '6');
        assertFalse(game.movingRight);
        Phone.paintOnce(midlet);
        assertEquals(frames, game.frameCount);
        Phone.press(midlet, Phone.SOFT_LEFT);
        assertFalse(game.timerPaused);
        assertFalse(game.messagePending);

        // An item on the middle path, just above her hands.
        whilePaused(midlet, () -> {
            game.balancePos = 51;
            game.spawnKind = 2;
            game.dropTimer = 60;
        });
        // The catch fills caughtItems[0] and sets the status text to that group's name.
        Phone.await("a catch", () -> game.caughtCount == 1);
        int item = game.caughtItems[0];
        assertEquals(ConstantTables.groupNames[item], game.statusText);

        // Four held: a fifth pushes the oldest out.
        whilePaused(midlet, () -> {
            // With full hands, the fifth catch drops 0, moves 1 to 3 down one place, and keeps the
            // count at 4.
            game.caughtItems = new int[] {0, 1, 2, 3};
            game.caughtCount = 4;
            game.balancePos = 51;
            game.spawnKind = 2;
            game.dropTimer = 60;
        });
        Phone.await("a fifth catch", () -> game.caughtItems[0] == 1);
        assertEquals(2, game.caughtItems[1]);
        assertEquals(3, game.caughtItems[2]);
        assertEquals(4, game.caughtCount);
    }

    @Test
    public void leaningTooFarMakesHerFallAndLoseTheGoods() {
        crazyShopping midlet = paidCity();
        enter(midlet, 2);
        ShopCanvas game = midlet.game;
        whilePaused(midlet, () -> {
            // With two items held, the held '4' from -13 tips her over, which empties the hands
            // and ends the round on the map.
            game.caughtItems = new int[] {0, 1, -1, -1};
            game.caughtCount = 2;
            game.balancePos = -13;
        });
        Phone.onEventThread(midlet, () -> game.keyPressed('4'));
        Phone.await("the fall", () -> "失败!丢失物品".equals(game.statusText));
        assertArrayEquals(new int[] {-1, -1, -1, -1}, game.caughtItems);
        Phone.await("the city map", () -> game.scene == 2);
    }

    @Test
    public void roundEndCreditsTheTaskAndDeliversThePieceInItsStyle() {
        crazyShopping midlet = Phone.home();
        ShopCanvas.saveRecord("FPaid");
        ShopCanvas.saveRecord("SPaid");
        ShopCanvas game = midlet.game;
        // The sofa (piece 0) in style 2: 家用设备 3, 生活用品 3, 装饰品 3, 饮料 3.
        Phone.press(midlet, '5', '6', '6', '5');
        Phone.pageDialog(midlet);
        Phone.toCity(midlet);
        enter(midlet, 3);
        whilePaused(midlet, () -> {
            // Rows 0 and 2 are one short of their 3, and rows 1 and 3 are full.
            game.slots[0][2] = 2;
            game.slots[1][2] = 3;
            game.slots[2][2] = 2;
            game.slots[3][2] = 3;
            // 家用设备, 装饰品, 家用设备: the second 家用设备 finds its row already full.
            game.caughtItems = new int[] {3, 0, 3, -1};
            game.caughtCount = 3;
            // This dropTimer and frameCount are what these tests set to end a round on its next
            // frames.
            game.dropTimer = 0;
            game.frameCount = 200;
        });
        Phone.await("the city map", () -> game.scene == 2);
        // Each caught item credits its own row, and a row already at its count takes no more. So
        // every row ends at 3 and the task completes: piece 0 is owned in style 2, and busy shows
        // the task list.
        assertArrayEquals(new int[] {1, 3, 3}, game.slots[0]);
        assertArrayEquals(new int[] {0, 3, 3}, game.slots[2]);
        assertArrayEquals(new int[] {-1, -1, -1, -1}, game.caughtItems);
        assertTrue(game.unlockedItems[0]);
        assertEquals(2, game.styles[0]);
        assertTrue(game.bonusUnlocked);
        assertTrue(game.busy);
        Phone.paintOnce(midlet);

        // Home again: the piece is drawn in its style.
        // The first key only hides the task list; the next wraps from 3 to home.
        Phone.press(midlet, '6', '6');
        assertEquals(0, game.place);
        Phone.press(midlet, '5');
        Phone.await("the home screen", () -> game.scene == 3);
        // Owning piece 0 loads its sprite on the home screen, and painting it must not throw.
        assertNotNull(game.inventory.groupSprites[0]);
        Phone.paintOnce(midlet);
    }

    @Test
    public void theSnackStreetRestoresStaminaUpTo100AndCostsNone() {
        crazyShopping midlet = paidCity();
        ShopCanvas game = midlet.game;
        Phone.onEventThread(midlet, () -> game.stamina = 40);
        enter(midlet, 1);
        assertEquals(40, game.stamina);
        // 蛋糕 10, 牛肉面 30, 冰淇淋 10.
        whilePaused(midlet, () -> {
            // Catches worth 10, 30 and 10 add 50, so 40 becomes 90.
            game.caughtItems = new int[] {0, 1, 2, -1};
            game.caughtCount = 3;
            game.dropTimer = 0;
            game.frameCount = 200;
        });
        Phone.await("the city map", () -> game.scene == 2);
        assertEquals(90, game.stamina);
        enter(midlet, 1);
        whilePaused(midlet, () -> {
            // Two 牛肉面 add 60, and 90 + 60 = 150 is capped at 100.
            game.caughtItems = new int[] {1, 1, -1, -1};
            game.caughtCount = 2;
            game.dropTimer = 0;
            game.frameCount = 200;
        });
        Phone.await("the city map", () -> game.scene == 2);
        assertEquals(100, game.stamina);
    }
}
