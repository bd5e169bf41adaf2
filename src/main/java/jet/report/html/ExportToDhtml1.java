package jet.report.html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jet.datastream.Communicator;
import jet.datastream.DSLeafGroup;
import jet.web.toolkit.Execute;
import jet.web.toolkit.Label;
import jet.web.toolkit.Tree;
import jet.web.toolkit.TreeNode;

/**
 * Export utility. <br>
 * Exports the report to dHTML. dHTML is an HTML page with a tree structure that
 * makes it easy to navigate and find information.
 *
 */

public class ExportToDhtml1 extends ExportToHtml1
{
	/**
	 * The Constant CONTENTFILESUFFIX.
	 */
	public final static String CONTENTFILESUFFIX = "_12";
	
	/**
	 * The Constant TABLEFILESUFFIX.
	 */
	public final static String TABLEFILESUFFIX = "_11";
	
	/**
	 * The Constant INDEXFILESUFFIX.
	 */
	public final static String INDEXFILESUFFIX = "_1";
	
	/**
	 * The Constant CONTENTFRAMEPOS.
	 */
	
	public final static int CONTENTFRAMEPOS = 1;
	
	/**
	 * The Constant INDEXFRAMELEVEL.
	 */
	public final static int INDEXFRAMELEVEL = 1;
	
	/**
	 * The Constant TABLELABEL.
	 */
	public final static String TABLELABEL = "Table of Contents";
	
	/** The report home. */
	private String reportHome;
	
	/** The javascript dir. */
	private String javascriptDir = "javascripts";
	
	/** The image dir. */
	private String imageDir = "images" + File.separatorChar + "en";
	
	/** The save base. */
	private String saveBase;
	
	/** The image names. */
	private String[] imageNames = { "collapsed_nt.gif", "expanded_nt.gif" };

	// default library path for resource files
	/** The library path. */
	private String libraryPath = "lib"
		+ File.separatorChar
		+ "JREntViewer.zip";
	
	/** The image resource dir. */
	private String imageResourceDir = "resource/images/";
	
	/** The script resource dir. */
	private String scriptResourceDir = "resource/javascripts/";

	
	
	/**
	 * Constructs an <code>ExportToDhtml1</code> for the given report.
	 * 
	 * @param report           the report
	 * @param base             the base
	 * @param path             the path
	 * @param frames           the frames
	 * @param inlineStylesheet the inline stylesheet
	 * @param keepLayoutImages the keep layout images
	 */
	public ExportToDhtml1(
		Communicator report,
		String base,
		String path,
		boolean frames,
		boolean inlineStylesheet,
		boolean keepLayoutImages)

	{
		super(report, base, path, frames, inlineStylesheet, keepLayoutImages);
	}

	/**
	 * Constructs an <code>ExportToDhtml1</code> for the given report.
	 * 
	 * @param report           the report
	 * @param base             the base
	 * @param path             the path
	 * @param frames           the frames
	 * @param inlineStylesheet the inline stylesheet
	 * @param firstPageOnly    the first page only
	 */
	public ExportToDhtml1(
		Communicator report,
		String base,
		String path,
		boolean frames,
		boolean inlineStylesheet,
		boolean keepLayoutImages,
		boolean firstPageOnly)

	{
		super(
			report,
			base,
			path,
			frames,
			inlineStylesheet,
			keepLayoutImages,
			firstPageOnly);
	}
	
	/**
	 * Constructs an <code>ExportToDhtml1</code> for the given report.
	 * 
	 * @param report           the report
	 * @param base             the base
	 * @param path             the path
	 */
	public ExportToDhtml1(
		Communicator report,
		String base,
		String path,
		boolean inlineStylesheet,
		boolean keepLayoutImages)

	{
		super(
			report,
			base,
			path,
			inlineStylesheet,
			keepLayoutImages);
	}
	
	

