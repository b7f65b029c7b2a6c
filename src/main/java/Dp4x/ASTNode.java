package Dp4x;

import java.util.List;

/**
 * Interface that abstract syntax trees (AST) must implement.
 */
public interface ASTNode {

	/**
	 * @return Returns the name.
	 */
	public String getName();

	/**
	 * Adds a child AST node to this node.
	 * 
	 * @param child the child node to add
	 */
	public void addChild(ASTNode child);

	/**
	 * Returns <code>true</code> iff this node has children.
	 * 
	 * @return true if this node has children
	 */
	public boolean hasChildren();

	/**
	 * Returns the children of this node in a list.
	 * 
	 * @return a list of child nodes (might be empty)
	 */
	public List getChildren();

}
