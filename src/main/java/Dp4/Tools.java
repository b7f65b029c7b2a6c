package Dp4;

public class Tools {
	private static boolean cap = true;

	/** The default case sensitivity. */
	public static boolean isCap() {
		return cap;
	}

	public static void setCap(boolean b) {
		cap = b;
	}

	public static trgts translate(Translator t, Source s, String root) {
		return translate(t, s, t.registNT(root));
	}

	/**
	 * Translates s starting with root; anything but blanks left after it is an error. Returns the
	 * root's targets, null on failure.
	 */
	public static trgts translate(Translator t, Source s, NonTerm root) {
		Translator.current = t;
		t.ok = true;
		Prs p = new Prs(s, t);
		trgts r = p.call(root);
		p.ND();
		if (p.A) {
			p.skip();
			if (p.pos < s.text.length()) {
				p.A = false;
				p.expect("end of text");
			}
		}
		if (p.A) return r;
		OP.WrStr("*** syntax error in line " + s.line(p.far) + ", column " + s.column(p.far)
				+ (p.exp.isEmpty() ? "" : ", expected " + String.join(" or ", p.exp)) + "\n");
		t.ok = false;
		return null;
	}

	/** Whether the last translation of t had no error. */
	public static boolean isOk(Translator t) {
		return t.ok;
	}

	public static void logException(Exception e, String where) {
		OP.WrStr("*** " + where + ": " + e + "\n");
	}
}
