package Dp4.ide;

import Dp4.Translator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/** Data shared by all parts of the IDE (a singleton). */
public class MainData {
	private static MainData it;

	public static MainData getIt(){
		if(it==null) it=new MainData();
		return it;
	}

	/** True when started by {@link Dp4Ide#main main}, false in an applet host. */
	public boolean isStandalone=false;
	public JMenuBar menubar=new JMenuBar();
	/** Items of the 7 menus, [menu][item]; set by IdeMain. */
	public static JMenuItem[][] menuItems=new JMenuItem[7][9];
	/** Labels of the Logging check boxes; entry i stands for bit logBits[i] of the log options. */
	public static String[] logTexts={"time"};
	static int[] logBits={7};
	public Container contentPane;
	/** The window holding the IDE. */
	public Frame frame;
	/** The selected card; no bounds before the first selection. */
	public Component curApp=new JPanel();
	/** The active text display, or null. */
	public TextDisplay textDisplay;
	/** Root names shared by all Use cards. */
	public Vector rootList=new Vector();
	Dp4Ide thisApp;
	private Translator ml4Translator;

	public TextDisplay getActiveTextDisplay(){
		return textDisplay;
	}

	public void switchTextDisplay(TextDisplay td){
		if(textDisplay!=null) textDisplay.setInactive();
		textDisplay=td;
		updateMenu(td);
	}

	/** Enables File Open and Save as the display allows. */
	public void updateMenu(TextDisplay td){
		menuItems[0][1].setEnabled(td!=null&&td.isOpenEnabled());
		menuItems[0][2].setEnabled(td!=null&&td.isSaveEnabled());
	}

	public void setSelectedTab(Component c){
		if(curApp instanceof IdeTab) ((IdeTab)curApp).setBack();
		curApp=c;
		if(c instanceof IdeTab) ((IdeTab)c).setOnTop();
	}

	public Translator getMl4Translator(){
		if(ml4Translator==null){
			ml4Translator=new Translator("Ml4");
			// Ml4 is read with the built-in ident and string, whatever the user's productions are
			ml4Translator.pushNT("ident","ident");
			ml4Translator.pushNT("string","string");
		}
		return ml4Translator;
	}

	/** Sets the Logging check boxes from the bits. */
	public void setLogOptions(BitSet bits){
		for(int i=0;i<logTexts.length;i++)
			((JCheckBoxMenuItem)((JMenu)menuItems[3][5]).getItem(i)).setState(bits.get(logBits[i]));
	}

	/** Stores the Logging check boxes into the bits. */
	public void storeLogOptions(BitSet bits){
		for(int i=0;i<logTexts.length;i++)
			bits.set(logBits[i],((JCheckBoxMenuItem)((JMenu)menuItems[3][5]).getItem(i)).getState());
	}

	public String getHelpFile(){
		return "Dp4Ide.html";
	}

	public Dp4Ide getThisApp(){
		return thisApp;
	}
}
