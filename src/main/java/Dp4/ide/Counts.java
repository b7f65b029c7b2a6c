package Dp4.ide;

import Dp4.NTprocMonT;

import Dp4x.Count;

/** Trivial Dp4 'IDE'.<br>
 * Does absolutely nothing on translation except counting
 * by an instance of
 * {@link Dp4x.Count Count} (for details view that class).<br>
 * The count output is generated on method {@link #run()}.<br>
 * This method calls {@link UsePanel#run() super.run()}
 */
public class Counts extends UsePanel {

	/** Count instance, already connected to a Translator. */
	protected Count cnt = new Count(getTranslator());

	/** Attach the counter as monitor of the translator and
	 * subsequently call (protected) method {@link UsePanel#run()}
	 * of the super class. <br>
	 * After that, call {@link Count#List Count.List()}
	 */
	public void run(){
		// Counts are reset for each run and the counter is attached before super.run(), so the
		// output covers only this translation.
		cnt.clear();
		NTprocMonT.set(translator,cnt);
		super.run();
		// Listed only after the translation has returned.
		cnt.List();
	}
	
	/** Constructor: set id. */
	public Counts(){
		id="Counts";
	}

}
