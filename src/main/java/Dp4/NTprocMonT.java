package Dp4;

/**
 * A monitor of nonterminal calls. The monitors of a translator form a chain; parse hands the call
 * on to the next one, and the last to the plain call.
 */
public class NTprocMonT {
	NTprocMonT next;

	public trgts parse(NonTermT nonTerm, Prs prs) {
		return next != null ? next.parse(nonTerm, prs) : prs.plain(nonTerm);
	}

	/** Puts m in front of the translator's chain, once; null empties the chain. */
	public static void set(Translator t, NTprocMonT m) {
		for (NTprocMonT c = t.mon; c != null; c = c.next)
			if (c == m) return;
		if (m != null) m.next = t.mon;
		t.mon = m;
	}

	/** Calls go through the chain. */
	public static void All(Translator t) {
		t.monOn = true;
	}

	/** Calls go straight to the plain call. */
	public static void No(Translator t) {
		t.monOn = false;
	}

	/** Switches monitoring off, remembering its state for {@link #set(Translator)}. */
	public static void setNo(Translator t) {
		t.monSaved = t.monOn;
		t.monOn = false;
	}

	public static void set(Translator t) {
		t.monOn = t.monSaved;
	}
}
