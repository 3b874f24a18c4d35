/*
 * Holds the service settings passed to the loading screen and loads images, while busyCount tracks
 * loads in progress; the finally block keeps the count balanced when createImage throws.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class ResourceLoader {
	public static int busyCount = 0;

	public static String serviceId = "0";

	public static String serviceName = "unnamed";

	public static int serviceFlag = 0;

	public static String[] urls = { "http://localhost/" };

	public static final Image loadImage(String name) throws IOException {
		busyCount++;
		try {
			return Image.createImage(name);
		} finally {
			busyCount--;
		}
	}
}
