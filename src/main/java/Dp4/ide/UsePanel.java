/*
 * A panel that applies its own lazily created translator to the source text, starting at the root
 * typed or chosen in an editable combo box. The output goes to a target display beside the source
 * in a horizontal split. run disables menus, installs optional Check and Trace monitors, copies
 * logOptions into Base.LogLevel and translates. It appends the target only on success, then
 * detaches the monitors and re-enables the menus.
 */
package Dp4.ide;

import Dp4.Base;
import Dp4.NTprocMonT;
import Dp4.OP;
import Dp4.StrBuf;
import Dp4.Tools;
import Dp4.Translator;
import Dp4.trgts;

import Dp4x.Check;
import Dp4x.Trace;
import Dp4x.indStreamTrg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.BitSet;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class UsePanel extends AbstractApplicationPanel implements ActionListener, FocusListener {

  private static int count = 0;

  protected JComboBox tf = new JComboBox(MainData.getIt().rootList);
  protected JPanel cbp = new JPanel(), 
                   subpanf1 = new JPanel(),
                   subpanf = new JPanel();

  protected JSplitPane tap = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

  /**
   * Bits 0 to 29 are copied into Base.LogLevel on each run, and bit 7 also turns on the
   * elapsed-time line.
   */
  protected BitSet logOptions = new BitSet(30);

  protected Translator translator;

  public UsePanel() {
    super();
    isUseWin = true;
    tip = "Apply a translator";
    useWin();
  }

  public UsePanel New(JFrame F) {
    return new UsePanel();
  }

  void useWin() {
    cbp.setLayout(new GridLayout(3, 1));
    subpanf1.add(new JLabel(" Root: "));
    tf.setEditable(true);
    tf.addActionListener(this);
    tf.addFocusListener(this);

    subpanf1.add(tf);
    subpanf.setLayout(new FlowLayout(FlowLayout.LEFT));
    subpanf.add(subpanf1);
    setLayout(new BorderLayout());
    add("North", subpanf);

    src = new TextDisplayElement(0, "  Source: ");
    tap.add(src);
    optionalSecondTextDisplay = new TextDisplayElement(1, "   Target: ");
    tap.add(optionalSecondTextDisplay);
    add("Center", tap);
    // Puts the divider at half the screen width less 20 pixels; for example, a width of 1280 gives
    // 620.
    tap.setDividerLocation((Toolkit.getDefaultToolkit().getScreenSize().width - 40) / 2);
  }

  protected String getInstanceName() {
    if (count++ != 0)
      return "Use " + count;
    else
      return "Use";
  }


  public void setVisible(boolean b) {
    super.setVisible(b);
    if (b) tf.requestFocus();
  }

  public void run() {

    long t1;

    updateData();
    // An empty or missing root stops the run but still calls updateMenu, so the menus disabled by
    // updateData come back on.
    if (tf.getSelectedItem() == null || ((String) tf.getSelectedItem()).length() == 0) { OP.WrStr("*** No root specified ***\n"); updateMenu(); return; }
    getTranslator(); // Only to be sure that it exists
    if (isCheck) NTprocMonT.set(translator, new Check());
    if (isTrace) NTprocMonT.set(translator, new Trace());


    NTprocMonT.All(translator);

    // Each of the 30 bits is set or cleared, so these LogLevel bits mirror logOptions exactly.
    for (int i = 0; i < 30; i++) {
      if (logOptions.get(i)) {
        Base.LogLevel.set(i);
      } else {
        Base.LogLevel.clear(i);
      }
    }

    t1 = System.currentTimeMillis();
    translator.setCap(isCase);

    trgts tt = Tools.translate(translator, src.getSrc(isSelectionOnly), (String) tf.getSelectedItem());

    if (Tools.isOk(translator)) {
      OP.WrStr(" OK");
    } else {
      OP.WrStr(" ERROR(S)");
    }
    OP.WrLn();

    if (Tools.isOk(translator)) {
      StrBuf strbuf = new StrBuf();
      // The first target is streamed into a StrBuf and appended to, not replacing, the target
      // display's text.
      indStreamTrg.Tar2Strm(tt.trg1, strbuf);
      optionalSecondTextDisplay.ta.append(strbuf.toString());
    }

    // The monitors are removed after every translation, so Check and Trace apply only to runs
    // where their options are set.
    NTprocMonT.No(translator);
    NTprocMonT.set(translator, null);

    t1 = System.currentTimeMillis() - t1;

    // Prints minutes, seconds and three millisecond digits; for example, 125432 ms prints "2:5.432
    // min" because seconds are not zero-padded.
    if (logOptions.get(7))
      OP.WrStr("  " + t1 / 60000 + ":" + (t1 / 1000) % 60 + "." + (t1 % 1000) / 100
        + (t1 % 100) / 10 + t1 % 10 + " min\n");
    updateMenu();
  }

  /**
   * Created once per panel and named from getInstanceName, which also advances the shared count.
   * It is registered with IdeTools as an unload listener and gets indStreamTrg installed.
   */
  public Translator getTranslator() {
    if (translator == null) {
      translator =
        new Translator("Translator of " + getInstanceName());
      IdeTools.addUnloadListener(translator);
      indStreamTrg.install(translator);
    }
    return translator;
  }

  public void demo() {
    src.ta.setText("VAR i, j, k;\nBEGIN\n  READ i;\n  j:= 2*i+1;\n  IF j<>i+2 THEN k:=(i+j)DIV 12 ELSE k:= 72;\n  WRITE j;\n  WRITE j-2\nEND.");
    tf.setSelectedItem("nanoPascal2C");
  }

  /**
   * A root typed into the combo box is added at the front of the shared root list unless it is
   * already there.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == tf) {
      String s = (String) tf.getSelectedItem();
      if (!MainData.getIt().rootList.contains(s)) MainData.getIt().rootList.add(0, s);
    }
  }

  /**
   * Undoes updateData: menus 2 and 3 and item [3][5] are enabled again, and logOptions is passed
   * to MainData's setLogOptions.
   */
  void updateMenu() {
    super.updateMenu();
    MainData.getIt().menubar.getMenu(3).setEnabled(true);
    MainData.getIt().menubar.getMenu(2).setEnabled(true);
    MainData.menuItems[3][5].setEnabled(true);
    MainData.getIt().setLogOptions(logOptions);
  }

  /**
   * Disables the same menus and item while a run is in progress, and passes logOptions to
   * MainData's storeLogOptions.
   */
  void updateData() {
    super.updateData();
    MainData.getIt().menubar.getMenu(3).setEnabled(false);
    MainData.getIt().menubar.getMenu(2).setEnabled(false);
    MainData.menuItems[3][5].setEnabled(false);
    MainData.getIt().storeLogOptions(logOptions);
  }

  /**
   * Selecting all on focus lets typing replace the whole root name.
   */
  public void focusGained(FocusEvent e) {
    tf.getEditor().selectAll();
  }

  public void focusLost(FocusEvent e) {
  }

  /**
   * Reports a change if either the source or the target display has changed.
   */
  public boolean isChanged() {
    return src.isChanged() || optionalSecondTextDisplay.isChanged();
  }

}
