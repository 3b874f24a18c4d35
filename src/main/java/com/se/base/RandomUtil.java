/*
 * Returns a random int from min inclusive to max exclusive; max must exceed min.
 */
package com.se.base;

import java.util.Random;

public final class RandomUtil {
	private static Random random = new Random();

	public static final int nextInt(int min, int max) {
		return min + random.nextInt(max - min);
	}
}
