/*
 * Counts nonterminal calls during a parse: each call appends its id to bst, and the maximum depth
 * and highest id are tracked. A CountBP observer, registered on the first call after clear, rolls
 * the count back on backtracking, so calls on abandoned paths are dropped. List then tallies the
 * ids into cnts and lets CountList print the non-zero tallies.
 */
package Dp4x;

import Dp4.NTprocMonT;
import Dp4.NonTerm;
import Dp4.NonTermT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.Translator;
import Dp4.trgts;

public class Count extends NTprocMonT {

	int CallLevel = 0;

	int maxCallLevel = 0;

	int poi = 0;

	int maxntnr = 0;

	int maxbst = 2048;

	int[] bst = new int[maxbst];
	
	CountList lst = new CountList(this);

	private boolean observerNeeded = true;

	private Translator translator;

	int[] cnts = null;

	public trgts parse(NonTermT nonTerm, Prs prs) {
		if (observerNeeded) {
			Prs.addBrPtObs(prs, new CountBP(this));
			observerNeeded = false;
		}
		int id = ((NonTerm) nonTerm).id;
		if (id > maxntnr) {
			maxntnr = id;
		}
		CallLevel++;
		if (CallLevel > maxCallLevel) {
			maxCallLevel = CallLevel;
		}
		// bst doubles when full, so the 2049th id grows it from 2048 to 4096 slots.
		if (poi >= maxbst) {
			maxbst = maxbst + maxbst;
			bst = resize(maxbst, bst);
		}
		bst[poi++] = id;
		trgts result = super.parse(nonTerm, prs);
		CallLevel--;
		return result;
	}

	public void List() {
		OP.WrStr("Counts\n------\nmax. tree heigth:  "
				+ maxCallLevel + "\nno. of nodes:  " + poi + "\n======================\n");
		// Indexed by id, so it needs maxntnr + 1 slots; CountList reads it during the enumeration
		// below.
		cnts = new int[maxntnr+1];
		for (int i = 1; i <= maxntnr; i++)
			cnts[i] = 0;
		for (int j = 0; j < poi; j++)
			cnts[bst[j]]++;
		translator.enumerateNT(lst);
	}

	public static void reset() {
	}

	public void clear() {
		CallLevel = 0;
		maxCallLevel = 0;
		poi = 0;
		maxntnr=0;
		observerNeeded = true;
	}

	/**
	 * Resize an int[].
	 * 
	 * @param ns
	 *            new size
	 * @param old
	 *            old int[]
	 * @return new int[]
	 */
	public static int[] resize(int ns, int[] old) {
		int[] nw = new int[ns];
		System.arraycopy(old, 0, nw, 0, old.length);
		return nw;
	}

	/**
	 * class constructor
	 * @param translator
	 */
	public Count(Translator translator) {
		this.translator = translator;
	} // instantiable
	
}
