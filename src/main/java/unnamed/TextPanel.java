/*
 * Wraps text to a width, splits it into pages of whole lines, and, when typed is set, reveals the
 * current page one character per typeDelay milliseconds of the game clock. setText must come
 * first. pageUp and pageDown don't check range, so canPageUp and canPageDown guard them, and each
 * page change restarts the reveal.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextPanel {
	private static int[] palette;

	private Font font;

	private int lineHeight;

	private int typeDelay;

	private Vector lines;

	private int x;

	private int y;

	private int pageLines;

	private int page;

	private boolean typed;

	private long pageStart;

	public TextPanel(Font font, int lineHeight, int typeDelay) {
		// A null font or a zero line height falls back to the shared font and its height.
		this.font = font != null ? font : GameConstants.font;
		this.lineHeight = lineHeight != 0 ? lineHeight : this.font.getHeight();
		this.typeDelay = typeDelay;
	}

	public static final void setColors(int[] colors) {
		palette = colors;
	}

	public final void setText(String text, int x, int y, int w, int h,
			boolean typed, int page) {
		this.lines = new Vector();
		int start = 0;
		// A newline ends a line and is dropped. When the text from start through i is wider than
		// w, the line breaks before i and i starts the next line.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				this.lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (this.font.substringWidth(text, start, i + 1 - start) > w) {
				this.lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		this.lines.addElement(text.substring(start));
		this.x = x;
		this.y = y;
		// A page has at least one line; h 50 with line height 16 gives 3.
		this.pageLines = Math.max(1, h / this.lineHeight);
		this.typed = typed;
		this.showPage(page);
	}

	private void showPage(int page) {
		this.page = page;
		this.pageStart = GameScene.now();
	}

	private int shownChars() {
		if (!this.typed) {
			return Integer.MAX_VALUE;
		}
		// Example: typeDelay 50 and 1000 ms since the page began show 20 characters; a delay of 0
		// counts as 1.
		return (int) ((GameScene.now() - this.pageStart) / Math.max(1, this.typeDelay));
	}

	public final boolean isFinished() {
		int chars = 0;
		for (int i = this.page * this.pageLines; i < this.lines.size()
				&& i < (this.page + 1) * this.pageLines; i++) {
			chars += ((String) this.lines.elementAt(i)).length();
		}
		return this.shownChars() >= chars;
	}

	public final void draw(Graphics g, int colour) {
		Vector lines = this.lines;
		if (lines == null) {
			return;
		}
		g.setFont(this.font);
		int left = this.shownChars();
		// left is a budget shared across the page's lines, so a later line appears only after the
		// earlier ones are complete; palette[1] draws a shadow one pixel down and right.
		for (int i = 0; i < this.pageLines && left > 0; i++) {
			int index = this.page * this.pageLines + i;
			if (index >= lines.size()) {
				break;
			}
			String line = (String) lines.elementAt(index);
			line = line.substring(0, Math.min(left, line.length()));
			left -= line.length();
			int ly = this.y + i * this.lineHeight;
			if (palette != null) {
				g.setColor(palette[1]);
				g.drawString(line, this.x + 1, ly + 1, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(colour);
			g.drawString(line, this.x, ly, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean canPageUp() {
		return this.page > 0;
	}

	public final boolean canPageDown() {
		// Example: 7 lines at 3 per page allow pages 0 to 2.
		return (this.page + 1) * this.pageLines < this.lines.size();
	}

	public final void pageUp() {
		this.showPage(this.page - 1);
	}

	public final void pageDown() {
		this.showPage(this.page + 1);
	}

	public final void drawArrow(Graphics g, int x, int y, int colour, int dir,
			int size) {
		g.setColor(colour);
		// dir 0 points down and any other value points up; the base is 2*size wide.
		if (dir == 0) {
			g.fillTriangle(x, y, x + size * 2, y, x + size, y + size);
		} else {
			g.fillTriangle(x, y + size, x + size * 2, y + size, x + size, y);
		}
	}

	public final void release() {
		this.lines = null;
	}
}
