/*
 * Maps nonterminal ids to names by collecting them during the translator's enumeration.
 */
package Dp4x;

import Dp4.NonTerm;
import Dp4.NonTermT;
import Dp4.Translator;
import Dp4.enumProcT;

class STreeNTMap extends enumProcT {

	private STree currentSTree;

	private String[] idToNameMap = null;

	/**
	 * Constructor.
	 * 
	 * @param sTree
	 */
	STreeNTMap(STree sTree) {
		currentSTree = sTree;
		// Sized from maxNTId at construction, so it must be built after parsing; process ignores
		// ids above that size.
		idToNameMap = new String[currentSTree.maxNTId + 1];
	}

	/* (non-Javadoc)
	 * @see Dp4.enumProcT#process(Translator, NonTermT)
	 */
	public void process(Translator translator, NonTermT nonTerm) {
		int currentNTId = ((NonTerm) nonTerm).id;

		if (currentNTId <= currentSTree.maxNTId) {
			idToNameMap[currentNTId] = nonTerm.name;
		}
	}

	public String getName(int id) {
		return idToNameMap[id];
	}

}
