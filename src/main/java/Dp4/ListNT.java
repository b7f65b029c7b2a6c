package Dp4;

public class ListNT {
	/** Writes every registered nonterminal of the translator to the log. */
	public static void list(Translator translator) {
		translator.enumerateNT(new enumProcT() {
			public void process(Translator t, NonTermT nt) {
				OP.WrStr(((NonTerm) nt).id + "\t" + nt.name + "\n");
			}
		});
	}
}
