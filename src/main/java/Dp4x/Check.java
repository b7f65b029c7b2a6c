/*
 * Caps nonterminal nesting depth at MaxL, a limit shared by all instances, so that deeper calls
 * fail instead of recursing further.
 */
package Dp4x;

import Dp4.NTprocMonT;
import Dp4.NonTermT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.trgts;

public class Check extends NTprocMonT {
	protected static int MaxL = 70;

	int CallLevel = 0;

	public trgts parse(NonTermT nonTerm, Prs prs) {
		CallLevel++;
		// With MaxL 70 the 71st nested call prints a message, marks the parse failed and returns
		// an empty result without descending.
		if (CallLevel > MaxL) {
			OP.WrStr("*** check: recursion depth >"
					+ MaxL + " ("
					+ nonTerm.name + ")\n");
			prs.A = false;
			CallLevel--;
			return new trgts();
		}
		trgts result = super.parse(nonTerm, prs);
		CallLevel--;
		return result;
	}

	public void clear() {
		CallLevel = 0;
	}

	public static void setMax(int max) {
		MaxL = max;
	}

}
