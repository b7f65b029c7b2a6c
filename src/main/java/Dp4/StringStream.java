package Dp4;

/** A text to be read. */
public class StringStream {
	String text;

	public static Source IString(String s) {
		return new Source(s);
	}

	public static StringStream OldB(String s) {
		StringStream st = new StringStream();
		st.text = s;
		return st;
	}
}
