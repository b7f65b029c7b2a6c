/*
 * Builds the IDE's main screen as a vertical split pane, with a tabbed pane of application panels
 * above a log text area. The constructor fills the shared menu bar and the MainData.menuItems
 * table, and most menu actions work on whatever MainData reports as the active TextDisplay. It
 * then creates the built-in tabs, reads a classpath config file that can add further panels by
 * class name and set panel fonts, and makes this object the tab-change listener. That listener
 * passes each newly selected tab to MainData. saveCards writes lines in the same "class;fonts;"
 * form that the constructor parses.
 */
package Dp4.ide;

import Dp4.ListNT;
import Dp4.Messages;
import Dp4.OP;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* The main portion of the IDE screen. It builds the menu bar
* and consists of a JTabbedPane above a log window. The tabbed pane changes
* depending on the application used.
*/
public class IdeMain extends JSplitPane implements ChangeListener{
	  /**
	   * Divider position in pixels, 65% of the screen height, so a 1080-pixel screen gives 702.
	   * setVisible applies it on the first show and then sets it to 0, so later shows keep the
	   * user's divider position.
	   */
	  private int initialSplit;
	  /**
	   * Shared by the menu actions, the config loader, stateChanged, deleteTab, saveCards and
	   * checkAllSaved.
	   */
	  JTabbedPane tp;
  /**
   * The constructor reads this name as a classpath resource, but saveCards writes it relative to
   * the current working directory.
   */
  private static final String CONFIG_FILE_NAME="dp4ide.cfg";

  // unique identifier of the current version of the cfg file.
  private static final String VERSION_ID = "#1";

  /** The quit button. */
  AbstractAction quitAction=new AbstractAction(){
	public void actionPerformed(ActionEvent e){
		// Quitting only does something in the standalone version. checkAllSaved returns true at
		// once when no tab has changes, and otherwise only if the user confirms.
		if(MainData.getIt().isStandalone){
			if(checkAllSaved()) System.exit(0);
			else	MainData.getIt().getThisApp().stop();
		}
	}
  };

