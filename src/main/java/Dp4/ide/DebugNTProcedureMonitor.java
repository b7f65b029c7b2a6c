package Dp4.ide;

import Dp4.NTprocMonT;
import Dp4.NonTerm;
import Dp4.NonTermT;
import Dp4.Prs;
import Dp4.trgts;

/**
 * Monitor of a Debug card's run: counts the calls of each nonterminal and stops at the
 * breakpoints of {@link Debug#bst} until {@link Debug#Do()} resumes.
 */
public class DebugNTProcedureMonitor extends NTprocMonT {
	private final Debug debug;
	private final DebugBreakpointFrame frame;
	/** Calls so far, indexed by nonterminal id. */
	private int[] calls=new int[16];

	public DebugNTProcedureMonitor(Debug debug, DebugBreakpointFrame frame){
		this.debug=debug;
		this.frame=frame;
	}

	public trgts parse(NonTermT nonTerm, Prs prs){
		int id=((NonTerm)nonTerm).id;
		if(id>=calls.length){
			int[] c=new int[id+16];
			System.arraycopy(calls,0,c,0,calls.length);
			calls=c;
		}
		int n=++calls[id];
		DebugNTMonitorState s=state(id);
		if(s!=null&&s.in&&n>=s.bcnt) stop(nonTerm,"entry",n,prs);
		trgts result=super.parse(nonTerm,prs);
		s=state(id);
		if(s!=null&&s.out&&n>=s.bcnt) stop(nonTerm,"exit",n,prs);
		return result;
	}

	private DebugNTMonitorState state(int id){
		DebugNTMonitorState[] bst=debug.bst;
		return id<bst.length?bst[id]:null;
	}

	/** Shows the break and waits until the Debug card clears susp. */
	private void stop(NonTermT nonTerm, String where, int n, Prs prs){
		debug.susp=true;
		frame.showBreak(nonTerm.name+" on "+where+", call "+n+", line "+prs.src.line(prs.pos)
			+" column "+prs.src.column(prs.pos));
		// the run disabled the Translate menu; while stopped, Translate → All goes on
		MainData.getIt().menubar.getMenu(2).setEnabled(true);
		synchronized(debug){
			try{
				while(debug.susp) debug.wait();
			}catch(InterruptedException e){
			}
		}
		MainData.getIt().menubar.getMenu(2).setEnabled(false);
	}
}
