package Dp4;

public interface OutStream {
	void Open();
	void Close();
	void WriteString(String s);
	void WriteLn();
	/** Copies the source text from beg to end. */
	void copy2Strm(SourcePos beg, SourcePos end);
}
