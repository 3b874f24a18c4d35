/*
 * Reads the item count from the head of a data file, and keeps the file name only once that read
 * succeeds.
 */
package com.se.game.goods;

import java.io.IOException;

import com.se.base.DataReader;

public final class GoodsData {
	public static String file;

	public static int count;

	public static final void load(String file) throws IOException {
		DataReader reader = new DataReader(file);
		count = reader.readShort();
		reader.close();
		GoodsData.file = file;
	}
}
