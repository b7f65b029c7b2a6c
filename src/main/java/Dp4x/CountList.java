package Dp4x;

import Dp4.NonTerm;
import Dp4.NonTermT;
import Dp4.OP;
import Dp4.Translator;
import Dp4.enumProcT;

/**
 * Called once per nonterminal while Count.List enumerates; prints the name and tally from cnts,
 * skipping zero tallies and ids above the highest one counted.
 */
class CountList extends enumProcT {

	private Count count;

	public void process(Translator translator, NonTermT nonTerm) {
		int c = ((NonTerm) nonTerm).id;
		if (c <= count.maxntnr) {
			c = count.cnts[c];
			if (c > 0) {
				OP.WrStr(nonTerm.name + "\t"
						+ c + "\n");
			}
		}
	}

	CountList(Count counter) {
			count = counter;
	}
}
