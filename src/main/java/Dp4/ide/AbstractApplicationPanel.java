package Dp4.ide;

import Dp4.OP;
import Dp4.Tools;
import Dp4.Translator;

import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

/** (Superclass of) the basis IDE-style application.
 *
 * <p>Each 'window' is a panel; generated output together with the source
 * that lead to that output are part of the same panel.
 * <p>Further all "IDE" windows must implement
 * the {@link Dp4.ide.IdeTab interface IdeTab}
 */
public abstract class AbstractApplicationPanel
        extends JPanel
        implements IdeTab, Runnable
{
    /** Textdisplay holding source code. */
    TextDisplayElement src;
    /** Optional Textdisplay displaying some output together with
     * the src. */
    protected TextDisplayElement optionalSecondTextDisplay;

    /** Ignore case indicator.<br>
     *  Default value: {@link Tools#isCap() Tools.isCap};
     */
    boolean isCase=Tools.isCap();

    /** Run Depot4 in a consistency checking mode :
     *  Create and verify {@link Dp4x.IProtocol protocols}
     *  for each started {@link Dp4x.NTProcedure NTProcedures}.<br>
     * Default value: false
     * @see #run()
     */
    boolean isCheck=false;

    /** Run Depot4 in trace mode :
     * Call a routine listing input stream and current
     * production continuously, while e.g. called Non Terminals
     * are dumped <br>
     *
     * Default value: false
     *
     * @see #run()
     */
    boolean isTrace=false;

    /** Run selection only :         
     * Read input from text selection.<br>
     * Default value: false
     * @see #Do()
     */
    boolean isSelectionOnly=false;

    /** Display warnings while compiling (generating bytecode). */
    boolean isWarnings=false;

    /** Display all kinds of progress and statistical messages. */
    boolean isVerboseCompiling=false;
    
    /** Flag indicating whether this client has only one window on the
     * desktop or two ones. */
    protected boolean isUseWin;

    /** window id. */
    public String id;

    /** A tip to get displayed with the tab. */
    public String tip;


    /**
     * This runs before subclass field initializers, so getInstanceName must not depend on subclass
     * fields; subclass constructors may overwrite id afterwards.
     */
    public AbstractApplicationPanel() { this.id = getInstanceName(); }

    /** return the name of the class that extends this one (and is intantiated).
     * Needed to get unique instance numbers for new instances.
     * @see MainData */
    abstract protected String getInstanceName();

    /** The translator this window works with. */
    public abstract Translator getTranslator();

    /** Do it!<br>
     * A common method on all implementations is: <br>
     * <code>
     * if (!isSelectionOnly || src.isSelectionNotEmpty()) new Thread(this).start();
     * else OP.WrStr("*** Nothing selected ***");
     * </code>
     *
     * @see Counts
     * @see AST
     * @see Debug
     */
    public void Do(){
        // In selection-only mode with an empty selection, only a message is written and no thread
        // is started.
        if (isSelectionOnly&&!src.isSelectionNotEmpty() ) {
            OP.WrStr("*** Nothing selected ***\n");
            return;
        }
        // Every call starts a new thread on run(); calls are not serialised against a thread still
        // running.
        new Thread(this).start();
    }

    //----------------------------------------------------------------------
    // Menu options: Ignore Case, Debug and other Translator modes
    //----------------------------------------------------------------------
    
    /** Adjust the menu bar items to the current setup of the window. */
    void updateMenu(){
        ((JCheckBoxMenuItem)MainData.menuItems[3][0]).setState(isCase);
        ((JCheckBoxMenuItem)MainData.menuItems[3][1]).setState(isCheck);
        ((JCheckBoxMenuItem)MainData.menuItems[3][2]).setState(isTrace);
        ((JCheckBoxMenuItem)MainData.menuItems[3][3]).setState(isWarnings);
        ((JCheckBoxMenuItem)MainData.menuItems[3][4]).setState(isVerboseCompiling);
        // Case, check and trace apply only when isUseWin is set; warnings and verbose apply only
        // when it is not. The indices must match the order of MainData.menuItems[3].
        MainData.menuItems[3][0].setEnabled(isUseWin);
        MainData.menuItems[3][1].setEnabled(isUseWin);
        MainData.menuItems[3][2].setEnabled(isUseWin);
        MainData.menuItems[3][3].setEnabled(!isUseWin);
        MainData.menuItems[3][4].setEnabled(!isUseWin);
    }
    /** Update the data of this window on deactivation. */
    void updateData(){
        // The check-box items are shared by all windows, so their state is copied back into this
        // window's own flags.
        isCase=((JCheckBoxMenuItem)MainData.menuItems[3][0]).getState();
        isCheck=((JCheckBoxMenuItem)MainData.menuItems[3][1]).getState();
        isTrace=((JCheckBoxMenuItem)MainData.menuItems[3][2]).getState();
        isWarnings=((JCheckBoxMenuItem)MainData.menuItems[3][3]).getState();
        isVerboseCompiling=((JCheckBoxMenuItem)MainData.menuItems[3][4]).getState();
    }

    /**
     * Starts true so that the first setBack records this window's state.
     */
    private boolean isontop=true;
    /** Text display that was active when this window was sent back;
     * it gets the focus again when this window gets activated.
     */
    private TextDisplay textDisplay;

    /**
     * Unlike setBack this is not guarded, so focus and menu are always restored; with no
     * remembered display, switchTextDisplay(null) is called.
     */
    public void setOnTop(){
        isontop=true;
        if (textDisplay!=null && textDisplay instanceof FocusListener)
            ((FocusListener)textDisplay).focusGained(null);
        else if (textDisplay==null)
            MainData.getIt().switchTextDisplay(null);
        updateMenu();
    }
    
    public void setBack(){
        if (!isontop) return;
        isontop=false;
        // Remember the display and copy the menu state before another window's updateMenu
        // overwrites the shared items.
        textDisplay=MainData.getIt().getActiveTextDisplay();
        updateData();
    }
    public boolean isOnTop(){
        return isontop;
    }
    
    //----------------------------------------------------------------------
    // Font support:
    //----------------------------------------------------------------------

    /** {@inheritDoc} */
    public String getFontDesc() {
        // The result is comma-separated, e.g. "Monospaced-PLAIN-12,Dialog-BOLD-14"; index 0 in
        // setFontDesc is src and index 1 the second display.
        String fontDsc = getFontDsc(src.getFont());
        if (optionalSecondTextDisplay != null) {
            fontDsc+="," + getFontDsc(optionalSecondTextDisplay.getFont());
        }
        return fontDsc;
    }

    /** {@inheritDoc} */
    public void setFontDesc(int no, String fontDsc) {
        // Other indices are ignored, and so is index 1 when there is no second display.
        if (no==0) src.setFont(Font.decode(fontDsc));
        else if (no==1 && optionalSecondTextDisplay!=null)
            optionalSecondTextDisplay.setFont(Font.decode(fontDsc));
    }

    /** Font styles. */
    protected static final String[] styles={"PLAIN","BOLD","ITALIC","BOLDITALIC"};

    /**
     * Writes name-STYLE-size for Font.decode; the style value 0..3 (PLAIN, BOLD, ITALIC,
     * BOLD|ITALIC) indexes styles. A null font gives null.
     */
    public static String getFontDsc(Font font){
        if (font==null) return null;
        else return font.getName()+"-"+styles[font.getStyle()]+"-"+font.getSize();
    }

}
