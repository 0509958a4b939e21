import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in MicroEmulator and presses its keys on the display's event thread,
 * as the phone does.
 */
final class Phone {
    static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, SELECT = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;

    interface Condition {
        boolean holds();
    }

    private Phone() {
    }

    /**
     * Starts crazyShopping and waits for its title menu.
     */
    static crazyShopping start() {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "crazyShopping"});
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof crazyShopping
                && MIDletBridge.getCurrentMIDlet() != before);
        crazyShopping midlet = (crazyShopping) MIDletBridge.getCurrentMIDlet();
        await("the title menu", () -> midlet.game != null && midlet.game.scene == 1);
        return midlet;
    }

    /**
     * Starts a new game and pages through the opening dialog, leaving the home cursor free.
     */
    static crazyShopping home() {
        crazyShopping midlet = start();
        toHome(midlet);
        return midlet;
    }

    /**
     * From the title menu's first entry: the home screen with its dialog paged through.
     */
    static void toHome(crazyShopping midlet) {
        press(midlet, '5');
        await("the home screen", () -> midlet.game.scene == 3);
        pageDialog(midlet);
    }

    static void pageDialog(crazyShopping midlet) {
        while (midlet.game.hintLevel == 1) {
            press(midlet, '5');
        }
    }

    /**
     * From the home screen with no dialog: place 8, then the city map.
     */
    static void toCity(crazyShopping midlet) {
        while (midlet.game.level != 8) {
            press(midlet, '6');
        }
        press(midlet, '5');
        await("the city map", () -> midlet.game.scene == 2);
    }

    /**
     * Paints the game once into an off-screen image, on the event thread; fails if painting throws.
     */
    static void paintOnce(crazyShopping midlet) {
        Throwable[] thrown = new Throwable[1];
        onEventThread(midlet, () -> {
            try {
                midlet.game.paint(javax.microedition.lcdui.Image.createImage(240, 300).getGraphics());
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw new AssertionError("painting scene " + midlet.game.scene + " threw " + thrown[0], thrown[0]);
        }
    }

    /**
     * Presses and releases each key in turn, as the phone does: on the display's event thread.
     */
    static void press(crazyShopping midlet, int... keys) {
        for (int key : keys) {
            onEventThread(midlet, () -> {
                midlet.game.keyPressed(key);
                midlet.game.keyReleased(key);
            });
        }
    }

    /**
     * Runs the action on the display's event thread and waits until it has run.
     */
    static void onEventThread(crazyShopping midlet, Runnable action) {
        boolean[] done = new boolean[1];
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (!done[0]) {
            throw new AssertionError("the event thread did not run the key");
        }
    }

    /**
     * Waits up to 30 s for the condition; fails naming what did not come.
     */
    static void await(String what, Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
