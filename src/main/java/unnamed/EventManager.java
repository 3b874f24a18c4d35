/*
 * Runs scripted events as a small step interpreter and holds the map and hero placement that a new
 * game or a map change sets. `init` must come before `newGame`, since `newGame` sizes the fresh
 * flag array from the existing one. `start` records the event and its actor, rewinds to the first
 * step and locks game input. `update` is then called again and again: it runs script steps until
 * one is not yet complete, returns, and carries on from that same step on the next call. After the
 * last step it marks the event's flag, tidies the actor and the selection, and unlocks input.
 */
package unnamed;

import java.io.IOException;

final class EventManager {
	/**
	 * Each opcode is followed by a fixed number of operands, and update moves step past the opcode
	 * plus those operands: TEXT and GOODS take 1, WAIT takes 2, PLAY and MAP take 3, and MOVE
	 * takes 4.
	 */
	static final short TEXT = 1, MOVE = 2, WAIT = 3, PLAY = 4, GOODS = 5, MAP = 6;

	// the steps of each event: TEXT t, MOVE id dir target speed, WAIT id action,
	// PLAY id action mode, GOODS g, MAP m x y
	static final short[][] SCRIPTS = { {},
			{ TEXT, 0, MOVE, 0, 0, 300, 2, WAIT, 0, 1, TEXT, 1, TEXT, 2 },
			{ GOODS, 0 }, { TEXT, 13 },
			{ PLAY, 3, 5, 0, WAIT, 3, 5, MAP, 2, 88, 170 }, { GOODS, 2 },
			{ PLAY, 2, 5, 0, MAP, 1, 176, 100 } };

	/**
	 * Indexed by event number and set when that event's script ends, so flagCount must be larger
	 * than the largest event number run.
	 */
	public static boolean[] flags;

	public static int map;

	/**
	 * newGame sets both hero coordinates to -1, and a MAP step sets them from its operands.
	 */
	public static int heroX;

	public static int heroY;

	static int startMap;

	static int startEvent;

	private static int event;

	private static int actor;

	/**
	 * A value of -1 means no event is running, and update then returns at once.
	 */
	private static int step = -1;

	/**
	 * The dialog text is kept across update calls, so GoodsManager.give runs only once for a GOODS
	 * step while its dialog is still waiting.
	 */
	private static String message;

	public static final void init(int flagCount, int startMap, int startEvent) {
		flags = new boolean[flagCount];
		EventManager.startMap = startMap;
		EventManager.startEvent = startEvent;
	}

	public static final void newGame() {
		flags = new boolean[flags.length];
		map = startMap;
		heroX = -1;
		heroY = -1;
	}

	public static final void start(int event, int actor) {
		EventManager.event = event;
		EventManager.actor = actor;
		step = 0;
		message = null;
		GameScene.inputLocked = true;
	}

	private static String text(int index) {
		try {
			com.se.base.DataReader reader = new com.se.base.DataReader("/Text.bin");
			String text = reader.getString(index);
			reader.close();
			return text;
		} catch (IOException e) {
			return "";
		}
	}

	public static final void update(ActorPool pool) {
		if (step < 0) {
			return;
		}
		// For event 1, step goes 0 to 2 (TEXT), 2 to 7 (MOVE), 7 to 10 (WAIT), 10 to 12 and 12 to
		// 14 (TEXT), and the loop ends at length 14.
		short[] s = SCRIPTS[event];
		while (step < s.length) {
			int i = step;
			if (s[i] == TEXT || s[i] == GOODS) {
				if (message == null) {
					message = s[i] == TEXT ? text(s[i + 1]) : GoodsManager.give(s[i + 1]);
				}
				// When the dialog is not done, update returns with step unchanged, and the same
				// step is shown again on the next call with the cached message.
				if (!Dialog.showAndWait(message, 0, s[i] == TEXT ? 0 : 1)) {
					return;
				}
				message = null;
				step += 2;
			} else if (s[i] == MOVE) {
				// moveStep returns false while the actor is still walking, so this step repeats
				// until the actor arrives.
				if (!pool.moveStep(s[i + 1], s[i + 2], s[i + 3], s[i + 4])) {
					return;
				}
				step += 5;
			} else if (s[i] == WAIT) {
				if (!pool.hasAction(s[i + 1], s[i + 2])) {
					return;
				}
				step += 3;
			} else if (s[i] == PLAY) {
				// PLAY does not wait; a following WAIT step polls hasAction until the action is
				// reached.
				pool.setActionAndPlay(s[i + 1], s[i + 2], s[i + 3]);
				step += 4;
			} else if (s[i] == MAP) {
				map = s[i + 1];
				heroX = s[i + 2];
				heroY = s[i + 3];
				// The script carries on in this same call after the state change, so any steps
				// after MAP run at once.
				GameCanvas.setState((byte) 3, true);
				step += 4;
			}
		}
		step = -1;
		flags[event] = true;
		pool.resetItem(actor);
		// a used chest, and a read tablet, are gone: the selection moves on
		if (pool.getType(actor) == 163 || pool.getType(actor) == 164) {
			pool.setHidden(actor, true);
		}
		// The event is finished, so its flag is set and the selection is recomputed before input
		// is unlocked.
		pool.selectFirst(null);
		GameScene.inputLocked = false;
	}
}
