/*
 * Stand-in for the operator's loading-screen SDK, which is not to be had: it
 * keeps what the game hands it, shows its own blank screen in the background
 * colour, hands the display straight back with m.resume() and is finished
 * once its screen is gone.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Canvas {
	private int background;

	private String[] settings;

	private int serviceFlag;

	private boolean finished;

	public final void setBackground(int rgb) {
		this.background = rgb;
	}

	public final void show(MainMid m, String a, String b, String c, String d,
			String serviceId, String serviceName, int serviceFlag, int e,
			int w, int h) {
		this.settings = new String[] { a, b, c, d, serviceId, serviceName };
		this.serviceFlag = serviceFlag;
		Display.getDisplay(m).setCurrent(this);
		m.resume();
	}

	public final boolean isFinished() {
		return this.finished;
	}

	protected final void paint(Graphics g) {
		g.setColor(this.background);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	protected final void hideNotify() {
		this.finished = true;
	}
}
