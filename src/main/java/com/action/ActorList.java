/*
 * Holds rectangular actors built from table rows, addressed by index, and draws each visible one
 * as a coloured box shifted by the Camera. Callers change position, action, velocity and
 * visibility by index. update advances the frame of playing actors only when animate was set, and
 * draw lifts the box one pixel on odd frames.
 */
package com.action;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ActorList {
	/**
	 * -1 means no actor is activated; clear resets it.
	 */
	public int activated = -1;

	private boolean animate;

	private Vector actors = new Vector();

	private static final class Actor {
		short id;
		int type, x, y, colour, action, frame, event;
		/**
		 * Left, top, right and bottom offsets from (x, y); bounds[3] is never set, so the box
		 * bottom sits on y.
		 */
		short[] bounds = new short[4];
		short[] velocity = new short[2];
		boolean mirror, playing, hidden;
	}

	public ActorList(boolean animate) {
		this.animate = animate;
	}

	private Actor get(int i) {
		return (Actor) this.actors.elementAt(i);
	}

	/**
	 * Row: id, type, x, y, width, height, velocity x, velocity y, event, colour. Example: width 16
	 * and height 24 give bounds {-8, -24, 8, 0}; width 17 also gives -8 and 8.
	 */
	public final void add(int[] row) {
		Actor a = new Actor();
		a.id = (short) row[0];
		a.type = row[1];
		a.x = row[2];
		a.y = row[3];
		a.bounds[0] = (short) (-row[4] / 2);
		a.bounds[1] = (short) -row[5];
		a.bounds[2] = (short) (row[4] / 2);
		a.velocity[0] = (short) row[6];
		a.velocity[1] = (short) row[7];
		a.event = row[8];
		a.colour = row[9];
		this.actors.addElement(a);
	}

	public final void clear() {
		this.actors.removeAllElements();
		this.activated = -1;
	}

	public final int size() {
		return this.actors.size();
	}

	/**
	 * Returns the first index with this id, or -1.
	 */
	public final int indexOf(short id) {
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	public final int getType(int i) {
		return this.get(i).type;
	}

	public final int getX(int i) {
		return this.get(i).x;
	}

	public final int getY(int i) {
		return this.get(i).y;
	}

	public final void setPosition(int i, int x, int y) {
		this.get(i).x = x;
		this.get(i).y = y;
	}

	public final short[] getBounds(int i) {
		return this.get(i).bounds;
	}

	public final int getAction(int i) {
		return this.get(i).action;
	}

	public final void setAction(int i, int action, int frame) {
		this.get(i).action = action;
		this.get(i).frame = frame;
	}

	public final void play(int i, boolean mirror) {
		this.get(i).mirror = mirror;
		this.get(i).playing = true;
	}

	public final short[] getVelocity(int i) {
		return this.get(i).velocity;
	}

	public final boolean isHidden(int i) {
		return this.get(i).hidden;
	}

	public final void setHidden(int i, boolean hidden) {
		this.get(i).hidden = hidden;
	}

	public final int getEvent(int i) {
		return this.get(i).event;
	}

	public final void activate(int i) {
		this.activated = i;
	}

	public final void update() {
		if (!this.animate) {
			return;
		}
		for (int i = 0; i < this.size(); i++) {
			// A frame only counts up after play has been called for that actor.
			if (this.get(i).playing) {
				this.get(i).frame++;
			}
		}
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < this.size(); i++) {
			Actor a = this.get(i);
			if (!a.hidden) {
				g.setColor(a.colour);
				g.fillRect(Camera.toScreenX(a.x + a.bounds[0]), Camera.toScreenY(a.y
						+ a.bounds[1]) - (a.frame & 1), a.bounds[2] - a.bounds[0],
						a.bounds[3] - a.bounds[1]);
			}
		}
	}
}
