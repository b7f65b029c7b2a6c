/*
 * Checks the Info menu on the shared IDE, and again in a separate JVM that hosts the IDE as an
 * applet. frame finds the single visible frame with a title, page polls a help viewer until its
 * document has the expected title, and labels gathers the texts of all labels in a component tree.
 * The tests open three help pages into one help window and follow a link there, compare the About
 * texts with system properties, and check the applet's card list and the cards that About and Help
 * select.
 */
package Dp4.ide;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import javax.swing.*;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Info menu: help pages, About, and both as cards in an applet host. */
public class InfoTest {
	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
	}

	/**
	 * reduce fails if two visible frames share the title, and get throws if there is none.
	 */
	static Frame frame(String title) {
		return Arrays.stream(Frame.getFrames()).filter(f -> f.isVisible() && f.getTitle().equals(title))
				.reduce((a, b) -> { throw new AssertionError("two " + title); }).get();
	}

	static void page(HTMLFileViewer v, String title) throws Exception {
		// JEditorPane loads pages asynchronously, so the title is polled up to 100 times at 50 ms.
		for (int i = 0; i < 100 && !title.equals(v.pane.getDocument().getProperty(Document.TitleProperty)); i++)
			Thread.sleep(50);
		assertEquals(title, v.pane.getDocument().getProperty(Document.TitleProperty));
	}

	@Test
	public void showsHelpPagesAndFollowsLinks() throws Exception {
		String[] titles = { "Dp4 IDE", "Ml4 syntax", "Getting started" };
		HTMLFileViewer v = null;
		for (int i = 0; i < 3; i++) {
			int k = i;
			Ide.onEdt(() -> MainData.menuItems[6][k].doClick());
			// Each of the first three Info items shows its page in one "Dp4 Help" frame; frame()
			// would fail if a second one were visible.
			JFrame w = (JFrame) frame("Dp4 Help");
			v = (HTMLFileViewer) w.getContentPane().getComponent(0);
			page(v, titles[i]);
			Point p = MainData.getIt().frame.getLocation();
			// The help window is placed 100 px right of and 50 px below the main frame.
			p.translate(100, 50);
			assertEquals(p, w.getLocation());
		}
		JEditorPane pane = v.pane;
		// The link is resolved against the page now shown.
		URL url = new URL(pane.getPage(), "Ml4Syntax.html");
		// An ACTIVATED event is what a click on the link fires.
		Ide.onEdt(() -> pane.fireHyperlinkUpdate(
				new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url, "Ml4Syntax.html")));
		page(v, "Ml4 syntax");
		frame("Dp4 Help").dispose();
	}

	static String labels(Container c) {
		String s = "";
		for (Component x : c.getComponents())
			s += (x instanceof JLabel ? ((JLabel) x).getText() + "\n" : "") + labels((Container) x);
		return s;
	}

	@Test
	public void showsAboutWindow() throws Exception {
		Ide.onEdt(() -> MainData.menuItems[6][3].doClick());
		Frame f = frame("About");
		AboutWindow a = (AboutWindow) ((JFrame) f).getContentPane().getComponent(0);
		assertTrue(labels(a).contains("Runtime " + Dp4.Version.getVersionString() + " of "
				+ Dp4.Version.getVersionDateString()));
		String t = a.ta.getText(), sep = File.pathSeparator;
		assertTrue(t, t.startsWith("Java Version " + System.getProperty("java.version") + "\n"));
		// Class path entries are put one per line, each continuation indented 11 spaces to line up
		// after "CLASSPATH= ".
		assertTrue(t, t.contains("\nCLASSPATH= "
				+ System.getProperty("java.class.path").replace(sep, sep + "\n           ")
				+ "\nDirectory= " + System.getProperty("user.dir") + "\nTotal memory "));
		assertTrue(t, t.contains("\nUsed memory  "));
		Ide.onEdt(f::dispose);
	}

	/** An applet host: init() without main, then Info → About and Help IDE. */
	public static class Applet {
		/**
		 * Calls init without main, on the event thread, and prints the card titles and the card
		 * selected after About and after Help.
		 */
		public static void main(String[] args) throws Exception {
			SwingUtilities.invokeAndWait(() -> {
				Dp4Ide app = new Dp4Ide();
				new JFrame().add(app);
				app.init();
				IdeMain m = (IdeMain) app.getContentPane().getComponent(0);
				for (int i = 0; i < m.tp.getTabCount(); i++)
					System.out.print(m.tp.getTitleAt(i) + ",");
				// A card other than About is selected first, so the index printed after About
				// shows that About selected card 0.
				m.tp.setSelectedIndex(2);
				MainData.menuItems[6][3].doClick();
				System.out.print(" about " + m.tp.getSelectedIndex());
				MainData.menuItems[6][0].doClick();
				System.out.println(" help " + m.tp.getSelectedIndex() + " "
						+ m.tp.getComponentAt(1).getClass().getSimpleName()
						+ ((TranslatePanel) m.tp.getComponentAt(2)).src.ta.getText());
			});
			// Exits explicitly, because the undisposed Swing frame would keep the JVM running.
			System.exit(0);
		}
	}

	@Test
	public void appletHostHasAboutAndHelpCards() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Applet.class.getName()).redirectErrorStream(true).start();
		// Reads all the child's output until it closes the stream, then checks the exit code.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.startsWith("About,Help,Translate,Translate Files,Use,Debug, about 0 help 1 "
				+ "HTMLFileViewer\n\n\n          Translate in Applet not available."));
	}
}
