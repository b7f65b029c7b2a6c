package Dp4;

import java.util.BitSet;

public class Base {
	/** Bit 6: compiler warnings, bit 7: translation time, bit 9: verbose compiling. */
	public static BitSet LogLevel = new BitSet(30);
}
