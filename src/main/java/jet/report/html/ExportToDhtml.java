/*
 * Exports a report as DHTML: a frameset page, a table-of-contents page holding a collapsible group
 * tree, and the content pages that ExportToHtml writes. publish gives baseName the
 * CONTENTFILESUFFIX while the parent class writes content, then restores it. It then builds the
 * tree from the group branches the Communicator returns and writes the tree page, which also
 * copies its scripts and icons under fileBase-prefixed names. Last it writes the frameset. Each
 * written file's path is pushed onto files, which publish returns, and tree links reach content
 * either by a file suffix or by an anchor, depending on framed.
 */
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

public class ExportToDhtml extends ExportToHtml{
	
	
	/**
	 * With fileBase rep, the tree page is rep_11, the content pages start from rep_12 and the
	 * framed entry page is rep_1, each followed by exp.
	 */
	public static final String CONTENTFILESUFFIX = "_12";
	public static final String TABLEFILESUFFIX = "_11";
	public static final String INDEXFILESUFFIX = "_1";

	public static final int INDEXFRAMELEVEL = 1;
	public static final int CONTENTFRAMEPOS = 1;
	public static final String TABLELABEL="Table of Contents";
	private String reportHome;
	private String javascriptDir = "javascripts";
	
	private String imageDir = "images"+File.separatorChar+"en";
	private String fileBase;
	/**
	 * These are copied out under fileBase_ names, and the scripts' references to them are
	 * rewritten to match.
	 */
	private String iconNames[] = {"collapsed_nt.gif","expanded_nt.gif"};
	private String resourceZip;
/**
* Default resource paths of the icons and scripts
*/
	private String imageResourcePath="resource/images/";
	private String scriptResourcePath="resource/javascripts/";
	
