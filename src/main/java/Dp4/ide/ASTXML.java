package Dp4.ide;

import Dp4.OP;

import Dp4x.ASTDefaultNode;
import Dp4x.ASTNode;

import java.util.List;

/** Trivial Dp4 'IDE'.<br>
 * A wrapper around AST.<br>
 * Provides, by means of method {@link UsePanel#run()},
 * a simple way to display a translation in XML style.<br>
 * A tree output is generated on method run() using
 * ASTBuilder in the super class.
 */
public class ASTXML extends AST {
	/**
	 * Spaces replace the dots used by AST, so indentation is plain whitespace; k must stay within
	 * this length.
	 */
	private static final String empty="                                                    ";

	/** Constructor: Set id. */
	public ASTXML(){id="ASTXML";}

	/** List a complete AST subtree. Called recursively for all children.
	 * @param astNode ASTNode
	 * @param k int level within the tree of the parameter given
	 */
	public void printAST(ASTNode astNode,int k) {
		boolean isLeaf = !astNode.hasChildren();
		String name=astNode.getName();
		OP.WrStr(empty.substring(0,k)+"<" + name);
		// A leaf is written on one line as <name value="..."></name>; the cast requires every leaf
		// to be an ASTDefaultNode.
		if (isLeaf) OP.WrStr(" value=\"" + ((ASTDefaultNode)astNode).getTargets().trg0 + "\"></" + name);
		OP.WrStr(">\n");
		if (!isLeaf){
			List ach = astNode.getChildren();
			for (int i=0;i<ach.size();i++){
				ASTNode child=(ASTNode)ach.get(i);
				printAST(child,k+1);
			}
			// The closing tag of an inner node gets the same indentation as its opening tag.
			OP.WrStr(empty.substring(0,k)+"</" + name + ">\n");
		}
	}
}
