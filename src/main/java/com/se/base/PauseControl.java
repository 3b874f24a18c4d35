package com.se.base;

public final class PauseControl {
	private static long stoppedAt = -1;

	private static long stoppedTime;

	public static final void pause(boolean flag) {
		if (!flag) {
			resume();
		} else if (stoppedAt < 0) {
			stoppedAt = System.currentTimeMillis();
		}
	}

	public static final void resume() {
		if (stoppedAt >= 0) {
			stoppedTime += System.currentTimeMillis() - stoppedAt;
			stoppedAt = -1;
		}
	}

	public static final void update() {
		resume();
	}

	// a stop is taken off the clock when it ends: the game loop's frame wait
	// still runs while the loading screen has the clock stopped
	public static final long time() {
		return System.currentTimeMillis() - stoppedTime;
	}
}
