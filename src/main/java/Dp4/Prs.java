package Dp4;

import java.util.LinkedHashSet;

/** The parser state of one translation, with the steps that generated procedures use. */
public class Prs extends Prs0 {
	/** Success of the last step. */
	public boolean A;

	final Translator tr;

	private final boolean cap;

	private BrPtObs obs;

	private int[] bps = new int[16];

	private int nbp;

	/** The farthest position a step failed at, and what was expected there. */
	int far;

	LinkedHashSet<String> exp = new LinkedHashSet<String>();

	Prs(Source src, Translator tr) {
		this.src = src;
		this.tr = tr;
		cap = tr.isCap();
	}

	public Translator getTranslator() {
		return tr;
	}

	public static void addBrPtObs(Prs p, BrPtObs o) {
		o.next = null;
		if (p.obs == null) p.obs = o;
		else {
			BrPtObs c = p.obs;
			while (c.next != null) c = c.next;
			c.next = o;
		}
	}

	void skip() {
		while (pos < src.text.length() && " \t\r\n".indexOf(src.text.charAt(pos)) >= 0) pos++;
	}

	void expect(String what) {
		if (pos > far) {
			far = pos;
			exp.clear();
		}
		if (pos == far) exp.add(what);
	}

	/** Matches s; one ending in a letter or digit must not be followed by a letter, digit or _. */
	public void lit(String s) {
		skip();
		int n = s.length(), e = pos + n;
		A = src.text.regionMatches(!cap, pos, s, 0, n) && !(n > 0 && Character.isLetterOrDigit(s.charAt(n - 1))
				&& e < src.text.length() && (Character.isLetterOrDigit(src.text.charAt(e)) || src.text.charAt(e) == '_'));
		if (A) pos = e;
		else expect("\"" + s + "\"");
	}

	/** Calls the nonterminal; on success appends its target. */
	public tNode NT(tNode t, String name) {
		trgts r = call(tr.registNT(name));
		return A ? tNode.apptN(t, r.trg1) : t;
	}

	/** Calls the nonterminal; on success appends the source text it matched. */
	public tNode src(tNode t, String name) {
		trgts r = call(tr.registNT(name));
		return A ? tNode.apptN(t, r.trg0) : t;
	}

	public tNode str(tNode t, String text) {
		A = true;
		return tNode.apptN(t, new CharacterTarget(text));
	}

	/** Appends through the function installed under fn. */
	public tNode app(tNode t, String fn, String arg) {
		appStrT f = (appStrT) tr.apps.get(fn);
		A = f != null;
		if (!A) {
			error("append function " + fn + " is not installed");
			return t;
		}
		return f.app(t, arg);
	}

	/** Sets a breakpoint. */
	public void SB() {
		if (nbp == bps.length) {
			int[] b = new int[2 * nbp];
			System.arraycopy(bps, 0, b, 0, nbp);
			bps = b;
		}
		bps[nbp++] = pos;
		if (obs != null) obs.SB(this);
	}

	/** Back to the innermost breakpoint, which stays. */
	public void BT() {
		pos = bps[nbp - 1];
		if (obs != null) obs.BT(this);
	}

	/** Discards the innermost breakpoint. */
	public void DB() {
		nbp--;
		if (obs != null) obs.DB(this);
	}

	/** No decision open. */
	public void ND() {
		nbp = 0;
		if (obs != null) obs.ND(this);
	}

	public void error(String msg) {
		OP.WrStr("*** " + msg + "\n");
		tr.ok = false;
	}

	trgts call(NonTerm nt) {
		skip();
		return tr.monOn && tr.mon != null ? tr.mon.parse(nt, this) : plain(nt);
	}

	/** The call at the end of the monitor chain. */
	trgts plain(NonTermT nt) {
		int beg = pos;
		trgts r = new trgts();
		NTprocT proc = null;
		try {
			proc = tr.proc(nt.name);
		} catch (Exception | LinkageError e) {
			error("no procedure for nonterminal " + nt.name + " (" + e + ")");
		}
		A = proc != null;
		if (A) r.trg1 = proc.parse(this);
		if (!A) pos = beg;
		r.trg0 = new srctNode(src, beg, pos);
		return r;
	}
}
