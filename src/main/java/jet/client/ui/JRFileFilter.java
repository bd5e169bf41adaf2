package jet.client.ui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of the added extensions
 * (given without the dot, compared ignoring case).
 */
public class JRFileFilter extends FileFilter
{
	private Vector extensions = new Vector();

	public void addExtension(String extension)
	{
		// Stored lowercase so accept can compare ignoring case; a null extension throws.
		extensions.addElement(extension.toLowerCase());
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// Only the text after the last dot counts: "a.tar.gz" matches "gz", not "tar.gz". A name
		// with no dot never matches.
		return i != -1 && extensions.contains(name.substring(i + 1).toLowerCase());
	}

	public String getDescription()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < extensions.size(); i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append("*.").append(extensions.elementAt(i));
		}
		return sb.toString();
	}
}
