/*
 * Compiles an Ml4 grammar into Java. A recursive-descent parser over the current Prs reads
 * productions, each method returning the Java statements for what it parsed, and each production
 * becomes a class extending NTprocT. The classes are written to the working directory and compiled
 * into it, where Translator's WorkLoader looks for default-package classes; after a successful
 * compile the registered translators drop their cached procedures. Fail is thrown only once p.A is
 * already false.
 */
import Dp4.Base;
import Dp4.NTprocT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.StrBuf;
import Dp4.Tools;
import Dp4.tNode;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * The Ml4 compiler: writes N.java for each production N of the Ml4 text into the working
 * directory and compiles it there. Each parse method returns the Java text of what it parsed.
 */
public class Ml4jTrans extends NTprocT {

  /** Thrown when a step fails; p.A is false then. */
  private static class Fail extends RuntimeException {
  }

  private Prs p;

  /** Numbers labels and variables of the generated code. */
  private int n;

  public tNode parse(Prs p) {
    this.p = p;
    // Names restart at t0, s0, q0 on each call; within one generated method they must differ,
    // since Java rejects a local or label redeclared in an enclosed block.
    n = 0;
    // Keeps productions in source order; a repeated name keeps its first place but takes its last
    // text.
    Map<String, String> prods = new LinkedHashMap<String, String>();
    try {
      // At least one production is read; the loop ends when peek finds nothing but blanks and
      // comments, so pos is then at the end, as Tools.translate requires.
      do {
        production(prods);
      } while (peek() >= 0);
    } catch (Fail f) {
      // p.A is already false, so the caller sees a failed call.
      return null;
    }
    String dir = System.getProperty("user.dir");
    List<File> files = new ArrayList<File>();
    StringBuffer log = new StringBuffer("Ml4jTrans: generated");
    try {
      for (Map.Entry<String, String> e : prods.entrySet()) {
        File f = new File(dir, e.getKey() + ".java");
        Writer w = new FileWriter(f);
        w.write(e.getValue());
        w.close();
        files.add(f);
        log.append(" ").append(f.getName());
      }
    } catch (Exception e) {
      Tools.logException(e, "Ml4jTrans");
      p.A = false;
      return null;
    }
    OP.WrStr(log.append("\n").toString());
    if (compile(files, dir)) {
      OP.WrStr("compiled " + files.size() + " classes\n");
      // Lets the next translation load the new classes instead of cached procedures.
      Dp4.ide.IdeTools.unload();
    } else {
      // A failed step would make the runtime report a syntax error; the Ml4 text was fine.
      p.error("Ml4jTrans: compiling failed");
    }
    p.A = true;
    return null;
  }

