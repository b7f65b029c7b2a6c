package Dp4.ide;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import javax.swing.JCheckBoxMenuItem;
import org.junit.*;

/** The Translate card (Ml4 compiler) with the example grammar and a grammar of its own. */
public class Ml4Test {
	static String pascal;
	static long t0;

	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
		t0 = System.currentTimeMillis() - 2000;
		pascal = Ide.compile(Files.readString(Paths.get("../../examples/nanoPascal2C.ml4")));
	}

	/** Waits for what a card writes after its run, then checks it. */
	static void has(String part) throws Exception {
		for (int i = 0; i < 200 && !Ide.log().contains(part); i++) Thread.sleep(50);
		assertTrue(Ide.log(), Ide.log().contains(part));
	}

	static <T extends UsePanel> T card(T c, String root, String src) throws Exception {
		Ide.onEdt(() -> Ide.main.tp.addTab(c.id, c));
		if (root == null) Ide.onEdt(c::demo);
		else Ide.use(c, root, src);
		return c;
	}

	static void opt(AbstractApplicationPanel c, int i, boolean on) throws Exception {
		Ide.onEdt(() -> {
			Ide.main.tp.setSelectedComponent(c);
			((JCheckBoxMenuItem) MainData.menuItems[3][i]).setState(on);
		});
	}

	static String target(UsePanel u) throws Exception {
		assertTrue(Ide.translate(u, false).contains(" OK"));
		return u.optionalSecondTextDisplay.ta.getText();
	}

	@Test
	public void translateCardGeneratesAndCompilesTheExample() {
		assertTrue(pascal, pascal.matches("Ml4jTrans: generated nanoPascal2C.java StatSeq.java Stat.java Cond.java"
			+ " Expr.java Term.java Factor.java\ncompiled 7 classes\n\\d+\\.\\d{3} sec\\.\n"));
		for (String n : "nanoPascal2C StatSeq Stat Cond Expr Term Factor".split(" "))
			for (String x : new String[] { ".java", ".class" })
				assertTrue(n + x, new File(n + x).lastModified() > t0);
	}

	@Test
	public void useCardTranslatesTheDemoIntoC() throws Exception {
		UsePanel u = card(new UsePanel(), null, null);
		assertEquals("#include <stdio.h>\nint i, j, k;\nint main() {\n  scanf(\"%d\", &i);\n  j = 2*i + 1;\n"
			+ "  if (j != i + 2)\n    k = (i + j) / 12;\n  else\n    k = 72;\n  printf(\"%d\\n\", j);\n"
			+ "  printf(\"%d\\n\", j - 2);\n  return 0;\n}\n", target(u));
	}

	@Test
	public void changedProductionWorksWithoutRestart() throws Exception {
		Ide.compile("m4chg = \"a\" !\"x\" .");
		UsePanel u = card(new UsePanel(), "m4chg", "a");
		assertEquals("x", target(u));
		Ide.compile("m4chg = \"a\" !\"y\" .");
		assertEquals("xy", target(u));
	}

	@Test
	public void errorsAndCompilerOptions() throws Exception {
		String log = Ide.compile("m4ok = \"a\" .\nm4bad = \"b\" !! .");
		assertTrue(log, log.contains("*** syntax error in line 2, column 14") && !log.contains("generated"));
		log = Ide.compile("m4jerr = !\"\\q\" .");
		assertTrue(log, log.contains("m4jerr.java:6: error: illegal escape character\n*** Ml4jTrans: compiling failed"));
		String warn = "m4warn = !\"\\u0022+new Integer(1)+\\u0022\" .";
		TranslatePanel t = Ide.addCard(1);
		Ide.onEdt(() -> t.src.ta.setText(warn));
		opt(t, 3, true);
		opt(t, 4, true);
		log = Ide.translate(t, false);
		assertTrue(log, log.contains("m4warn.java:6: warning: Integer(int)") && log.contains("[parsing started"));
		log = Ide.compile(warn);
		assertTrue(log, log.contains("compiled 1 classes") && !log.contains("warning") && !log.contains("[parsing"));
	}

	@Test
	public void translatesSelectedProductionsOnly() throws Exception {
		TranslatePanel t = (TranslatePanel) Ide.main.tp.getComponentAt(0);
		Ide.onEdt(() -> {
			t.src.ta.setText("m4selA = \"a\" .\nm4selB = \"b\" .");
			t.src.ta.select(0, 14);
		});
		assertTrue(Ide.translate(t, true).contains("generated m4selA.java\ncompiled 1 classes"));
	}

	@Test
	public void monitorCardsShowTheDemo() throws Exception {
		Ide.translate(card(new AST(), null, null), false);
		has("nanoPascal2C\n.ident\n.ident\n.ident\n.StatSeq\n..Stat\n...ident\n..Stat\n...ident\n...Expr\n");
		Ide.translate(card(new ASTXML(), null, null), false);
		has("<nanoPascal2C>\n <ident value=\"i\"></ident>\n <ident value=\"j\"></ident>\n");
		Ide.translate(card(new Counts(), null, null), false);
		has("no. of nodes:  64\n======================"
			+ "\nnanoPascal2C\t1\nident\t14\nStatSeq\t1\nStat\t7\nExpr\t8\nTerm\t12\nFactor\t14\nnumber\t6\nCond\t1\n");
		Tree tr = card(new Tree(), null, null);
		opt(tr, 2, true);
		Ide.translate(tr, false);
		has("-- call   0 nanoPascal2C\n-- call   1 ident\n-- return 1 ident\n");
		has("-- return 0 nanoPascal2C\n OK\n");
		has(". nanoPascal2C\n. . ident\n. . ident\n. . ident\n. . StatSeq\n. . . Stat\n. . . . ident\n");
	}

	@Test
	public void generatedParserRules() throws Exception {
		assertTrue(Ide.compile("m4g = !\"[\" !I(\"+\") m4e { \",\" !\";\" m4e } [ \",\" \".\" !\"\\n.\" ] !I(\"-\") !\"\\n]\" .\n"
			+ "m4e = !\"\\n- \" ( ident \"=\" !\": \" m4v | $m4s | ident [ !\"?\" \"?\" ] ) .\n"
			+ "m4v = number | \"-\" !\"neg \" number .\nm4s = ident \":\" ident .\n"
			+ "m4r = \"(\" m4r \")\" | ident .\nm4o = m4w | m4r .\nm4w = m4r .").contains("compiled 7 classes"));
		UsePanel u = card(new UsePanel(), "m4g", "a = 1, x  :y, b ?, c, d = - 2, .");
		assertEquals("[\n  - a: 1;\n  - x  :y;\n  - b?;\n  - c;\n  - d: neg 2\n  .\n]", target(u));
		Ide.translate(card(new ASTXML(), "m4e", "b ?"), false);
		has(" OK\n<m4e>\n <ident value=\"b\"></ident>\n</m4e>\n");
		Ide.translate(card(new Counts(), "m4e", "b ?"), false);
		has("no. of nodes:  2\n======================\nm4e\t1\nident\t1\n");
		// through m4w the ident lies one call too deep; then m4r reaches the limit itself
		opt(u, 1, true);
		Ide.use(u, "m4o", "(".repeat(67) + "x" + ")".repeat(67));
		assertEquals("*** check: recursion depth >70 (ident)\n OK\n", Ide.translate(u, false));
	}

	@Test
	public void ml4KeepsItsOwnIdentAfterAUserProductionIdent() throws Exception {
		try {
			assertTrue(Ide.compile("m4word = ident .\nident = \"x\" !\"y\" .").contains("compiled 2 classes"));
			MainData.getIt().getMl4Translator().unload();
			assertTrue(Ide.compile("m4third = \"c\" .").contains("compiled 1 classes"));
			UsePanel u = card(new UsePanel(), "m4word", "x");
			assertEquals("y", target(u));
		} finally {
			new File("ident.class").delete();
			new File("ident.java").delete();
			IdeTools.unload();
		}
	}
}
