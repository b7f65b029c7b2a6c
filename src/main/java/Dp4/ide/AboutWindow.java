package Dp4.ide;

import Dp4.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
Window with depot4 version + java runtime information.
@see Dp4.Version
*/
final public class AboutWindow extends JPanel implements IdeTab {

    /**
     * Digits are grouped by thousands with the default locale's separator, e.g. 1234567 gives
     * "1,234,567".
     */
    private static final DecimalFormat decimalFormat=new DecimalFormat("####,###");

    // The about text.
    //  The first string of this array represents the
    //  main title, which is formated in a special way.
    private static final String[] txt = {
        // main title
        "Depot4 for Java",
        " IDE 1.3.4 of 08-NOV-2007",
        // further author and runtime information
        "Runtime " + Version.getVersionString() + " of " +
        Version.getVersionDateString(),
        "by M. Sample",
        "m.sample@mail.example",
        "(c) M. Sample 1997-2007",
        "     ",
        "For more information/help see:",
        "http://www.tools.example/"
    };

    // summary report
    String sysinf;

    // text area used as multi line label
    JTextArea ta = new JTextArea(8, 40);

    /**
     * Memory figures are recomputed each time the panel is shown, and only in standalone mode.
     */
    public void setVisible(boolean v){
        if (v) {
            String stinf="";
            if (MainData.getIt().isStandalone){
                long m = Runtime.getRuntime().totalMemory();
                // Used memory is total minus free; the percentage is integer division, e.g.
                // 16000000 of 64000000 gives 25%.
                long mu = m - Runtime.getRuntime().freeMemory();

                stinf="Total memory "+decimalFormat.format(m) + "\n" +
                "Used memory  "+decimalFormat.format(mu) + "  ("+(100*mu/m)+"%)";
            }

            // sysinf is fixed at construction; only the memory part changes between showings.
            ta.setText(sysinf + stinf);
            ta.validate();
        }
        super.setVisible(v);
    }
    /** The About Window is built up as an application panel
     * which is displayed within the main window.
     */
    public AboutWindow() {
        JPanel titlePanel   = new JPanel(); // title
        JPanel infoPanel    = new JPanel(); // info
        JPanel contentPanel = new JPanel(); // both together

        // text to be displayed
        this.sysinf =
                "Java Version "+System.getProperty("java.version") + "\n" +
                System.getProperty("os.name") + " " + System.getProperty("os.version");

        // Classpath and working directory are shown only in standalone mode.
        if ( MainData.getIt().isStandalone ) {
            // try a bit of formating ...first the classpath
            StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));
            // The length is read on every pass, so the inserted text is scanned as well; it holds
            // no separator, so each separator gets exactly one line break.
            for (int i = 0; i < cp.length(); i++) {
                if (cp.charAt(i) == File.pathSeparatorChar) {
                    // The 11 spaces align continuation lines under "CLASSPATH= ", e.g.
                    // "a.jar:b.jar" becomes "a.jar:" and then "b.jar" on the next line.
                    cp.insert(i + 1, "\n           ");
                }
            }
            this.sysinf+=
               "\nCLASSPATH= "+cp+"\n"+
                "Directory= "+System.getProperty ("user.dir")+"\n";

        }

        // build up the main title
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
        titlePanel.setBackground(Color.yellow);
        JLabel l = new JLabel(txt[0], SwingConstants.CENTER);
        // The main title uses twice the default label size.
        l.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, l.getFont().getSize() * 2));
        l.setForeground(Color.black);
        l.setAlignmentX(0.5f);
        titlePanel.add(l);
        titlePanel.add(Box.createRigidArea(new Dimension(10,15)));
        // Every entry after the title becomes its own centred line.
        for (int i = 1; i < txt.length; i++) {
            l = new JLabel(txt[i], SwingConstants.CENTER);
            l.setAlignmentX(0.5f);
            titlePanel.add(l);
        }
        titlePanel.setBorder(BorderFactory.createEmptyBorder(20,40,10,40));

        // sys info
        contentPanel.setLayout(new FlowLayout());
        // Label l is reused here; it is added to infoPanel only later.
        l = new JLabel("System information:", SwingConstants.LEFT);
        l.setFont(new Font("SansSerif", Font.BOLD, l.getFont().getSize() + 4));
        l.setForeground(Color.black);
        l.setAlignmentX(0f);

        // put together the about text
        this.setLayout(new BorderLayout(2,20));
        this.add(titlePanel, BorderLayout.NORTH);

        // create the real info text (the area)
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.add(l);
        infoPanel.add(Box.createRigidArea(new Dimension(10,10)));
        ta.setAlignmentX(0f);
        contentPanel.add(infoPanel);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));

        infoPanel.add(ta);
        this.add(new JScrollPane(contentPanel), BorderLayout.CENTER);
        ta.setFont(new Font("DialogInput", Font.PLAIN, ta.getFont().getSize()));
        ta.setEditable(false);
        ta.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
        // Matching the panel background makes the text area look like a multi-line label.
        ta.setBackground(this.getBackground());

        // use a bit of space
        this.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

    }

    private boolean isontop=false;
    private TextDisplay textDisplay;
    /**
     * The menu bar is read at construction, so MainData must already hold it when an AboutWindow
     * is created.
     */
    private JMenuBar menubar = MainData.getIt().menubar;

    /**
     * Repeated calls are ignored; the text display remembered by the last setBack gets its focus
     * back.
     */
    public void setOnTop(){
        if (isontop) return;
        isontop=true;
        if (textDisplay!=null && textDisplay instanceof FocusListener)
            ((FocusListener)textDisplay).focusGained(null);
        setVisible(true);
        // disable some menue items
        menubar.getMenu(2).setEnabled(false);
        menubar.getMenu(3).setEnabled(false);
    }

    public void setBack(){
        if (!isontop) return;
        isontop=false;
        // The active text display is remembered so setOnTop can give it the focus again.
        textDisplay=MainData.getIt().textDisplay;
        setVisible(false);
        menubar.getMenu(2).setEnabled(true);
        menubar.getMenu(3).setEnabled(true);
    }
    
    public boolean isOnTop(){
        return isontop;
    }

    public boolean isChanged(){
        return false;
    }

    /** Create An "About" JFrame.<br>
     * The JFrame is created on the fly and method setVisible() on the
     * created window <i>not</i> called, so it is still invisible.<br>
     * The window is adjusted to the size of this.
     * and centered to the MainWindows.<br>
     * @return JFrame allways containing an instance
     * of this class as container
     */
    static JFrame getAboutFrame() {
        JFrame frame = new JFrame("About");
        AboutWindow about = new AboutWindow();
        frame.getContentPane().add(about);
        about.setVisible(true);
        frame.pack();
        Rectangle bounds = MainData.getIt().frame.getBounds();
        Dimension dim = frame.getPreferredSize();
        // Centres the frame on the main window; Math.max keeps it from starting left of or above
        // the main window when it is larger.
        frame.setLocation(bounds.x + Math.max(0, (bounds.width - dim.width) / 2),
                          bounds.y + Math.max(0, (bounds.height - dim.height) / 2));
        // A new frame is built on each call, so closing disposes it instead of only hiding it.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.setVisible(false);
                frame.dispose();
            }
        });
        return frame ;
    }

}
