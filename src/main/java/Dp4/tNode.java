package Dp4;

/**
 * A target: a list of nodes, null being the empty one. A list cell is a plain tNode that holds
 * its node and the list before it, so appending never changes an existing list.
 */
public class tNode {
	tNode prev, node;

	/** Returns target with node appended. */
	public static tNode apptN(tNode target, tNode node) {
		tNode cell = new tNode();
		cell.prev = target;
		cell.node = node;
		return cell;
	}
}
