/*
 * Drives the whole game end to end inside MicroEmulator's headless host. The tests run in name
 * order and share one MIDlet, one canvas and all of the game's static state, so each test starts
 * where the previous one stopped. Keys are sent as MIDP key codes, and await polls for a
 * condition, since the game advances on its own thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.se.game.goods.GoodsStore;

/** The program as MicroEmulator's Headless host runs it; the tests go on from one another. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static MainMid midlet;

	static GameCanvas canvas;

	@BeforeClass
	public static void start() {
		// Loading the MIDlet with the system class loader makes the game's classes the same ones
		// this test reads, so their static fields are visible here.
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.MainMid" });
		midlet = (MainMid) MIDletBridge.getCurrentMIDlet();
		// The canvas is cast only after it has become the current displayable.
		await(() -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
	}

	static void await(BooleanSupplier condition) {
		// Each wait gets a 15-second budget and fails with "timed out" instead of hanging the run.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	static void press(int code) {
		// The press and release are sent back to back, so holding a key needs a separate
		// keyPressed call, as test e does to walk.
		canvas.keyPressed(code);
		canvas.keyReleased(code);
	}

	static void awaitScene(int scene) {
		// Both the scene number and a state of 0 must match before this returns.
		await(() -> GameCanvas.curScene == scene && GameCanvas.state == 0);
	}

	// fire closes a dialog once its text is typed out
	static void closeDialog() throws InterruptedException {
		await(Dialog::isShowing);
		Thread.sleep(800);
		press(53);
		// Waits for isDone to clear, so the caller's next await does not catch the dialog that was
		// just closed.
		await(() -> !Dialog.isDone());
	}

	static ActorPool pool() {
		return canvas.gameScene.pool;
	}

	@Test
	public void a_startsThroughLoadingToTitleAndMenu() {
		awaitScene(2);
		assertTrue(GameCanvas.loadingScreen.isFinished());
		assertEquals(0, canvas.menuScene.menuState);
		press(56);
		assertEquals(3, canvas.menuScene.menuState);
	}

	@Test
	public void b_continueWithoutRecordDoesNothing() throws Exception {
		// With no saved record, choosing this entry leaves the menu scene unchanged; press(50)
		// then moves the selection back for the next test.
		press(56);
		press(53);
		Thread.sleep(300);
		assertEquals(2, GameCanvas.curScene);
		assertEquals(0, GameCanvas.state);
		press(50);
	}

	@Test
	public void c_pauseStopsClockUntilConfirmKey() throws Exception {
		midlet.pauseApp();
		assertTrue(canvas.paused);
		long real = System.currentTimeMillis(), game = GameScene.now();
		Thread.sleep(400);
		// The confirm key does not end the pause; only key -6 resumes.
		press(53);
		assertTrue(canvas.paused);
		press(-6);
		assertFalse(canvas.paused);
		// Game time must lag wall time by at least the 400 ms spent paused.
		long lost = (System.currentTimeMillis() - real) - (GameScene.now() - game);
		assertTrue(lost >= 400);
		new MainMid().pauseApp(); // a pause before startApp has made the canvas
	}

	@Test
	public void d_textPanelWrapsAtWidthAndNewlineAndPages() throws Exception {
		TextPanel panel = new TextPanel(null, 10, 50);
		// The width of two characters makes the four-character text wrap onto two lines; the
		// second call adds a newline that pushes a third line onto a second page.
		int w = GameConstants.font.stringWidth("一二");
		panel.setText("一二三四", 0, 0, w, 20, false, 0);
		assertFalse(panel.canPageDown());
		panel.setText("一二三四\n五", 0, 0, w, 20, true, 0);
		assertFalse(panel.isFinished());
		Thread.sleep(250);
		assertTrue(panel.isFinished());
		assertTrue(panel.canPageDown());
		assertFalse(panel.canPageUp());
		panel.pageDown();
		assertFalse(panel.canPageDown());
		assertTrue(panel.canPageUp());
		Dialog.show("嗯", 0, 0);
		assertTrue(Dialog.isShowing());
		Dialog.close();
	}

	@Test
	public void e_openingThenWalkAndChestGivesGoods() throws Exception {
		press(53);
		awaitScene(3);
		assertTrue(GameScene.inputLocked);
		await(Dialog::isShowing);
		// The hero starts at y 400, and the second dialog is shown only after event 1's MOVE to
		// 300 has finished.
		assertEquals(400, pool().getY(0));
		closeDialog();
		await(Dialog::isShowing);
		assertEquals(300, pool().getY(0));
		closeDialog();
		closeDialog();
		await(() -> !GameScene.inputLocked);

		int x = pool().getX(0);
		// Holding key 54 walks right with action 5, and releasing it gives action 2, matching the
		// direction-2 row in RulesTest.
		canvas.keyPressed(54);
		assertEquals(5, pool().getAction(0));
		await(() -> pool().getX(0) > x);
		canvas.keyReleased(54);
		assertEquals(2, pool().getAction(0));

		// Actor 1 is the chest; its event gives goods 0, hides the chest and moves the selection
		// to actor 2.
		assertEquals(1, ActorPool.selected);
		press(53);
		closeDialog();
		await(() -> !GameScene.inputLocked);
		assertEquals(1, GoodsStore.counts[0]);
		assertTrue(pool().isHidden(1));
		assertEquals(2, ActorPool.selected);
	}

	@Test
	public void f_tabletThenDoorLeadsToMapTwo() throws Exception {
		press(53);
		closeDialog();
		await(() -> ActorPool.selected == 3);
		press(53);
		// The door event's MAP step loads map 2, which has three actors.
		await(() -> EventManager.map == 2 && GameCanvas.state == 0 && pool().size() == 3);
		assertFalse(Dialog.isShowing());
	}

	@Test
	public void g_saveAndContinueKeepMapPlaceAndGoods() {
		int x = pool().getX(0), y = pool().getY(0);
		// Key -7 leads back to the menu; the record it leaves must restore the map, hero place,
		// goods and event flags on Continue.
		press(-7);
		awaitScene(2);
		assertEquals(3, canvas.menuScene.menuState);
		press(56);
		press(53);
		awaitScene(3);
		assertEquals(2, EventManager.map);
		assertEquals(x, pool().getX(0));
		assertEquals(y, pool().getY(0));
		assertEquals(1, GoodsStore.counts[0]);
		assertTrue(EventManager.flags[2]);

		press(-7);
		awaitScene(2);
		// A new game resets all of these: map 1, no goods and the chest visible again.
		press(53);
		awaitScene(3);
		assertEquals(1, EventManager.map);
		assertEquals(0, GoodsStore.counts[0]);
		assertFalse(pool().isHidden(1));
	}
}
