/*
 * Returns the version number and a version date as fixed strings.
 */
package Dp4;

public class Version {
	public static String getVersionString() {
		return "4.0";
	}

	public static String getVersionDateString() {
		return "17-DEC-2026";
	}
}
