package Dp4;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The runtime's rules, on procedures written as generated ones are. */
public class RuntimeTest {
	static final StringBuffer log = new StringBuffer();

	/** The log this class found, given back at its end. */
	static OP found;

	@BeforeClass
	public static void logHere() {
		found = OP.act;
		OP.act = new OP() {
			public void wrStr(String s) {
				log.append(s);
			}
		};
	}

	@AfterClass
	public static void restoreLog() {
		OP.act = found;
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

	/** block = !I("+"). */
	public static class Block extends NTprocT {
		public tNode parse(Prs p) {
			return p.app(null, "I", "+");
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
		return t;
	}

	@Test
	public void literalsEndingInALetterDoNotMatchInsideAWord() {
		// "begin" does not match the start of "beginx"
		assertNull(run(translator(), "kw", "beginx end"));
	}

	@Test
	public void syntaxErrorsNameTheFarthestPosition() {
		Translator t = translator();
		assertNull(run(t, "kw", "begin\n  x stop"));
		assertFalse(Tools.isOk(t));
		assertEquals("*** syntax error in line 2, column 5, expected \"end\"\n", log.toString());
		assertEquals("x", run(t, "kw", "begin x end"));
		assertTrue(Tools.isOk(t));
	}

	@Test
	public void appendFunctionsMustBeInstalled() {
		Translator t = new Translator("no I");
		t.pushNT("block", Block.class.getName());
		run(t, "block", "");
		assertFalse(Tools.isOk(t));
		assertTrue(log.toString().contains("append function I is not installed"));
	}
}
