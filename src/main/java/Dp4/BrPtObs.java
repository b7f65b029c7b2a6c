package Dp4;

/**
 * Observer of the breakpoints of a parse. The observers of one Prs form a chain; each method
 * hands the event on to the next.
 */
public class BrPtObs {
	BrPtObs next;

	/** No decision open. */
	public void ND(Prs0 prs) {
		if (next != null) next.ND(prs);
	}

	/** Back to the innermost breakpoint. */
	public void BT(Prs0 prs) {
		if (next != null) next.BT(prs);
	}

	/** Breakpoint discarded. */
	public void DB(Prs0 prs) {
		if (next != null) next.DB(prs);
	}

	/** Breakpoint set. */
	public void SB(Prs0 prs) {
		if (next != null) next.SB(prs);
	}
}