	/**
	 * Escapes <, >, and - for HTML, and turns spaces into &nbsp; so labels do not wrap or
	 * collapse. A character's position in old selects its replacement in rep.
	 */
	private String filter( String src ){
		final String old = "< >-";
		final String rep[] = { "&lt;","&nbsp;", "&gt;", "&minus;" };
		char ch; int i, idx;
		StringBuffer sb = new StringBuffer(src.length());
		for ( i = 0; i < src.length(); i++ ){
			ch = src.charAt(i);
			idx = old.indexOf(ch);
			if ( idx > -1 )
				sb.append(rep[idx]);
			else
				sb.append(ch);
		}
		return sb.toString();
	}
/**
*	Retrieves groups from data model and generates tree model
*/	
	private	Tree buildTree( int table_name ){
		// Only the deepest level of getAllGroupBranch is iterated; ancestors are reached through
		// getParent. treemap maps each group already in the tree to its node, and node_name maps
		// each node to its anchor prefix. Because of this, later leaves attach under existing
		// nodes instead of creating duplicates.
		Hashtable treemap = new Hashtable();
		Hashtable node_name = new Hashtable();
		DSLeafGroup levels[][] ,leaf, parent;
		Label top = new Label(TABLELABEL);
		Tree tree = new Tree(top);
		Execute ex;
		TreeNode node =null, grp = null;
		String anchor="";
		String base=null;
		boolean added;
		int j, levelNum;
		int def_frame[] = {CONTENTFRAMEPOS};

	  	tree.setX(20);
		tree.setY(20);
		tree.setNodeInterval(25);
		tree.setTitleInterval(28);
		
		top.setHeight(30);
		top.setWidth(200);
		top.setFontWeight(1);
		top.setFontSize(16);
		levels = communicator.getAllGroupBranch(table_name);
		levelNum = levels.length-1;
		
		for ( j = 0; j < levels[levelNum].length; j++ ){
			leaf = levels[levelNum][j];
			parent = leaf;

//	Creates the tree node containing the leaf group information
			grp = new TreeNode("",groupLabel(parent));
			configureNode(grp, parent.getGroupModel().getUnderline());
			anchor = "";
			added=false;
			
//	Builds the anchor up to the nearest parent already present in the tree
			while ((leaf=parent.getParent())!= null) {
				anchor = '_'+parent.getGroupName()+anchor;
				parent = leaf;
				if ( (node = ((TreeNode)treemap.get(parent)))!= null){
					anchor = (String)node_name.get(node)+anchor;
					break;
				} 
			}
			
			// Take a leaf L under P under root R, none yet in the tree: anchor here is _P_L.
			// Below, P gets a node looked up with _group_P_L and stored anchor _P. R then gets a
			// node looked up with _group_P plus a level suffix and an empty anchor, and R goes
			// into the tree. A later leaf L2 under P stops the first walk at P, giving _P_L2, and
			// attaches directly under P.
			leaf = levels[levelNum][j];
			parent = leaf;
			
//	from template level to root retrieves group parents
			while ((leaf=parent.getParent())!= null) {
				if ( (node=((TreeNode)treemap.get(leaf))) == null ){
					node = new TreeNode("",groupLabel(leaf));
					configureNode(node, leaf.getGroupModel().getUnderline());
					treemap.put(leaf,node);
					ex = new Execute();
					// A top-level group's key carries its level (see getFullGroupValue). A missing
					// anchor entry falls back to INDEXFILESUFFIX when an index frame is used,
					// otherwise to an empty fragment.
					base = (String)groupNames.get(baseName+CONTENTFILESUFFIX+"_group"+anchor+(leaf.getParent()==null?"_"+parent.getGroupModel().getLevel():""));
					base = base==null?framed?INDEXFILESUFFIX:"":base;
					// Drops the child's own name from the end, so the anchor now names this new
					// node, which node_name records for later leaves.
					anchor = anchor.substring(0,anchor.lastIndexOf('_'+parent.getGroupName()));
					node_name.put(node,anchor);
					// Framed output links to a separate content file named by base; otherwise it
					// links to a fragment of the one content file.
					if (framed){
						ex.add("document.URL=\\\""+baseName+CONTENTFILESUFFIX+base+exp+'\\'+'\"',
					       	1,def_frame);
					        //document.URL=\"...\"
					}else{	
						ex.add("document.URL=\\\""+baseName+CONTENTFILESUFFIX+exp+'#'+base+'\\'+'\"',
					       	1,def_frame);
					}

					// The pending child, first the leaf and later each new ancestor, gets the link
					// for its anchor and is hung under the new node. That node then becomes the
					// child for the next step up.
					grp.collapse(false);
					grp.setExecute(ex);
					grp.setDblExec(ex);
					node.add(grp);
					grp = node;
					parent = leaf;
					added=true;
					continue;
				}
				// The ancestor is already in the tree, so the pending child is linked and attached
				// to it and the walk stops. added is left false, so nothing is added at the top
				// again.
				ex = new Execute();
				base = (String)groupNames.get(baseName+CONTENTFILESUFFIX+"_group"+anchor+(leaf.getParent()==null?"_"+parent.getGroupModel().getLevel():""));
				base = base==null?framed?INDEXFILESUFFIX:"":base;
				
				if (framed){
					ex.add("document.URL=\\\""+baseName+CONTENTFILESUFFIX+base+exp+'\\'+'\"',
				       	1,def_frame);
				}else{	
					ex.add("document.URL=\\\""+baseName+CONTENTFILESUFFIX+exp+'#'+base+'\\'+'\"',
				       	1,def_frame);
				}

				grp.collapse(false);
				grp.setExecute(ex);
				grp.setDblExec(ex);
				node.add(grp);
				added=false;
				break;
			}
			
			// added is true only when the walk reached the root while creating nodes, so node is
			// then a new top-level node.
			if ( added ){
				node.collapse(false);
				tree.add(node);
				node.activate(true);
			}
		}
		tree.updateSize();
		return tree;
	}
	
	public ExportToDhtml(Communicator dataModel, String title,String fileName,boolean withoutControls,boolean holdData, boolean indexed){
		super(dataModel,title,fileName,withoutControls,holdData,indexed);
	}
	
