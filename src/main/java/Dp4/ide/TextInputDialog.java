package Dp4.ide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A class for input of a text line in the form of a Swing dialog
 */
public class TextInputDialog extends JDialog {

  /**
   * Result codes stored in action by the button listeners; getInput returns the text only when the
   * last value is OK_PRESSED.
   */
  public static final int OK_PRESSED = 0;

  public static final int CANCEL_PRESSED = 1;

  public static final int CLOSE_PRESSED = 2;

  protected static final Cursor waitCursor =
    new Cursor(Cursor.WAIT_CURSOR);


  protected JButton closeButton;
  protected JButton okButton;
  protected JButton cancelButton;

  /**
   * Read once in init, right after constructContent, to decide which buttons are added; changing
   * them later does not alter the layout.
   */
  protected boolean
    hasCloseButton = true,
    hasCancelButton = true,
    hasOkButton = true;

  /**
   * Set only by the three button listeners and read by getInput once the modal show returns.
   */
  protected int action;
  private JPanel mainP = new JPanel();
  protected JLabel[] lines;
  protected JPanel panel, textPanel;
  protected JTextField textfield;

  /*
   * Constructors
   */
  protected TextInputDialog(String title) {
    setTitle(title);
    init();
  }


  protected TextInputDialog(Dialog owner, String title) {
    super(owner, title);
    init();
  }


