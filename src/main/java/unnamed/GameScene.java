/*
 * Runs the map scene. load picks a saved or a new game, and reload builds the actor pool from the
 * MAPS table. Each update runs events, fires an activated actor's event, moves visible type-153
 * actors by their velocity inside the map, and centres the camera on actor 0. Keys steer actor 0
 * and press the selected actor, and the right soft key saves and leaves. Progress lives in
 * EventManager's map, hero position and flags and in GoodsStore counts, and the save record holds
 * them in that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.action.Camera;
import com.se.game.goods.GoodsStore;

final class GameScene {
	public static boolean inputLocked;

	public static int entryMode;

	// each map: {width, height, colour}, then its actors as ActorList.add takes them
	static final int[][][] MAPS = {
			{ { 352, 440, 0x3a7d2c },
					{ 0, 153, 176, 400, 16, 24, 0, 0, 0, 0x2040ff },
					{ 1, 163, 110, 330, 20, 16, 3, 0, 2, 0xc08030 },
					{ 2, 164, 260, 300, 16, 28, 3, 0, 3, 0x909090 },
					{ 3, 165, 176, 40, 32, 36, 0, 0, 4, 0x603010 } },
			{ { 176, 220, 0x6e5a46 },
					{ 0, 153, 88, 170, 16, 24, 0, 0, 0, 0x2040ff },
					{ 1, 163, 40, 80, 20, 16, 3, 0, 5, 0xc08030 },
					{ 2, 165, 88, 218, 32, 36, 0, 0, 6, 0x603010 } } };

	private MainMid midlet;

	ActorPool pool;

	private boolean firePressed;

	/**
	 * Only this constructor sets midlet, which launch needs; the other one builds the pool.
	 */
	public GameScene(MainMid m, int mode) {
		this.midlet = m;
		entryMode = mode;
	}

	public GameScene(GameCanvas c) {
		this.pool = new ActorPool();
	}

	public final void launch() {
		this.midlet.createCanvas();
		this.midlet.showCanvas();
	}

	public static final long now() {
		return com.se.base.PauseControl.time();
	}

	public static final boolean isStartBlocked() {
		return GameCanvas.loadingScreen != null
				&& !GameCanvas.loadingScreen.isFinished();
	}

	public static final boolean isPauseBlocked() {
		return isStartBlocked();
	}

	/**
	 * The border is one pixel smaller than the fill so that it stays inside the filled area.
	 */
	public static final void drawPanel(Graphics g, int x, int y, int w, int h,
			int colour, Image frame) {
		g.setColor(colour);
		g.fillRect(x, y, w, h);
		g.setColor(0xffffff);
		g.drawRect(x, y, w - 1, h - 1);
		if (frame != null) {
			g.drawImage(frame, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Example: value 30, max 60, scale 100 and width 80 fill 40 pixels and print 50%; max must not
	 * be 0.
	 */
	public static final void drawProgressBar(Graphics g, int height, int x,
			int y, int value, int max, int scale, int width) {
		g.setColor(0xffffff);
		g.drawRect(x, y, width, height);
		g.fillRect(x, y, width * value / max, height);
		g.drawString(value * scale / max + "%", x + width + 4, y + height,
				Graphics.BOTTOM | Graphics.LEFT);
	}

	public final void load(GameCanvas c) {
		boolean saved = false;
		// The save layout matches save: map byte, hero x and y shorts, one boolean per flag, then
		// the goods counts. Any failure, such as a missing record, starts a new game instead.
		if (entryMode == 1) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(
						GameCanvas.readRecord("save")));
				EventManager.map = in.readByte();
				EventManager.heroX = in.readShort();
				EventManager.heroY = in.readShort();
				for (int i = 0; i < EventManager.flags.length; i++) {
					EventManager.flags[i] = in.readBoolean();
				}
				in.readFully(GoodsStore.counts);
				saved = true;
			} catch (Exception e) {
			}
		}
		if (!saved) {
			EventManager.newGame();
			GoodsStore.clear();
		}
		this.reload(c);
	}

	public final void reload(GameCanvas c) {
		this.pool.clear();
		// map is 1-based. Row 0 holds size and colour, so row i becomes pool index i - 1, and row
		// 1 becomes actor 0, which the keys steer.
		int[][] map = MAPS[EventManager.map - 1];
		for (int i = 1; i < map.length; i++) {
			this.pool.add(map[i]);
			int type = map[i][1];
			// a used chest, and a read tablet, are gone: the selection moves on
			if ((type == 163 || type == 164) && EventManager.flags[map[i][8]]) {
				this.pool.setHidden(i - 1, true);
			}
		}
		// A negative heroX keeps the start position from the table.
		if (EventManager.heroX >= 0) {
			this.pool.setPosition(0, EventManager.heroX, EventManager.heroY);
		}
	}

	public final void prepare(GameCanvas c) {
		this.pool.selectFirst(c);
		this.moveCamera();
	}

	public final void enter() {
		if (!EventManager.flags[EventManager.startEvent]) {
			EventManager.start(EventManager.startEvent, 0);
		}
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Centres on actor 0 within [0, map - screen]. Example: map width 352, screen 176 and x 300
	 * give 212, which is clamped to 176; a map no wider than the screen gives 0.
	 */
	private void moveCamera() {
		int[] map = MAPS[EventManager.map - 1][0];
		Camera.x = clamp(this.pool.getX(0) - GameCanvas.screenWidth / 2, 0,
				map[0] - GameCanvas.screenWidth);
		Camera.y = clamp(this.pool.getY(0) - GameCanvas.screenHeight / 2, 0,
				map[1] - GameCanvas.screenHeight);
	}

	public final void update() {
		EventManager.update(this.pool);
		// Resetting after the start makes the event fire once per activation; the actor index is
		// passed along with it.
		if (this.pool.activated >= 0) {
			EventManager.start(this.pool.getEvent(this.pool.activated),
					this.pool.activated);
			this.pool.activated = -1;
		}
		int[] map = MAPS[EventManager.map - 1][0];
		for (int i = 0; i < this.pool.size(); i++) {
			if (this.pool.getType(i) == 153 && !this.pool.isHidden(i)) {
				short[] v = this.pool.getVelocity(i);
				short[] b = this.pool.getBounds(i);
				// With bounds as ActorList.add builds them, x stays in [-left, width - right] and
				// y in [-top, height]. Example: bounds {-8, -24, 8, 0} on the 352 by 440 map allow
				// x 8 to 344 and y 24 to 440.
				this.pool.setPosition(i,
						clamp(this.pool.getX(i) + v[0], -b[0], map[0] - b[2]),
						clamp(this.pool.getY(i) + v[1], -b[1], map[1]));
			}
		}
		this.pool.update();
		this.moveCamera();
	}

	public final void draw(Graphics g) {
		GameCanvas.fillScreen(g, MAPS[EventManager.map - 1][0][2]);
		g.setColor(0xffff00);
		this.pool.drawSelection(g);
		this.pool.draw(g);
		Dialog.paint(g);
		g.setColor(0xffffff);
		g.drawString("返回", GameCanvas.screenWidth, GameCanvas.screenHeight,
				Graphics.BOTTOM | Graphics.RIGHT);
	}

	// the direction of a key: 0 up, 1 down, 2 left, 3 right; -1 for others
	private static int direction(int key) {
		switch (key) {
		case 1:
			return 0;
		case 6:
			return 1;
		case 2:
			return 2;
		case 5:
			return 3;
		}
		return -1;
	}

	private void walk(int dir, int pressed) {
		this.pool.onKey(0, pressed, dir);
		short[] v = this.pool.getVelocity(0);
		// Speed is 4 per update along one axis and the other axis is zeroed; a release (pressed 0)
		// stops both. Example: dir 2 pressed gives {-4, 0}.
		v[0] = (short) (dir == 2 ? -4 * pressed : dir == 3 ? 4 * pressed : 0);
		v[1] = (short) (dir == 0 ? -4 * pressed : dir == 1 ? 4 * pressed : 0);
	}

	public final void onKeyDown(int key) {
		// An open dialog takes every key, and inputLocked blocks the rest, before any move or
		// press.
		if (Dialog.isShowing()) {
			Dialog.onKey(key);
			return;
		}
		if (inputLocked) {
			return;
		}
		if (direction(key) >= 0) {
			this.walk(direction(key), 1);
		} else if (key == 8) {
			this.pool.onKey(ActorPool.selected, 1, 0);
			this.firePressed = true;
		} else if (key == GameCanvas.rightSoftKey) {
			this.save();
			GameCanvas.setState((byte) 2, true);
		}
	}

	public final void onKeyUp(int key) {
		if (direction(key) >= 0) {
			this.walk(direction(key), 0);
		} else if (key == 8 && this.firePressed) {
			this.firePressed = false;
			this.pool.onTap(ActorPool.selected);
		}
	}

	/**
	 * Writes the layout that load reads, with positions stored as shorts; an IOException is
	 * printed and the scene still leaves.
	 */
	private void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(EventManager.map);
			out.writeShort(this.pool.getX(0));
			out.writeShort(this.pool.getY(0));
			for (int i = 0; i < EventManager.flags.length; i++) {
				out.writeBoolean(EventManager.flags[i]);
			}
			out.write(GoodsStore.counts);
			GameCanvas.writeRecord("save", bytes.toByteArray(), bytes.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void release(GameCanvas c) {
		this.pool.clear();
		Dialog.close();
	}
}
