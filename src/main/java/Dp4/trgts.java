package Dp4;

/** The result of a nonterminal call: the source text matched and the target. */
public class trgts {
	public srctNode trg0;
	public tNode trg1;
}