	/**
	 * Builds the table-of-contents tree from the report's group branches.
	 * 
	 * @param baseLevel the base group level
	 * 
	 * @return the tree
	 */
	private Tree buildTree(int baseLevel)
	{

		Hashtable subMap = new Hashtable();
		Hashtable pathMap = new Hashtable();

		DSLeafGroup[][] groupBranch;
		groupBranch = communicator.getAllGroupBranch(baseLevel);

		TreeNode p,
			parentNode = null;
		// Only the deepest branch level becomes leaves; the parent nodes are created on demand
		// while walking up from each leaf.
		int startPos = groupBranch.length - 1;
		// Passed to every Execute as the frame level; for example, with INDEXFRAMELEVEL 1 the link
		// targets the frame one level up from the index.
		int[] negLevelCount = { INDEXFRAMELEVEL };
		Execute dummy = null;

		Label label = new Label(TABLELABEL);
		Tree tree = new Tree(label);
		tree.setX(20);
		tree.setY(20);
		tree.setNodeInterval(25);
		tree.setTitleInterval(28);
		label.setHeight(30);
		label.setWidth(200);
		label.setFontWeight(1);
		label.setFontSize(16);

		for (int ii = 0; ii < groupBranch[startPos].length; ii++)
		{
			int createdNewPath = 0;
			DSLeafGroup group = groupBranch[startPos][ii];
			String tempPath = "";
			DSLeafGroup childGroup = group, parentGroup;

			p = new TreeNode("", groupLabel(group));
			styleNode(
				p,
				group.getGroupModel().getUnderline());
			// The first walk builds the path suffix from the leaf up to the nearest ancestor that
			// already has a node, then prefixes that ancestor's stored path. For example, leaf "B"
			// under known parent path "_A" gives "_A_B".
			while ((parentGroup = childGroup.getParent()) != null)
			{
				tempPath = "_" + childGroup.getGroupName() + tempPath;
				if ((parentNode = (TreeNode)subMap.get(parentGroup)) == null)
				{
					childGroup = parentGroup;
					continue;
				}
				tempPath = (String)pathMap.get(parentNode) + tempPath;
				break;
			}
			// The second walk links each node to its parent, creating parents that are missing,
			// and stops at the first parent that already exists.
			childGroup = group;
			while ((parentGroup = childGroup.getParent()) != null)
			{
				parentNode = (TreeNode)subMap.get(parentGroup);
				if (parentNode == null)
				{
					parentNode = new TreeNode("", groupLabel(parentGroup));
					styleNode(
						parentNode,
						parentGroup.getGroupModel().getUnderline());
					subMap.put(parentGroup, parentNode);
					Execute execution = new Execute();
					Object linkObj =
						groupPageNames.get(
							baseName
								+ CONTENTFILESUFFIX
								+ "_group"
								+ tempPath
								+ (parentGroup.getParent() == null ? "_" + childGroup.getGroupModel().getLevel() : ""));
					// A top-level group's key carries its level (see getFullGroupValue). With no
					// named anchor, framed output falls back to the INDEXFILESUFFIX page and
					// unframed output to an empty anchor.
					String target =
						(String)(linkObj == null
							? (framed ? INDEXFILESUFFIX : "")
							: linkObj);
					// The last "_name" segment is cut off so that the stored path belongs to the
					// parentNode, not to the child just linked.
					tempPath =
						tempPath.substring(
							0,
							tempPath.lastIndexOf(
								"_" + childGroup.getGroupName()));
					pathMap.put(parentNode, tempPath);
					if (framed)
					{
						execution.add(
							"document.URL=\\\""
								+ baseName
								+ CONTENTFILESUFFIX
								+ target
								+ exp
								+ "\\\"",
							1,
							negLevelCount);
					}
					else
					{
						execution.add(
							"document.URL=\\\""
								+ baseName
								+ CONTENTFILESUFFIX
								+ exp
								+ "#"
								+ target
								+ "\\\"",
							1,
							negLevelCount);
					}
					p.collapse(false);
					p.setExecute(execution);
					p.setDblExec(execution);
					parentNode.add(p);
					// Moves up one level so the new parent becomes the child in the next
					// iteration.
					p = parentNode;
					childGroup = parentGroup;
					createdNewPath = 1;
				}
				else
				{
					Execute execution = new Execute();
					Object linkObj =
						groupPageNames.get(
							baseName
								+ CONTENTFILESUFFIX
								+ "_group"
								+ tempPath
								+ (parentGroup.getParent() == null ? "_" + childGroup.getGroupModel().getLevel() : ""));
					String target =
						(String)(linkObj == null
							? (framed ? INDEXFILESUFFIX : "")
							: linkObj);
					if (framed)
					{
						execution.add(
							"document.URL=\\\""
								+ baseName
								+ CONTENTFILESUFFIX
								+ target
								+ exp
								+ "\\\"",
							1,
							negLevelCount);
					}
					else
					{
						execution.add(
							"document.URL=\\\""
								+ baseName
								+ CONTENTFILESUFFIX
								+ exp
								+ "#"
								+ target
								+ "\\\"",
							1,
							negLevelCount);
					}
					p.collapse(false);
					p.setExecute(execution);
					p.setDblExec(execution);
					parentNode.add(p);
					createdNewPath = 0;
					break;
				}
			}
			// Only a newly created top-level node is added to the tree; when the walk stops at an
			// existing parent, the chain is already attached to the tree.
			if (createdNewPath != 0)
			{
				parentNode.collapse(false);
				tree.add(parentNode);
				parentNode.activate(true);
			}
		}
		tree.updateSize();
		return tree;
	}

	
	
