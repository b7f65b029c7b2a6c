package Dp4x;

import Dp4.Chars;
import Dp4.Translator;
import Dp4.appStrT;
import Dp4.tNode;

public class indtNode extends tNode implements appStrT {

	protected int indent = 0;

	protected boolean isAbsolut;

	public indtNode(int indentation) {
		indent = indentation;
	}
	
	public indtNode(int indentation, boolean isAbsolut) {
		indent = indentation;
		this.isAbsolut = isAbsolut;
	}
	
	/**
	 * @return Returns the isAbsolut.
	 */
	public boolean isAbsolut() {
		return isAbsolut;
	}

	/**
	 * @return Returns the indentation.
	 */
	public int getIndentation() {
		return indent;
	}

	/* (non-Javadoc)
	 * @see Dp4.appStrT#app(Dp4.tNode, java.lang.String)
	 */
	public tNode app(tNode target, String arg) {
		if (arg == null || arg.length() <= 0)
			return target;
		int indentation = 1;
		if (arg.length() == 1) {
			if (arg.charAt(0) == '+')
				indentation = 1;
			else {
				if (arg.charAt(0) == '-')
					indentation = -1;
				else
					try {
						indentation = Integer.parseInt(arg);
					} catch (NumberFormatException n) {
						indentation = 1;
					}
			}
		} else {
			try {
				indentation = Integer.parseInt(arg.charAt(0) == '+' ? arg
						.substring(1) : arg);
			} catch (NumberFormatException n) {
				indentation = 1;
			}
		}
		indtNode node;
		// A leading sign makes the change relative, otherwise it is absolute: "+" gives +1, "-"
		// gives -1, "+3" gives +3, "-2" gives -2, and "4" sets level 4; an unparsable argument
		// falls back to 1.
		if (arg.charAt(0) == '-' || arg.charAt(0) == '+') {
			node = new indtNode(indentation);
		}
		else {
			node = new indtNode(indentation, true);
		}
		return tNode.apptN(target, node);
	}

	/**
	 * @param translator
	 */
	public static void install(Translator translator) {
		// The level-0 prototype only serves to receive app calls under the name I.
		Chars.InstallXapp(translator, "I", new indtNode(0));
	}
	
}
