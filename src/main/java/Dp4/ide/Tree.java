/*
 * A UsePanel variant that attaches a cleared syntax tree to its translator during the inherited
 * run, then lists it.
 */
package Dp4.ide;

import Dp4.NTprocMonT;

import Dp4x.STree;

public class Tree extends UsePanel {

  protected STree syntaxTree = new STree(getTranslator());

  public void run() {

    syntaxTree.clear();
    NTprocMonT.set(translator,syntaxTree);
    super.run();

    syntaxTree.List();

  }

  public Tree() {
    super();
    id =  "Tree";
  }

}
