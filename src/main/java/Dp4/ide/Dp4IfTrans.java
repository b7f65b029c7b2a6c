package Dp4.ide;

import Dp4.NTprocT;
import Dp4.OP;
import Dp4.Prs;
import Dp4.StringStream;
import Dp4.Tools;
import Dp4.Translator;
import Dp4.tNode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads its source as a list of Ml4 file names, one a line, and translates each file with
 * Ml4jTrans.
 */
public class Dp4IfTrans extends NTprocT {

  public tNode parse(Prs p) {
    Translator translator = p.getTranslator();
    String lines[] = p.src.text.substring(p.pos).split("\r?\n|\r");
    int files = 0, failed = 0;
    for (int i = 0; i < lines.length; i++) {
      String file = lines[i].trim();
      if (file.length() == 0) continue;
      files++;
      OP.WrStr("--- file: " + file + "\n");
      String text;
      try {
        text = new String(Files.readAllBytes(Paths.get(file)));
      } catch (Exception e) {
        Tools.logException(e, "Dp4IfTrans: cannot read " + file);
        failed++;
        continue;
      }
      // Each call resets the translator's ok-state, so failures are counted here.
      Tools.translate(translator, StringStream.IString(text), "Ml4jTrans");
      if (!Tools.isOk(translator)) failed++;
    }
    p.pos = p.src.text.length();
    p.A = true;
    if (failed > 0) p.error(failed + " of " + files + " files failed");
    return null;
  }
}
