/*
 * A translate panel whose source area is filled with the canonical paths of files picked in a
 * multi-select file chooser, one path per line. The "Add File(s)" button opens the chooser, which
 * is built once and later reopened at the directory used last. run pushes a "Dp4IfTrans" entry
 * naming Dp4.ide.Dp4IfTrans on the translator before the inherited run and pops it afterwards.
 */
package Dp4.ide;

import Dp4.OP;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class TranslateFilesPanel extends TranslatePanel implements ActionListener {

  private static int count = 0;

  JButton addB = new JButton("Add File(s)");

  JFileChooser chooser;
  File cd;

  public TranslateFilesPanel() {
    transRoot = "Dp4IfTrans";
    addB.addActionListener(this);

    addB.setEnabled(MainData.getIt().isStandalone); // No access to local file system in applets;

    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p.add(addB);
    add(p, BorderLayout.NORTH);
    tip = "Translate a list of Ml4 source files at once";
  }

  private static Cursor waitCursor =
    new Cursor(Cursor.WAIT_CURSOR);

  /**
   * The first call starts the chooser at user.dir and offers java, txt/Text and ml4 filters. Later
   * calls only move it to cd, the directory that open last saved. If reading user.dir throws, dir
   * stays null and the chooser opens at its default directory.
   */
  private JFileChooser getChooser() {
    String txts[] = { "txt", "Text" };
    if (chooser == null) {
      String dir = null;
      try {
        dir = System.getProperty("user.dir");
        cd = new File(dir);
      } catch (Exception e) {
      }
      chooser = new JFileChooser(dir);
      chooser.addChoosableFileFilter(new IdeFileFilter("java", "Java source files"));
      chooser.addChoosableFileFilter(new IdeFileFilter(txts, "text files"));
      chooser.addChoosableFileFilter(new IdeFileFilter("ml4", "Ml4 source files"));
      chooser.setApproveButtonText("Select");
      chooser.setMultiSelectionEnabled(true);
    } else {
      chooser.setCurrentDirectory(cd);
    }
    return chooser;
  }


  /**
   * count is shared by all instances, and the post-increment tests the old value but prints the
   * new one: the first call gives "Translate Files", the second "Translate Files 2".
   */
  protected String getInstanceName() {
    if (count++ > 0)
      return "Translate Files " + count;
    else
      return "Translate Files";
  }

  /**
   * The wait cursor stays on the main frame while the chooser is open. Before version 1.2 of Java
   * only a single selected file is read. An IOException for one file is reported and that file is
   * skipped, while the rest are still appended.
   */
  public void open() {
    MainData.getIt().frame.setCursor(waitCursor);
    if (getChooser().showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File files[];
      cd = chooser.getCurrentDirectory();
      if (System.getProperty("java.version").startsWith("1.2")) {
        files = new File[] { chooser.getSelectedFile() };
      } else {
        files = chooser.getSelectedFiles();
      }
      for (int i = 0; i < files.length; i++) {
        try {
          src.ta.append(files[i].getCanonicalPath() + "\n");
        } catch (IOException ie) {
          OP.WrStr("** I/O Error: " + ie);
        }
      }
    }
    MainData.getIt().frame.setCursor(Cursor.getDefaultCursor());
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == addB) {
      open();
    }
  }

  /**
   * The push must come before super.run, which registers transRoot, here the same name, and the
   * pop must come after it.
   */
  public void run() {
    getTranslator().pushNT("Dp4IfTrans", "Dp4.ide.Dp4IfTrans");
    super.run();
    getTranslator().popNT("Dp4IfTrans");
  }


}