  /**
   * Constructs the main screen, including the menu bar
   * and the tabbed pane. Reads information about the saved cards
   * from "dp4ide.cfg".<br/>
   * Initialises <code>menuItems</code>.
   */
  public IdeMain(){
	super(JSplitPane.VERTICAL_SPLIT);

	// With WHEN_IN_FOCUSED_WINDOW the shortcuts fire whenever any component in the window has
	// focus, not only when this pane has it.
	InputMap inputMap =getInputMap(WHEN_IN_FOCUSED_WINDOW);
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	initialSplit =(int) (0.65 * d.height);

	JMenu m = new JMenu("File");
	m.setMnemonic('F');
	MainData.getIt().menubar.add(m);

		// Slot [i][j] of MainData.menuItems holds item j of the i-th menu added to the bar.
		MainData.menuItems[0][0]=new JMenuItem("New  Ctrl+N");
		MainData.menuItems[0][0].setMnemonic('N');
		AbstractAction newAction=	new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				TextDisplay td=MainData.getIt().getActiveTextDisplay();
				if(td!=null) td.newFile();
			}
		};
		KeyStroke key=KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK);
		inputMap.put(key, newAction);
		// The input map maps the keystroke to the action object, and the action map maps that same
		// object to itself, so the object serves as its own lookup key.
		getActionMap().put(newAction, newAction);
		MainData.menuItems[0][0].addActionListener(newAction);
		m.add(MainData.menuItems[0][0]);

                MainData.menuItems[0][1]=new JMenuItem("Open Ctrl+O");
		MainData.menuItems[0][1].setMnemonic('O');
		MainData.menuItems[0][1].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.open();
			}
                    }
                 );
		m.add(MainData.menuItems[0][1]);

		MainData.menuItems[0][2]=new JMenuItem("Save Ctrl+S");
		MainData.menuItems[0][2].setMnemonic('S');
		MainData.menuItems[0][2].addActionListener(
		new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				TextDisplay td=MainData.getIt().getActiveTextDisplay();
				if(td!=null) td.save();
			}
		}
	);
	m.add(MainData.menuItems[0][2]);

		MainData.menuItems[0][3]=new JMenuItem("Print Ctrl+P");
		MainData.menuItems[0][3].setMnemonic('P');
		AbstractAction printAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				TextDisplay td=MainData.getIt().getActiveTextDisplay();
				if(td!=null) print((TextDisplayElement)td);
			}
		};
		MainData.menuItems[0][3].addActionListener(printAction);
		key=KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
		inputMap.put(key, printAction);
		getActionMap().put(printAction, printAction);
		m.add(MainData.menuItems[0][3]);

		MainData.menuItems[0][4]=new JMenuItem("Quit  Ctrl+Q");
		MainData.menuItems[0][4].setMnemonic('Q');
		MainData.menuItems[0][4].addActionListener(
			quitAction
		);
		m.add(MainData.menuItems[0][4]);
		key=KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK);
		inputMap.put(key, quitAction);
		getActionMap().put(quitAction, quitAction);
		((JComponent)MainData.getIt().contentPane).getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key,quitAction);
		((JComponent)MainData.getIt().contentPane).getActionMap().put(quitAction,quitAction);

	m = new JMenu("Edit");
	m.setMnemonic('E');
	MainData.getIt().menubar.add(m);

                MainData.menuItems[1][0]=new JMenuItem("Clear");
		MainData.menuItems[1][0].setMnemonic('L');
		MainData.menuItems[1][0].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.clear();
				}
			}
		);
		m.add(MainData.menuItems[1][0]);

		MainData.menuItems[1][1]=new JMenuItem("Undo Clear");
		MainData.menuItems[1][1].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.unDo();
				}
			}
		);
		m.add(MainData.menuItems[1][1]);

		m.add(new JSeparator());

		MainData.menuItems[1][2]=new JMenuItem("Cut");
		MainData.menuItems[1][2].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					// Cut, Copy and Paste pass the original event on to the active display
					// together with the matching action constant.
					if(td!=null) td.action(TextDisplay.CUT_ACTION,e);
				}
			}
		);
		m.add(MainData.menuItems[1][2]);

		MainData.menuItems[1][3]=new JMenuItem("Copy");
		MainData.menuItems[1][3].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.action(TextDisplay.COPY_ACTION,e);
				}
			}
		);
		m.add(MainData.menuItems[1][3]);

		MainData.menuItems[1][4]=new JMenuItem("Paste");
		MainData.menuItems[1][4].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.action(TextDisplay.PASTE_ACTION,e);
				}
			}
		);
		m.add(MainData.menuItems[1][4]);

		m.add(new JSeparator());

                MainData.menuItems[1][5]=new JMenuItem("Goto...");
		MainData.menuItems[1][5].setMnemonic('G');
		MainData.menuItems[1][5].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.gotoPosition();
				}
			}
		);
		m.add(MainData.menuItems[1][5]);

		m.add(new JSeparator());

                MainData.menuItems[1][6]=new JMenuItem("Find...");
		MainData.menuItems[1][6].setMnemonic('F');
		MainData.menuItems[1][6].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.find();
				}
			}
		);
		m.add(MainData.menuItems[1][6]);

                MainData.menuItems[1][7]=new JMenuItem("Find again  F3");
		MainData.menuItems[1][7].setMnemonic('G');
		MainData.menuItems[1][7].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					TextDisplay td=MainData.getIt().getActiveTextDisplay();
					if(td!=null) td.findAgain();
				}
			}
		);
		m.add(MainData.menuItems[1][7]);

		m.add(new JSeparator());

		// The Font submenu is stored as a menu item, which works because JMenu extends JMenuItem.
		MainData.menuItems[1][8]=buildFontMenu();
		m.add(MainData.menuItems[1][8]);

	m = new JMenu("Translate");
	m.setMnemonic('T');
	MainData.getIt().menubar.add(m);

		MainData.menuItems[2][0]=new JMenuItem("All  Ctrl+T");
		MainData.menuItems[2][0].setMnemonic('A');
		MainData.menuItems[2][0].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					// Acts only when the selected tab is an application panel. The selection flag
					// is set before Do() so that the panel translates either everything or just
					// the selection.
					if(tp.getSelectedComponent() instanceof AbstractApplicationPanel){
						AbstractApplicationPanel aw=(AbstractApplicationPanel)tp.getSelectedComponent();
						aw.isSelectionOnly=false;
						aw.Do();
					}
				}
			}
		);
		m.add(MainData.menuItems[2][0]);

                MainData.menuItems[2][1]=new JMenuItem("Selected");
		MainData.menuItems[2][1].setMnemonic('L');
		MainData.menuItems[2][1].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					if(tp.getSelectedComponent() instanceof AbstractApplicationPanel){
						AbstractApplicationPanel aw=(AbstractApplicationPanel)tp.getSelectedComponent();
						aw.isSelectionOnly=true;
						aw.Do();
					}
				}
			}
		);
		m.add(MainData.menuItems[2][1]);

		m.add(new JSeparator());

		JMenuItem listItem=new JMenuItem("List all nonterminals");
		listItem.addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					ListNT.list(((AbstractApplicationPanel)tp.
							   getSelectedComponent()).getTranslator());
				}
			}
		);
		m.add(listItem);
		m.setEnabled(false);


	m = new JMenu("Options");
	m.setMnemonic('O');
	MainData.getIt().menubar.add(m);
		MainData.menuItems[3][0]=new JCheckBoxMenuItem("Case sensitive");
		MainData.menuItems[3][0].setMnemonic('C');
		m.add(MainData.menuItems[3][0]);

		MainData.menuItems[3][1]=new JCheckBoxMenuItem("Check enabled");
		MainData.menuItems[3][1].setMnemonic('E');
		m.add(MainData.menuItems[3][1]);

		MainData.menuItems[3][2]=new JCheckBoxMenuItem("Trace");
		MainData.menuItems[3][2].setMnemonic('T');
		m.add(MainData.menuItems[3][2]);

		MainData.menuItems[3][3]=new JCheckBoxMenuItem("Warnings");
		MainData.menuItems[3][3].setMnemonic('W');
		m.add(MainData.menuItems[3][3]);

		MainData.menuItems[3][4]=new JCheckBoxMenuItem("Verbose Compiling");
		MainData.menuItems[3][4].setMnemonic('B');
		m.add(MainData.menuItems[3][4]);

		MainData.menuItems[3][5] =new JMenu("Logging");
		MainData.menuItems[3][5].setMnemonic('L');
		// One check box for each entry of MainData.logTexts. These items get no listener here and
		// are reachable only through the submenu in menuItems[3][5].
		for(int i=0;i<MainData.logTexts.length;i++){
			JCheckBoxMenuItem cbitem = new JCheckBoxMenuItem(MainData.logTexts[i]);
			((JMenu)MainData.menuItems[3][5]).add(cbitem);
		}
		m.add(MainData.menuItems[3][5]);
		m.setEnabled(false);

	m = new JMenu("Window");
	m.setMnemonic('W');
	MainData.getIt().menubar.add(m);

		MainData.menuItems[4][0] = new JMenuItem("Add Use card");
		MainData.menuItems[4][0].setMnemonic('U');
		MainData.menuItems[4][0].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					// Each click creates a new panel, so the same kind of card can appear in
					// several tabs. The tab uses the panel's id as its title and its tip as the
					// tooltip.
					AbstractApplicationPanel uw=new UsePanel();
					tp.addTab(uw.id,null,uw,uw.tip);
				}
			}
		);
		m.add(MainData.menuItems[4][0]);

		MainData.menuItems[4][1] = new JMenuItem("Add Translate card");
		MainData.menuItems[4][1].setMnemonic('T');
		MainData.menuItems[4][1].addActionListener(
			new AbstractAction(){
			public void actionPerformed(ActionEvent e){
					AbstractApplicationPanel uw=new TranslatePanel();
					tp.addTab(uw.id,null,uw,uw.tip);
				}
			});
		m.add(MainData.menuItems[4][1]);

		MainData.menuItems[4][2] = new JMenuItem("Add Trans Files card");
		MainData.menuItems[4][2].setMnemonic('f');
		MainData.menuItems[4][2].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					AbstractApplicationPanel uw=new TranslateFilesPanel();
					tp.addTab(uw.id,null,uw,uw.tip);
				}
			}
		);
		m.add(MainData.menuItems[4][2]);

		MainData.menuItems[4][3] = new JMenuItem("Add Debug card");
		MainData.menuItems[4][3].setMnemonic('f');
		MainData.menuItems[4][3].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					AbstractApplicationPanel uw=Debug.New();
					tp.addTab(uw.id,null,uw,uw.tip);
				}
			}
		);
		m.add(MainData.menuItems[4][3]);

		MainData.menuItems[4][4] = new JMenuItem("Add ... card");
		MainData.menuItems[4][4].setMnemonic('A');
		MainData.menuItems[4][4].addActionListener(
		new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					addTab();
				}
			}
		);
		m.add(MainData.menuItems[4][4]);
		m.add(new JSeparator());

		MainData.menuItems[4][5] = new JMenuItem("Delete tab");
		MainData.menuItems[4][5].setMnemonic('A');
		MainData.menuItems[4][5].addActionListener(
			new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				deleteTab();
			}
		});
		m.add(MainData.menuItems[4][5]);
		m.add(new JSeparator());

		MainData.menuItems[4][6] = new JMenuItem("Save card settings");
		MainData.menuItems[4][6].setMnemonic('V');
		MainData.menuItems[4][6].addActionListener(
			new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				saveCards();
			}
		});
		m.add(MainData.menuItems[4][6]);
		m.setEnabled(true);

	m = new JMenu("Debug");
	m.setMnemonic('D');
	MainData.getIt().menubar.add(m);

		MainData.menuItems[5][0] = new JMenuItem("Breakpoints");
		MainData.menuItems[5][0].setMnemonic('B');

		m.add(MainData.menuItems[5][0]);
		m.setEnabled(false);

	m = new JMenu("Info");
	m.setMnemonic('I');
	MainData.getIt().menubar.add(m);

		// Help is shown in a separate viewer when standalone, otherwise in a tab
		MainData.menuItems[6][0] = new JMenuItem("Help IDE");
		MainData.menuItems[6][0].setMnemonic('H');
		m.add(MainData.menuItems[6][0]);

		MainData.menuItems[6][1] = new JMenuItem("Help Ml4");
		m.add(MainData.menuItems[6][1]);
		MainData.menuItems[6][2] = new JMenuItem("Getting started...");
		m.add(MainData.menuItems[6][2]);
		m.add(new JSeparator());
		MainData.menuItems[6][3] = new JMenuItem("About...");
		MainData.menuItems[6][3].setMnemonic('A');
		m.add(MainData.menuItems[6][3]);
		m.setEnabled(true);



	tp = new JTabbedPane();
	// Standalone help items open files in one shared HelpAction viewer. Otherwise the About and
	// Help tabs are inserted first, at indices 0 and 1, and the hard-coded setSelectedIndex calls
	// below rely on that order.
	if(MainData.getIt().isStandalone){
		MainData.menuItems[6][0].addActionListener(
			new HelpAction(this, MainData.getIt().getHelpFile()));

		MainData.menuItems[6][1].addActionListener(
			new HelpAction(this, "Ml4Syntax.html"));

		MainData.menuItems[6][2].addActionListener(
			new HelpAction(this, "Example.html"));

		MainData.menuItems[6][3].addActionListener(
			new AbstractAction(){
				public void actionPerformed(ActionEvent e){
					AboutWindow.getAboutFrame().show();
			}
		});
	}else{

			tp.addTab("About",null,new AboutWindow(),
					  "Show information");
			MainData.menuItems[6][3].addActionListener(
				new AbstractAction(){
					public void actionPerformed(ActionEvent e){
						tp.setSelectedIndex(0);
					}
				});
				tp.addTab("Help",null,new HTMLFileViewer(MainData.getIt().getHelpFile()),
						"Show help");
			MainData.menuItems[6][0].addActionListener(
				new AbstractAction(){
					public void actionPerformed(ActionEvent e){
						tp.setSelectedIndex(1);
					}
			});

	}
	// The four built-in panels come after any About and Help tabs, so in the standalone version
	// they occupy indices 0 to 3.
	AbstractApplicationPanel win;

	win=new TranslatePanel();
	tp.addTab(win.id,null,win,win.tip);


	win=new TranslateFilesPanel();
	tp.addTab(win.id,null,win,win.tip);

	win=new UsePanel();
	tp.addTab(win.id,null,win,win.tip);

	win=Debug.New();
	tp.addTab(win.id,null,win,win.tip);

	// The leading "/" makes the resource name absolute, resolved from the classpath root rather
	// than this class's package. When the resource is absent, the config step is skipped.
	InputStream cfgStream =
		getClass()
		.getResourceAsStream("/"+CONFIG_FILE_NAME);
		if(cfgStream!=null){
			String line;
                        String fontdsc;
                        int fontEnd;
			try(BufferedReader in= new BufferedReader(new InputStreamReader(cfgStream))){
				line=in.readLine();
                                // The whole file is ignored unless its first line starts with
                                // VERSION_ID.
                                if(line!=null && line.indexOf(VERSION_ID)==0){
				line=in.readLine();
				int lineNo=0;
				while(line!=null){
					// Each line after the version line applies to the tab at index lineNo. The first
					// four lines name the built-in panels, so their class names are skipped and only
					// their fonts are used. Each later line first creates a tab of the named class
					// at that index; a line that adds no tab sets no font and is not counted.
					int nameEnd=line.indexOf(';');
					if(nameEnd>-1&&lineNo>3){   // lines after the fourth add further panels by class name
						String classname=line.substring(0,nameEnd);
						addTab(classname);
					}
					// Given "x.Y;F1,F2;" as the fifth line in the standalone layout, lineNo is 4,
					// so addTab("x.Y") runs first; if it succeeds there are 5 tabs, panel 4 gets
					// font 1 "F2" and then font 0 "F1". A line with no ';' gives nameEnd -1, and
					// the search from 0 also finds nothing.
					fontEnd=line.indexOf(';',nameEnd+1);
					if(fontEnd>-1&&lineNo<tp.getTabCount()){
						AbstractApplicationPanel panel=(AbstractApplicationPanel)tp.getComponentAt(lineNo);
						fontdsc=line.substring(nameEnd+1,fontEnd);
						int commaPos=fontdsc.indexOf(',');
						if(commaPos>-1){
							String fontdsc1=fontdsc.substring(commaPos+1);
							fontdsc=fontdsc.substring(0,commaPos);
							panel.setFontDesc(1,fontdsc1);
						}
						panel.setFontDesc(0,fontdsc);
					}
					line=in.readLine();
					if(lineNo<tp.getTabCount()) lineNo++;
				}
                                }
			}
			catch(IOException e){
			}
		}
       // The listener is added only after every tab exists. setSelectedIndex(0) fires no event
       // when tab 0 is already selected, so stateChanged is then called directly to hand the
       // initial tab to MainData.
       tp.addChangeListener(this);

     setTopComponent(tp);
	// bottom component is the log window

	TextDisplayElement log = new TextDisplayElement(1,
												   " Log");
	  setBottomComponent(log);
	  this.setDividerSize(3);

	  // bring every tab on top once and back again
	  for(int i=0;i<tp.getTabCount();i++){
		  Component component=tp.getComponentAt(i);
		  if(component instanceof IdeTab){
			  ((IdeTab)component).setOnTop();
			  ((IdeTab)component).setBack();
		  }
	  }
	tp.setSelectedIndex(0);
 	stateChanged(new ChangeEvent(this));
	// This happens only after the log component has been created, because the wrapper uses the
	// log's text area.
	OP.act=new OPTextArea(log.ta);
	MainData.getIt().updateMenu(null);
	}

	public JComponent getMainPanel(){
		return this;
	}

	/**
	 * Sets the divider to its initial position the first time
	 * the pane is made visible.
	 */
	public void setVisible(boolean b){
		// The divider is set after the pane becomes visible. The reset to 0 ensures this happens
		// only once.
		super.setVisible(b);
		if(b && initialSplit!=0){
			setDividerLocation(initialSplit);
			initialSplit=0;
		}
	}

    /**
     * From the interface ChangeListener, to define what happens,
     * when one switches from one Translator tab to another.
     * Makes the <code>Translator</code> of the selected
     * tab the current one.
     *
     * @param e The <code>ChangeEvent</code> that adresses
     *  the swithing event. This event is not used in the
     *  method body, so that it may be <code>null</code>.
     */
    public void stateChanged(ChangeEvent e){
    	// The event is ignored, so the constructor can pass a synthetic one. With no tabs,
    	// getSelectedComponent returns null and that is passed on.
    	MainData.getIt().setSelectedTab(tp.getSelectedComponent());
    }

   /**
    * Asks for the name of an <code>AbstractApplicationPanel</code><br>
    * subclass, and, if such one found, adds a new <code>Panel</code>
    * of this type to the <code>JTabbedPane</code>.<br/>
    * Shows an error message
    * on the <code>TextDisplay</code> <code>log</code> if no
    * such class found.<br/>
    * Called when the user selects the "Add ... card"
    * menu item.
    */
	void addTab(){
		// Cancelling the dialog returns null; both that and an empty name return without doing
		// anything.
		String name=JOptionPane.showInputDialog("Full name of " +
												"UsePanel "+"subclass:");
		if (name==null||name.length()<1)
			return;
		addTab(name);
	}

	/**
	* For <code>name</code>, a String what is the name of a subclass
	* of <code>AbstractApplicationPanel</code>, a Panel of this subclass is
	* creted via reflection, and added to the
	* tab panel, if possible.
	* Writes a message to log on failure.
	*/
	private void addTab(String name){
		AbstractApplicationPanel uw=null;
		try{
			// Loads the class by its full name and instantiates it with its no-argument
			// constructor. Any Throwable, whether the class is missing, cannot be created or is
			// not an AbstractApplicationPanel, is logged through OP and no tab is added.
			Class ntc=Class.forName(name);
			uw=(AbstractApplicationPanel)ntc.newInstance();
			tp.addTab(uw.id,null,uw,uw.tip);
		}
		catch(Throwable notF){
			OP.WrStr(Messages.systemMessages[0]+name+Messages.systemMessages[1]+
					"\n ---> "+notF+"\n");
		}
	}

    /**
    * Called when
    * the user selects the "Delete tab"
    * menu item. Asks the user whether
    * the current Tab is to delete, and, if yes,
    * deletes the selected tab.
    * The last remaining tab cannot be deleted.
    */
	void deleteTab(){
		// A neighbour is selected before the removal, so the selection never points at a removed
		// tab. For example, with idx 0 tab 1 is selected first and the removed tab's successors
		// shift down by one.
		int idx=tp.getSelectedIndex();
		if(tp.getComponentCount()<=1)
			JOptionPane.showMessageDialog(tp,
				"You cannot remove the last tab!","Error",JOptionPane.ERROR_MESSAGE);
		else if(JOptionPane.showConfirmDialog(tp,
				"Are you sure to delete\n the currently visible tab?",
				"Confirmation",JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
				if(idx>0)
					tp.setSelectedIndex(idx-1);
				else
					tp.setSelectedIndex(idx+1);
				tp.removeTabAt(idx);
		}
    }

    /**
	* Saves the current configuration of the panels
	* into a file called <code>CONFIG_FILE_NAME</code>.
         * These are panel classes and fonts.
	*/
	final void saveCards(){
		// A relative File resolves against the current working directory, and FileOutputStream
		// replaces any existing content.
		File	file = new File(CONFIG_FILE_NAME);
		if(file!=null){
			// Try-with-resources closes the stream even on failure. Any exception thrown while
			// writing, including a failed cast of a tab, ends in the error dialog below.
			try(PrintStream f= new PrintStream(new FileOutputStream(file))){
				if(f!=null){
					//write version id
					f.println(VERSION_ID);
					// report class name and font description of each component in the tabpane
					int count=tp.getComponentCount();
					for(int j=0;j<count;j++){
						AbstractApplicationPanel panel = (AbstractApplicationPanel)tp.getComponentAt(j);
						// Writes one line per tab in tab order, such as "pkg.Cls;F1,F2;" when
						// getFontDesc returns "F1,F2", which the constructor later splits at the
						// comma.
						f.println(panel.getClass().getName()+";"+panel.getFontDesc()+";");
					}
				}
			}
			catch(Exception ex){
				JOptionPane.showMessageDialog(this, "Could not save settings "
				+"because of\n"+ex, "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Only IdeTab tabs are checked. Because of the short-circuit OR, isChanged is no longer called
	 * once one changed tab has been found.
	 */
	public boolean checkAllSaved(){
		boolean stillUnsaved=false;
		for(int i=0;i<tp.getTabCount();i++){
			Component component=tp.getComponentAt(i);
			if(component instanceof IdeTab){
				stillUnsaved=stillUnsaved||((IdeTab)component).isChanged();
			}
		}
		// Returns true immediately when nothing is unsaved. Otherwise it returns true only if the
		// user presses OK in the warning dialog.
		return !stillUnsaved||JOptionPane.showConfirmDialog(tp, "There are still unsaved text panes. \nExit anayway?",
				"Warning",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE)==JOptionPane.OK_OPTION;
	}

	/**
	 * Each item stores its loop index in a final local fi for the listener. Style items index
	 * STYLE_CODES with the same index as FONT_STYLES, so those two arrays must stay the same
	 * length and in the same order.
	 */
	private JMenu buildFontMenu(){
		JMenu fontMenu=new JMenu("Font");
		JMenu sub=new JMenu("Name");
		JMenuItem item;
		fontMenu.add(sub);
		for (int i = 0; i < FONT_NAMES.length; i++) {
			final int fi=i;
			item=new JMenuItem(FONT_NAMES[i]);
			item.addActionListener(new ActionListener(){
							   public void actionPerformed(ActionEvent e){
								setFontName(FONT_NAMES[fi]);
							   }
							});
			sub.add(item);
		}
		sub=new JMenu("Style");
		fontMenu.add(sub);
		for(int i=0;i<FONT_STYLES.length;i++){
			final int fi=i;
			item=new JMenuItem(FONT_STYLES[i]);
			item.addActionListener(new ActionListener(){
							   public void actionPerformed(ActionEvent e){
								setFontStyle(STYLE_CODES[fi]);
							   }
							});
			sub.add(item);
		}
		sub=new JMenu("Size");
		fontMenu.add(sub);
		for(int i=0;i<FONT_SIZES.length;i++){
			final int fi=i;
			item=new JMenuItem(FONT_SIZES[i]);
			item.addActionListener(new ActionListener(){
							   public void actionPerformed(ActionEvent e){
								// Size labels are parsed back into integers, so every entry of
								// FONT_SIZES must be a valid integer string.
								setFontSize(Integer.parseInt(FONT_SIZES[fi]));
							   }
							});
			sub.add(item);
		}
		return fontMenu;
	}

	private void setFontName(String name){
		TextDisplay td=MainData.getIt().getActiveTextDisplay();
		if(td!=null){
			Font fold=td.getFont();
			// A new Font is built with the chosen family, keeping the current style and size.
			td.setFont(new Font(name,fold.getStyle(),fold.getSize()));
		}
	}

	private void setFontStyle(int style){
		TextDisplay td=MainData.getIt().getActiveTextDisplay();
		if(td!=null){
			Font fold=td.getFont();
			// deriveFont(int) changes only the style and keeps the size.
			td.setFont(fold.deriveFont(style));
		}
	}

	private void setFontSize(int size){
		TextDisplay td=MainData.getIt().getActiveTextDisplay();
		if(td!=null){
			Font fold=td.getFont();
			// The cast to float is needed because deriveFont(int) would treat the number as a
			// style instead of a point size.
			td.setFont(fold.deriveFont((float)size));
		}
	}

	private static final String[] FONT_NAMES= {"Dialog", "DialogInput","Serif", "SansSerif","Courier New", "Courier"};
	private static final String[] FONT_STYLES= {"Regular", "Bold", "Italic","BoldItalic"};
	private static final String[] FONT_SIZES= {"6", "7", "8", "9","10", "12", "14", "18","20", "24", "32"};
	/**
	 * Kept parallel to FONT_STYLES: index 3 is Bold plus Italic, so "BoldItalic" maps to both
	 * flags.
	 */
	private static final int STYLE_CODES[]={Font.PLAIN,Font.BOLD,Font.ITALIC,(Font.BOLD|Font.ITALIC)};

    /**
     * Shows the page and print dialogs and prints
     * <code>printable</code> if the user confirms.
     * Printing errors are written to the error stream.
     *
     * @param printable The <code>Printable</code> to print.
     */
    public void print(Printable printable){
        PrinterJob printJob = PrinterJob.getPrinterJob();
        // If the user cancels the page dialog, the default page is used. If the print dialog is
        // cancelled, nothing is printed.
        PageFormat pf=printJob.pageDialog(printJob.defaultPage());
        printJob.setPrintable(printable, pf);
        if(printJob.printDialog()){
          try{
          	printJob.print();
          }catch(Exception x){
          	x.printStackTrace();
          }
        }
    }

	/**
	 * An Action to show the indicated help file
	 * in a separate viewer in case of standalone version.
	 */
	private static class HelpAction extends AbstractAction{
		/**
		 * All HelpAction instances share a single viewer kept in owner.helpViewer. It is created
		 * on first use and placed 100 pixels right and 50 pixels down from the main frame when a
		 * frame exists, and later clicks only switch the shown file.
		 */
		private final String helpSource;
		final IdeMain owner;

		public HelpAction(IdeMain main, String helpSource){
			owner=main;
			this.helpSource=helpSource;
		}
		public void actionPerformed(ActionEvent e){
			if(owner.helpViewer==null){
				owner.helpViewer = new HTMLFileViewer();
				if(MainData.getIt().frame!=null){
					Point location=MainData.getIt().frame.getLocation();
					location.translate(100,50);	// offset slightly from creator
					owner.helpViewer.setLocation(location);
				}
			}
			owner.helpViewer.showFile(helpSource);
		}
	}

	/**
	 * Null until the first HelpAction runs, which happens only in the standalone version.
	 */
	private HTMLFileViewer helpViewer;
}
