package Dp4x;

import Dp4.BrPtObs;
import Dp4.Prs0;

/**
 * Saves STree's write position in its id stack and its maximum depth at each breakpoint; a
 * backtrack restores both, so entries written on the abandoned path are overwritten later. Records
 * persist until discarded, and no-decision clears them.
 */
class STreeBP extends BrPtObs {

	private int p = -1;

	private int mst = 64;

	private int[] st = new int[mst];

	private int[] cl = new int[mst];

	private STree ct;

	// no decision
	public void ND(Prs0 prs) {
		super.ND(prs);
		p = -1;
	}

	// backtracking
	public void BT(Prs0 prs) {
		super.BT(prs);
		if (p >= 0) {
			ct.stackPointer = st[p];
			ct.maxCallLevel = cl[p];
		}
	}

	// discard breakpoint
	public void DB(Prs0 prs) {
		super.DB(prs);
		if (p > -1)
			p--;
	}

	// set breakpoint
	public void SB(Prs0 prs) {
		super.SB(prs);
		if (p >= mst - 1) {
			mst = mst + mst;
			st = STree.resize(mst, st);
			cl = STree.resize(mst, cl);
		}
		st[++p] = ct.stackPointer;
		cl[p] = ct.maxCallLevel;
	}

	/**
	 * Constructor.
	 * @param tree
	 */
	STreeBP(STree tree) {
		ct = tree;
	}
}
