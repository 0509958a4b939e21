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
