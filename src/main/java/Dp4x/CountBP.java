/*
 * Saves Count's call total and maximum depth at each breakpoint and restores them on backtracking;
 * records stay until discarded, and no-decision clears them all.
 */
package Dp4x;

import Dp4.BrPtObs;
import Dp4.Prs0;

class CountBP extends BrPtObs {

	private int p = -1;

	private int mst = 64;

	private int[] st = new int[mst];

	private int[] cl = new int[mst];

	private Count count;

	// no decision
	public void ND(Prs0 prs) {
		super.ND(prs);
		p = -1;
	}

	// backtracking
	public void BT(Prs0 prs) {
		super.BT(prs);
		if (p >= 0) {
			count.poi = st[p];
			count.maxCallLevel = cl[p];
		}
	}

	// discard breakpoint
	public void DB(Prs0 prs) {
		super.DB(prs);
		if (p > -1) {
			p--;
		}
	}

	// set breakpoint
	public void SB(Prs0 prs) {
		super.SB(prs);
		// Both arrays grow together, so one index p addresses a matching pair.
		if (p >= mst - 1) {
			mst = mst + mst;
			st = Count.resize(mst, st);
			cl = Count.resize(mst, cl);
		}
		st[++p] = count.poi;
		cl[p] = count.maxCallLevel;
	}

	CountBP(Count counter) {
		count = counter;
}
}
