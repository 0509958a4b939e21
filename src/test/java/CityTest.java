/*
 * Walks the city map by key through Phone's helpers and reads ShopCanvas fields to check the place
 * cursor over 0 to 3, the task list that '*' brings up, and the stamina check on entering a place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CityTest {

    @Test
    public void cursorWrapsOverTheFourPlacesAndTheTaskListComesAndGoes() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        ShopCanvas game = midlet.game;
        assertEquals(0, game.place);
        // The keys and places are paired by index. '6', RIGHT, '8' and DOWN each step forward,
        // wrapping 3 to 0. '4', UP, '2' and LEFT each step back, wrapping 0 to 3.
        int[] keys = {'6', Phone.RIGHT, '8', Phone.DOWN, '4', Phone.UP, '2', Phone.LEFT};
        int[] places = {1, 2, 3, 0, 3, 2, 1, 0};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(midlet, keys[i]);
            assertEquals(places[i], game.place);
        }
        Phone.press(midlet, '*');
        assertTrue(game.busy);
        Phone.paintOnce(midlet);
        // While the list is up, this '6' only closes it, so place stays 0.
        Phone.press(midlet, '6');
        assertFalse(game.busy);
        assertEquals(0, game.place);
        Phone.press(midlet, '5');
        Phone.await("the home screen", () -> game.scene == 3);
    }

    @Test
    public void underThirtyStaminaOnlyTheSnackStreetLetsHerIn() {
        crazyShopping midlet = Phone.home();
        Phone.toCity(midlet);
        ShopCanvas game = midlet.game;
        Phone.onEventThread(midlet, () -> game.stamina = 29);
        // Two '6' reach place 2, which refuses her at 29 stamina with a message and leaves the
        // scene on the map.
        Phone.press(midlet, '6', '6', '5');
        assertEquals("饿的走不动了!!", game.statusText);
        assertTrue(game.messagePending);
        assertEquals(2, game.scene);
        // The next 5 only dismisses the message.
        Phone.press(midlet, '5');
        assertFalse(game.messagePending);
        assertEquals(2, game.scene);
        // '4' steps back to place 1, which still lets her in, and entering takes no stamina.
        Phone.press(midlet, '4', '5');
        Phone.await("the snack street", () -> game.scene == 5);
        assertEquals(29, game.stamina);
    }
}
