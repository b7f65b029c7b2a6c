package Dp4.ide;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Use card on the runtime's built-in nonterminals. */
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
		Ide.translate(use, false);
		assertEquals("abcabc", use.optionalSecondTextDisplay.ta.getText());
	}
}
