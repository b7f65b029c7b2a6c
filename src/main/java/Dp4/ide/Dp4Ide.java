package Dp4.ide;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** The start of the IDE: as an applet ({@link #init()}) or standalone ({@link #main main}). */
public class Dp4Ide extends JApplet {

	/** Builds the IDE into the content pane, with its menu bar. */
	public void init(){
		MainData md=MainData.getIt();
		md.contentPane=getContentPane();
		setJMenuBar(md.menubar);
		md.frame=JOptionPane.getFrameForComponent(this);
		md.thisApp=this;
		IdeMain ide=new IdeMain();
		getContentPane().add(ide);
		ide.setVisible(true);
	}

	public static void main(String[] args){
		MainData.getIt().isStandalone=true;
		JFrame f=new JFrame("Dp4 IDE");
		Dp4Ide app=new Dp4Ide();
		f.getContentPane().add(app);
		app.init();
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		f.setSize(d.width*9/10,d.height*9/10);
		// closing the window is Quit, which asks first when text is unsaved
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		f.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				MainData.menuItems[0][4].doClick();
			}
		});
		f.setVisible(true);
	}
}
