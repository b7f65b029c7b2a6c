/*
 * Callback of Translator.enumerateNT, called for each registered nonterminal in id order.
 */
package Dp4;

public abstract class enumProcT {
	public abstract void process(Translator translator, NonTermT nonTerm);
}
