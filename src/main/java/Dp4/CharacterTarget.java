/*
 * A target leaf holding a fixed piece of text, set once at construction.
 */
package Dp4;

public class CharacterTarget extends tNode {
	private final String s;

	public CharacterTarget(String s) {
		this.s = s;
	}

	public String getString() {
		return s;
	}
}
