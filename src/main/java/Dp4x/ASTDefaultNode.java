package Dp4x;

import Dp4.trgts;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ASTNode}
 * 
 */
public class ASTDefaultNode implements ASTNode {

	/**
	 * The name of the AST node.
	 */
	private final String name;

	/**
	 * The set of child nodes of the AST.
	 */
	protected List children = new ArrayList();
	
	/**
	 * The value of tNodes attached to this AST node.
	 */
	protected trgts targets;

	public ASTDefaultNode(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see ASTNode#getName()
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see ASTNode#addChild(ASTNode)
	 */
	public void addChild(ASTNode child) {
		children.add(child);
	}

	/* (non-Javadoc)
	 * @see ASTNode#hasChildren()
	 */
	public boolean hasChildren() {
		if (children.size() > 0) return true;
		else return false;
	}

	/* (non-Javadoc)
	 * @see ASTNode#getChildren()
	 */
	public List getChildren() {
		// Returns the live list, not a copy. ASTBuilder.setTopChildCount relies on this to
		// truncate the children in place.
		return children;
	}

	/**
	 * @return Returns the targets.
	 */
	public trgts getTargets() {
		return targets;
	}

	/**
	 * @param targets The targets to set.
	 */
	public void setTargets(trgts targets) {
		// ASTBuilder sets this only after a successful call, so it stays null otherwise.
		this.targets = targets;
	}

	public String toString() {
		return name;
	}

}
