package Dp4.ide;

import Dp4.Translator;

import java.util.Vector;

/** Keeps the translators that must drop their loaded classes after an Ml4 compilation. */
public class IdeTools {
	private static Vector translators=new Vector();

	public static void addUnloadListener(Translator t){
		translators.add(t);
	}

	/** Called after a successful Ml4 compilation. */
	public static void unload(){
		for(int i=0;i<translators.size();i++)
			((Translator)translators.get(i)).unload();
	}
}