  /** Compiles the files into dir and logs the compiler's messages. */
  private boolean compile(List<File> files, String dir) {
    JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
    if (jc == null) {
      OP.WrStr("*** Ml4jTrans: no Java compiler (a JDK is needed)\n");
      return false;
    }
    boolean warn = Base.LogLevel.get(6);
    String cp;
    try {
      // The class path is the jar or directory holding the Dp4 runtime, so generated classes
      // resolve import Dp4.*; the URI form decodes escapes such as %20, the raw URL path is the
      // fallback.
      cp = new File(NTprocT.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    } catch (Exception e) {
      cp = NTprocT.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    }
    List<String> opts = new ArrayList<String>();
    opts.add("-d");
    opts.add(dir);
    opts.add("-cp");
    opts.add(cp);
    if (!warn) opts.add("-nowarn");
    if (Base.LogLevel.get(9)) opts.add("-verbose");
    DiagnosticCollector<JavaFileObject> dc = new DiagnosticCollector<JavaFileObject>();
    StringWriter out = new StringWriter();
    boolean ok;
    try {
      StandardJavaFileManager fm = jc.getStandardFileManager(dc, null, null);
      ok = jc.getTask(out, fm, dc, opts, null, fm.getJavaFileObjectsFromFiles(files)).call();
      fm.close();
    } catch (Exception e) {
      Tools.logException(e, "Ml4jTrans");
      return false;
    }
    if (out.getBuffer().length() > 0) OP.WrStr(out.toString());
    for (Diagnostic<? extends JavaFileObject> d : dc.getDiagnostics()) {
      // Unless log bit 6 is set only errors are shown, each as a line like Foo.java:12: error:
      // message.
      if (!warn && d.getKind() != Diagnostic.Kind.ERROR) continue;
      StringBuffer b = new StringBuffer();
      if (d.getSource() != null) b.append(new File(d.getSource().toUri()).getName()).append(":");
      if (d.getLineNumber() != Diagnostic.NOPOS) b.append(d.getLineNumber()).append(":");
      if (b.length() > 0) b.append(" ");
      b.append(d.getKind() == Diagnostic.Kind.ERROR ? "error" : d.getKind() == Diagnostic.Kind.NOTE ? "note" : "warning");
      OP.WrStr(b.append(": ").append(d.getMessage(null)).append("\n").toString());
    }
    return ok;
  }

  /** Production = ident "=" Expression "." . */
  private void production(Map<String, String> prods) {
    String name = ident();
    sym("=");
    String e = expression();
    sym(".");
    // The statements, indented twice, sit between t = null and return t, and rely on the names p
    // and t.
    prods.put(name, "import Dp4.*;\n\npublic class " + name + " extends NTprocT {\n"
      + "  public tNode parse(Prs p) {\n    tNode t = null;\n"
      + indent(indent(e)) + "    return t;\n  }\n}\n");
  }

  /** Expression = Sequence { "|" Sequence } . */
  private String expression() {
    List<String> alts = new ArrayList<String>();
    alts.add(sequence());
    for (;;) {
      skip();
      p.lit("|");
      if (!p.A) break;
      alts.add(sequence());
    }
    // The last "|" test left p.A false; the generated alternatives decide it at run time.
    p.A = true;
    if (alts.size() == 1) return alts.get(0);
    String v = "t" + n++;
    // For "x" | B with n at 0: save t in t0, SB, try "x"; if it failed restore t, BT, try B; if
    // still failed restore t and BT again; then DB. BT keeps the breakpoint, so one SB serves
    // every alternative.
    StringBuffer b = new StringBuffer("{\n  tNode " + v + " = t;\n  p.SB();\n").append(indent(alts.get(0)));
    for (int i = 1; i < alts.size(); i++)
      b.append("  if (!p.A) {\n    t = " + v + ";\n    p.BT();\n").append(indent(indent(alts.get(i)))).append("  }\n");
    return b.append("  if (!p.A) {\n    t = " + v + ";\n    p.BT();\n  }\n  p.DB();\n}\n").toString();
  }

  /** Sequence = { Element } . */
  private String sequence() {
    List<String> els = new ArrayList<String>();
    for (int c = peek(); c >= 0 && ("\"$!([{".indexOf(c) >= 0 || Character.isLetter(c)); c = peek())
      els.add(element());
    // An empty sequence always succeeds; several elements go in a labeled block that breaks out at
    // the first failure, leaving pos for an enclosing BT or Prs.plain to reset.
    if (els.isEmpty()) return "p.A = true;\n";
    if (els.size() == 1) return els.get(0);
    String l = "s" + n++;
    StringBuffer b = new StringBuffer(l + ": {\n");
    for (int i = 0; i < els.size(); i++) {
      if (i > 0) b.append("  if (!p.A) break " + l + ";\n");
      b.append(indent(els.get(i)));
    }
    return b.append("}\n").toString();
  }

  /** Element, at one of its first characters. */
  private String element() {
    int c = peek();
    if (c == '"') return "p.lit(" + string() + ");\n";
    if (c == '$') {
      sym("$");
      return "t = p.src(t, \"" + ident() + "\");\n";
    }
    if (c == '!') {
      sym("!");
      if (peek() == '"') return "t = p.str(t, " + string() + ");\n";
      String f = ident();
      sym("(");
      String a = string();
      sym(")");
      return "t = p.app(t, \"" + f + "\", " + a + ");\n";
    }
    if (Character.isLetter(c)) return "t = p.NT(t, \"" + ident() + "\");\n";
    String e;
    if (c == '(') {
      sym("(");
      e = expression();
      sym(")");
      return e;
    }
    String v = "t" + n;
    String q = "q" + n++;
    if (c == '[') {
      sym("[");
      e = expression();
      sym("]");
      // An option never fails: on failure t and pos go back and p.A is set true.
      return "{\n  tNode " + v + " = t;\n  p.SB();\n" + indent(e)
        + "  if (!p.A) {\n    t = " + v + ";\n    p.BT();\n    p.A = true;\n  }\n  p.DB();\n}\n";
    }
    // Only '{' is left, since sequence calls element only at the characters it tests.
    sym("{");
    e = expression();
    sym("}");
    // The loop repeats only while the body succeeds and moves pos, so a body that can match
    // nothing cannot loop forever; a failed pass restores t and pos.
    return "for (;;) {\n  tNode " + v + " = t;\n  int " + q + " = p.pos;\n  p.SB();\n" + indent(e)
      + "  if (p.A && p.pos > " + q + ") {\n    p.DB();\n    continue;\n  }\n"
      + "  if (!p.A) {\n    t = " + v + ";\n    p.BT();\n  }\n  p.DB();\n  p.A = true;\n  break;\n}\n";
  }

  private String ident() {
    return token("ident");
  }

  /** A string token as written, quotes and escapes included: a Java string literal. */
  private String string() {
    return token("string");
  }

  /**
   * This skip passes comments, which the blank skipping in Prs.call does not; the token's target
   * is written into a StrBuf and read back as text.
   */
  private String token(String nt) {
    skip();
    tNode t = p.NT(null, nt);
    if (!p.A) throw new Fail();
    StrBuf b = new StrBuf();
    Dp4x.indStreamTrg.Tar2Strm(t, b);
    return b.toString();
  }

  private void sym(String s) {
    skip();
    p.lit(s);
    if (!p.A) throw new Fail();
  }

  /** Skips blanks and comments (* ... *). */
  private void skip() {
    String s = p.src.text;
    for (;;) {
      while (p.pos < s.length() && " \t\r\n".indexOf(s.charAt(p.pos)) >= 0) p.pos++;
      int e = s.startsWith("(*", p.pos) ? s.indexOf("*)", p.pos + 2) : -1;
      if (e < 0) return;
      p.pos = e + 2;
    }
  }

  /** The next character after blanks and comments, -1 at the end. */
  private int peek() {
    skip();
    return p.pos < p.src.text.length() ? p.src.text.charAt(p.pos) : -1;
  }

  private static String indent(String code) {
    // Puts two spaces before every non-empty line: "a\n\nb\n" becomes "  a\n\n  b\n".
    return code.replaceAll("(?m)^(?=.)", "  ");
  }
}
