/*
 * A file-chooser filter that keeps directories, so the user can browse, and files ending in a dot
 * plus one of the given extensions.
 */
package Dp4.ide;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts directories and files with one of the given extensions. */
public class IdeFileFilter extends FileFilter {
	private final String[] exts;
	private final String description;

	public IdeFileFilter(String ext, String description){
		this(new String[]{ext},description);
	}

	public IdeFileFilter(String[] exts, String description){
		this.exts=exts;
		this.description=description;
	}

	public boolean accept(File f){
		if(f.isDirectory()) return true;
		String name=f.getName().toLowerCase();
		// Both sides are lower-cased, so a name ending ".ML4" matches the extension "ml4".
		for(int i=0;i<exts.length;i++)
			if(name.endsWith("."+exts[i].toLowerCase())) return true;
		return false;
	}

	public String getDescription(){
		return description;
	}
}