	public ExportToDhtml(Communicator dataModel, String title,String fileName,
							boolean withoutControls,boolean holdData,boolean indexed,
							boolean indexFrame){
		super(dataModel,title,fileName,withoutControls,holdData,indexed,indexFrame);
	}
				
	public ExportToDhtml(Communicator dataModel, String title,String fileName,boolean withoutControls,boolean holdData){
		super(dataModel,title,fileName,withoutControls,holdData);
	}

	public ExportToDhtml(Communicator dataModel, String title,String fileName,boolean withoutControls, boolean holdData,String browserType){
		super(dataModel,title,fileName,withoutControls,holdData,browserType);
	}
	
	/**
	 * Icon paths use the fileBase_ names that copyIcons writes.
	 */
	private void configureNode(TreeNode node, boolean underline){
		node.setWidth(400);
		node.setFontSize(12);
		node.setUnderline(underline);
		node.setLabelCursor(3);
		node.setCollapsedImg(fileBase+"_"+iconNames[0]);
		node.setExpandedImg(fileBase+"_"+iconNames[1]);
	}
	
/**
*	Is used for generating frameset to call generation of content and tree pages
*/
	private void writeFrameset(String root){
		// The left frame, named index, loads the tree page. The right frame, named content, loads
		// the first content page, which carries INDEXFILESUFFIX when framed.
		PrintWriter wr;
		String f_name;
		try{
			// The entry page name depends on framed. It must stay consistent with the content
			// file name that the tree links use.
			f_name = framed?baseName+INDEXFILESUFFIX+exp:baseName+exp;
			wr = new PrintWriter( new OutputStreamWriter(
									new FileOutputStream( new File(root,f_name))));
			files.push(root+File.separatorChar+f_name);
			wr.println("<html>\n\t<head>");
			wr.println("\t\t<meta http-equiv=\"Pragma\" content=\"no-cache\">");
			wr.println("\t\t<meta name=\"copyright\" content=\"&copy; 2001, Sample Vendor Corp.\">");
			wr.println("\t\t<title> DHTML --"+baseName+"</title>");			
			wr.println("\t</head>");
			wr.println("\t<FRAMESET cols=\"20%,80%\">");
			wr.println("<FRAME src=\""+baseName+TABLEFILESUFFIX+exp+"\" name=\"index\">");
			if ( framed ){
				wr.println("<FRAME src=\""+baseName+CONTENTFILESUFFIX+INDEXFILESUFFIX+exp+"\" name=\"content\">");
			}
			else{
				wr.println("<FRAME src=\""+baseName+CONTENTFILESUFFIX+exp+"\" name=\"content\">");
			}
			wr.println("</FRAMESET>\n<NOFRAMES>");
			wr.println("<H2> frame Alert </H2>");
			wr.println("<P>\nThis document is designed to be viewed using the frames feature."
				+" If you see this message, you are using a non-frame-capable web client.");
			wr.println("<BR>Link to <A HREF=\""+baseName+CONTENTFILESUFFIX+(framed?INDEXFILESUFFIX:"")+exp+"\">Non-frame version.</A></NOFRAMES>\n</HTML>");
			wr.close();
		}
		catch ( Throwable e ){throw rethrow(e);}
	}

