package Dp4;

import static org.junit.Assert.*;

import org.junit.Test;

/** The runtime's rules, on procedures written as generated ones are. */
public class RuntimeTest {
	static final StringBuffer log = new StringBuffer();

	static {
		OP.act = new OP() {
			public void wrStr(String s) {
				log.append(s);
			}
		};
	}

	/** kw = "begin" ident "end" | "begin" number; its target is the ident or the number. */
	public static class Kw extends NTprocT {
		public tNode parse(Prs p) {
			tNode t = null;
			p.SB();
			p.lit("begin");
			if (p.A) t = p.NT(t, "ident");
			if (p.A) p.lit("end");
			if (!p.A) {
				t = null;
				p.BT();
				p.lit("begin");
				if (p.A) t = p.src(t, "number");
			}
			p.DB();
			return t;
		}
	}

	/** block = !"{\n" !I("+") !"x;\ny;\n" !I("-") !"}". */
	public static class Block extends NTprocT {
		public tNode parse(Prs p) {
			tNode t = p.str(null, "{\n");
			t = p.app(t, "I", "+");
			t = p.str(t, "x;\ny;\n");
			t = p.app(t, "I", "-");
			return p.str(t, "}");
		}
	}

	private static String run(Translator t, String root, String src) {
		log.setLength(0);
		trgts r = Tools.translate(t, StringStream.IString(src), root);
		if (r == null) return null;
		StrBuf b = new StrBuf();
		Dp4x.indStreamTrg.Tar2Strm(r.trg1, b);
		return b.toString();
	}

	private static Translator translator() {
		Translator t = new Translator("test");
		t.pushNT("kw", Kw.class.getName());
		t.pushNT("block", Block.class.getName());
		Dp4x.indStreamTrg.install(t);
		return t;
	}

	@Test
	public void backtrackingRestoresPositionAndTarget() {
		Translator t = translator();
		assertEquals("x", run(t, "kw", "begin x end"));
		assertEquals("42", run(t, "kw", " begin\n 42 "));
		assertTrue(Tools.isOk(t));
	}

	@Test
	public void literalsFollowCaseAndWordEnds() {
		Translator t = translator();
		assertNull(run(t, "kw", "BEGIN x end"));
		t.setCap(false);
		assertEquals("x", run(t, "kw", "BEGIN x END"));
		// "begin" does not match the start of "beginx"
		assertNull(run(t, "kw", "beginx end"));
	}

	@Test
	public void syntaxErrorsNameTheFarthestPosition() {
		Translator t = translator();
		assertNull(run(t, "kw", "begin\n  x stop"));
		assertFalse(Tools.isOk(t));
		assertEquals("*** syntax error in line 2, column 5, expected \"end\"\n", log.toString());
		assertNull(run(t, "kw", "begin 1 2"));
		assertEquals("*** syntax error in line 1, column 9, expected end of text\n", log.toString());
		assertNull(run(t, "nothing", "x"));
		assertTrue(log.toString().startsWith("*** no procedure for nonterminal nothing"));
		assertEquals("x", run(t, "kw", "begin x end"));
		assertTrue(Tools.isOk(t));
	}

	@Test
	public void multiLineTargetsAreIndentedLineByLine() {
		Translator t = translator();
		assertEquals("{\n  x;\n  y;\n}", run(t, "block", ""));
		t = new Translator("no I");
		t.pushNT("block", Block.class.getName());
		run(t, "block", "");
		assertFalse(Tools.isOk(t));
		assertTrue(log.toString().contains("append function I is not installed"));
	}
}
