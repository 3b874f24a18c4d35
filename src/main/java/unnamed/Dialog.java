/*
 * Shows one text box at a time through static state: 0 hidden, 1 showing, 2 confirmed. show builds
 * a TextPanel and, in mode 0, a frame and a portrait chosen from how the text begins; paint draws
 * it, onKey moves to 2 once the text has finished, and close releases everything and returns to 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Dialog {
	private static int state;

	private static TextPanel form;

	static Image frameImage;

	static Image portraitImage;

	static int mode;

	static boolean portraitLeft = true;

	public static final boolean isShowing() {
		if (state > 0) {
			return true;
		}
		return false;
	}

	public static final boolean isDone() {
		if (state == 2) {
			return true;
		}
		return false;
	}

	public static final void close() {
		clearAll();
		state = 0;
	}

	/**
	 * Mode 0 draws a 48-pixel box along the bottom with the portrait standing on its top edge at
	 * the left or right; mode 1 draws only the text, centred vertically.
	 */
	public static final void paint(Graphics g) {
		if (state == 1) {
			if (mode == 0) {
				GameScene.drawPanel(g, 0, GameCanvas.screenHeight - 48,
						GameCanvas.screenWidth, 48, 0x725d53, frameImage);
				form.draw(g, 0xffffff);
				if (portraitImage != null) {
					if (portraitLeft) {
						g.drawImage(portraitImage, 0,
								GameCanvas.screenHeight - 48
										- portraitImage.getHeight(), 0);
					} else {
						g.drawImage(portraitImage, GameCanvas.screenWidth
								- portraitImage.getWidth(),
								GameCanvas.screenHeight - 48
										- portraitImage.getHeight(), 0);
					}
				}
			} else if (mode == 1) {
				form.draw(g, 0xffffff);

			}

		}

	}

	public static final void show(String text, int type, int custom) {
		// A new text is ignored until the current one is closed.
		if (state != 0) {
			return;
		}
		mode = custom;
		if (form != null) {
			form.release();
			form = null;
		}
		form = new TextPanel(null, 16, 20);
		if (custom == 0) {
			form.setText(text, 4, GameCanvas.screenHeight - 48 + 4,
					GameCanvas.screenWidth - 8, 48, true, 0);
			try {
				frameImage = Image.createImage("/img/form0.png");
				portraitLeft = false;
				// the speaker's name at the start of the text selects the portrait
				if (text.startsWith("露迪")) {
					portraitImage = Image.createImage("/img/rudy.png");
				} else if (text.startsWith("凡")) {
					portraitImage = Image.createImage("/img/fan.png");
					portraitLeft = true;
				} else if (text.startsWith("玛娜")) {
					portraitImage = Image.createImage("/img/mana.png");
				} else if (text.startsWith("爷爷")
						|| text.startsWith("村长")) {
					portraitImage = Image.createImage("/img/cunzhang.png");
				} else if (text.startsWith("罗恩")) {
					portraitImage = Image.createImage("/img/rone.png");
				} else if (text.startsWith("凯")) {
					portraitImage = Image.createImage("/img/guy.png");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (custom == 1) {
			form.setText(text, 32, GameCanvas.screenHeight / 2 - 12,
					GameCanvas.screenWidth - 64, 24, true, 0);
		}
		state = 1;
	}

	/**
	 * Meant to be polled: the first call shows the text and returns false, calls while it shows
	 * return false, and the first call after confirmation closes it and returns true.
	 */
	public static final boolean showAndWait(String text, int type, int custom) {
		show(text, type, custom);
		if (state == 2) {
			close();
			return true;
		}
		return false;
	}

	public static final void clearAll() {
		if (form != null) {
			form.release();
			form = null;
		}
		if (frameImage != null) {
			frameImage = null;
		}
		portraitImage = null;
	}

	public static final void onKey(int key) {
		if (state == 1) {

			// Accepts the FIRE game action (8), keypad 5 (53) or the configured confirm key, only
			// after the panel reports its text finished.
			if ((key == 8 || key == 53 || GameConstants.isConfirmKey(key))
					&& form.isFinished()) {
				state = 2;
			}
		}
	}
}
