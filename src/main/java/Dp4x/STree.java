package Dp4x;

import Dp4.NTprocMonT;
import Dp4.NonTerm;
import Dp4.NonTermT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.Translator;
import Dp4.trgts;

public class STree extends NTprocMonT {

	// result
	int currentCallLevel = 0;

	// result
	int maxCallLevel = 0;

	// result
	int stackPointer = 0;

	// result
	int maxNTId = 0;

	int ntIdStackSize = 2048;

	/**
	 * Holds the call tree in preorder. A nonnegative entry opens a node with that id, and a
	 * negative entry -k closes k nodes in a row.
	 */
	int[] ntIdStack = new int[ntIdStackSize];

	STreeNTMap streeList = new STreeNTMap(this);

	private boolean isNotBPObserving = true;

	private Translator translator;

	public void clear() {
		currentCallLevel = 0;
		maxCallLevel = 0;
		stackPointer = 0;
		maxNTId = 0;
		isNotBPObserving = true;
	}

	public trgts parse(NonTermT nonTerm, Prs prs) {
		if (isNotBPObserving) {
			Prs.addBrPtObs(prs, new STreeBP(this));
			isNotBPObserving = false;
		}
		int currentNTId = ((NonTerm) nonTerm).id;
		if (currentNTId > maxNTId) {
			maxNTId = currentNTId;
		}
		currentCallLevel++;
		if (currentCallLevel > maxCallLevel) {
			maxCallLevel = currentCallLevel;
		}
		if (stackPointer >= ntIdStackSize) {
			ntIdStackSize = ntIdStackSize + ntIdStackSize;
			ntIdStack = resize(ntIdStackSize, ntIdStack);
		}
		ntIdStack[stackPointer++] = currentNTId;
		trgts result = super.parse(nonTerm, prs);
		currentCallLevel--;
		// Each return writes at most one new slot, so capacity is checked again.
		if (stackPointer >= ntIdStackSize) {
			ntIdStackSize = ntIdStackSize + ntIdStackSize;
			ntIdStack = resize(ntIdStackSize, ntIdStack);
		}
		// Consecutive returns merge into one counter. A calls B, B returns, A returns: [A, B, -2].
		if (ntIdStack[stackPointer - 1] < 0) {
			ntIdStack[stackPointer - 1]--;
		}
		else { 
			ntIdStack[stackPointer++] = -1;
		}	
		return result;
	}

	public void List() {
		int l = 0, nc = 0;
		// count number of nodes
		for (int i = 0; i < stackPointer; i++) {
			if (ntIdStack[i] >= 0) {
				nc++;
			}
		}

		OP.WrStr("Counts\n------\nmax. tree heigth:  " + maxCallLevel
				+ "\nno. of nodes:  " + nc + "\n======================\n");

		// initialize the map (request the data from the translator),
		// sized for the ids seen so far
		streeList = new STreeNTMap(this);
		translator.enumerateNT(streeList);

		// list the tree
		for (int i = 0; i < stackPointer; i++) {
			if (ntIdStack[i] >= 0) {
				// Prints l+1 markers, so the outermost call gets one.
				for (int j = 0; j <= l; j++) {
					OP.WrStr(". ");
				}
				OP.WrStr(streeList.getName(ntIdStack[i]) + "\n");
				l++;
			} else {
				// l is the current depth, and the negative entry steps back up by the number of
				// closed nodes.
				l += ntIdStack[i];
			}
		}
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
	 * Constructor.
	 * 
	 * @param translator
	 *            the translator whose nonterminals are listed
	 */
	public STree(Translator translator) {
		this.translator = translator;
	}

}
