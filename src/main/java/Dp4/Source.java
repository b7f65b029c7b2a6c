package Dp4;

/** The text read by a translation. */
public class Source {
	public final String text;

	public Source(String text) {
		this.text = text == null ? "" : text;
	}

	/** Line of pos, from 1. */
	public int line(int pos) {
		int l = 1;
		for (int i = 0; i < pos && i < text.length(); i++)
			if (text.charAt(i) == '\n') l++;
		return l;
	}

	/** Column of pos, from 1. */
	public int column(int pos) {
		return pos - text.lastIndexOf('\n', pos - 1);
	}
}
