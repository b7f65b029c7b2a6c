/*
 * Edits the breakpoints of one Debug panel: the list shows the names of nonterminals that have
 * breakpoints, while the entry/exit flags and the invocation count are stored in the Debug panel
 * itself. Add/Modify reads the name, the checkboxes and the count field and passes them to
 * Debug.add. Selecting a list entry reads those values back through getBPCount, getOnEntry and
 * getOnExit and fills the fields with them. Remove and RemoveAll change the Debug state and the
 * list together, so the two stay in step.
 */
package Dp4.ide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DebugBPDefFrame extends JFrame
      implements ActionListener,ListSelectionListener {

    /**
     * Owning Debug panel; every breakpoint change is sent to it, and this frame keeps only the
     * names.
     */
    protected Debug debugWindow;
    JButton closeButton = new JButton("Close");
    JButton rm = new JButton("Remove");
    JButton addButton = new JButton("Add/Modify");
    JButton RS = new JButton("RESET");
    JButton rma = new JButton("RemoveAll");
    JTextField tnt = new JTextField(12);
    JTextField tnr = new JTextField(" 1");
    /**
     * Holds each nonterminal name at most once; the flags and the count for a name are held in
     * Debug.
     */
    DefaultListModel bplm=new DefaultListModel();
    JList bpl=new JList(bplm);
    JCheckBox inx = new JCheckBox("on entry",null,true);
    JCheckBox outx = new JCheckBox("on exit");
    Dimension ScS=Toolkit.getDefaultToolkit().getScreenSize();
    
    public void actionPerformed(ActionEvent evt) {
      boolean dd=false;int n=0;
      if (evt.getSource() == closeButton) {
	      setVisible(false);
        }
      else if (evt.getSource() == addButton){
        // Checked before Debug.add so that modifying an existing name does not add a second list
        // entry.
        dd = bplm.contains(tnt.getText());
        int i=0;
        String g = tnr.getText();
        int k=g.length();
        while (k > i && !Character.isDigit(g.charAt(i))) i++;
        k=g.indexOf(" ",i);
        k = k >= i ? k : g.length();
        try { n=Integer.parseInt(g.substring(i,k)); }
        catch (NumberFormatException ex) {
          JOptionPane.showMessageDialog (this, "The invocation count must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // This only warns; the breakpoint is still stored with both flags off.
        if (!inx.isSelected() && !outx.isSelected())
          JOptionPane.showMessageDialog (this, "Selecting whether 'on entry' nor 'on exit'\n will inactivate this breakpoint!",
          "Warning", JOptionPane.WARNING_MESSAGE);
        debugWindow.add(tnt.getText(),inx.isSelected(),outx.isSelected(),n);
        if (!dd) bplm.addElement(tnt.getText());
        bpl.clearSelection();
        tnt.setText("");
        tnt.requestFocus();
        }
      else if (evt.getSource() == RS){
        debugWindow.reset();
        }
      else if (evt.getSource() == rm && bpl.getSelectedValue() != null){
        // The index is read first, because clearing the selection resets the selected index to -1.
        int i=bpl.getSelectedIndex();
        bpl.clearSelection();
        debugWindow.rm((String)bpl.getModel().getElementAt(i));
        bplm.remove(i);
        }        
      else if (evt.getSource() == rma){
          debugWindow.rmAll();
          bplm.clear();
        }
        
    }

    public void valueChanged(ListSelectionEvent e){
        // The anchor can be -1 or can point past the end after entries were removed, so both cases
        // are ignored.
        int idx=bpl.getAnchorSelectionIndex();
        if(idx == -1 || idx >= bplm.getSize()) return;
        String nt=(String)bplm.getElementAt(idx);
        tnt.setText(nt);
        // Fills the fields from Debug's stored state, not from the list model.
        tnr.setText(""+debugWindow.getBPCount(nt));
        inx.setSelected(debugWindow.getOnEntry(nt));
        outx.setSelected(debugWindow.getOnExit(nt));
    }
    
    private JFrame restoreFrame;
    
    public void setVisible(boolean b) {
    	if (b) {
    		// Remembers whether the breakpoint frame was showing, so it can be brought back to the
    		// front when this frame is hidden.
    		if (debugWindow.breakpointFrame.isVisible()) restoreFrame = debugWindow.breakpointFrame;
    		else restoreFrame = null;
    	}
    	super.setVisible(b);
    	if (!b && restoreFrame != null) {
    		restoreFrame.toFront();
    		restoreFrame = null;
    	}
    }

    public DebugBPDefFrame (String s,Debug uw) {
      super(s);
      debugWindow=uw;
      bpl.addListSelectionListener(this);
      JPanel bps=new JPanel();
      JPanel mP=new JPanel();
      JPanel bps21=new JPanel();
      JPanel bps22=new JPanel();
      JPanel bps23=new JPanel();
      JPanel bps3=new JPanel();
      getContentPane().add(mP);
      mP.setLayout(new BorderLayout());
      bps.setLayout(new BoxLayout(bps, BoxLayout.X_AXIS));
      // The width of fifteen wide characters sets both the name field width and the list width;
      // the list is eight text lines high.
      JLabel du=new JLabel("wwwwwwwwwwwwwww");
      Dimension dim=du.getPreferredSize();
      JScrollPane sp=new JScrollPane(bpl);
      sp.setPreferredSize(new Dimension(dim.width,dim.height*8));
      bps.add(sp);
      bps22.setLayout(new FlowLayout(FlowLayout.LEFT));
      bps22.add(new Label("on",Label.RIGHT));
      bps22.add(tnr);
      bps22.add(new Label("th invocation",Label.LEFT));
      bps21.setLayout(new BoxLayout(bps21, BoxLayout.Y_AXIS));
      bps21.add(new JLabel("Stop at "));
      tnt.setAlignmentX(Component.LEFT_ALIGNMENT);
      tnt.setPreferredSize(dim);
      tnt.setMaximumSize(dim);
      bps21.add(tnt);
      inx.setAlignmentX(Component.LEFT_ALIGNMENT);
      bps21.add(inx);
      outx.setAlignmentX(Component.LEFT_ALIGNMENT);
      bps21.add(outx);
      bps22.setAlignmentX(Component.LEFT_ALIGNMENT);
      bps21.add(bps22);
      bps21.add(Box.createVerticalGlue());
      bps23.setLayout(new GridLayout(3,1));
      bps23.add(addButton);
      bps23.add(rm);
      bps23.add(rma);
      bps23.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
      bps.setBorder(BorderFactory.createLineBorder(Color.black));
      bps.add(bps23);
      bps.add(bps21);
      mP.add("North",new Label("Breakpoint definitions", Label.LEFT));
      mP.add("Center",bps);
      bps3.setLayout(new FlowLayout(FlowLayout.CENTER));
      
      bps3.add(closeButton);
      mP.add("South", bps3);
      pack();
      Rectangle rect=MainData.getIt().curApp.getBounds();
      dim=getPreferredSize();
      // A zero width means the current application panel has no size yet, so the frame is centred
      // on the screen instead.
      if (rect.width==0) rect=new Rectangle(0,0,ScS.width,ScS.height);
      setLocation(rect.x + (rect.width-dim.width)/2,
                  rect.y + (rect.height-dim.height)/2);

      closeButton.addActionListener(this);
      rm.addActionListener(this);
      addButton.addActionListener(this);
      RS.addActionListener(this);
      rma.addActionListener(this);
    }
}//class DebugBPDefFrame
