package Dp4.ide;

import java.awt.Font;
import java.awt.event.ActionEvent;

/**
 *  Identifies the methods used by the IDE in conjunction with 
 *  textDisplay instances in the MainData
 *  this permits alternative implementations and allows simple
 *  forwarding to the specialist text display component
 */
 
public interface TextDisplay {

  /**
   * Values for the type argument of action(); TextDisplayElement ignores any other value.
   */
  static final int COPY_ACTION = 0;
  static final int PASTE_ACTION = 1;
  static final int CUT_ACTION = 2;
  
  public void open();
  public void save();
  public void newFile();
  public void setTitle(String title);
  public void find();
  public void findAgain();
  public void gotoPosition();
  public void clear();
  public void unDo();
  public void setFont(Font f);
  public Font getFont();
  /**
   * Let the IDE ask whether open and save apply to this display.
   */
  public boolean isOpenEnabled();
  public boolean isSaveEnabled();
  public boolean isChanged();
  public void setInactive();
  public void action(int type, ActionEvent ev);
}
