package Dp4;

/** The procedure of a nonterminal; it sets p.A and returns its target. */
public abstract class NTprocT {
	public abstract tNode parse(Prs p);
}
