package Dp4;

/** A piece of the source text. */
public class srctNode extends tNode {
	public SourcePos beg, end;

	srctNode(Source src, int beg, int end) {
		this.beg = new SourcePos(src, beg);
		this.end = new SourcePos(src, end);
	}

	public String toString() {
		return beg.src.text.substring(beg.pos, end.pos);
	}
}
