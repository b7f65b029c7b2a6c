/*
 * Writes a target tree to a stream through an indOutStream, so indtNode entries in the tree change
 * the indentation of later lines. Tar2Strm visits every node with Handler, which writes character
 * targets, copies source spans and applies indentation nodes.
 */
package Dp4x;

import Dp4.CharacterTarget;
import Dp4.OutStream;
import Dp4.StreamTrg;
import Dp4.Translator;
import Dp4.srctNode;
import Dp4.tNode;
import Dp4.tNodeP;

public class indStreamTrg extends StreamTrg {

	public indStreamTrg(OutStream o) {
		super(new indOutStream(o));
	}
	
	public static void Tar2Strm(tNode node, OutStream stream) {
		StreamTrg streamTrg = new indStreamTrg(stream);
		tNodeP.alltNodes(node, streamTrg);
		// The caller's stream is closed once every node has been written.
		stream.Close();
	}

	public void Handler(tNode node) {
		if (node instanceof CharacterTarget) {
			s.WriteString(((CharacterTarget) node).getString());
		}
		else if (node instanceof srctNode) {
			s.copy2Strm(((srctNode) node).beg, ((srctNode) node).end);
		}
		else if (node instanceof indtNode) {
			indtNode indNode = (indtNode)node;
			((indOutStream)s).set(indNode.getIndentation(), indNode.isAbsolut());
		}
	}	

	public static void install() {
		indtNode.install(Translator.getCurrentTranslator());
	}
	
	/**
	 * @param translator
	 */
	public static void install(Translator translator) {
		indtNode.install(translator);
	}

}
