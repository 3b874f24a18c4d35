/*
 * Gives one item by id: loads its record from the goods file, adds it to the store, and returns a
 * gained or full message appended to the shared text buffer; a failure is printed.
 */
package unnamed;

import com.se.game.goods.GoodsData;
import com.se.game.goods.GoodsStore;

final class GoodsManager {
	public static final boolean isReady() {
		return GoodsData.count > 0;
	}

	public static final String give(int id) {
		DataRecord record = new DataRecord();
		StringBuffer text = GameConstants.textBuffer;
		try {
			record.load(GoodsData.file, id);
			if (GoodsStore.add(id)) {
				text.append("获得").append(record.name);
			} else {
				text.append(record.name).append("已经满了");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		record.clearStrings();
		return text.toString();
	}
}
