package Dp4;

import java.util.ArrayList;

public class tNodeP {
	/** Hands the leaves of target to the stream target's Handler, in order. */
	public static void alltNodes(tNode target, StreamTrg st) {
		ArrayList cells = new ArrayList();
		for (tNode c = target; c != null; c = c.prev)
			cells.add(c.node);
		for (int i = cells.size() - 1; i >= 0; i--) {
			tNode n = (tNode) cells.get(i);
			// a plain tNode is the target of a called nonterminal
			if (n != null && n.getClass() == tNode.class) alltNodes(n, st);
			else if (n != null) st.Handler(n);
		}
	}
}
