package Dp4;

public abstract class Streams implements OutStream {
	/** Writes a piece of text that holds no line end. */
	public abstract void WriteStr(String s);

	/** Splits s at each '\n' into WriteStr and WriteLn calls. */
	public void WriteString(String s) {
		int b = 0, e;
		while ((e = s.indexOf('\n', b)) >= 0) {
			if (e > b) WriteStr(s.substring(b, e));
			WriteLn();
			b = e + 1;
		}
		if (b < s.length()) WriteStr(s.substring(b));
	}

	public static Source StrmSrc(StringStream s) {
		return new Source(s.text);
	}
}
