/*
 * A position in a source text, pairing the text with an index into it.
 */
package Dp4;

public class SourcePos {
	public Source src;
	public int pos;

	public SourcePos(Source src, int pos) {
		this.src = src;
		this.pos = pos;
	}
}
