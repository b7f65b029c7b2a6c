package Dp4;

public class Messages {
	/** [0] and [1] frame a class name that could not be loaded as a card. */
	public static String[] systemMessages = { "*** Class ", " not found or not a card" };
}
