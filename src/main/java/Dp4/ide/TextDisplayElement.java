/*
 * A panel that wraps a scrolling JTextArea as one editable text pane of the IDE. It opens and
 * saves files through one reused file chooser, binds keyboard shortcuts, and offers find, goto,
 * undo and clipboard actions. It also supplies its text as a Source and prints it page by page. A
 * document listener counts edits in changeCount, and that count drives isChanged, the background
 * colour and the confirmation shown before open replaces unsaved text. Gaining focus makes this
 * pane MainData's current display and shows the active border, while setInactive restores the
 * passive look. Loading turns CR and CRLF into '\n', and saving writes each '\n' as the platform
 * line separator.
 */
package Dp4.ide;

import Dp4.OP;
import Dp4.Source;
import Dp4.Streams;
import Dp4.StringStream;
import Dp4.Tools;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextDisplayElement extends JPanel implements DocumentListener, FocusListener, TextDisplay, Printable {

    
    public JTextArea ta;
    protected JScrollPane scrollpane;
    protected JFileChooser chooser;
    private Border activeBorder;
    private Border passiveBorder;
    private boolean hasOpen = false;
    private boolean hasSave = false;
    private String findString = "";
    /**
     * Counts edits since the last load, save or clear. It is -1 while a file is loading, so the
     * loading edits are not counted.
     */
    private int changeCount = 0;
    private final String defaultTitle;
    File currentFile;

    static final String newLine = System.getProperty("line.separator");
    /**
     * These bytes are written in place of each '\n' byte by save(File).
     */
    static byte[] NLbytes = newLine.getBytes();
    private static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    static final Color unchangedActiveBC = new Color(0, 200, 255);
    /**
     * The darker background marks a pane that has unsaved edits.
     */
    static final Color changedActiveBC = unchangedActiveBC.darker();
    protected Color activeBC = unchangedActiveBC;
    /**
     * Holds the text removed by the last clear, for a single level of unDo. It stays null until
     * the first clear.
     */
    protected String unDoBuffer;
    
    
    {
	// The instance initializer runs after the JPanel constructor, so ta is null during that
	// constructor but set before any constructor body here runs.
	ta = new JTextArea(300, 120);
    }
    
    public TextDisplayElement() {
        // Kind 0 allows opening, and the null title leaves the borders untitled.
        this(0,null);
    }

    public TextDisplayElement(int k) {
        this(k, null);
    }

    public TextDisplayElement(String s) {
        this(0,s);
    }

    public TextDisplayElement(int k, String s) {
        defaultTitle=s;
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        // Kinds 0 and 2 enable open, and every kind enables save.
        if (k==0 || k==2) {
            hasOpen = true;
        }
        hasSave = true;
        ta.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollpane = new JScrollPane(ta);
        this.add(scrollpane);
        // Both borders carry the same title. The raised one shows while unfocused and the lowered
        // one on focus.
        passiveBorder = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),s);
        activeBorder = BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(),s);
        ((TitledBorder)activeBorder).setTitleColor(Color.black);
        ((TitledBorder)passiveBorder).setTitleColor(Color.black);
        this.setBorder(passiveBorder);
        ta.addFocusListener(this);
        ta.getDocument().addDocumentListener(this);
	// Switches to a monospaced logical font but keeps the current size.
	ta.setFont(new Font("DialogInput" ,Font.PLAIN, ta.getFont().getSize()));
        
        // set the action keys
        InputMap inputMap = ta.getInputMap();
        
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                save( );
            }
        });
        
        // Ctrl+Shift+S forgets the current file, so save asks for a new one.
        key = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                currentFile = null;
                save( );
            }
        });
        
        key = KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                open( );
            }
        });

        key = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                newFile();
            }
        });

        key = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                findAgain();
            }
        });

        key = KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Clicks a menu item in MainData's menu table, so the shortcut runs the same
                // handler as that item.
                MainData.menuItems[0][4].doClick();
            }
        });

        key = KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK);
        inputMap.put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                MainData.menuItems[2][0].doClick();
            }
        });

    }
    
    public void setTitle(String title) {
        // A null title falls back to the constructor title, which may itself be null.
        if (title==null) {
            title = defaultTitle;
        }
        ((TitledBorder)activeBorder).setTitle(title);
        ((TitledBorder)passiveBorder).setTitle(title);
        this.repaint();
    }

    /**
     * The chooser is created once and reused, so it keeps its filters and last directory. It
     * starts in the depot4.work.dir system property, or ".." if that property is unset.
     */
    private JFileChooser getChooser() {
        String[] txts = {"txt","Text"};
        if (chooser==null) {
            chooser = new JFileChooser();
            chooser.addChoosableFileFilter(new IdeFileFilter("java","java source files"));
            chooser.addChoosableFileFilter(new IdeFileFilter(txts,"text files"));
            chooser.addChoosableFileFilter(new IdeFileFilter("ml4","Ml4 source files"));
	    chooser.setCurrentDirectory(new File( System.getProperty("depot4.work.dir","..")));
        }
        return chooser;
    }

    public void open() {
        // Cancelling keeps the edited text.
        if (changeCount>0 && JOptionPane.CANCEL_OPTION==JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent(this), "Text has changed and not been saved.\n You will lose any edits.", "Are you sure?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE)) {
            return;
        } else {
        	// The wait cursor stays on the main frame through the dialog and the load. It is reset
        	// afterwards whether or not a file was chosen.
        	MainData.getIt().frame.setCursor(waitCursor);
            if ( getChooser().showOpenDialog(this)==JFileChooser.APPROVE_OPTION ) {
                currentFile = chooser.getSelectedFile();
                open(currentFile);
                setTitle( chooser.getSelectedFile().getName());
                // Given a file rather than a directory, JFileChooser moves to that file's parent
                // directory.
                chooser.setCurrentDirectory(chooser.getSelectedFile());
            }
        	MainData.getIt().frame.setCursor(Cursor.getDefaultCursor());
        }
    }
       
    public void save() {
    	MainData.getIt().frame.setCursor(waitCursor);
        // A known file is saved without a dialog.
        if (currentFile!=null) {
            save(currentFile);
        } else {
            if (getChooser().showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                chooser.getFileFilter().accept(file);
                save(file);
                setTitle(file.getName());
                chooser.setCurrentDirectory(file);
                currentFile = file;
            }
        }
    	MainData.getIt().frame.setCursor(Cursor.getDefaultCursor());
    }

    public void newFile() {
        clear();
        setTitle(null);
        // The new text has no file, so a later save asks for one; the chooser stays in the
        // directory of the last chosen file.
        currentFile = null;
        if(getChooser().getSelectedFile() != null){
        	String path = chooser.getSelectedFile().getAbsolutePath();
        	// Keeps the path up to and including the last separator, so /a/b/x.java becomes /a/b/.
        	path = path.substring(0,path.lastIndexOf(File.separatorChar)+1);
        	chooser.setCurrentDirectory(null);
        	chooser.setCurrentDirectory(new File(path));
        	
        }
        
        
    }
    
    public void clear() {
        // The old text is kept so unDo can bring it back, and resetting the count marks the
        // cleared pane as unchanged.
        unDoBuffer = ta.getText();
        ta.replaceRange("",0,ta.getText().length());
        resetChangeCount();
    }

    public void unDo() {
        if (unDoBuffer!=null) {
            // Replaces the whole current text with the buffer. The buffer is kept, so repeating
            // unDo restores it again.
            ta.replaceRange(unDoBuffer,0,ta.getText().length());
        }
    }

    public void gotoPosition() {
        int i,j,k;
        j=k=0;
        String g = JOptionPane.showInputDialog(this,"Position:","Goto",JOptionPane.PLAIN_MESSAGE);
        if (g==null) return;
        i = 0;
        k = g.length();
        // Skips the leading non-digits, and the number ends at the next space or at the end of the
        // input. For example, "pos 120 x" gives i=4, k=7 and j=120. If there are no digits, k-i is
        // 0 and the method returns.
        while (k>i && !Character.isDigit(g.charAt(i))) { i++; }
        k = g.indexOf(" ", i);
        k = k>=i ? k : g.length();
        if ((k-i)<1) return;
        j = Integer.parseInt(g.substring(i,k));
	int selectionStart = ta.getSelectionStart();
	int selectionEnd = ta.getSelectionEnd();

	// If the selection is at least j characters long, j counts from the selection start. For
	// example, a selection 50..200 with j=20 moves the caret to 70.
	if (selectionEnd - selectionStart >= j){
	    j = selectionStart + j;
	}

        // The caret moves only when j is no more than the text length, so the end of the text is a
        // valid target.
        if ( ta.getText().length()  > j -1 ) {
            ta.setCaretPosition(j);
            ta.requestFocus();
        }
    }

    public void find() {
        String g = TextInputDialog.showInputDialog(this,"Find what:","Find",findString);
        if (g==null) return;
        find(g);
        // The search string is stored for F3 (findAgain).
        findString = g;
    }

    public void findAgain() {
        find(findString);
    }

    // Finds first occurance of String g after the caret
    // position of the text. Highlights located string.
    public void find(String g) {
        int j = -1;
        int k = g.length();
        if ( k > 0 ) {
            // The search starts at the caret and does not wrap around. Selecting the match leaves
            // the caret at its end, so findAgain moves on to the next occurrence.
            j = ta.getText().indexOf(g, ta.getCaretPosition());
            if (j>-1) {
                ta.setSelectionStart(j);
                ta.setSelectionEnd(j + k);
                ta.requestFocus();
            }
        }
    }

    public void open(File arg) {

    // no holds the last read result, and -1 ends both loops.
    int i = 2048, no = 0;
    char[] b = new char[1];
    try (InputStreamReader f = new InputStreamReader(new FileInputStream(arg))) {
	    // At -1 the document listener does not count the loading edits; resetChangeCount sets it
	    // back to 0 after the read, or after a failed one.
	    changeCount = -1;
	    i = (int) arg.length();
	    ta.replaceRange("",0,ta.getText().length());
	    // Chunk size is the file's byte count, but at least 2048 chars.
	    i = (i>2048) ? i : 2048 ;
	    char c[] = new char[i];

	    do {
	      int j=0, r=0;
	      // Reads one char at a time until c is full or the stream ends. The & evaluates both
	      // sides, so no char is read and lost once c is full; each chunk is appended before the
	      // next.
	      while ( (j < i) & (no != -1) && ((no = f.read(b)) != -1)) {
	        c[j] = b[0];
		// A CR becomes '\n'. A '\n' straight after a CR overwrites it through j--, so CRLF yields
		// one newline.
		if (c[j] == '\r') {c[j] = '\n'; r++;}
	        else {
		  if ( r > 0 && c[j] == '\n') {j--;}
		  r=0;
		}
		j++;
	      }
	      ta.append( String.copyValueOf(c,0,j));
	    } while (no!=-1);
	    // After loading, the caret sits at the start with nothing selected.
	    ta.select(0,0);
	    ta.setCaretPosition(0);
	    ta.requestFocus();
	    resetChangeCount();

    }
    catch (Exception ex) {
	    // A failure is only logged. Whatever text was appended so far stays, and the count is
	    // reset so the pane reads as unchanged.
	    Tools.logException(ex,arg.toString());
	    resetChangeCount();
    }
    }

 public void save(File arg) {
  if (arg!=null) {
    byte[] c = ta.getText().getBytes();//  may loose utf-8 information
    int i = c.length;
    try (FileOutputStream f = new FileOutputStream(arg)) {
	if (f!=null) {
	    for (int k=0;k<i;k++) {
		// Each '\n' byte is replaced by the platform separator, so on Windows it is written as CR
		// LF.
		if (c[k] == '\n') f.write(NLbytes);
		else f.write(c[k]);
	    }
	    f.close();
            // A successful write marks the text as unchanged.
            resetChangeCount();
	}
    }
    catch (Exception ex) {
	Tools.logException(ex,arg.toString());
    }
  }
}

    public Source getSrc(){
      return StringStream.IString(ta.getText());
    }
    /**
     * With sel true only the selected text is used. An empty selection also writes a notice
     * through OP.WrStr.
     */
    public Source getSrc(boolean sel){
      if (sel) {
        String st = ta.getSelectedText();
        if (st==null || st.length()<=0) OP.WrStr("Nothing selected\n");
	return Streams.StrmSrc(StringStream.OldB(st));
      }else
      return Streams.StrmSrc(StringStream.OldB(ta.getText()));
    }

    public boolean isSelectionNotEmpty() {
        String st = ta.getSelectedText();
        if (st!=null && st.length()>0) {
            return true;
        }
        return false;
    }

    public void focusGained(FocusEvent e) {
        // Focus registers this pane as MainData's current display and shows the active colour and
        // border. focusLost changes nothing.
        MainData.getIt().switchTextDisplay(this);
        setBackground(activeBC);
        setBorder(activeBorder);
    }

    public void focusLost(FocusEvent e) {}

    public boolean isOpenEnabled() {
        return hasOpen;
    }
    
    public boolean isSaveEnabled() {
        return hasSave;
    }
    
    public void setInactive() {
        setBackground(Color.lightGray);
        setBorder(passiveBorder);
    }

    public void setFont(Font f) {
        // ta is null while the JPanel constructor runs, so these checks cover any font call made
        // during it.
        if (ta!=null) {
            ta.setFont(f);
        }
    }
    
    public Font getFont() {
        if (ta!=null) {
            return ta.getFont();
        } else {
            return super.getFont();
        }
    }

    public void action(int type, ActionEvent ev) {
      switch (type) {
          case TextDisplay.COPY_ACTION: ta.copy(); break;
          case TextDisplay.CUT_ACTION: ta.cut(); break;
          case TextDisplay.PASTE_ACTION: ta.paste(); break;
          // Unknown action types are ignored.
          default: return;
      }
    }
    
    public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
	Graphics2D g2 = (Graphics2D)g;
	g2.setColor(Color.black);
	Font headerFont = new Font("DialogInput", Font.PLAIN, 8);
	g2.setFont(headerFont);
	int headerFontHeight = g2.getFontMetrics().getHeight();
	int headerLineHeight = headerFontHeight;
	// The full height of the text area is used as the printable text height.
	int textY = (int) Math.ceil(ta.getMinimumSize().getHeight());
	// Leaves room for two header lines above the text.
	int pageHeight = (int) pf.getImageableHeight() - 2*headerLineHeight;
	int pageWidth = (int) pf.getImageableWidth();
	g2.translate(pf.getImageableX(), pf.getImageableY());
	int y0 = 0;
	
	// draw header, page number right-aligned on imageable width
	{
	    String page = "Page: " + (pi+1);
	    g2.drawString(page, (int)(pageWidth - g2.getFontMetrics().getStringBounds(page, g).getWidth()) , headerFontHeight);
	    g2.drawLine(0, headerLineHeight+2, pageWidth, headerLineHeight+2);
	}
	g2.setFont(ta.getFont());
	int lineHeight = g2.getFontMetrics().getHeight();
	// Rounds down to whole lines. For example, 700 with a line height of 15 gives 690.
	pageHeight = pageHeight / lineHeight * lineHeight;
	// The page's start in text coordinates, shifted by half a line. For example, page index 1 with
	// 690 and 15 gives 697.
	y0 = (pi*pageHeight) + lineHeight/2; 
	
	// A page that starts past the text's end tells the printing system that printing is finished.
	if (y0 >= textY) 
	    return Printable.NO_SUCH_PAGE;
	else {

	    // hide the caret while painting the page
	    ta.getCaret().setVisible(false);

	    // Shifts y0 to just below the header and clips painting to this page's band of text.
	    g2.translate(0.0, -y0 + 2*headerLineHeight);
	    g2.setClip(0, y0, pageWidth, pageHeight);
	    ta.paint(g2);   // repaint the textArea
	    ta.getCaret().setVisible(true);
	    return Printable.PAGE_EXISTS;
	}
    }

    private void resetChangeCount() {
        changeCount = 0;
        activeBC = unchangedActiveBC;
        // The background is updated only when this pane is the current display. Otherwise activeBC
        // is applied on the next focus.
        if (MainData.getIt().textDisplay==this) {
            setBackground(activeBC);
        }
    }
    private void incrementChangeCount() {
        // Edits are ignored while a load holds the count at -1.
        if (changeCount>-1) {
            changeCount ++;
            // The colour changes only on the first edit after a reset.
            if (changeCount==1) {
                activeBC = changedActiveBC;
                if (MainData.getIt().textDisplay==this) {
                    setBackground(activeBC);
                }
            }
        }
    }
    
    public boolean isChanged() {
        if (changeCount>0) return true;
        return false;
    }
    //------Document listener
    public void insertUpdate(DocumentEvent e) {
        incrementChangeCount();
    }
    public void removeUpdate(DocumentEvent e) {
        incrementChangeCount();
    }
    /**
     * Attribute changes are not counted as edits.
     */
    public void changedUpdate(DocumentEvent e) {
    }
     
}