	/**
	 * Order matters: the parent writes content while baseName carries CONTENTFILESUFFIX. buildTree
	 * and the frameset run after baseName is restored, and they add that suffix themselves when
	 * naming content pages and looking up groupNames.
	 */
	public Stack publish() throws IOException{
		
		fileBase = baseName;
		baseName = fileBase+CONTENTFILESUFFIX;
		super.publish();
		baseName = fileBase;
		writeTreePage(path,
			baseName+TABLEFILESUFFIX+exp,buildTree(0));		
		writeFrameset(path);
		return files;
	}

/*
*	Returns proper group label
*/
	private String groupLabel(DSLeafGroup leaf){
		// With a mask, each % becomes the encoded group name, and \% becomes a literal % with its
		// backslash dropped. For example, mask 50\% % for group East gives 50% East. Without a
		// mask, the label is the group name, prefixed by groupBy and a colon when present, or NULL
		// if that throws. filter then turns spaces into &nbsp;.
		String sub;
		String label =  leaf.getGroupModel().getGroupMask();
		int index;
		StringBuffer sb;

		if ( label == null )
			label = "";
		sb = new StringBuffer(label.length());
			
		if (label.length() > 0){
			index = label.indexOf("%");
			while(index > -1 ){
				if ( index > 0 && label.charAt(index-1)=='\\' ){
					sub = label.substring(0,index-1);
					sub += '%';
					sb = sb.append(sub);					
				}
				else{
					sub = label.substring(0,index);
					sb = sb.append(sub); 
					sb = sb.append(leaf.getEncodedGroupName(communicator.getEncoding()));					
				}		
				label = label.substring(index+1);
				index = label.indexOf("%");	
			}
			sb.append(label);
			label = sb.toString();
		} else {
			try{
				label = leaf.getGroupBy() == null?
							leaf.getEncodedGroupName(communicator.getEncoding()):
							leaf.getGroupBy()+": "+leaf.getEncodedGroupName(communicator.getEncoding());
			}
			catch ( Exception exc ){
				label = "NULL";
			}
		}		
		return filter(label);
	}
	
/**
*	Rewrites path to icons
*/
	private String rewriteIcons(String line){
		// Prefixes every occurrence of either icon name with fileBase_, so with fileBase rep,
		// expanded_nt.gif becomes rep_expanded_nt.gif. A newline is appended because readLine
		// strips it.
		int index;
		String name;
		StringBuffer sb = new StringBuffer(line.length());
		while (line.length() > 0 ){
			name = iconNames[0];
			// Each pass rewrites whichever icon name occurs first in the rest of the line.
			index = line.indexOf(iconNames[0]);
			int index1 = line.indexOf(iconNames[1]);
			if ( index == -1 || (index1 > -1 && index1 < index) ){
				name = iconNames[1];
				index = index1;
			}
			if ( index > -1 ){
				sb.append(line.substring(0,index));
				sb.append(fileBase+'_');
				sb.append(name);
				line = line.substring(index+name.length());
			}
			else{
				sb.append(line);
				line="";
			}
		}
		sb.append("\n");
		return sb.toString();
	}
	
/**
*		Copies an entry from a zip archive to the given file
*/		
	private void copyZipEntry(ZipFile rs_file, String entry_name,File image){
		// A missing entry returns without creating the file; data is copied in 262140-byte chunks.
		try{
			ZipEntry entry = rs_file.getEntry(entry_name);
			if ( entry == null )
				return;
			InputStream image_file = rs_file.getInputStream(entry);
			FileOutputStream fout = new FileOutputStream(image);
	   		byte buffer[] = new byte[262140];
	   		int bytesRead;
	   		while ( (bytesRead = image_file.read(buffer)) != -1 )
   				fout.write(buffer,0,bytesRead);			
			image_file.close();
			fout.close();
		}		
		catch ( Throwable e ){throw rethrow(e);}
	}

	/**
	 * Reads the named resource through this class's class loader and writes its bytes to sr.
	 */
	private void  copyResource( String entry_name,File sr){
		try{
			InputStream image_file = ExportToDhtml.class.getClassLoader().getResourceAsStream(entry_name);
			FileOutputStream fout = new FileOutputStream(sr);
	   		byte buffer[] = new byte[262140];
	   		int bytesRead;
	   		while ( (bytesRead = image_file.read(buffer)) != -1 )
   				fout.write(buffer,0,bytesRead);			
			image_file.close();
			fout.close();		
		}
		catch ( Throwable e ){throw rethrow(e);}
	}
/**
 * Sets the report home folder, falling back to the "reporthome" system property
 * when the given value is null or blank.
 * @param rhome report home folder
 */
	public void setReportHome(String rhome){
		reportHome = rhome!= null && rhome.trim().length()!= 0?rhome:System.getProperty("reporthome");
	}	


/**
*	Copies the tree icons from the class path resources
*/
	private void copyIcons(){
		// Each copy is named fileBase_icon, the name that rewriteIcons and configureNode refer to.
		for ( int i = 0; i < iconNames.length; i++ ){
			copyResource(imageResourcePath+iconNames[i],new File(path,fileBase+'_'+iconNames[i]));
			files.push(path+File.separatorChar+fileBase+'_'+iconNames[i]);	
		}
	}