	/**
	 * Style node.
	 * 
	 * @param node the node
	 * @param type whether the label is underlined
	 */
	private void styleNode(TreeNode node, boolean type)
	{
		node.setWidth(400);
		node.setFontSize(12);
		node.setUnderline(type);
		node.setLabelCursor(3);
		node.setCollapsedImg(saveBase + "_" + imageNames[0]);
		node.setExpandedImg(saveBase + "_" + imageNames[1]);
	}

	
	/**
	 * Write frameset.
	 * 
	 * @param directory the directory
	 */
	private void writeFrameset(String directory)
	{
		try
		{
			PrintWriter out;
			String filename;
			if (framed)
				filename = baseName + INDEXFILESUFFIX + exp;
			else
				filename = baseName + exp;
			out =
				new PrintWriter(
					new OutputStreamWriter(
						new FileOutputStream(new File(directory, filename))));
			files.push(directory + File.separatorChar + filename);

			out.println("<html>" + "\n" + "\t<head>");
			out.println(
				"\t\t<meta http-equiv=\"Pragma\" content=\"no-cache\">");
			out.println(
				"\t\t<meta name=\"copyright\" content=\"&copy; 2001, Acme Corp.\">");
			out.println("\t\t<title> DHTML --" + baseName + "</title>");
			out.println("\t</head>");
			out.println("\t<FRAMESET cols=\"20%,80%\">");
			out.println(
				"<FRAME src=\""
					+ baseName
					+ TABLEFILESUFFIX
					+ exp
					+ "\" name=\"index\">");
			if (framed)
				out.println(
					"<FRAME src=\""
						+ baseName
						+ CONTENTFILESUFFIX
						+ INDEXFILESUFFIX
						+ exp
						+ "\" name=\"content\">");
			else
				out.println(
					"<FRAME src=\""
						+ baseName
						+ CONTENTFILESUFFIX
						+ exp
						+ "\" name=\"content\">");
			out.println("</FRAMESET>\n<NOFRAMES>");
			out.println("<H2> frame Alert </H2>");
			out.println(
				"<P>\nThis document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
			out.println(
				"<BR>Link to <A HREF=\""
					+ baseName
					+ CONTENTFILESUFFIX
					+ (framed ? INDEXFILESUFFIX : "")
					+ exp
					+ "\">Non-frame version.</A></NOFRAMES>\n</HTML>");
			out.close();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}
	
	/**
	 * Publishes the content pages, the table-of-contents page and the frameset.
	 * 
	 * @return the stack
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Stack publish() throws IOException
	{
		// The content pages are published under baseName plus CONTENTFILESUFFIX, so the tree links
		// and frameset must use that prefix; baseName is restored before the index and frameset
		// are written, and saveBase keeps the plain name for image and script files.
		saveBase = baseName;
		baseName = baseName + CONTENTFILESUFFIX;
		super.publish();
		baseName = saveBase;
		// The index page is built from the level-0 group branches after super.publish(), since the
		// tree links read names that publishing put into groupPageNames.
		writeIndex(path, baseName + TABLEFILESUFFIX + exp, buildTree(0));
		writeFrameset(path);
		return files;
	}

	/**
	 * Gets the label.
	 * 
	 * @param group the group
	 * 
	 * @return the label
	 */
	private String groupLabel(DSLeafGroup group)
	{
		// A non-empty mask replaces each '%' with the encoded group name, and a backslash before
		// '%' keeps the '%' literal. For example, "Id: %" with name 7 gives "Id: 7".
		String rv, mask = group.getGroupModel().getGroupMask();
		if (mask == null)
			mask = "";
		StringBuffer strBuf = new StringBuffer(mask.length());
		if (mask.length() > 0)
		{
			// '%' in mask is replaced by the group name, "\%" stays a literal '%'
			int pos = mask.indexOf("%");
			while (pos > -1)
			{
				if (pos > 0 && mask.charAt(pos - 1) == '\\')
					strBuf.append(mask.substring(0, pos - 1) + '%');
				else
					strBuf.append(
						mask.substring(0, pos)
							+ group.getEncodedGroupName(communicator.getEncoding()));
				mask = mask.substring(pos + 1);
				pos = mask.indexOf("%");
			}
			strBuf.append(mask);
			rv = strBuf.toString();
		}
		else
		{
			try
			{
				rv =
					(group.getGroupBy() == null
						? group.getEncodedGroupName(communicator.getEncoding())
						: group.getGroupBy()
							+ ": "
							+ group.getEncodedGroupName(communicator.getEncoding()));
			}
			catch (Exception e)
			{
				rv = "NULL";
			}
		}
		// The label text is HTML-escaped after the mask is expanded, so any markup in the mask is
		// escaped as well.
		return filter(rv);
	}

	/**
	 * Prefixes the tree image names in a line with the save base.
	 * 
	 * @param text
	 *                 the line
	 * @return the rewritten line, ending with a newline
	 */
	private String rewriteImageRefs(String text)
	{
		StringBuffer buff = new StringBuffer(text.length());
		String nextName;
		int pos;
		// Each pass rewrites whichever image name occurs first in the rest of the line, so that
		// every occurrence gets the saveBase prefix.
		while (text.length() > 0)
		{
			nextName = imageNames[0];
			pos = text.indexOf(imageNames[0]);
			int otherPos = text.indexOf(imageNames[1]);
			if (pos == -1 || (otherPos > -1 && otherPos < pos))
			{
				nextName = imageNames[1];
				pos = otherPos;
			}
			if (pos > -1)
			{
				buff.append(text.substring(0, pos));
				buff.append(saveBase + '_');
				buff.append(nextName);
				text = text.substring(pos + nextName.length());
			}
			else
			{
				buff.append(text);
				text = "";
			}
		}
		// A newline is always appended because readLine strips line ends; this means a final line
		// that had no newline ends up with one.
		buff.append("\n");
		return buff.toString();
	}

	/**
	 * Copies a zip entry to a file.
	 * 
	 * @param zip
	 *                 the zip file
	 * @param name
	 *                 the entry name
	 * @param out
	 *                 the target file
	 */
	private void copyZipEntry(ZipFile zip, String name, File out)
	{
		try
		{
			ZipEntry entry = zip.getEntry(name);
			// A missing entry is skipped silently and no file is written.
			if (entry == null)
				return;
			InputStream in = zip.getInputStream(entry);
			FileOutputStream fout = new FileOutputStream(out);
			byte[] buffer = new byte[262140];
			int c;
			while ((c = in.read(buffer)) != -1)
				fout.write(buffer, 0, c);
			in.close();
			fout.close();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Copies a system resource to a file.
	 * 
	 * @param name
	 *                 the resource name
	 * @param out
	 *                 the target file
	 */
	private void copyResource(String name, File out)
	{
		try
		{
			InputStream in = 
				ExportToDhtml1.class.getClassLoader().getResourceAsStream(name);
			FileOutputStream fout = new FileOutputStream(out);
			byte[] buffer = new byte[262140];
			int c;
			while ((c = in.read(buffer)) != -1)
				fout.write(buffer, 0, c);
			in.close();
			fout.close();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Sets the report home explicitly; falls back to the "reporthome" system property.
	 * 
	 * @param home
	 */
	public void setReportHome(String home)
	{
		// An empty or blank argument falls back to the "reporthome" system property, which may
		// itself be null.
		reportHome = 
			(home == null || home.trim().length() == 0 ? System.getProperty("reporthome") : home);
	}        

	/**
	 * Copies the tree images from the resources to the output directory.
	 */
	private void copyImages()
	{
		for (int ii = 0; ii < imageNames.length; ++ii)
		{
			copyResource(imageResourceDir + imageNames[ii], 
				new File(path, saveBase + '_' + imageNames[ii]));
			// Every file written is pushed on files, which publish returns as the list of outputs.
			files.push(path + File.separatorChar + saveBase + '_' + imageNames[ii]);
		}
	}

	/**
	 * Copies a script file, rewriting its image references.
	 * 
	 * @param in
	 *                 the source file
	 * @param out
	 *                 the target file
	 */
	private void filterScript(File in, File out)
	{
		try
		{
			FileReader fin = new FileReader(in);
			BufferedReader reader = new BufferedReader(fin);
			String line;
			FileWriter fw = new FileWriter(out);
			while ((line = reader.readLine()) != null)
			{
				fw.write(rewriteImageRefs(line));
				fw.flush();
			}
			reader.close();
			fw.close();
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	private void writeIndex(String directory, String filename, Tree tree)
	{
		try
		{
			
			// The meta charset uses the mapped encoding name, while the writer uses the report
			// encoding itself.
			String encoding = mapEncoding(communicator.getEncoding());
			PrintWriter out;
			out =
				new PrintWriter(
					new OutputStreamWriter(
						new FileOutputStream(new File(directory, filename)),
						communicator.getEncoding()));
			out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD html 4.0 Transitional//en\">");
			out.println(
				"\n<html>\n<head>\n\t<meta name=\"GENERATOR\" Content=\"JReport\">");
			out.println(
				"\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" charset=\""
					+ encoding
					+ "\">");
			out.println(
				"\n\t<meta http-equiv=\"Content-Type\" content=\"text/html\" charset=\""
					+ encoding
					+ "\">");
			out.println(
				"\n\t<meta http-equiv=\"Pragma\" content=\"no-cache\">");
			out.println(
				"\n\t<meta name=\"copyright\" content=\"&copy; 2001, Acme Corp.\">");
			String treeJS = saveBase + "_tree.js";
			String utilJS = saveBase + "_util.js";

			// copy scripts to the output directory
			out.println(
				"\t\t<script src=\""
					+ utilJS
					+ "\" type=text/javascript></script>");
			out.println(
				"\t\t<script src=\""
					+ treeJS
					+ "\" type=text/javascript></script>");
			// The script and image files are written while the head is still open; the script tags
			// only reference their final names.
			writeScript("tree.js", treeJS);
			writeScript("util.js", utilJS);

			// copy images to same directory from resource
			copyImages();

			out.println("\t</head>");
			out.print(
				"\t<body leftmargin=0px topmargin=0px marginwidth=0 marginheight=0>");

			tree.export("\n\t\t", out);

			out.println("\n\t</body>\n</html>");
			out.close();
			files.push(directory + File.separatorChar + filename);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Copies a script resource to the output directory.
	 * 
	 * @param scriptName
	 *                 the resource script name
	 * @param fileName
	 *                 the target file name
	 */
	private void writeScript(String scriptName, String fileName)
	{
		// create temporary script file
		if (reportHome == null)
			setReportHome(null);
		// The raw resource goes to a ".tmp" file first; the filtered copy is written next to it
		// and the temporary file is then deleted.
		File htmlFile = new File(path, fileName + ".tmp");
		copyResource(scriptResourceDir + scriptName, htmlFile);
		filterScript(htmlFile, new File(path, fileName));
		htmlFile.delete();
		files.push(path + File.separatorChar + fileName);
	}
	
	/**
	 * Escapes '<', ' ', '>' and '-' as HTML entities.
	 * 
	 * @param str
	 */
	private String filter(String str)
	{
		// Characters and replacements match by index: '<', ' ', '>', '-'.
		String searching = "< >-";
		String[] replacing = { "&lt;", "&nbsp;", "&gt;", "&minus;" };
		int ind;
		StringBuffer buf = new StringBuffer(str.length());
		for (int ii = 0; ii < str.length(); ii++)
		{
			char ch = str.charAt(ii);
			if ((ind = searching.indexOf(ch)) > -1)
				buf.append(replacing[ind]);
			else
				buf.append(ch);
		}
		return buf.toString();
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets checked exceptions pass through unwrapped; the declared return
		// value is never produced.
		throw (T) thrown;
	}

}
