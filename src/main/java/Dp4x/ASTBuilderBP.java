/*
 * Keeps an ASTBuilder's node stack in step with parser backtracking: each breakpoint records the
 * stack depth and the top node's child count, and a backtrack restores both, dropping the nodes
 * that were built on the abandoned path.
 */
package Dp4x;

import Dp4.BrPtObs;
import Dp4.Prs0;

class ASTBuilderBP extends BrPtObs {

	private final ASTBuilder astBuilder;

	private int stackPointer = -1;

	private int stackSize = 64;

	private int[][] stack = new int[stackSize][2];

	ASTBuilderBP(ASTBuilder builder) {
		astBuilder = builder;
	}

	/*
	 * no decision
	 */
	public void ND(Prs0 prs) {
		super.ND(prs);
		stackPointer = -1;
	}

	/*
	 * backtracking
	 */
	public void BT(Prs0 prs) {
		super.BT(prs);
		// The record is read but not popped, so a second backtrack to the same breakpoint restores
		// the same state; a record {3, 2} pops the stack to 3 entries, then cuts the top node down
		// to 2 children.
		if (stackPointer >= 0) {
			int poi = stack[stackPointer][0];
			while (poi < astBuilder.stack.size())
				astBuilder.stack.pop();
			astBuilder.setTopChildCount(stack[stackPointer][1]);
		}
	}

	/*
	 * discard breakpoint
	 */
	public void DB(Prs0 prs) {
		super.DB(prs);
		if (stackPointer > -1) stackPointer--;
	}

	/*
	 * set breakpoint
	 */
	public void SB(Prs0 prs) {
		super.SB(prs);
		if (stackPointer >= stackSize - 1) {
			stackSize = stackSize + stackSize;
			stack = resize(stackSize, stack);
		}
		stack[++stackPointer][0] = astBuilder.stack.size();
		stack[stackPointer][1] = astBuilder.getTopChildCount();
	}

	/**
	 * Resize an int[][].
	 * 
	 * @param ns
	 *            new size
	 * @param old
	 *            old int[]
	 * @return new int[]
	 */
	public static int[][] resize(int ns, int[][] old) {
		int[][] nw = new int[ns][2];
		System.arraycopy(old, 0, nw, 0, old.length);
		return nw;
	}

}
