/*
 * Routes the OP write calls for strings, numbers, bytes, characters, newlines, errors and warnings
 * into a Swing text area. Each call turns its argument into text and hands it to appendText.
 * appendText appends the text and, once enough new lines have built up, scrolls the enclosing
 * viewport so the latest output stays in view.
 */
package Dp4.ide;

import Dp4.OP;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;

public class OPTextArea extends OP {
    
    protected JTextArea textArea = null;
    protected int lineCount = 0;
    protected int linePosition = 0;
    
    public OPTextArea (JTextArea ta) {
        super();
        textArea = ta;
    }

    public void wrStr(String arg) {
        appendText(arg);
    }

    public void wrInt(int n ) {
        appendText(String.valueOf(n));
    }

    public void wrLn() {
        appendText("\n");
    }

    public void wrBt(byte[] argv) {
        appendText(new String(argv));
    }

    public void wrChr(char c) {
        appendText(String.valueOf(c));
    }

    public void error(int i) {
        appendText(" error:"+i+" \n");
    }

    public void warning(int i) {
        appendText(" warn:"+i);
    }

    private void appendText(String text) {
        textArea.append(text);
    // Make sure the new text is visible, even if there
    // was a selection in the text area
        try {
            // This is the zero-based index of the line holding the end of the text. A bad offset
            // sets it to 0.
            lineCount = textArea.getLineOfOffset( textArea.getText().length() );
        } catch (BadLocationException ble) {lineCount = 0;}
        // Scrolls only after more than four lines have been added since the last scroll.
        // linePosition remembers where that last scroll happened.
        if ((lineCount - linePosition) > 4 ) {
        Component parent = textArea.getParent();
        if(parent instanceof JViewport) {
            JViewport viewport = (JViewport)parent;
            FontMetrics metrics = textArea.getFontMetrics(textArea.getFont());
            int h = metrics.getHeight();
            int l = (lineCount > 7) ? (lineCount -4) : 0;
            viewport.setViewPosition( viewport.toViewCoordinates( new Point(0, l*h)));
        }
            linePosition = lineCount;
        }
    }

}