	/**
	 * Copies src to dst line by line through rewriteIcons, so every line in dst ends with \n.
	 */
	private void rewriteFile(File src, File dst){
		try{
			FileReader fin = new FileReader(src);
			BufferedReader reader = new BufferedReader(fin);	
			FileWriter fw = new FileWriter(dst);
			String line;
			while(( line = reader.readLine()) != null ){
				fw.write(rewriteIcons(line));
				fw.flush();
			}
			reader.close();
			fw.close();
		}
		catch ( Throwable e ){throw rethrow(e);}
	}

/**
*	Generates html page with tree for tables of content
*/	
private void writeTreePage(String root,String file_name,Tree tree_model){
	// Writes in the Communicator's encoding and declares the mapped name in the meta tags. The
	// util script is referenced before the tree script. The scripts and icons are copied here, so
	// their paths reach files before the page's own path, which is pushed only after the page is
	// closed.
	try{
	
		PrintWriter wr;
		String js[] = {"_tree.js","_util.js"};
		String encoding = mapEncoding(communicator.getEncoding());

		wr = new PrintWriter(
					new OutputStreamWriter(
							new FileOutputStream(
								new File(root,file_name)),communicator.getEncoding()));

		wr.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD html 4.0 Transitional//en\">");
		wr.println("\n<html>\n<head>\n\t<meta name=\"GENERATOR\" Content=\"JReport\">");
		wr.println("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css\" charset=\""+encoding+"\">");
		wr.println("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html\" charset=\""+encoding+"\">");
		wr.println("\n\t<meta http-equiv=\"Pragma\" content=\"no-cache\">");
		wr.println("\n\t<meta name=\"copyright\" content=\"&copy; 2001, Sample Vendor Corp.\">");


		js[0] = fileBase+js[0];
		js[1] = fileBase+js[1];
		wr.println("\t\t<script src=\""+js[1]+"\" type=text/javascript></script>");
		wr.println("\t\t<script src=\""+js[0]+"\" type=text/javascript></script>");
		copyScript("tree.js",js[0]);
		copyScript("util.js",js[1]);
		copyIcons();
		wr.println("\t</head>");
		wr.print("\t<body leftmargin=0px topmargin=0px marginwidth=0 marginheight=0>");
		tree_model.export("\n\t\t",wr);
		wr.println("\n\t</body>\n</html>");
		wr.close();
		files.push(root+File.separatorChar+file_name);
	}
	catch ( Throwable e ){throw rethrow(e);}
}
/*
*	Copies a script resource, rewriting the icon names it refers to
*/
	private void copyScript(String source, String destination){
		// Fills reportHome and resourceZip from system properties when they are unset.
		if (reportHome == null ){
			this.setReportHome(null);
		}
		if ( resourceZip == null )
			resourceZip= System.getProperty("resourcezip");


		// The resource goes to destination.tmp first, is rewritten into destination with
		// fileBase-prefixed icon names, and the temporary file is deleted. Only destination is
		// pushed onto files.
		File temp_file = new File(path,destination+".tmp");

		copyResource(scriptResourcePath+source,temp_file);
		rewriteFile(temp_file,new File(path,destination));
		temp_file.delete();

		files.push(path+File.separatorChar+destination);
		
	}

	// Rethrows any throwable unchanged without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Callers write throw rethrow(e); the cast to T lets a checked exception pass without a
		// throws clause, and the method never returns normally.
		throw (T) thrown;
	}

}
