package Dp4.ide;

import Dp4.OP;

import javax.swing.SwingUtilities;

/** Starts the IDE once per test JVM as Dp4Ide.main does, and drives it as a user would. */
class Ide {
	static IdeMain main;

	static synchronized IdeMain start() throws Exception {
		if (main == null) {
			SwingUtilities.invokeAndWait(() -> Dp4Ide.main(new String[0]));
			main = (IdeMain) MainData.getIt().contentPane.getComponent(0);
		}
		return main;
	}

	static String log() {
		return ((OPTextArea) OP.act).textArea.getText();
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Selects the card, clicks Translate → All (or Selected) and waits for the run's end. */
	static String translate(AbstractApplicationPanel card, boolean selected) throws Exception {
		onEdt(() -> {
			((OPTextArea) OP.act).textArea.setText("");
			main.tp.setSelectedComponent(card);
			MainData.menuItems[2][selected ? 1 : 0].doClick();
		});
		for (int i = 0; i < 1200; i++) {
			String log = log();
			if (log.matches("(?s).*( OK| ERROR\\(S\\)|sec\\.|\\*\\*\\*[^\n]*\\*\\*\\*)\n.*")
					&& MainData.getIt().menubar.getMenu(2).isEnabled()) {
				onEdt(() -> {});
				return log();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no end of translation in the log: " + log());
	}

	/** Adds a card through the Window menu item and returns it. */
	static <T extends AbstractApplicationPanel> T addCard(int item) throws Exception {
		onEdt(() -> MainData.menuItems[4][item].doClick());
		return last();
	}

	@SuppressWarnings("unchecked")
	static <T> T last() {
		return (T) main.tp.getComponentAt(main.tp.getTabCount() - 1);
	}

	/** Sets a Use card's root and source. */
	static void use(UsePanel card, String root, String source) throws Exception {
		onEdt(() -> {
			card.tf.setSelectedItem(root);
			card.src.ta.setText(source);
		});
	}

	/** The Ml4 text compiled on the first Translate card. */
	static String compile(String ml4) throws Exception {
		TranslatePanel t = (TranslatePanel) main.tp.getComponentAt(0);
		onEdt(() -> t.src.ta.setText(ml4));
		return translate(t, false);
	}
}
