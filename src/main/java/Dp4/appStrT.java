/*
 * Append function called by Prs.app, which returns its result as the new target.
 */
package Dp4;

public interface appStrT {
	tNode app(tNode target, String arg);
}
