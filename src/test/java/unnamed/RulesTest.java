/*
 * Checks data reading, the goods limit and actor movement directly, with no emulator running. Each
 * test builds its own objects, except that the goods test swaps the static counts array out and
 * then puts it back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.se.base.DataReader;
import com.se.game.goods.GoodsStore;

public class RulesTest {
	@Test
	public void dataReaderGetsTheIndexedStringOfATable() throws IOException {
		assertTrue(new DataReader("/Text.bin").getString(0).startsWith("村长"));
		// String 13 is the one that event 3's TEXT step shows.
		assertTrue(new DataReader("/Text.bin").getString(13).startsWith("石碑"));
		try {
			new DataReader("/none.bin");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void dataRecordReadsEachKindsParameters() throws Exception {
		DataRecord weapon = new DataRecord();
		weapon.load("/goods.bin", 0);
		assertEquals("木剑", weapon.name);
		assertNull(weapon.text);
		// The length of the parameter array differs by goods kind: 2, 4 and 5 values in these
		// three records.
		assertArrayEquals(new short[] { 0, 5 }, weapon.params);
		DataRecord armour = new DataRecord();
		armour.load("/goods.bin", 1);
		assertEquals(1, armour.kind);
		assertEquals("轻便的衣服", armour.text);
		assertArrayEquals(new short[] { 1, 3, 2, 1 }, armour.params);
		DataRecord herb = new DataRecord();
		herb.load("/goods.bin", 2);
		assertEquals("草药", herb.name);
		assertArrayEquals(new short[] { 1, 0, 30, 0, 1 }, herb.params);
	}

	@Test
	public void goodsStoreHoldsAtMostMaxEach() {
		// GoodsStore is static, so the game's counts array is restored afterwards for other code
		// in the same JVM.
		byte[] game = GoodsStore.counts;
		GoodsStore.init(3, 2);
		assertTrue(GoodsStore.add(1));
		assertTrue(GoodsStore.add(1));
		// With a maximum of 2, the third add of the same goods fails; clear then makes room again.
		assertFalse(GoodsStore.add(1));
		GoodsStore.clear();
		assertTrue(GoodsStore.add(1));
		GoodsStore.counts = game;
	}

	static ActorPool pool() {
		ActorPool pool = new ActorPool();
		pool.add(new int[] { 0, 153, 50, 310, 16, 24, 0, 0, 0, 0 });
		// This actor has type 163, one of the two types that EventManager hides once their event
		// ends.
		pool.add(new int[] { 1, 163, 20, 20, 20, 16, 3, 0, 2, 0 });
		return pool;
	}

	@Test
	public void onKeyWalksStandsAndReadiesObjects() {
		ActorPool pool = pool();
		// One row per direction, holding the action after release and then the action while held;
		// direction 0 gives 4 when pressed and 1 when released.
		int[][] actions = { { 1, 4 }, { 0, 3 }, { 2, 5 }, { 2, 5 } };
		for (int dir = 0; dir < 4; dir++) {
			pool.onKey(0, 1, dir);
			assertEquals(actions[dir][1], pool.getAction(0));
			pool.onKey(0, 0, dir);
			assertEquals(actions[dir][0], pool.getAction(0));
		}
		pool.onKey(1, 1, 0);
		assertEquals(2, pool.getAction(1));
	}

	@Test
	public void moveStepWalksUntilItArrives() {
		ActorPool pool = pool();
		// From y 310, heading to 300 at speed 4, the first call sets velocity (0, -4) and returns
		// false; once the actor is at 300, the call stops it and sets action 1.
		assertFalse(pool.moveStep(0, 0, 300, 4));
		assertArrayEquals(new short[] { 0, -4 }, pool.getVelocity(0));
		assertEquals(4, pool.getAction(0));
		pool.setPosition(0, 50, 300);
		assertTrue(pool.moveStep(0, 0, 300, 4));
		assertArrayEquals(new short[] { 0, 0 }, pool.getVelocity(0));
		assertEquals(1, pool.getAction(0));
	}
}
