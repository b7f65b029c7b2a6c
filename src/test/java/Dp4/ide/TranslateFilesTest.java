/*
 * Checks that the Translate Files card translates each Ml4 file named in its text area. It reports
 * unreadable or malformed files and still translates the rest. Grammar files are written to the
 * working directory once before the tests. `run` puts a file list into the card at tab index 1 and
 * returns the translation log. The translator's status is then checked through `Tools.isOk` and,
 * in the first test, by using the generated grammar on a Use card.
 */
package Dp4.ide;

import static org.junit.Assert.*;

import Dp4.Tools;
import java.nio.file.*;
import org.junit.*;

/** The Translate Files card translates a list of Ml4 files. */
public class TranslateFilesTest {
	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
		Files.writeString(Paths.get("tfA.ml4"), "tfa = \"a\" !\"A\" tfb .");
		Files.writeString(Paths.get("tfB.ml4"), "tfb = \"b\" !\"B\" .");
		Files.writeString(Paths.get("tfBad.ml4"), "tfbad = \"c\"");
	}

	static String run(String files) throws Exception {
		// The cast assumes the tab at index 1 holds the Translate Files panel.
		TranslateFilesPanel t = (TranslateFilesPanel) Ide.main.tp.getComponentAt(1);
		// Swing text components are changed on the event dispatch thread.
		Ide.onEdt(() -> t.src.ta.setText(files));
		return Ide.translate(t, false);
	}

	@Test
	public void translatesEachFileForTheUseCard() throws Exception {
		// This list mixes a relative and an absolute path to show that both forms resolve.
		String log = run("tfA.ml4\n" + Paths.get("tfB.ml4").toAbsolutePath() + "\n");
		assertTrue(log, log.contains("generated tfa.java\ncompiled 1 classes")
			&& log.contains("generated tfb.java\ncompiled 1 classes"));
		assertTrue(Tools.isOk(MainData.getIt().getMl4Translator()));
		UsePanel u = Ide.addCard(0);
		// The rule `tfa` calls `tfb`, so using it needs both generated classes: "a b" becomes "A"
		// then "B".
		Ide.use(u, "tfa", "a b");
		Ide.translate(u, false);
		assertEquals("AB", u.optionalSecondTextDisplay.ta.getText());
	}

	@Test
	public void reportsBadFilesAndTranslatesTheGoodOnes() throws Exception {
		String log = run("tfA.ml4\ntfNone.ml4\ntfBad.ml4\ntfB.ml4");
		assertTrue(log, log.contains("--- file: tfNone.ml4\n*** Dp4IfTrans: cannot read tfNone.ml4")
			&& log.contains("--- file: tfBad.ml4\n*** syntax error in line 1, column 12")
			&& log.contains("generated tfa.java") && log.contains("--- file: tfB.ml4\nMl4jTrans: generated tfb.java")
			&& log.contains("*** 2 of 4 files failed"));
		// Two of the four files failed, so the translator no longer reports OK.
		assertFalse(Tools.isOk(MainData.getIt().getMl4Translator()));
	}
}
