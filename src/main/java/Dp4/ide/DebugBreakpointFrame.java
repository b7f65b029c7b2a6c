/*
 * Window that shows the text of a breakpoint; pressing Continue calls Do, which hands on to the
 * Debug card's Do.
 */
package Dp4.ide;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows where a Debug card's translation stopped; Continue resumes it. */
public class DebugBreakpointFrame extends JFrame implements ActionListener {
	protected Debug debug;
	JLabel text=new JLabel(" ");
	JButton continueButton=new JButton("Continue");

	public DebugBreakpointFrame(Debug debug){
		super("Breakpoint");
		this.debug=debug;
		text.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		getContentPane().add(text,BorderLayout.CENTER);
		JPanel p=new JPanel();
		p.add(continueButton);
		getContentPane().add(p,BorderLayout.SOUTH);
		continueButton.addActionListener(this);
	}

	public void showBreak(String s){
		text.setText(s);
		pack();
		// Placed beside the IDE window only while hidden, so a window left open stays where it is;
		// pack resizes it to the new text.
		if(!isVisible()) setLocationRelativeTo(MainData.getIt().frame);
		setVisible(true);
		toFront();
	}

	public void Do(){
		debug.Do();
	}

	/**
	 * Only the Continue button is registered, so every action here means Continue.
	 */
	public void actionPerformed(ActionEvent e){
		Do();
	}
}
