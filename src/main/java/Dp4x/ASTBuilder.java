package Dp4x;

import Dp4.NTprocMonT;
import Dp4.NonTermT;
import Dp4.Prs;
import Dp4.trgts;

import java.util.List;
import java.util.Stack;

/**
 * Parser monitor that builds a tree of {@link ASTNode}s from the successful
 * nonterminal calls.
 */
public class ASTBuilder extends NTprocMonT {

	/**
	 * Stack of open nodes. The bottom is always the root pushed by clear(), and the top is the
	 * node of the innermost running nonterminal call.
	 */
	protected Stack stack = new Stack();

	protected ASTNode astNode;

	private boolean isNotBPObserving = true;

	public void clear() {
		stack.clear();
		// astNode is the root node of the AST and therefore needed
		// for further processing steps like interpreting the result tree.
		// The generated root node will have only one child, the entry point
		// of the AST.
		astNode = new ASTDefaultNode("<root>");
		stack.push(astNode);
		isNotBPObserving = true;
	}

	/**
	 * Returns the root of the AST previously generated.
	 * 
	 * @return the root of the AST or null if none
	 */
	public ASTNode getASTRoot() {
		// The root gets at most the entry node as child, so its first child is the AST.
		if (!astNode.hasChildren()) return null;
		return (ASTNode) astNode.getChildren().get(0);
	}

	public trgts parse(NonTermT nonTerm, Prs prs) {
		if (isNotBPObserving) {
			// The observer is registered once, until clear() resets the flag. It rewinds this
			// stack and the child lists when the parser backtracks.
			Prs.addBrPtObs(prs, new ASTBuilderBP(this));
			isNotBPObserving = false;
		}

		// create and push new Node for every Nonterminal call
		// Remark: The root node is pushed by the clear() function
		// of the ASTBuilder.
		// However, parse() does not actually know about clear()...
		// The root node will have only one child, the entry point
		// of the AST.
		ASTDefaultNode node = new ASTDefaultNode(nonTerm.name);
		// Pushed before super.parse so that nested calls attach their nodes to this one.
		stack.push(node);

		trgts result = super.parse(nonTerm, prs);

		// pop child and add this node as child to the parent node
		stack.pop();
		// Only a successful call keeps its node. A failed one is dropped together with the subtree
		// built under it.
		if (prs.A) {
			node.setTargets(result);
			((ASTNode) stack.peek()).addChild(node);
		}

		return result;
	}

	/**
	 * Returns the child count of the current node
	 * 
	 * @return the number of child nodes
	 */
	int getTopChildCount() {
		// The top element of the stack will always
		// be a tree node.
		ASTDefaultNode node = (ASTDefaultNode) stack.peek();
		return node.getChildren().size();
	}

	/**
	 * Sets the child count of the current node (required by the backtracking
	 * observer)
	 * 
	 * @param count
	 *            number of child nodes to set
	 */
	void setTopChildCount(int count) {
		// The top element of the stack will always
		// be a tree node.
		ASTDefaultNode node = (ASTDefaultNode) stack.peek();
		List children = node.getChildren();
		if (count < children.size()) {
			// Cuts the list in place, dropping the children added after the breakpoint. A count at
			// or above the size leaves the list unchanged.
			children.subList(count, children.size()).clear();
		}
	}

}
