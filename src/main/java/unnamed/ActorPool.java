package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActorPool extends com.action.ActorList {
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
			int ry = (oval[3] - oval[1]) / 6;
			int ovalh = (oval[3] - oval[1]) / 2;
			g.fillArc(com.action.Camera.toScreenX(getX(selected)
					+ (short) oval[0]), com.action.Camera
					.toScreenY(getY(selected) - ry), (short) oval[2]
					- (short) oval[0], ovalh, 0, 360);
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
		selected = -1;
	}

	public final void onTap(int xm) {
		try {
			if (GameScene.inputLocked) {
				return;
			}
			if (Dialog.isShowing()) {
				return;
			}
			if (!GoodsManager.isReady()) {
				return;
			}
			int actor = xm;
			int type = getType(actor);
			if ((type == 163) || ((type == 164) && (getAction(actor) == 2))) {
				setValueAndPlay(actor, (byte) getVelocity(actor)[0],
						(byte) getVelocity(actor)[1]);
			}
			activate(actor);
		} catch (Exception localException) {
		}
	}

	public final boolean hasValue(int xm, int xa) {
		int actor = indexOf((short) xm);
		if (getAction(actor) == xa) {
			return true;
		}
		return false;
	}

	public final void setValueAndPlay(int xm, int xa, int xp) {
		int actor = indexOf((short) xm);
		if (getAction(actor) != xa) {
			setAction(actor, xa, 0);
		}
		play(actor, xp == 2);
	}

	public final void onKey(int xm, int xt, int xa) {
		int actor = xm;
		int vtp = 0;
		boolean flag = false;
		if (getType(actor) == 153) {
			if (xa == 0) {
				vtp = 1;
			} else if (xa == 1) {
				vtp = 0;
			} else if (xa == 2) {
				vtp = 2;
				flag = true;
			} else if (xa == 3) {
				vtp = 2;
			}
			if (xt == 1) {
				vtp += 3;
			}
			if (getAction(actor) != vtp) {
				setAction(actor, vtp, 0);
			}
			play(actor, flag);
		} else if (((getType(actor) == 163)
				|| (getType(actor) == 164) || (getType(actor) == 165))
				&& ((xt == 1) || (xt == 0))
				&& (getAction(actor) != 2)) {
			setAction(actor, 2, 0);
		}
	}

	public final boolean moveStep(int xm, int xc, int xh, int xos) {
		int index = indexOf((short) xm);
		boolean endAction = false;
		if (xc == 0) {
			if (getY(index) <= xh) {
				onKey(index, 0, xc);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, xc);
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = (short) -xos;
			}
		} else if (xc == 1) {
			if (getY(index) >= xh) {
				onKey(index, 0, xc);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, xc);
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = (short) xos;
			}
		} else if (xc == 2) {
			if (getX(index) <= xh) {
				onKey(index, 0, xc);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, xc);
				getVelocity(index)[1] = 0;
				getVelocity(index)[0] = (short) -xos;
			}
		} else if (xc == 3) {
			if (getX(index) >= xh) {
				onKey(index, 0, xc);
				endAction = true;
				getVelocity(index)[0] = 0;
				getVelocity(index)[1] = 0;
			} else {
				onKey(index, 1, xc);
				getVelocity(index)[1] = 0;
				getVelocity(index)[0] = (short) xos;
			}
		}
		return endAction;
	}

	public final void resetItem(int xi) {
		int index = xi;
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
