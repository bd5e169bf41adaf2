package jet.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

import guitools.toolkit.IntStack;

/**
 * This class implements the FilenameFilter interface. It is used
 * to process wildcard patterns.
 * The pattern is separated with PATH_SEPARATOR.
 * @see java.io.FilenameFilter
 */
public class WildcardMatcher implements FilenameFilter {
	/**
	 * To contain all the filters
	 */
	private Vector filters = new Vector();
	private boolean caseSensitive = false;
	/**
	 * To list file names. The default is listing file names and 
	 * directory names.
	 */
	public final static int ListFile    = 2;
	/**
	 * To list directory names. The default is listing file names and 
	 * directory names.
	 */
	public final static int ListDir     = 4;

	private int style = ListFile|ListDir;

	/**
	 * Constructor 
	 */
	public WildcardMatcher (){
		
	}
	
	/**
	 * Constructor
	 * @param nameFilter the wildcard filename pattern. The name filter string is
	 * separated with PATH_SEPARATOR.
	 * @param caseSensitive to control whether or not it is case sensitive
	 * @param style combination of ListFile and ListDir
	 */
	public WildcardMatcher (String nameFilter, boolean caseSensitive, int style){
		setNameFilter(nameFilter);
		setCaseSensitive(caseSensitive);
		setStyle(style);
	}

	public WildcardMatcher (String nameFilter, boolean caseSensitive){
		this(nameFilter, caseSensitive, ListFile | ListDir);
	}

	public void setStyle(int style) {
		this.style = style;
	}


	/**
	 * To check whether or not the matching case sensitive
	 * @return true if it is case sensitive<br>
	 * false if it is not case sensitive
	 */
	public boolean isCaseSensitive(){
		return caseSensitive ;
	}
	/**
	 * Whether or not the file name is accepted or not.
	 * @param dummy the directory to which the file is in
	 * @param name  the file name
	 * @return true if it can match the wildcard pattern
	 *
	 */
	public boolean accept(File dummy, String name) {
		for (int i = 0; i < filters.size(); i ++) {
			// Only the first filter that matches decides the result; the style check is then
			// applied to that name.
			if (matchWildcard(name, (String) filters.elementAt(i), (!caseSensitive))) {
				// Exclude directory or
				if( ((style & ListDir) == 0) && new File(dummy, name).isDirectory()  ){
					return false;
				}
				if( ((style & ListFile) == 0) && !( new File(dummy, name).isDirectory() )){
					return false;
				}
				
				return  true;
			}
		}
		return false;
	}

	/**
	 * The good wildcard match algorithms. When a bad match is encountered, it will try to back off.
	 * @param matchString The string to be matched
	 * @param pattern  the wildcard pattern. The "?" character means one character match, 
	 * "*"character means "0 to many" match.
	 * @param ignoreCase the option to control case sensitive or NOT
	 */
	public static boolean matchWildcard(String matchString, String pattern, boolean ignoreCase) {
		IntStack skip = null, mark = null;
		int  mlen = matchString.length();
		int  plen = pattern.length();
		char pc;
		int  mindex;
		int  pindex;

		if( ignoreCase ){
			// Case folding uses the default locale's upper-casing for both strings.
			matchString = matchString.toUpperCase();
			pattern = pattern.toUpperCase();
		}

		for(mindex=0, pindex=0; ;) {
			if (mindex == mlen) {
				for (int i = pindex; i < plen; i++)
					if (pattern.charAt(i) != '*')  //remains in the pattern
						return false;
				return true;
			}
			if (pindex < plen && (pc = pattern.charAt(pindex)) != '*') {
				if ((pc == matchString.charAt(mindex)) || (pc == '?')) {
					mindex++; pindex++; continue;
				}
			} else if (pindex < plen) {
				while (++pindex < plen && pattern.charAt(pindex) == '*');
				if (pindex == plen) return true;
				
				if (skip == null) {
					skip = new IntStack();
					mark = new IntStack();
				}
				// Records the backtrack point: text position and pattern position just after the
				// star.
				skip.push (mindex); mark.push (pindex);
				continue;
			}
			// On a mismatch, lets the most recent star absorb one more char and retries; a star
			// that runs out of text is discarded.
			while (skip != null && skip.getSize() != 0) {
				pindex = mark.peek();
				mindex = skip.pop();
				if (++mindex < mlen) {
					skip.push (mindex);
					break;
				}
				mark.pop();
			}
			if (skip == null || skip.getSize() == 0)
				return false;
		}
	}

	/**
	 * Set the Name Filter
	 */
	public void setNameFilter(String nameFilter){
		// Filters are split on the platform path separator, for example ':' or ';'. Calling this
		// again appends to the existing filters rather than replacing them.
		String separator = System.getProperty("path.separator");
		StringTokenizer st = new StringTokenizer(nameFilter, separator);
		while(st.hasMoreTokens()){
			String nextToken = st.nextToken();
			if( !nextToken.equals("") ){
				filters.addElement(nextToken);
			}
		}
	}

	/**
	 * Get the Name Filter, It's separated by PATH_SEPARATOR.
	 * @return the name filter
	 */
	public String getNameFilter(){
		String separator = System.getProperty("path.separator");
		String result = "";
		for(int i=0; i < filters.size(); i++ ){
			if( i != 0 )
				result += separator;
			result += (String)filters.elementAt(i) ;
		}

		return result ;
	}

	/**
	 * Check whether or not it is a simple file name.
	 * @param fileName the file name
	 */
	public static boolean isSimpleFileName( String fileName ){
		if( fileName.indexOf("*") == -1 &&
			fileName.indexOf("?") == -1 &&
			fileName.indexOf(System.getProperty("path.separator")) == -1)
			return true;
		else
			return false;
	}

	/**
	 * Set whether or not it is case sensitive
	 * @param caseSensitive true -- It is case sensitive <br>
	 * false -- It is not case sensitive
	 * @see #isCaseSensitive()
	 */
	public void setCaseSensitive(boolean caseSensitive){
		this.caseSensitive = caseSensitive;
	}
}
