/*
 * Shared settings: a default font, a reusable text buffer, and which soft key confirms, which is
 * the left one unless leftConfirm is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final class GameConstants {
	public static boolean active;

	public static boolean leftConfirm = true;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);

	public static StringBuffer textBuffer = new StringBuffer();

	public static final boolean isConfirmKey(int key) {
		if (leftConfirm) {
			return key == GameCanvas.leftSoftKey;
		}
		return key == GameCanvas.rightSoftKey;
	}
}
