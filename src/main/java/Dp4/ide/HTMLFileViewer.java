package Dp4.ide;

import java.awt.BorderLayout;
import java.awt.Point;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows a help page from the class path (package Dp4.ide) and follows its links.
 * A card in applet mode; standalone it opens in a window of its own by {@link #showFile showFile}.
 */
public class HTMLFileViewer extends JPanel implements HyperlinkListener {
	JEditorPane pane=new JEditorPane();
	/** The window of the standalone viewer, made on first use. */
	private JFrame window;

	public HTMLFileViewer(){
		super(new BorderLayout());
		pane.setEditable(false);
		pane.addHyperlinkListener(this);
		add(new JScrollPane(pane),BorderLayout.CENTER);
	}

	public HTMLFileViewer(String file){
		this();
		setPage(getClass().getResource(file),file);
	}

	/** Shows the page in the viewer's window. */
	public void showFile(String file){
		setPage(getClass().getResource(file),file);
		getWindow().setVisible(true);
		getWindow().toFront();
	}

	/** Places the viewer's window. */
	public void setLocation(Point p){
		getWindow().setLocation(p);
	}

	private JFrame getWindow(){
		if(window==null){
			window=new JFrame("Dp4 Help");
			window.getContentPane().add(this);
			window.setSize(750,600);
		}
		return window;
	}

	private void setPage(URL url,String name){
		try{
			pane.setPage(url);
		}catch(IOException e){
			pane.setContentType("text/plain");
			pane.setText("Cannot show "+name+": "+e);
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent e){
		if(e.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
			setPage(e.getURL(),e.getDescription());
	}
}
