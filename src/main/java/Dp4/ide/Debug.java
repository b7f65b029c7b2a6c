package Dp4.ide;

import Dp4.NTprocMonT;
import Dp4.OP;

import java.awt.event.ActionEvent;
import java.util.Stack;

import javax.swing.AbstractAction;

/** Simple Dp4 debugging 'IDE'.<br>
 * A wrapper around TranslatorRoutine.<br>
 * This is at least an example on how to manage breakpoints from within
 * an application or an instance of class TextDisplay.
 * The latter implements FocusListener and provides for a method 
 * {@link TextDisplay#focusGained TextDisplay.focusGained} to support this mechanism.   
 * <p>
 * <b>To be implemented for a full service debugger:</b>
 * <ul>
 *   <li> {@link Dp4.ide.Debug#reset() RESET}: Running onDemand threads
 *        is not traced! Status is not reset to "quiescent".
 *   <li> Step modes
 *   <li> ...
 * </ul>
 *
 */
public class Debug extends UsePanel implements Runnable {

    /** ensure each {@link Debug} instance gets a different id. */
    private static int count=0;
    /**
     * The Debug window currently on top, or null; the Breakpoints menu action uses it.
     */
    protected static Debug currentDebugWindow;

    /** Thread is running but suspended. */
    boolean susp=false;
    /** Current Thread. */
    Thread translationThread;

    /** Enforce resizing of {@link #bst bst[]} (monitor status). */
    int maxbst=2;
    Exception ex;
    Stack cstack=new Stack();
    /** monitor states, indexed by NT-ids. */
    protected DebugNTMonitorState[] bst
            = new DebugNTMonitorState[maxbst];
    
    protected DebugBPDefFrame defFrame;

	protected DebugBreakpointFrame breakpointFrame;

    /** Constructor: sets the tip for this window and creates
     * the breakpoint frames. Package access lets the IDE restore saved Debug cards.
     */
    Debug(){
        tip="Debug your translator";
        defFrame=new DebugBPDefFrame("Breakpoints",this);
        breakpointFrame=new DebugBreakpointFrame(this);
    }
    
	/* (non-Javadoc)
	 * @see Dp4.ide.AbstractApplicationPanel#getInstanceName()
	 */
	protected String getInstanceName() { return count++ > 0 ? "Debug " + count : "Debug"; }

    public DebugBPDefFrame getDefFrame(){
        return defFrame;
    }
    
    void updateMenu(){super.updateMenu();
    // Menu 5 is enabled only while a Debug window is on top, so the menu action always finds
    // currentDebugWindow set.
    MainData.getIt().menubar.getMenu(5).setEnabled(true);
    currentDebugWindow=this;
    }
    public void setBack(){super.setBack();
    MainData.getIt().menubar.getMenu(5).setEnabled(false);
    currentDebugWindow=null;
}

    /** Add (allow access to) a break point at a {@link NTProcedure}.<br>
     * Adjust length of {@link #bst bst[]} if required.
     * @param nt NT to get ID from
     * @param in True if break point on entry
     * @param out True if break point on exit
     * @param ct position to be reached (if numeric)
     */
    public void add(String nt,boolean in,boolean out,int ct){
        // The array grows to the id plus 16 free slots, e.g. id 5 with length 2 gives length 21.
        int i=getTranslator().registNT(nt).id;
        if (i>=maxbst){
            maxbst=i+16;
            DebugNTMonitorState[] bsto=bst;
            bst=new DebugNTMonitorState[maxbst];
            System.arraycopy(bsto,0,bst,0,bsto.length);
            for (int j=bsto.length+1; j<bst.length;j++) bst[j]=null;
        }
        // A later add for the same nonterminal replaces its earlier state.
        bst[i]=new DebugNTMonitorState(in,out,ct);
    }

    /** return number of break point at a {@link NTProcedure}.
     * @param nt NT to get ID from
     */
    public int getBPCount(String nt){
        int i=translator.registNT(nt).id;
        // An id outside the array gives -1 here and false in getOnEntry and getOnExit.
        if (i<maxbst && i>=0)
            return bst[i].bcnt;
        else
            return -1;
    }


    /** Test whether a the current Non Terminal hasto be debugged
     * (on entry).
     */
    public boolean getOnEntry(String nt){
        int i=translator.registNT(nt).id;
        if (i<maxbst && i>=0)
            return bst[i].in;
        else
            return false;
    }
    /** Test whether a the current Non Terminal hasto be debugged
     * (on exit). */
    public boolean getOnExit(String nt){
        int i=translator.registNT(nt).id;
        if (i<maxbst && i>=0)
            return bst[i].out;
        else
            return false;
    }
    /** remove break point at a {@link NTProcedure}.
     * @param nt NT to get ID from
     */
    public void rm(String nt){
        int i=translator.registNT(nt).id;
        bst[i]=null;
    }

    public void rmAll(){
        // Back to the initial length of 2 with no breakpoints.
        maxbst=2;
        bst=new DebugNTMonitorState[maxbst];
        bst[0]=null;
        bst[1]=null;
    }

    /** Step mode:
     * if not yet started, start the translation thread.
     * If started, but suspended due to a break, resume it;
     * otherwise wait for stop.
     */
    public void Do(){
        // Three states: suspended, so wake the thread; running, so only yield; idle, so start a
        // new translation thread.
        if (susp){
            if(translationThread!=null){
                susp=false;
                // susp is cleared before notify so the woken thread does not see itself as still
                // suspended.
                synchronized(this){notify();}
                Thread.yield();
            }
        }
        else if (translationThread!=null){
            Thread.yield();
        }
        else{
            translationThread=new Thread(this);
            translationThread.start();
        }
    }
    
	/**
	 *
	 * Sets a new DebugNTProcedureMonitor by {@link Dp4.NTprocMonT#set NTprocMonT.set},
	 * then {@link UsePanel#run()} of super class is fired.<br>
	 * After that set {@link #translationThread} to 'no thread'
	 */
    public void run(){
        // A fresh monitor is attached for each run, bound to the current breakpoint frame.
        DebugNTProcedureMonitor monitor=new DebugNTProcedureMonitor(this, breakpointFrame);
        NTprocMonT.set(getTranslator(),monitor);
        super.run();
        // Clearing translationThread makes the next Do start a new translation.
        translationThread=null;
    }
    
    public void reset(){
        // The thread group is listed only while a suspended thread exists.
        if (susp && translationThread!=null) Thread.currentThread().getThreadGroup().list();
        susp=false;translationThread=null;
        OP.WrStr(" ## RESET NOT implemented yet ##\n");
    }

	public static UsePanel New() {
		// count is still 0 only before the first constructor runs, so the shared menu listener is
		// registered once for all Debug windows.
		if (count == 0) {
			MainData.menuItems[5][0].addActionListener(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					currentDebugWindow.getDefFrame().setVisible(true);
				}
			});
		}
		return new Debug();
	}

}
