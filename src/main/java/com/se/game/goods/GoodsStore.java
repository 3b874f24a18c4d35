/*
 * Counts held items per id, one byte each. init must run first, and add refuses once an id reaches
 * maxEach.
 */
package com.se.game.goods;

public final class GoodsStore {
	public static byte[] counts;

	private static int maxEach;

	public static final void init(int size, int maxEach) {
		counts = new byte[size];
		GoodsStore.maxEach = maxEach;
	}

	public static final boolean add(int id) {
		if (counts[id] >= maxEach) {
			return false;
		}
		counts[id]++;
		return true;
	}

	public static final void clear() {
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}
	}
}
