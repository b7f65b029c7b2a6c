/*
 * Common base of nonterminals, carrying the name their procedure is looked up by.
 */
package Dp4;

public abstract class NonTermT {
	public String name;
}
