package Dp4;

public class Chars {
	/** Installs an append function, called from Ml4 as !name("arg"). */
	public static void InstallXapp(Translator translator, String name, appStrT fn) {
		translator.apps.put(name, fn);
	}
}