  protected TextInputDialog(Frame owner, String title) {
    super(owner, title);
    init();
  }

  
  private void init() {
    JPanel bottomP = new JPanel();
    JPanel bottomButtonP = new JPanel(new GridLayout(1, 0, 10, 0));

    mainP.setLayout(new BorderLayout());
    mainP.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // Must run before the button flags are read below, so that a constructContent override can
    // remove buttons.
    constructContent();
    closeButton = new JButton("Close");
    closeButton.setMnemonic('l');
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        action = CLOSE_PRESSED;
        buttonPressed();
      }
    });
    okButton = new JButton("Ok");
    okButton.setMnemonic('O');
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        action = OK_PRESSED;
        buttonPressed();
      }
    });
    cancelButton = new JButton("Cancel");
    cancelButton.setMnemonic('C');
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        action = CANCEL_PRESSED;
        buttonPressed();
      }
    });
    // Buttons are placed in the order Ok, Close, Cancel; the one-row GridLayout gives them equal
    // widths with 10 pixel gaps.
    if (hasOkButton) bottomButtonP.add(okButton);
    if (hasCloseButton) bottomButtonP.add(closeButton);
    if (hasCancelButton) bottomButtonP.add(cancelButton);
    bottomP.add(bottomButtonP);
    mainP.add(bottomP, BorderLayout.SOUTH);
    getContentPane().add(mainP);
    textfield = new JTextField();
    // Pressing Enter in the field goes through clickOk, so it reaches the same listeners as the Ok
    // button.
    textfield.addActionListener(textfieldActionListener);
    buildPanel(textfield);
    addWindowListener(new TextInputDialogWindowListener(this));
  }

  /*
   * Methods
   */
  /**
   * Adds the supplied panel to this dialog.
   *
   * @param panel    the panel
   */
  protected final void addContent(JPanel panel) {
    // Wraps the panel's existing border in a black line and repacks so the dialog fits the new
    // content.
    mainP.add(panel, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                         panel.getBorder()));
    pack();
  }


  /**
   * Called when any button is pressed.
   */
  protected void buttonPressed() {
  
  }


  /**
   * Returns an array of lines contained in the specified string.
   * @param src The source string.
   * @return An array of the contained lines.
   */
  public String[] getArrayOfLines(String src) {
    // Splits on '\n' only; a trailing newline adds no empty last line, and an empty string gives a
    // zero-length array. For example "a\n\nb\n" gives "a", "", "b".
    ArrayList temp = new ArrayList();
    int i, p = 0, l = src.length();
    while (p < l) {
      i = src.indexOf('\n', p);
      if (i == -1) i = l;
      temp.add(src.substring(p, i));
      p = i + 1;
    }
    String[] result = new String[temp.size()];
    return (String[]) (temp.toArray(result));
  }


  /**
   * Sets the given message to this dialog.
   * @param text The message to display.
   */
  public void setMessage(String text) {
    String[] texts = getArrayOfLines(text);
    // Replaces the previous message; textPanel has one column, so each line gets its own row.
    textPanel.removeAll();
    lines = new JLabel[texts.length];
    for (int i = 0; i < texts.length; i++) {
      lines[i] = new JLabel(texts[i]);
      lines[i].setForeground(Color.black);
      textPanel.add(lines[i]);
    }
    pack();
  }


  /**
   * Adds an ActionListener.
   *
   * @param listener    the ActionListener to add
   */
  public void addActionListener(ActionListener listener) {
    // Only the Ok button, or Enter via clickOk, notifies these listeners; Close and Cancel do not.
    okButton.addActionListener(listener);
  }


  /**
   * Removes an ActionListener.
   *
   * @param listener    the ActionListener to remove
   */
  public void removeActionListener(ActionListener listener) {
    okButton.removeActionListener(listener);
  }


  /**
   * Builds the panel of this dialog.
   *
   * @param inputElement    the input element (text field or area or ...)
   */
  protected void buildPanel(JComponent inputElement) {
    JPanel boxpanel = new JPanel();
    boxpanel.setLayout(new BoxLayout(boxpanel, BoxLayout.Y_AXIS));
    boxpanel.add(inputElement);
    boxpanel.add(Box.createVerticalGlue());
    // Keeps 45 pixels of space below the input element.
    boxpanel.add(Box.createRigidArea(new Dimension(0, 45)));
    panel = new JPanel(new BorderLayout());
    panel.add(boxpanel, BorderLayout.CENTER);
    // Holds the message labels set by setMessage, above the input element.
    textPanel = new JPanel(new GridLayout(0, 1));
    textPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
    panel.add(textPanel, BorderLayout.NORTH);
    panel.setBorder(BorderFactory.createEmptyBorder(5, 15, 0, 15));
    addContent(panel);
  }


  /**
   * The dialog contents builder.
   */
  protected void constructContent() {
    hasCloseButton = false;
  }


  protected ActionListener textfieldActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      clickOk();
    }
  };


  /**
   * Sets the specified text to the text field.
   *
   * @param text    the text to set (null becomes empty String)
   */
  public void setText(String text) {
    // Selecting the whole text lets the first keystroke replace it.
    if (text == null) text = "";
    textfield.setText(text);
    textfield.setSelectionStart(0);
    textfield.setSelectionEnd(text.length());
  }


  /**
   * Shows the dialog as modal dialog.
   * The returned value is <code>null</code>, if the user did not
   * press the ok button.
   *
   * @param initial    some initial text to display or <code>null</code>
   *                   to display an empty field
   */
  public String getInput(String initial) {
    // Blocks until a button hides the dialog, so action holds the button that closed it.
    setModal(true);
    setText(initial);
    setLocationRelativeTo(getOwner());
    show();
    if (action == OK_PRESSED) return textfield.getText();
    else return null;
  }


  /**
   * Shows the dialog as non-modal dialog.
   *
   * @param initial    some initial text to display or <code>null</code>
   *                   to display an empty field
   */
  public void show(String initial) {
    setModal(false);
    setText(initial);
    setLocationRelativeTo(getOwner());
    show();
    // Non-modal show returns at once, so focus can be requested here.
    textfield.requestFocus();
  }


  /**
   * Returns the text of the text field.
   *
   * @return the text of the text field
   */
  public String getText() {
    return textfield.getText();
  }


  /**
   * Displays a modal dialog and disposes it.
   *
   * @param parent    the parent frame or dialog
   * @param title    the title of the dialog
   * @param text    the text of the label of the dialog
   * @param value    the initial text displayed in the field
   * @return the chosen text or <code>null</code>
   */
  public static String showInputDialog(Component parent,
                                       String title,
                                       String text,
                                       String value) {
    TextInputDialog dialog;
    // Chooses the owner by the parent's type; any other component gives a dialog without an owner.
    if (parent instanceof Frame)
       dialog = new TextInputDialog((Frame) parent, title);
    else if (parent instanceof Dialog)
            dialog = new TextInputDialog((Dialog) parent, title);
         else dialog = new TextInputDialog(title);
    dialog.setMessage(text);
    String result = dialog.getInput(value);
    // Each call builds a new dialog, so it is disposed after use.
    dialog.dispose();
    return result;
  }


  protected void clickOk() {
    okButton.doClick();
  }

}
