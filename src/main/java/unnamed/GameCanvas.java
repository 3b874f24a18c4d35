/*
 * Runs the game's frame loop and switches between the menu scene (2) and the game scene (3).
 * setState records the next scene and enters loading; the thread calls loadScene each pass until
 * it returns true, moves through state 2 to 3, swaps the scene in and runs it in state 0, paced to
 * frameDelay milliseconds. Painting and key input follow the same state: loading shows a tip
 * screen with a progress bar, state 0 forwards to the current scene. It also reads and writes
 * record 1 of named RMS stores.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends Canvas implements Runnable {
	public static byte leftSoftKey = -6;
	public static byte rightSoftKey = -7;
	/**
	 * Defaults only; the constructor sets 176 by 220 before anything draws.
	 */
	public static short screenWidth = 240;
	public static short screenHeight = 320;
	/**
	 * Minimum milliseconds per frame while a scene runs.
	 */
	public static byte frameDelay = 55;
	MainMid midlet;
	Thread gameThread;
	static boolean running = true;
	long frameStart;
	long lastSecondMark;
	int frameCount;
	/**
	 * Mixed on every loop pass and folded by the modulo.
	 */
	public static int randomSeed = com.se.base.RandomUtil.nextInt(0, 100);
	public boolean needRedraw = true;
	static byte curScene = 0;
	/**
	 * 0 runs the current scene, 1 loads, 2 has loaded, 3 switches curScene to nextScene.
	 */
	static byte state = 1;
	static byte nextScene = 0;
	public int stateTicks;
	public boolean paused = false;
	boolean firstRun = true;
	public static boolean devMode = false;
	public static int versionCode = 21;
	public static boolean showLoading = true;
	public static LoadingScreen loadingScreen;
	public static Image splashImage;
	GameScene gameScene;
	MenuScene menuScene;
	boolean firstLoad = true;
	/**
	 * Raised by one per paint while loading; loadScene repaints until it reaches 100, so each load
	 * shows the bar filling over about 100 paints.
	 */
	int loadProgress = 0;
	TextPanel textPanel;

	public GameCanvas(MainMid m) {
		this.midlet = m;
		leftSoftKey = -6;
		rightSoftKey = -7;
		screenWidth = 176;
		screenHeight = 220;
		frameDelay = 55;
		curScene = 0;
		nextScene = 0;
		// setState just below replaces this with 1, so the first pass starts loading the menu, or
		// the game with entry mode 0 in devMode.
		state = 0;
		this.paused = false;
		this.setFullScreenMode(true);
		GameConstants.active = false;
		if (devMode) {
			setState((byte) 3, true);
			GameScene.entryMode = 0;
		} else {
			setState((byte) 2, true);
		}
		System.out.println("end SEGameCanvas");
	}

	/**
	 * Does nothing if GameScene blocks starting or a thread already exists, so repeated showCanvas
	 * calls start only one loop.
	 */
	final synchronized void startThread() {
		if (GameScene.isStartBlocked()) {
			return;
		}
		if (this.gameThread == null) {
			running = true;
			(this.gameThread = new Thread(this)).start();
		}

	}

	public static final void stopThread() {
		running = false;
	}

	@Override
	public final void run() {
		System.out.println("beginrun");
		this.flush();
		this.lastSecondMark = GameScene.now();
		while (running) {
			// While paused the thread only repaints, which shows the pause screen, until
			// keyPressed clears the flag.
			while (this.paused) {

				this.flush();
			}
			this.frameStart = GameScene.now();
			// Finishes a switch: the loaded scene becomes current, onStage enters it and normal
			// running resumes with the tick count reset.
			if (state == 3) {
				curScene = nextScene;
				this.onStage(curScene);
				this.needRedraw = true;
				state = 0;
				this.stateTicks = 0;
			} else if (state == 2) {
				this.advanceState();
			} else if (state == 1) {
				// loadScene does its work when it sees tick 1 and then reports completion; on the
				// next pass advanceState moves state 2 to 3.
				if (this
						.loadScene(curScene, nextScene, this.stateTicks)) {
					state = 2;
					this.needRedraw = true;
				}
				this.stateTicks++;
			} else {
				if (this.needRedraw) {
					this.needRedraw = false;
				}
				this.updateScene(curScene);
			}
			this.flush();
			randomSeed = randomSeed
					+ com.se.base.RandomUtil.nextInt(0, 100);
			randomSeed %= 100;
			// Pacing applies only while a scene runs, so loading passes follow one another without
			// waiting.
			if (state == 0) {
				// wait until the frame time has passed
				while (GameScene.now() - this.frameStart < frameDelay) {
					Thread.yield();
				}

				// frameCount counts frames within the current second and restarts at 0 once a
				// second has passed.
				if (GameScene.now() - this.lastSecondMark >= 1000L) {
					this.frameCount = 0;
					this.lastSecondMark = GameScene.now();
				} else {
					this.frameCount++;
				}
			}
		}
		this.quit();
	}

	public static final void stopLoop() {
		running = false;
	}

	public static final void fillScreen(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	public final void paint(Graphics g) {
		if (this.paused) {
			fillScreen(g, 0);
			g.setColor(0xffffff);
			g.drawString("暂停", screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.TOP);
			// The resume label sits on the side of the confirm soft key.
			if (GameConstants.leftConfirm) {
				g.drawString("继续", 0, screenHeight - 2, Graphics.BOTTOM
						| Graphics.LEFT);
			} else {
				g.drawString("继续", screenWidth, screenHeight - 2,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else {
			if (state > 0) {
				this.paintLoading(g, curScene, nextScene, this.stateTicks);
			} else {
				this.paintState(g, curScene);
			}
		}
	}

	/**
	 * Soft keys pass unchanged; keypad 2, 4, 6, 8 and 5 become the MIDP game actions UP (1), LEFT
	 * (2), RIGHT (5), DOWN (6) and FIRE (8), other listed keys keep their key code, and everything
	 * else goes through getGameAction.
	 */
	private int mapKey(int code) {
		if (code == leftSoftKey || code == rightSoftKey) {
			return code;
		}

		switch (code) {
		case 56:
			return 6;
		case 57:
			return 57;
		case 48:
			return 48;
		case 49:
			return 49;
		case 50:
			return 1;
		case 51:
			return 51;
		case 52:
			return 2;
		case 53:
			return 8;
		case 54:
			return 5;
		case 55:
			return 55;
		case 42:
			return 42;
		case 35:
			return 35;
		}
		return this.getGameAction(code);
	}

	public final void advanceState() {
		if (state == 2) {
			state = 3;
		}
	}

	/**
	 * Only an immediate call starts loading; otherwise nextScene is just recorded.
	 */
	public static final void setState(byte sceneId, boolean immediate) {
		nextScene = sceneId;
		if (immediate) {
			state = 1;
		}
	}

	public final void keyPressed(int code) {
		if (this.paused) {
			// While paused only the confirm key is handled, and it resumes play.
			if (GameConstants.isConfirmKey(code)) {
				this.paused = false;
				com.se.base.PauseControl.resume();
			}
			return;
		}
		if (state > 0) {
			this.keyDownLoading(this.mapKey(code), this.stateTicks);
		} else {
			this.keyDownScene(curScene, this.mapKey(code));
		}
	}

	public final void keyReleased(int code) {
		if (this.paused) {
			return;
		}
		if (state > 0) {
			this.mapKey(code);
		} else {
			this.keyUpScene(curScene, this.mapKey(code));
		}
	}

	public final void flush() {
		this.repaint();
		this.serviceRepaints();
	}

	protected final void pointerPressed(int x, int y) {
		if (this.paused) {
			return;
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (this.paused) {
			return;
		}
	}

	/**
	 * Pausing is refused while GameScene blocks it, when already paused, or while ResourceLoader
	 * counts busy loads.
	 */
	protected final void hideNotify() {
		if (GameScene.isPauseBlocked()) {
			return;
		}
		if (this.paused) {
			return;
		}
		if (ResourceLoader.busyCount > 0) {
			return;
		}
		this.paused = true;
		com.se.base.PauseControl.pause(true);
	}

	protected final void showNotify() {
	}

	public static final byte[] readRecord(String recordName)
			throws RecordStoreException {
		RecordStore rs = null;
		// With false a missing store throws RecordStoreNotFoundException, a RecordStoreException,
		// instead of being created.
		rs = RecordStore.openRecordStore(recordName, false);
		byte[] ret = rs.getRecord(1);
		rs.closeRecordStore();
		return ret;
	}

	public static final void writeRecord(String recordName, byte[] data,
			int length) {
		try {
			RecordStore rs = null;
			rs = RecordStore.openRecordStore(recordName, true);
			// A new store first gets record 1 from addRecord so the setRecord on id 1 below has a
			// record to overwrite.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, length);
			}
			rs.setRecord(1, data, 0, length);
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			return;
		}
	}

	public final void loadResources(MainMid m) {

		try {
			splashImage = ResourceLoader.loadImage("/323.dat");
			this.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (showLoading) {
			loadingScreen = new LoadingScreen();
			this.flush();
			loadingScreen.setBackground(0xffffff);
			this.flush();
			// If the loading screen is already finished the loop is stopped, which ends run and
			// quits the MIDlet.
			if (loadingScreen.isFinished()) {
				stopLoop();
				this.flush();
			} else {
				loadingScreen.show(m, "77", "W810", "123.smc2", "223.smt2",
						ResourceLoader.serviceId, ResourceLoader.serviceName,
						ResourceLoader.serviceFlag, 0, screenWidth, screenHeight);
			}
			this.flush();
		}
	}

	public final boolean loadScene(byte fromScene, byte toScene,
			int stateTicks) {
		System.out.println("dealres");
		// Tick 0 only resets progress; all loading happens on tick 1, and any other tick returns
		// false.
		if (stateTicks < 1) {
			this.loadProgress = 0;
			this.flush();
		}
		if (stateTicks == 1) {
			this.loadProgress = 0;
			this.flush();
			// Shared data is read once, on the first load.
			if (this.firstLoad) {
				try {

					this.loadResources(midlet);
					this.flush();

					com.se.game.goods.GoodsData.load("/goods.bin");
					this.flush();
					EventManager.init(35, 1, 1);
					this.flush();

					int[] ary = { 0xffffff, 0x000000, 0x00ff00 };
					this.flush();
					TextPanel.setColors(ary);
					this.flush();
					this.flush();

					com.se.game.goods.GoodsStore.init(100, 4);
					this.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.firstLoad = false;
			}

			com.se.base.PauseControl.pause(true);
			// a random tip shown while loading
			int textIndex = com.se.base.RandomUtil.nextInt(3, 13);
			try {
				com.se.base.DataReader reader = new com.se.base.DataReader("/Text.bin");
				this.textPanel = new TextPanel(null, 0, 0);
				this.textPanel.setText(reader.getString(textIndex), 5, 30,
						screenWidth - 10, screenHeight - 50, false, 0);
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reloading the game scene into itself reuses the existing object: reload and prepare
			// run without releasing it.
			if ((fromScene != 3) || (toScene != 3)) {
			} else {
				this.gameScene.reload(this);
				this.gameScene.prepare(this);
				while (this.loadProgress < 100) {
					this.flush();
				}
				this.textPanel.release();
				this.textPanel = null;
				return true;
			}
			// The outgoing scene is released before the new one is built.
			if ((fromScene == 3) && (this.gameScene != null)) {
				this.gameScene.release(this);
				this.flush();
				this.gameScene = null;
				this.flush();
			}
			if ((fromScene == 2) && (this.menuScene != null)) {
				this.menuScene.release(this);
				this.flush();
				this.menuScene = null;
				this.flush();
			}
			switch (toScene) {
			case 2:
				this.menuScene = new MenuScene(this.midlet);
				this.flush();
				this.menuScene.init();
				this.flush();
				this.menuScene.load(this);
				this.flush();
				// Every menu load after the first starts the menu in state 3.
				if (this.firstRun) {
					this.firstRun = false;
				} else {
					this.menuScene.menuState = 3;
				}
				break;
			case 3:
				this.gameScene = new GameScene(this);
				this.flush();
				this.gameScene.load(this);
				this.flush();
				this.gameScene.prepare(this);
				this.flush();
			}
			// Each flush paints once and paintLoading adds 1 to loadProgress, so this waits out
			// the rest of the 100 steps.
			while (this.loadProgress < 100) {
				this.flush();
			}
			this.textPanel.release();
			this.textPanel = null;
			return true;
		}
		return false;
	}

	public final void paintLoading(Graphics g, byte fromScene, byte toScene,
			int stateTicks) {
		g.setFont(GameConstants.font);
		fillScreen(g, 0);
		g.setColor(0xffffff);
		g.drawString("小提示", screenWidth / 2, 10, Graphics.HCENTER
				| Graphics.TOP);
		if (this.loadProgress < 100) {
			this.loadProgress++;
		}
		if (this.textPanel != null) {
			this.textPanel.draw(g, 0xffffff);
			if (this.textPanel.canPageDown()) {
				this.textPanel.drawArrow(g, 0, screenHeight - 20, 0xffffff,
						0, 6);
			}
			if (this.textPanel.canPageUp()) {
				this.textPanel.drawArrow(g, screenWidth - 20,
						screenHeight - 20, 0xffffff, 0, 6);
			}
		}
		GameScene.drawProgressBar(g, 3, 32, screenHeight - 20, this.loadProgress,
				100, 100, screenWidth - 70);
	}

	public final void updateScene(byte sceneId) {
		// The shared text buffer is emptied at the start of each update.
		GameConstants.textBuffer.setLength(0);
		com.se.base.PauseControl.update();
		switch (sceneId) {
		case 2:
			if (this.menuScene != null) {
				return;
			}
			break;
		case 3:
			if (this.gameScene != null) {
				this.gameScene.update();
			}
			break;
		}
	}

	public final void paintState(Graphics g, byte sceneId) {
		fillScreen(g, 0);
		g.setFont(GameConstants.font);
		switch (sceneId) {
		case 3:
			if (this.gameScene != null) {
				this.gameScene.draw(g);
			} else {
				System.out.print("gameFlash Error: mGame 不存在");
			}
			break;
		case 2:
			if (this.menuScene != null) {
				this.menuScene.draw(g);
			} else {
				System.out.print("gameFlash Error: mMenu 不存在");
			}
			break;
		}

	}

	public final void keyDownScene(byte sceneId, int key) {
		switch (sceneId) {
		case 3:
			if (this.gameScene != null) {
				this.gameScene.onKeyDown(key);
			} else {
				System.out.print("keyDown Error: mGame 不存在");
			}
			break;
		case 2:
			if (this.menuScene != null) {
				this.menuScene.onKeyDown(key);
			} else {
				System.out.print("keyDown Error: mMenu 不存在");
			}
			break;
		}

	}

	public final void keyUpScene(byte sceneId, int key) {
		switch (sceneId) {
		case 3:
			if (this.gameScene != null) {
				this.gameScene.onKeyUp(key);
			} else {
				System.out.print("keyUp Error: mGame 不存在");
			}
			break;
		case 2:
			if (this.menuScene != null) {
			} else {
				System.out.print("keyUp Error: mMenu 不存在");
			}
			break;
		}
	}

	public final void quit() {
		this.midlet.quit();
	}

	public final void keyDownLoading(int key, int stateTicks) {
		if (this.textPanel != null) {
			// UP or LEFT pages the tip back and DOWN or RIGHT pages it forward, using the mapped
			// game action values.
			if (key == 1 || key == 2) {
				if (this.textPanel.canPageUp()) {
					this.textPanel.pageUp();
					return;
				}
			} else if ((key == 6 || key == 5)
					&& (this.textPanel.canPageDown())) {
				this.textPanel.pageDown();
			}
		}
	}

	/**
	 * Only the game scene gets an entry step after a switch.
	 */
	public final void onStage(byte changeStage) {
		if (changeStage != 3) {
			return;
		}
		this.gameScene.enter();
	}
}
