package Dp4;

/** The reading position. */
public class Prs0 {
	public Source src;
	public int pos;
}
