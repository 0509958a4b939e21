import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashHandsOverToTheTitleMenu() {
        crazyShopping midlet = Phone.start();
        assertSame(midlet.game, Display.getDisplay(midlet).getCurrent());
    }
}
