package Dp4;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

/**
 * A translator: its nonterminals and the procedures that carry them out, its monitors, its append
 * functions and its error state.
 */
public class Translator {
	static Translator current;

	String name;

	private Vector<NonTerm> nts = new Vector<NonTerm>();

	private HashMap<String, NonTerm> byName = new HashMap<String, NonTerm>();

	private HashMap<String, String> pushed = new HashMap<String, String>();

	private HashMap<String, NTprocT> procs = new HashMap<String, NTprocT>();

	HashMap<String, appStrT> apps = new HashMap<String, appStrT>();

	NTprocMonT mon;

	boolean monOn, monSaved;

	private Boolean cap;

	boolean ok = true;

	private ClassLoader loader;

	public Translator(String name) {
		this.name = name;
	}

	/** The nonterminal of that name, registered now if new. */
	public synchronized NonTerm registNT(String name) {
		NonTerm nt = byName.get(name);
		if (nt == null) {
			nt = new NonTerm(name, nts.size() + 1);
			nts.add(nt);
			byName.put(name, nt);
		}
		return nt;
	}

	/** Makes the nonterminal name call the class className until popNT. */
	public synchronized void pushNT(String name, String className) {
		pushed.put(name, className);
		procs.remove(name);
	}

	public synchronized void popNT(String name) {
		pushed.remove(name);
		procs.remove(name);
	}

	/** Hands every nonterminal to e, in id order. */
	public void enumerateNT(enumProcT e) {
		for (int i = 0; i < nts.size(); i++)
			e.process(this, nts.get(i));
	}

	public void setCap(boolean b) {
		cap = b;
	}

	boolean isCap() {
		return cap == null ? Tools.isCap() : cap;
	}

	/** The translator of the running, else the last, translation. */
	public static Translator getCurrentTranslator() {
		return current;
	}

	/** Drops the loaded classes, so that newly compiled ones are used. */
	public synchronized void unload() {
		loader = null;
		procs.clear();
	}

	/**
	 * The procedure of nonterminal n: of the class pushed for it (the built-in, where a built-in's
	 * name is pushed), else of the class n from the working directory or the class path, else a
	 * built-in.
	 */
	synchronized NTprocT proc(String n) throws Exception {
		NTprocT p = procs.get(n);
		if (p == null) {
			if (loader == null) loader = new WorkLoader();
			String cn = pushed.get(n);
			if (cn != null) p = Builtin.get(cn);
			if (p == null) try {
				p = (NTprocT) loader.loadClass(cn == null ? n : cn).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				if (cn != null || (p = Builtin.get(n)) == null) throw e;
			}
			procs.put(n, p);
		}
		return p;
	}

	/** Loads classes of the default package from the working directory before the class path. */
	static class WorkLoader extends ClassLoader {
		WorkLoader() {
			super(Translator.class.getClassLoader());
		}

		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				File f = new File(System.getProperty("user.dir"), name + ".class");
				if (c == null && name.indexOf('.') < 0 && f.isFile()) {
					try {
						byte[] b = Files.readAllBytes(f.toPath());
						c = defineClass(name, b, 0, b.length);
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
				return c != null ? c : super.loadClass(name, resolve);
			}
		}
	}

	/** The built-in nonterminals ident, number and string; the target is the token's text. */
	static class Builtin extends NTprocT {
		private final String name;

		private Builtin(String name) {
			this.name = name;
		}

		static Builtin get(String name) {
			return "ident".equals(name) || "number".equals(name) || "string".equals(name) ? new Builtin(name) : null;
		}

		public tNode parse(Prs p) {
			String s = p.src.text;
			int n = s.length(), i = p.pos;
			if (name.equals("ident")) {
				if (i < n && Character.isLetter(s.charAt(i)))
					do i++; while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'));
			} else if (name.equals("number")) {
				while (i < n && Character.isDigit(s.charAt(i))) i++;
			} else if (i < n && s.charAt(i) == '"') {
				int j = i + 1;
				while (j < n && s.charAt(j) != '"' && s.charAt(j) != '\n')
					j += s.charAt(j) == '\\' && j + 1 < n && s.charAt(j + 1) != '\n' ? 2 : 1;
				if (j < n && s.charAt(j) == '"') i = j + 1;
			}
			p.A = i > p.pos;
			if (!p.A) {
				p.expect(name);
				return null;
			}
			tNode t = tNode.apptN(null, new CharacterTarget(s.substring(p.pos, i)));
			p.pos = i;
			return t;
		}
	}
}
