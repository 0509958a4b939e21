import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashHandsOverToTheTitleMenu() {
        crazyShopping midlet = Phone.start();
        assertSame(midlet.game, Display.getDisplay(midlet).getCurrent());
        // A repaint of the splash after its cleanup released the images draws the white alone.
        midlet.menu.paint(Image.createImage(240, 320).getGraphics());
    }
}
