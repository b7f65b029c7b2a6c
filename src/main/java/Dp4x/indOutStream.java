/*
 * Wraps an OutStream and prefixes the first write of each line with the current indentation, two
 * spaces per level; set changes the level, either absolutely or by an offset.
 */
package Dp4x;

import Dp4.OutStream;
import Dp4.SourcePos;
import Dp4.Streams;

public class indOutStream extends Streams implements OutStream {

	private static final String step = "  ";

	private OutStream out;

	private int ind = 0;

	private boolean isOnFirst = true;

	public indOutStream(OutStream stream) {
		super();
		this.out = stream;
	}

	public void Open() {
		out.Open();
		isOnFirst = true;
	}

	public void Close() {
		out.Close();
	}

	public void WriteStr(String s) {
		// Level 3 writes six spaces; a line ended without any write gets none, and a level change
		// takes effect on the next line.
		if (isOnFirst) {
			for (int i = 0; i < ind; i++) {
				out.WriteString(step);
			}
			isOnFirst = false;
		}
		out.WriteString(s);
	}

	public void WriteLn() {
		out.WriteLn();
		isOnFirst = true;
	}

	public void set(int i, boolean isAbsolut) {
		if (isAbsolut) {
			ind = i;
		}
		else {
			ind += i;
		}
	}

	public void copy2Strm(SourcePos beg, SourcePos end) {
		out.copy2Strm(beg, end);
	}

}
