/*
 * Collects output in memory; Streams.WriteString splits lines into WriteStr and WriteLn, both
 * appending here.
 */
package Dp4;

/** Collects the output; toString returns it. */
public class StrBuf extends Streams {
	private StringBuffer b = new StringBuffer();

	public void Open() {
	}

	public void Close() {
	}

	public void WriteStr(String s) {
		b.append(s);
	}

	public void WriteLn() {
		b.append('\n');
	}

	/**
	 * Appends beg's text from beg.pos up to, not including, end.pos.
	 */
	public void copy2Strm(SourcePos beg, SourcePos end) {
		b.append(beg.src.text, beg.pos, end.pos);
	}

	public String toString() {
		return b.toString();
	}
}
