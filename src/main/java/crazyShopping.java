/*
 * Runs the MIDlet: startApp shows the splash canvas until startNewGame marks the game started,
 * builds a ShopCanvas, runs it on its own thread and makes it the current screen. exitGame calls
 * destroyApp, then notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class crazyShopping extends MIDlet {
	Display display = null;
	ShopCanvas game = null;
	SplashCanvas menu = null;
	boolean gameStarted;

	public crazyShopping() {
		this.gameStarted = false;
		this.display = Display.getDisplay(this);
		this.menu = new SplashCanvas(this);
	}

	protected void startApp() throws MIDletStateChangeException {
		// Once gameStarted is true, a later startApp leaves the current screen as it is instead of
		// showing the splash again.
		if (!this.gameStarted) {
			if (this.menu == null) {
				this.menu = new SplashCanvas(this);
			}
			this.display.setCurrent(this.menu);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
		System.gc();
	}

	public final void startNewGame() {
		System.out.println("MSG:  新游戏");
		this.gameStarted = true;
		game = null;
		System.gc();
		this.game = new ShopCanvas(this);
		final Thread thread = new Thread(this.game);
		thread.start();
		this.display.setCurrent(this.game);
	}

	public final void exitGame() {
		try {
			System.out.println("MSG:退出游戏");
			this.destroyApp(true);
			this.notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}
