/*
 * Holds the view's map offset; subtracting it turns map coordinates into screen coordinates.
 */
package com.action;

public final class Camera {
	public static int x;

	public static int y;

	public static final int toScreenX(int mapX) {
		return mapX - x;
	}

	public static final int toScreenY(int mapY) {
		return mapY - y;
	}
}
