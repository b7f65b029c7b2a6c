/*
 * Prints a numbered line when each nonterminal is entered and when it returns, and marks failed
 * returns.
 */
package Dp4x;

import Dp4.NTprocMonT;
import Dp4.NonTermT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.trgts;

public class Trace extends NTprocMonT {

	int traceCount = 0;

	public Trace() {
		super();
	}
	
	public trgts parse(NonTermT nonTerm, Prs prs) {
		// Kept local so nested calls keep their own number: call 0 A, call 1 B, return 1 B, return
		// 0 A.
		int callId = traceCount++;
		OP.WrStr("-- call   " + callId + " " + nonTerm.name
				+ "\n");
		trgts result = super.parse(nonTerm, prs);
		OP.WrStr("-- return " + callId + " "
				+ nonTerm.name);
		if (!prs.A)
			OP.WrStr(" -failed");
		OP.WrLn();
		return result;
	}

	public static void reset() {
		instance.clear();
	}

	public void clear() {
		traceCount = 0;
	}
	
	static Trace instance = new Trace();

}
