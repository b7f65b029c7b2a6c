/*
 * Drives the Debug card through the IDE's own menus and frames, always on the Swing event thread,
 * after compiling the small grammar dbgList once for the class. bp fills in and submits the
 * breakpoint definition frame, and stop polls until the card is suspended showing a given message.
 * The tests check the definition list (adding, changing, removing and refusing entries), the entry
 * and exit stops with their call counts and positions, and that a run whose breakpoints are never
 * reached ends normally.
 */
package Dp4.ide;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Debug card: breakpoint definitions, stops and continuing. */
public class DebugTest {
	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
		// With this grammar each number is copied to the target with a "+" between them, so "1,
		// 2,\n3" becomes "1+2+3".
		Ide.compile("dbgList = number { \",\" !\"+\" number }.");
	}

	/** Opens Debug → Breakpoints on the card and adds/modifies nt there. */
	static DebugBPDefFrame bp(Debug d, String nt, boolean in, boolean out, int n) throws Exception {
		Ide.onEdt(() -> {
			Ide.main.tp.setSelectedComponent(d);
			MainData.menuItems[5][0].doClick();
			DebugBPDefFrame f = d.defFrame;
			f.tnt.setText(nt);
			// The leading space does not come back: selecting the entry later shows the count as
			// "1" or "3".
			f.tnr.setText(" " + n);
			f.inx.setSelected(in);
			f.outx.setSelected(out);
			f.addButton.doClick();
		});
		return d.defFrame;
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, and then asserts, so a timeout fails showing the
	 * text that was actually displayed.
	 */
	static void stop(Debug d, String text) throws Exception {
		for (int i = 0; i < 200 && !(d.susp && text.equals(d.breakpointFrame.text.getText())
				&& d.breakpointFrame.isVisible()); i++)
			Thread.sleep(50);
		assertEquals(text, d.breakpointFrame.text.getText());
		assertTrue(d.susp && d.breakpointFrame.isVisible());
	}

	@Test
	public void definesBreakpoints() throws Exception {
		Debug d = Ide.addCard(3);
		bp(d, "dbgList", false, true, 2);
		DebugBPDefFrame f = bp(d, "number", true, false, 1);
		assertTrue(MainData.getIt().menubar.getMenu(5).isEnabled() && f.isVisible());
		// An existing name is changed rather than listed twice, so the list still has two entries
		// and dbgList now reads 3, in and out.
		bp(d, "dbgList", true, true, 3);
		assertEquals("[dbgList, number]", f.bplm.toString());
		Ide.onEdt(() -> f.bpl.setSelectedIndex(1));
		assertEquals("number 1 true false", f.tnt.getText() + " " + f.tnr.getText() + " "
				+ f.inx.isSelected() + " " + f.outx.isSelected());
		Ide.onEdt(() -> f.bpl.setSelectedIndex(0));
		assertEquals("dbgList 3 true true", f.tnt.getText() + " " + f.tnr.getText() + " "
				+ f.inx.isSelected() + " " + f.outx.isSelected());
		Ide.onEdt(() -> f.rm.doClick());
		assertEquals("[number]", f.bplm.toString());
		// Removing an entry also clears its slot in bst, which is indexed by the nonterminal's id.
		assertNull(d.bst[d.getTranslator().registNT("dbgList").id]);
		Ide.onEdt(() -> f.rma.doClick());
		assertTrue(f.bplm.isEmpty());
		// the list's anchor is past its end now
		bp(d, "dbgList", true, false, 1);
		assertNotNull(d.bst[d.getTranslator().registNT("dbgList").id]);
		// a count that is no number is refused, and the name is not listed
		IdeTest.answer(JOptionPane.OK_OPTION, null, 1);
		Ide.onEdt(() -> {
			f.tnt.setText("number");
			f.tnr.setText("");
			f.addButton.doClick();
		});
		assertEquals("[dbgList]", f.bplm.toString());
		Ide.onEdt(() -> f.closeButton.doClick());
		assertFalse(f.isVisible());
		Ide.onEdt(() -> Ide.main.tp.setSelectedIndex(0));
		// The Debug menu is enabled while the Debug card is selected and disabled once card 0 is
		// selected.
		assertFalse(MainData.getIt().menubar.getMenu(5).isEnabled());
	}

	@Test
	public void stopsAndContinues() throws Exception {
		Debug d = Ide.addCard(3);
		Ide.use(d, "dbgList", "1, 2,\n3");
		bp(d, "dbgList", true, false, 1);
		bp(d, "number", true, true, 2).setVisible(false);
		Ide.onEdt(() -> MainData.menuItems[2][0].doClick());
		stop(d, "dbgList on entry, call 1, line 1 column 1");
		Ide.onEdt(() -> d.breakpointFrame.continueButton.doClick());
		// number's first call, at "1", passes without a stop; stops begin at its second call, at
		// "2" in column 4.
		stop(d, "number on entry, call 2, line 1 column 4");
		Ide.onEdt(() -> d.breakpointFrame.continueButton.doClick());
		stop(d, "number on exit, call 2, line 1 column 5");
		// Translate → All pressed while suspended resumes the run, just as Continue does.
		Ide.onEdt(() -> MainData.menuItems[2][0].doClick());
		stop(d, "number on entry, call 3, line 2 column 1");
		Ide.onEdt(() -> d.breakpointFrame.continueButton.doClick());
		stop(d, "number on exit, call 3, line 2 column 2");
		// While the run is still suspended the target is empty; it is filled only when the
		// following translate finishes the run.
		assertEquals("", d.optionalSecondTextDisplay.ta.getText());
		assertTrue(Ide.translate(d, false).contains(" OK"));
		assertEquals("1+2+3", d.optionalSecondTextDisplay.ta.getText());
	}

	@Test
	public void runsThroughUnreachedBreakpoints() throws Exception {
		Debug d = Ide.addCard(3);
		Ide.use(d, "dbgList", "4,5");
		// No "ident" call happens with this grammar, and count 3 is never reached because "4,5"
		// makes only two number calls.
		bp(d, "ident", true, true, 1);
		DebugBPDefFrame f = bp(d, "number", true, true, 3);
		Ide.onEdt(() -> f.closeButton.doClick());
		assertTrue(Ide.translate(d, false).contains(" OK"));
		Ide.onEdt(() -> f.rma.doClick());
		assertTrue(Ide.translate(d, false).contains(" OK"));
		// The target keeps the first run's "4+5", and the second run's output is added after it.
		assertEquals("4+54+5", d.optionalSecondTextDisplay.ta.getText());
		assertFalse(d.susp || d.breakpointFrame.isVisible());
	}
}
