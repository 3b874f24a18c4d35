/*
 * Title menu: state 0 shows the splash and a prompt, and any key opens a four-item list whose
 * choice starts a new or saved game, opens a link or quits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

final class MenuScene {
	private static final String[] ITEMS = { "新游戏", "继续游戏", "更多游戏", "退出游戏" };

	public int menuState;

	private MainMid midlet;

	private int chosen;

	private boolean saved;

	public MenuScene(MainMid m) {
		this.midlet = m;
	}

	public final void init() {
		this.chosen = 0;
		this.menuState = 0;
	}

	/**
	 * A save counts as present when reading its record throws no RecordStoreException.
	 */
	public final void load(GameCanvas c) {
		try {
			GameCanvas.readRecord("save");
			this.saved = true;
		} catch (RecordStoreException e) {
			this.saved = false;
		}
	}

	public final void draw(Graphics g) {
		int w = GameCanvas.screenWidth;
		if (this.menuState == 0) {
			if (GameCanvas.splashImage != null) {
				g.drawImage(GameCanvas.splashImage, w / 2,
						GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			g.setColor(0xffffff);
			g.drawString("按任意键", w / 2, GameCanvas.screenHeight - 20,
					Graphics.HCENTER | Graphics.BOTTOM);
			return;
		}
		for (int i = 0; i < ITEMS.length; i++) {
			g.setColor(0xffff00);
			if (i == this.chosen) {
				// Item i sits at y 54 + 30i, inside a 24-high box that starts at 50 + 30i.
				g.drawRect(w / 2 - 40, 50 + i * 30, 80, 24);
			}
			// Continue is greyed out when there is no save.
			g.setColor(i == 1 && !this.saved ? 0x808080 : 0xffffff);
			g.drawString(ITEMS[i], w / 2, 54 + i * 30, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void onKeyDown(int key) {
		if (this.menuState == 0) {
			this.menuState = 3;
		} else if (key == 1) {
			// Wraps both ways: up from 0 gives 3, and down from 3 gives 0.
			this.chosen = (this.chosen + ITEMS.length - 1) % ITEMS.length;
		} else if (key == 6) {
			this.chosen = (this.chosen + 1) % ITEMS.length;
		} else if (key == 8 || GameConstants.isConfirmKey(key)) {
			// entryMode 1 makes GameScene.load read the save; continue without a save does
			// nothing.
			if (this.chosen == 0 || (this.chosen == 1 && this.saved)) {
				GameScene.entryMode = this.chosen;
				GameCanvas.setState((byte) 3, true);
			} else if (this.chosen == 2) {
				this.midlet.openLink();
			} else if (this.chosen == 3) {
				this.midlet.quit();
			}
		}
	}

	public final void release(GameCanvas c) {
		this.midlet = null;
	}
}
