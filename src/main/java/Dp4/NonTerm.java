package Dp4;

/** A nonterminal of one translator; ids count 1, 2, 3 ... in the order of registration. */
public class NonTerm extends NonTermT {
	public int id;

	NonTerm(String name, int id) {
		this.name = name;
		this.id = id;
	}
}
