package Dp4.ide;

/** Breakpoint of one nonterminal: stop on entry and/or exit from its bcnt-th call on. */
public class DebugNTMonitorState {
	public boolean in;
	public boolean out;
	public int bcnt;

	public DebugNTMonitorState(boolean in, boolean out, int ct){
		this.in=in;
		this.out=out;
		bcnt=ct;
	}
}
