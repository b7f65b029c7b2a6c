/*
 * A base panel that runs a translator over its single source display, starting at the nonterminal
 * named by transRoot; subclasses can change transRoot and the translator. run disables menus 2 and
 * 3 through updateData and re-enables them through updateMenu. Outside standalone mode the source
 * area shows a notice, and run only re-enables the menus.
 */
package Dp4.ide;

import Dp4.Base;
import Dp4.NTprocMonT;
import Dp4.OP;
import Dp4.Tools;
import Dp4.Translator;

import java.awt.BorderLayout;
import java.util.Date;

public class TranslatePanel extends AbstractApplicationPanel {
  private static final boolean isTimed = true;
  private static int count = 0;

  protected String transRoot = "Ml4jTrans";

  public TranslatePanel() {
    tip = "Implement a translator";
    isUseWin = false;
    setLayout(new BorderLayout());
    src = new TextDisplayElement(0,"  Source: ");
    add(src, BorderLayout.CENTER); 
    if( ! MainData.getIt().isStandalone ) {
      src.ta.setText("\n\n\n          Translate in Applet not available.\n\n\n          Full JDK (with compiler) and access to local file system needed.");
    }
  }

  /**
   * Same naming scheme as the other panels: the first call gives "Translate", later calls give
   * "Translate 2", "Translate 3" and so on.
   */
  protected String getInstanceName() {
    if (count++ > 0)
      return "Translate " + count;
    else
      return "Translate";
  }


  public Translator getTranslator() {
    return MainData.getIt().getMl4Translator();
  }


  /**
   * The Tools capitalisation flag is saved in sv and restored after the translation. The elapsed
   * milliseconds print as seconds and three digits; for example, 12345 prints "12.345 sec.".
   */
  public void run() {
    long time = 0;
    updateData();
    boolean sv = Tools.isCap(); 
    if( ! MainData.getIt().isStandalone ) { updateMenu(); return; }
    NTprocMonT.setNo(getTranslator());
    if( isTimed ) {
      Date  date  = new Date();
      time = date.getTime();
    }
    // Xor with itself clears every log-level bit, so only bits 6 and 9 can be set for this run.
    Base.LogLevel.xor(Base.LogLevel);
    if( isWarnings ) Base.LogLevel.set(6);
    if( isVerboseCompiling ) Base.LogLevel.set(9);
    Tools.setCap(true);
    Tools.translate(getTranslator(), src.getSrc(isSelectionOnly), getTranslator().registNT(transRoot)); 
    NTprocMonT.set(getTranslator());
    Tools.setCap(sv);
    if( isTimed ) {
      Date  date  = new Date();
      time = date.getTime() - time;
      OP.WrStr(time/1000 + "." + (time % 1000) / 100 + (time % 100) / 10 + time % 10 + " sec.\n");
    }
    updateMenu();
  }

  void updateMenu() {
    super.updateMenu();
    MainData.getIt().menubar.getMenu(3).setEnabled(true);
    MainData.getIt().menubar.getMenu(2).setEnabled(true);
  }

  void updateData() {
    super.updateData();
    MainData.getIt().menubar.getMenu(3).setEnabled(false);
    MainData.getIt().menubar.getMenu(2).setEnabled(false);
  }

  public boolean isChanged() {
    return src.isChanged();
  }

}
