/*
 * MIDlet entry point: the first startApp launches a GameScene, later starts show the canvas and
 * start its thread, and pauseApp hands pausing to the canvas's own rules. createCanvas must run
 * before showCanvas, which uses the canvas field.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMid extends MIDlet {
	public boolean canvasReady;

	private GameCanvas canvas;

	public static int startCount = 0;

	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}

	protected final void pauseApp() {
		if (this.canvas != null) {
			this.canvas.hideNotify();
		}
	}

	protected final void startApp() throws MIDletStateChangeException {
		if (startCount == 0) {
			(new GameScene(this, 0)).launch();
			startCount++;
		} else {
			showCanvas();
		}
	}

	public final void quit() {
		try {
			GameCanvas.stopThread();
			this.destroyApp(true);
		} catch (MIDletStateChangeException ex) {
		}
	}

	public final void openLink() {
		try {
			this.platformRequest(ResourceLoader.urls[0]);
		} catch (ConnectionNotFoundException err) {
			err.printStackTrace();
		}
		// Stopping the loop makes the game thread leave run and call quit, so the application
		// exits after the request.
		GameCanvas.stopLoop();
	}

	public void createCanvas() {
		this.canvasReady = true;
		this.canvas = new GameCanvas(this);
	}

	public void showCanvas() {
		Display.getDisplay(this).setCurrent(this.canvas);
		this.canvas.startThread();
	}

	public void reinit() {
		this.createCanvas();
	}

	public void resume() {
		this.showCanvas();
	}
}
