/*
 * Drives the Use card: it sets a root nonterminal and an input text, translates, and checks the
 * log and the target text area. The tests cover errors, translating only the selection, and menu
 * options for case, trace and timing. The cards share one started IDE and static menu state, so
 * options set in one test stay set for later ones.
 */
package Dp4.ide;

import static org.junit.Assert.*;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Use card on the runtime. */
public class UseTest {
	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
	}

	@Test
	public void translatesAndAppendsTheTarget() throws Exception {
		UsePanel use = Ide.addCard(0);
		Ide.use(use, "ident", "  abc ");
		assertTrue(Ide.translate(use, false).contains(" OK"));
		// A second translate appends "abc" again rather than replacing the target, giving
		// "abcabc".
		Ide.translate(use, false);
		assertEquals("abcabc", use.optionalSecondTextDisplay.ta.getText());
	}

	@Test
	public void reportsErrors() throws Exception {
		UsePanel use = Ide.addCard(0);
		Ide.use(use, "ident", "abc\n  12");
		assertEquals(" ERROR(S)\n", Ide.translate(use, false).replaceFirst("^\\*\\*\\* syntax error in line 2, column 3[^\n]*\n", ""));
		Ide.use(use, "useNoSuch", "abc");
		assertTrue(Ide.translate(use, false).contains("nonterminal useNoSuch"));
		Ide.use(use, "", "abc");
		assertEquals("*** No root specified ***\n", Ide.translate(use, false));
		Ide.use(use, "number", "abc 42 x");
		// The second argument asks for the selection only, and nothing is selected yet.
		assertEquals("*** Nothing selected ***\n", Ide.translate(use, true));
		// Characters 4 to 6 of "abc 42 x" are "42".
		Ide.onEdt(() -> use.src.ta.select(4, 6));
		assertTrue(Ide.translate(use, true).contains(" OK"));
		assertEquals("42", use.optionalSecondTextDisplay.ta.getText());
	}

	@Test
	public void optionsCaseTraceAndTime() throws Exception {
		Ide.compile("useKw = \"begin\" ident .");
		UsePanel use = Ide.addCard(0);
		Ide.use(use, "useKw", "BEGIN x");
		// With the default options, "BEGIN" does not match the keyword "begin".
		assertTrue(Ide.translate(use, false).contains(" ERROR(S)"));
		JMenu logging = (JMenu) MainData.menuItems[3][5];
		// Clearing menu item [3][0] lets "BEGIN" match. Item [3][2] turns on the call and return
		// trace. The last logging entry adds the timing line that ends in " min".
		Ide.onEdt(() -> {
			((JCheckBoxMenuItem) MainData.menuItems[3][0]).setState(false);
			((JCheckBoxMenuItem) MainData.menuItems[3][2]).setState(true);
			((JCheckBoxMenuItem) logging.getItem(MainData.logTexts.length - 1)).setState(true);
		});
		String log = Ide.translate(use, false);
		assertTrue(log, log.startsWith("-- call   0 useKw\n-- call   1 ident\n-- return 1 ident\n-- return 0 useKw\n OK\n"));
		assertTrue(log, log.endsWith(" min\n"));
		Ide.use(use, "useKw", "BEGIN 1");
		// The "1" fails `ident`, so both nested calls report -failed.
		assertTrue(Ide.translate(use, false).contains("-- return 1 ident -failed\n-- return 0 useKw -failed\n"));
	}

	@Test
	public void listsTheCardsNonterminals() throws Exception {
		UsePanel use = Ide.addCard(0);
		Ide.use(use, "number", "1");
		Ide.translate(use, false);
		// This menu item logs the card's nonterminals after the earlier OK line.
		Ide.onEdt(() -> MainData.getIt().menubar.getMenu(2).getItem(3).doClick());
		assertEquals(" OK\n1\tnumber\n", Ide.log());
	}
}
