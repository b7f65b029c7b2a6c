package Dp4.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A package-only listener which moves the focus to the text field
 * of a <code>TextInputDialog</code> when the dialog is opened or activated
 */
final class TextInputDialogWindowListener extends WindowAdapter {

  /*
   * Attributes
   */
  final TextInputDialog dialog;

  /*
   * Constructors
   */
  TextInputDialogWindowListener(TextInputDialog dialog) {
    this.dialog = dialog;
  }

  /*
   * Methods
   */
  public void windowActivated(WindowEvent e) {
    // The field gets focus both on first opening and on every reactivation, so typing always goes
    // to it.
    dialog.textfield.requestFocus();
  }

  public void windowOpened(WindowEvent e) {
    dialog.textfield.requestFocus();
  }

}
