/*
 * Tests the IDE frame through its menus, key bindings and dialogs, using the one IDE instance that
 * Ide.start shares across test classes. answer starts a background thread that clicks through
 * option dialogs and file choosers, so a menu action that blocks on a modal dialog can return.
 * ctrl sends key strokes to the tabbed pane, and titles joins the tab titles. The tests cover the
 * menu bar and the first cards; File open, save, print, new and quit on files in the working
 * directory; Edit commands; Window adding cards by class name, deleting them and saving them to
 * dp4ide.cfg, which a child JVM then reads back; and options that are kept per card.
 */
package Dp4.ide;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The IDE's frame: start, File, Edit, Window and Options. */
public class IdeTest {
	@BeforeClass
	public static void start() throws Exception {
		Ide.start();
	}

	/**
	 * Answers the next n option dialogs with option (and input, if not null) on the event thread,
	 * again and again until they are gone or the tries run out; true once one was shown. A file
	 * chooser is approved with the file named by input.
	 */
	static AtomicBoolean answer(int option, String input, int n) {
		// shown reports that at least one dialog was answered; done stops the polling loop.
		AtomicBoolean shown = new AtomicBoolean(), done = new AtomicBoolean();
		// Windows already handled are remembered, so no more than n distinct dialogs are taken,
		// yet one that is still showing is answered again.
		Set<Window> answered = new HashSet<>();
		new Thread(() -> {
			// Up to 400 tries at 50 ms, about 20 s, unless done is set first.
			for (int i = 0; i < 400 && !done.get(); i++) {
				try {
					Thread.sleep(50);
					// Dialogs are inspected and answered on the event thread, so Swing state is
					// read and changed there.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && (answered.size() < n || answered.contains(w))) {
								// The first component of the content pane decides the kind of
								// dialog; any other dialog is skipped by the continue below and
								// not counted.
								Component c = ((JDialog) w).getContentPane().getComponent(0);
								if (c instanceof JFileChooser) {
									((JFileChooser) c).setSelectedFile(new File(input));
									((JFileChooser) c).approveSelection();
								} else if (c instanceof JOptionPane) {
									// The value is first set to null and then to option, because
									// setting a property to the value it already holds fires no
									// change event and the dialog would stay open.
									if (input != null) ((JOptionPane) c).setInputValue(input);
									((JOptionPane) c).setValue(null);
									((JOptionPane) c).setValue(option);
								} else continue;
								answered.add(w);
								shown.set(true);
							}
						// Ends only when n dialogs were answered and none of them is still
						// showing.
						done.set(answered.size() >= n && answered.stream().noneMatch(Window::isShowing));
					});
				} catch (Exception e) {
				}
			}
		}).start();
		// Returned at once; callers check it after the action that shows the dialog has returned.
		return shown;
	}

	/** Presses Ctrl+code on the tabbed pane, where no text has the focus. */
	static void ctrl(int code) throws Exception {
		// processKeyBindings runs the key stroke through the input and action maps of the tabbed
		// pane and its ancestors, as a real Ctrl key press would.
		Ide.onEdt(() -> SwingUtilities.processKeyBindings(new KeyEvent(Ide.main.tp, KeyEvent.KEY_PRESSED, 0,
				InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
	}

	static String titles() {
		String s = "";
		for (int i = 0; i < Ide.main.tp.getTabCount(); i++)
			s += Ide.main.tp.getTitleAt(i) + ";";
		return s;
	}

	@Test
	public void startShowsMenusCardsAndLog() {
		JMenuBar bar = MainData.getIt().menubar;
		String menus = "";
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus += bar.getMenu(i).getText() + ";";
		// menuItems is indexed in this menu order, so menuItems[0] is File, [2] Translate, [3]
		// Options, [4] Window, [5] Debug and [6] Info.
		assertEquals("File;Edit;Translate;Options;Window;Debug;Info;", menus);
		assertTrue(titles().startsWith("Translate;Translate Files;Use;Debug;"));
		assertTrue(Ide.main.getBottomComponent() instanceof TextDisplayElement);
		assertTrue(Ide.main.isShowing());
	}

	@Test
	public void fileMenuSavesOpensClearsPrintsAndQuitAsksFirst() throws Exception {
		// Window item 1 adds a Translate card.
		TranslatePanel card = Ide.addCard(1);
		TextDisplayElement td = card.src;
		File f = new File("ideTest.ml4").getAbsoluteFile();
		// Written with CRLF and a non-ASCII letter in the platform charset; opening turns "\r\n"
		// into "\n", as checked below.
		Files.write(f.toPath(), "ä\r\nb".getBytes());
		answer(JOptionPane.OK_OPTION, f.getPath(), 1);
		Ide.onEdt(() -> {
			// Makes td the text that the File and Edit commands act on.
			td.focusGained(null);
			MainData.menuItems[0][1].doClick();
		});
		assertEquals("ä\nb", td.ta.getText());
		Ide.onEdt(() -> {
			td.ta.append("c");
			// Saving writes to the opened file, with the platform line separator, and clears the
			// changed flag.
			MainData.menuItems[0][2].doClick();
		});
		assertFalse(td.isChanged());
		String saved = "ä" + System.lineSeparator() + "bc";
		assertEquals(saved, new String(Files.readAllBytes(f.toPath())));
		BufferedImage img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, td.print(img.getGraphics(), new PageFormat(), 0));
		// Page index 1000 lies past the end of this short text, so no page is printed.
		assertEquals(Printable.NO_SUCH_PAGE, td.print(img.getGraphics(), new PageFormat(), 1000));
		Ide.onEdt(() -> td.ta.append("d"));
		// The text was changed, so Ctrl+Q asks first; answering Cancel lets the test go on.
		AtomicBoolean asked = answer(JOptionPane.CANCEL_OPTION, null, 1);
		ctrl(KeyEvent.VK_Q);
		assertTrue(asked.get());
		// no print service here: the page and the print dialog each say so
		AtomicBoolean printing = answer(JOptionPane.OK_OPTION, null, 2);
		ctrl(KeyEvent.VK_P);
		assertTrue(printing.get());
		// Ctrl+N empties the text and clears its changed flag.
		ctrl(KeyEvent.VK_N);
		assertEquals("", td.ta.getText());
		assertFalse(td.isChanged());
		// the new text goes to a file the user names, not over the opened one
		File g = new File("ideTest2.ml4").getAbsoluteFile();
		// After New, saving opens a file chooser, and answer approves g.
		AtomicBoolean named = answer(JOptionPane.OK_OPTION, g.getPath(), 1);
		Ide.onEdt(() -> {
			td.ta.setText("new");
			MainData.menuItems[0][2].doClick();
		});
		assertTrue(named.get());
		assertEquals("new", new String(Files.readAllBytes(g.toPath())));
		assertEquals(saved, new String(Files.readAllBytes(f.toPath())));
		// a file that can't be written is reported in the log
		Ide.onEdt(() -> td.save(new File("noDir/ideTest.ml4")));
		assertTrue(Ide.log().contains("*** noDir/ideTest.ml4: java.io.FileNotFoundException"));
	}

	@Test
	public void editMenuActsOnTheActiveText() throws Exception {
		// Window item 0 adds a Use card.
		UsePanel card = Ide.addCard(0);
		TextDisplayElement td = card.src;
		Ide.onEdt(() -> {
			td.ta.setText("one two");
			td.focusGained(null);
			// Traced through these steps, "one two" is emptied and restored, then "one "
			// (characters 0 to 4) is taken out and put back at the end, giving "twoone ".
			MainData.menuItems[1][0].doClick();
		});
		assertEquals("", td.ta.getText());
		Ide.onEdt(() -> {
			MainData.menuItems[1][1].doClick();
			td.ta.select(0, 4);
			MainData.menuItems[1][2].doClick();
			td.ta.setCaretPosition(td.ta.getText().length());
			MainData.menuItems[1][4].doClick();
			td.ta.setCaretPosition(0);
			// Searching from caret 0 selects the first "one".
			td.find("one");
			// The ninth Edit item is a submenu; its third entry is a size menu, and the last size
			// there is 32.
			JMenu size = (JMenu) ((JMenu) MainData.menuItems[1][8]).getItem(2);
			size.getItem(size.getItemCount() - 1).doClick();
		});
		assertEquals("twoone ", td.ta.getText());
		assertEquals("one", td.ta.getSelectedText());
		assertEquals(32, td.getFont().getSize());
	}

	@Test
	public void windowMenuAddsDeletesAndSavesCards() throws Exception {
		int n = Ide.main.tp.getTabCount();
		// Window item 2 adds a Translate Files card at index n.
		Ide.onEdt(() -> MainData.menuItems[4][2].doClick());
		assertTrue(Ide.last() instanceof TranslateFilesPanel);
		answer(JOptionPane.OK_OPTION, "Dp4.ide.Counts", 1);
		// Window item 4 asks for a class name and adds a card of that class.
		Ide.onEdt(() -> MainData.menuItems[4][4].doClick());
		Counts counts = Ide.last();
		answer(JOptionPane.OK_OPTION, "Dp4.ide.NoSuchCard", 1);
		Ide.onEdt(() -> MainData.menuItems[4][4].doClick());
		// An unknown class is only logged, so just the two cards above were added.
		assertTrue(Ide.log().contains("*** Class Dp4.ide.NoSuchCard not found"));
		assertEquals(n + 2, Ide.main.tp.getTabCount());
		Ide.onEdt(() -> {
			Ide.main.tp.setSelectedIndex(n);
			// Index n is the Translate Files card, so it is the one deleted below; the Counts card
			// stays with font size 20.
			counts.src.setFont(counts.src.getFont().deriveFont(20f));
		});
		answer(JOptionPane.OK_OPTION, null, 1);
		Ide.onEdt(() -> MainData.menuItems[4][5].doClick());
		assertEquals(n + 1, Ide.main.tp.getTabCount());
		// Window item 6 saves the cards to dp4ide.cfg in the working directory.
		Ide.onEdt(() -> MainData.menuItems[4][6].doClick());
		// a saved card whose class is gone is left out
		List<String> cfg = Files.readAllLines(new File("dp4ide.cfg").toPath());
		// Inserted before the last line, in the same "class;font;" form as the other entries.
		cfg.add(cfg.size() - 1, "Dp4.ide.Gone;Dialog-PLAIN-12;");
		Files.write(new File("dp4ide.cfg").toPath(), cfg);

		// the next start from this directory brings the cards and fonts back
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path") + File.pathSeparator + ".", Child.class.getName())
				.redirectErrorStream(true).redirectOutput(new File("child.out")).start();
		// The child is given 60 s; destroyForcibly ends it if it is still running, and the config
		// file is deleted before the asserts so it does not remain if they fail.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		new File("dp4ide.cfg").delete();
		String out = new String(Files.readAllBytes(new File("child.out").toPath()));
		assertTrue(out, ended && p.exitValue() == 0);
		// Each card prints one ";"-terminated title, so the count matches this JVM's tabs only if
		// Gone was left out and every saved card came back.
		assertTrue(out, out.contains(";Counts-20;") && out.split(";").length == Ide.main.tp.getTabCount());
	}

	/** Starts the IDE, prints its cards (with the font size of a Counts card), then quits. */
	public static class Child {
		public static void main(String[] a) throws Exception {
			Ide.start();
			Ide.onEdt(() -> {
				for (int i = 0; i < Ide.main.tp.getTabCount(); i++) {
					Object c = Ide.main.tp.getComponentAt(i);
					System.out.print(Ide.main.tp.getTitleAt(i)
							+ (c instanceof Counts ? "-" + ((Counts) c).src.getFont().getSize() : "") + ";");
				}
				// File item 4 quits, which ends the child JVM; the parent requires exit code 0.
				MainData.menuItems[0][4].doClick();
			});
		}
	}

	@Test
	public void optionsBelongToEachCard() throws Exception {
		UsePanel a = Ide.addCard(0), b = Ide.addCard(0);
		// Options item 2's check state is stored for each card: switching cards shows that card's
		// own state.
		JCheckBoxMenuItem trace = (JCheckBoxMenuItem) MainData.menuItems[3][2];
		Ide.onEdt(() -> {
			Ide.main.tp.setSelectedComponent(a);
			trace.setState(true);
			Ide.main.tp.setSelectedComponent(b);
		});
		assertFalse(trace.getState());
		Ide.onEdt(() -> Ide.main.tp.setSelectedComponent(a));
		assertTrue(trace.getState());
		// Switched off again so other tests start with it off.
		Ide.onEdt(() -> trace.setState(false));
	}
}
