package Dp4.ide;

import Dp4.NTprocMonT;
import Dp4.OP;

import Dp4x.ASTBuilder;
import Dp4x.ASTNode;

import java.util.List;

/** Trivial Dp4 'IDE'.<br>
 * Provides, by means of class {@link Dp4x.ASTBuilder ASTBuilder}
 * a simple way to display a translation in Abstract Syntax Tree style.<br>
 * The tree output is generated on method {@link #run()}.<br>
 * This method calls {@link UsePanel#run() super.run()}
 */
public class AST extends UsePanel {

	/** ASTBuilder (not yet connected to the NTProcedures). */
	protected ASTBuilder ast = new ASTBuilder();

	/** "..................." for formating. */
	private static final String empty="...................................................";

	/** Attach the ASTBuilder as monitor of the translator and
	 * subsequently call (protected) method {@link UsePanel#run()}
	 * of the super class. <br>
	 * After that, get the AST root node (completely built
	 * during the translation) and
	 *  pass it to method {@link #printAST printAST},
	 *  in order to get a complete list of the tree.
	 */
	public void run(){
		// The builder is reused for every run, so it is cleared before being attached again as the
		// translator's monitor.
		ast.clear();
		// The monitor must be set before super.run() so that it sees every nonterminal of this
		// translation.
		NTprocMonT.set(getTranslator(),ast);
		super.run();
		ASTNode astRoot=ast.getASTRoot();
		// A null root means no tree was built, and then nothing is printed.
		if (astRoot!=null) printAST(astRoot,0);
	}
	
	/** Constructor: Set id. */
	public AST(){id="AST";}

	/** List a complete AST subtree.<br>
	 * Called recursively for all children.
	 * @param astNode ASTNode
	 * @param k int level within the tree of the parameter given
	 */
	public void printAST(ASTNode astNode,int k) {
		// Indentation uses one dot per level, so k must not exceed the length of empty or
		// substring throws.
		OP.WrStr(empty.substring(0,k)+astNode.getName()+"\n");
		if (astNode.hasChildren()){
			List ach = astNode.getChildren();
			for (int i=0;i<ach.size();i++){
				ASTNode child=(ASTNode)ach.get(i);
				printAST(child,k+1);
			}
		}
	}
}
