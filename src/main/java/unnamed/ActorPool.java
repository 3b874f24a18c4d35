/*
 * Extends the actor list with a shared selection, tap handling, direction-driven animation and
 * stepwise movement. The static selected index is set by selectFirst and drawn by drawSelection,
 * with -1 meaning none. Methods taking an id resolve it through indexOf, while the others take a
 * list index. moveStep drives onKey, which picks the animation for the actor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActorPool extends com.action.ActorList {
	/**
	 * List index of the highlighted actor, or -1; static, so every pool shares it.
	 */
	public static short selected;

	public ActorPool() {
		super(true);
	}

	public final void drawSelection(Graphics g) {
		try {
			if (selected < 0) {
				return;
			}
			if (isHidden(selected)) {
				return;
			}
			short oval[] = getBounds(selected);
			// For bounds 60 tall, ry is 10 and the ellipse is 30 tall, as wide as the bounds and
			// raised 10 above the actor's y.
			int ry = (oval[3] - oval[1]) / 6;
			int ovalh = (oval[3] - oval[1]) / 2;
			g.fillArc(com.action.Camera.toScreenX(getX(selected)
					+ oval[0]), com.action.Camera
					.toScreenY(getY(selected) - ry), oval[2]
					- oval[0], ovalh, 0, 360);
		} catch (Exception localException) {
		}
	}

	public final void selectFirst(GameCanvas canvas) {
		for (int i = 0; i < size(); i++) {
			if (canvas != null) {
				canvas.flush();
			}
			if (isHidden(i)) {
				continue;
			}
			int type = getType(i);
			if (((type == 163)) || ((type == 164))
					|| ((type == 165))) {
				selected = (short) i;
				return;
			}
		}
		// Reached only when no visible actor of type 163, 164 or 165 exists.
		selected = -1;
	}

	public final void onTap(int actor) {
		try {
			// Taps are ignored while input is locked, a dialog is open or the goods manager is not
			// ready.
			if (GameScene.inputLocked) {
				return;
			}
			if (Dialog.isShowing()) {
				return;
			}
			if (!GoodsManager.isReady()) {
				return;
			}
			int type = getType(actor);
			if ((type == 163) || ((type == 164) && (getAction(actor) == 2))) {
				setActionAndPlay(actor, (byte) getVelocity(actor)[0],
						(byte) getVelocity(actor)[1]);
			}
			activate(actor);
		} catch (Exception localException) {
		}
	}

	public final boolean hasAction(int id, int action) {
		int actor = indexOf((short) id);
		if (getAction(actor) == action) {
			return true;
		}
		return false;
	}

	public final void setActionAndPlay(int id, int action, int mode) {
		int actor = indexOf((short) id);
		// The action changes only when it differs, and play receives true only for mode 2.
		if (getAction(actor) != action) {
			setAction(actor, action, 0);
		}
		play(actor, mode == 2);
	}

	public final void onKey(int actor, int moving, int direction) {
		int action = 0;
		boolean mirror = false;
		// Directions 0 to 3 give actions 1, 0, 2 and 2, with the play flag true only for direction
		// 2; moving adds 3, so direction 3 while moving gives action 5.
		if (getType(actor) == 153) {
			if (direction == 0) {
				action = 1;
			} else if (direction == 1) {
				action = 0;
			} else if (direction == 2) {
				action = 2;
				mirror = true;
			} else if (direction == 3) {
				action = 2;
			}
			if (moving == 1) {
				action += 3;
			}
			if (getAction(actor) != action) {
				setAction(actor, action, 0);
			}
			play(actor, mirror);
		} else if (((getType(actor) == 163)
				|| (getType(actor) == 164) || (getType(actor) == 165))
				&& ((moving == 1) || (moving == 0))
				&& (getAction(actor) != 2)) {
			setAction(actor, 2, 0);
		}
	}

	/**
	 * Direction 0 lowers y, 1 raises y, 2 lowers x and 3 raises x. With y 50, target 40, speed 4
	 * and direction 0, velocity becomes (0, -4) and false is returned until y is 40 or less; then
	 * velocity is zeroed, the idle action plays and true is returned. Other directions return
	 * false.
	 */
	public final boolean moveStep(int id, int direction, int target, int speed) {
		int index = indexOf((short) id);
		boolean endAction = false;
		if (direction == 0) {
			if (getY(index) <= target) {
				onKey(index, 0, direction);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, direction);
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = (short) -speed;
			}
		} else if (direction == 1) {
			if (getY(index) >= target) {
				onKey(index, 0, direction);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, direction);
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = (short) speed;
			}
		} else if (direction == 2) {
			if (getX(index) <= target) {
				onKey(index, 0, direction);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, direction);
				getVelocity(index)[1] = 0;
				getVelocity(index)[0] = (short) -speed;
			}
		} else if (direction == 3) {
			if (getX(index) >= target) {
				onKey(index, 0, direction);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, direction);
				getVelocity(index)[1] = 0;
				getVelocity(index)[0] = (short) speed;
			}
		}
		return endAction;
	}

	public final void resetItem(int index) {
		// Type 163 or 164 in action 3, or 165 in action 5, reverts to action 0.
		if (GoodsManager.isReady()) {
			if (getType(index) == 163) {
				if (getAction(index) == 3) {
					setAction(index, 0, 0);
				}
			} else if (getType(index) == 165) {
				if (getAction(index) == 5) {
					setAction(index, 0, 0);
				}
			} else if ((getType(index) == 164) && (getAction(index) == 3)) {
				setAction(index, 0, 0);
			}
		}
	}
}
