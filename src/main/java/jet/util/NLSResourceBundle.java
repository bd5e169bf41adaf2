package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JResource;
import jet.log.JRLogger;

/**
 * Holds the localized resources of a report, read from and written to
 * properties files named by report and locale.
 */
public class NLSResourceBundle {

    /**
     * 以下定义Encoding Transform的Keys
     */
    // correspond to java.util.Locale
    public static String[] LANGUAGE = {"zh", "da", "nl", "en", "fr", "fi", "de", "el", "it", "ja",
            "ko", "no", "pt", "sp", "sv", "tr"};
    public static String[] COUNTRY = {"AT", "BE", "CA", "CN", "DK", "FI", "DE", "GB", "GR", "IE", "IT",
            "JP", "KR", "NL", "NO", "PT", "ES", "SE", "CH", "TW",
            "TR", "US"};
    public static String[] ENCODING = {"BIG5","GBK","EUCJIS","UTF-8"};

    /*** 以下定义Rpt Template 的一些常量	***/
    public static String RPT_FILE_EXTENSION  = ".rpt";
    public static String CLS_FILE_EXTENSION  = ".cls";
    public static String PROPS_FILE_EXTENSION = ".properties";
    public static String FILENAME_CONCAT_CHAR = "_";
    /**
     * Resolved once when the class loads, from the resource labels; Properties writes it as the
     * header comment at the top of each stored file.
     */
    public static String RESOURCE_HEADER = JResource.getLabel("NLSResourceHeader");

    /**
     * 以下定义输出NLS Property文件时文件注释部分
     */
    public static String COMMENT_LINE0 = "#JReport Resources of ";
    public static String COMMENT_LINE1 = "# ---------------------------------------------------------- #";
    public static String COMMENT_LINE2 = "# Note: You must provide correct encoding after 'encoding='. #";
    public static String COMMENT_LINE3 = "# ---------------------------------------------------------- #";
    /**
     * 以下定义输出NLS Property文件时文件Key值
     */
    public static String KEY_ENCODING = "encoding";
    public static String KEY_VALUE_SEPARATOR = "=";

    /**
     * 以下定义输出NLS Property文件时命名规范
     */
    protected static String CATEGORY_DEFAULT="KEY";
    /**
     * Joins the category and the converted key; convertKey doubles every underscore in the key
     * itself, so category KEY and key a_b give KEY_a__b.
     */
    public static String CATEGORY_KEY_CONCAT_CHAR = "_";

    /**
     * 存放所有的本地化资源
     */
    protected Properties propResources = new Properties();

    /**
     * 本地化文件编码格式
     */
    protected String strEncoding = null;

    /**
     * 标示是否是新版本的资源文件
     * Starts true: put keeps real Unicode values, which store writes as Unicode escapes, so the file
     * is marked as new version; load replaces it with what the loaded file declares.
     */
    protected boolean isNewVersion = true;
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(NLSResourceBundle.class.getName());
    public static final String VALUES_CONCAT_CHAR = ",";

    public static Vector getAvailableLocales(String fileName) {
        return getAvailableLocales(new File(fileName));
    }

    /**
     * Lists the locale ids of a report's sibling properties files, as strings rather than Locale
     * objects; the report name is the file name without .cls or .rpt, so /r/sales.rpt looks for
     * sales_<id>.properties in /r.
     */
    public static Vector getAvailableLocales(File file) {
        Vector vec = new Vector();
        File dir = file.getAbsoluteFile().getParentFile();
        String fName = getReportNameFromFileName(file.getName());
        String mask = fName + FILENAME_CONCAT_CHAR + LocaleUtil.LOCALE_ID_WILDCARD + PROPS_FILE_EXTENSION;

        // The first pass uses the current LOCALE_ID_WILDCARD; File.list returns null when the
        // directory cannot be listed, and the loop guard covers that case.
        String files[] = dir.list(new WildcardMatcher(mask, false, 2));
        int i;
        for (i=0;files!=null && i<files.length;i++)
          vec.addElement(getLocaleFromFileName(files[i]));

        // also match ids of the form language_country
        LocaleUtil.LOCALE_ID_WILDCARD = "?????";
        // The wildcard must stay five characters long while this pass runs, because
        // getLocaleFromFileName cuts the id by the wildcard's length: sales_zh_CN.properties
        // yields zh_CN.
        mask = fName + FILENAME_CONCAT_CHAR + LocaleUtil.LOCALE_ID_WILDCARD + PROPS_FILE_EXTENSION;

        files = dir.list(new WildcardMatcher(mask, false, 2));
        for (i=0;files!=null && i<files.length;i++)
            vec.addElement(getLocaleFromFileName(files[i]));
        // Resets the shared static wildcard to two characters after the second pass, so later
        // readers of LocaleUtil see that value again.
        LocaleUtil.LOCALE_ID_WILDCARD = "??";

        return vec;
    }

    /**
     * Stores under category_convertedKey, for example category KEY with key Order Date gives
     * KEY_Order_sDate; the value is kept as given.
     */
    public void put(String category, String key, String value) {
		// key中'_'、' '变形为'__'、'_s'
        propResources.put(
                    category+CATEGORY_KEY_CONCAT_CHAR+ convertKey(key),
                    value);
    }

    /**
     * Uses the default category KEY, so get(key) reads back what this writes.
     */
    public void put(String key, String value) {
        put (CATEGORY_DEFAULT, key, value);
    }

    /**
     * 输出所有Property时使用系统默认编码格式
     */
    public void store(OutputStream out) throws IOException {
        // The JVM default encoding becomes the value of the encoding line; this path writes no
        // resource-name line.
        storeWithEncoding(out,System.getProperty("file.encoding"));
    }

    /**
     * 输出所有Property时使用系统默认编码格式
     */
    public void store(String str) throws IOException {
        // The file name decides the layout: if it ends in a known locale id, the first line names
        // the resource and locale. The name must end in .properties for splitLocale to cut it
        // correctly.
        storeWithEncoding(str,System.getProperty("file.encoding"));
    }

    public void store(String str,Locale locale) throws IOException {
        // Builds the file name from the report path and the locale, so the caller need not pass a
        // .properties name.
        storeWithEncoding(str,locale,System.getProperty("file.encoding"));
    }

    /**
     * 输出所有Property时指定编码格式
     */
    protected void storeWithEncoding(String str,Locale locale, String encoding)
        throws IOException {
        // Strips .cls or .rpt, so /r/sales.cls with zh_CN is written to /r/sales_zh_CN.properties,
        // with resource name sales taken after the last separator.
        if (str.endsWith(CLS_FILE_EXTENSION)) {
        	str = str.substring(0, str.length()-CLS_FILE_EXTENSION.length());
        }
        else if (str.endsWith(RPT_FILE_EXTENSION)) {
            	str = str.substring(0, str.length()-RPT_FILE_EXTENSION.length());
        }
        storeWithEncoding(str+FILENAME_CONCAT_CHAR+locale.toString()+PROPS_FILE_EXTENSION,encoding,str.substring(str.lastIndexOf(File.separator)+1),locale);
    }

    /**
     * 输出所有Property时指定编码格式
     */
    protected void storeWithEncoding(String str, String encoding)
        throws IOException {

        // splitLocale only inspects the name and runs before the file is opened; the stream is
        // closed in finally even if writing throws.
        Object[] result = splitLocale(str);
        OutputStream out = new FileOutputStream(str);
        try {
	        // A null result means no locale id ends the name, so the plain layout without a
	        // resource-name line is written.
	        if (result==null) {
	            storeWithEncoding(out, encoding);
	        } else {
	            storeWithEncoding(out,encoding,(String)result[0], (Locale)result[1]);
	        }
        } finally {
        	out.close();
        }
    }

    /**
     * 输出所有Property时指定编码格式
     */
    protected void storeWithEncoding(OutputStream out, String encoding)
        throws IOException {

        // 保存属性列表
        propResources.save(out,RESOURCE_HEADER);
        // 建立打印流
        OutputStreamWriter osw = new OutputStreamWriter(out, "8859_1");
        // This writer wraps the same stream after Properties has finished, so the comment block
        // and key lines land after the entries; autoflush on println pushes each line out before
        // the caller closes the stream.
        PrintWriter pw = new PrintWriter(osw, true);
        // 写入相关编码说明语句
        pw.println(COMMENT_LINE1);
        pw.println(COMMENT_LINE2);
        pw.println(COMMENT_LINE3);
        // Written as a plain key=value line, so load reads the encoding back as an ordinary
        // property; load falls back to 8859_1 when the line is absent.
        pw.println(KEY_ENCODING+KEY_VALUE_SEPARATOR+encoding);
        if (isNewVersion)
            pw.println("copyright"+KEY_VALUE_SEPARATOR+ String.valueOf("Acme Corp"));
    }

    /**
     * Opens the target file and closes it in finally even when writing throws.
     */
    private void storeWithEncoding(
            String filename, String encoding,
            String resName, Locale locale
        ) throws IOException {
        // 建立打印流
        OutputStream out = new FileOutputStream(filename);
        try {
			storeWithEncoding(out, encoding,resName,locale);
        } finally {
        	out.close();
        }
    }

    /**
     * Writes a first comment line naming the resource and locale, then the entries, then the same
     * trailing block as the plain variant.
     */
    private void storeWithEncoding(OutputStream out,
            String encoding, String resName, Locale locale) throws IOException {

        // 建立打印流
        OutputStreamWriter osw = new OutputStreamWriter(out, "8859_1");
		PrintWriter	pw = new PrintWriter(osw, true);
		// Autoflush sends this line to the stream before Properties.store writes, so it stays the
		// first line of the file instead of ending up after the entries.
		pw.println(COMMENT_LINE0+resName+" On "+locale.toString());
        // 保存属性列表
        propResources.store(out,RESOURCE_HEADER);
        // 写入相关编码说明语句
        pw.println(COMMENT_LINE1);
        pw.println(COMMENT_LINE2);
        pw.println(COMMENT_LINE3);
        pw.println(KEY_ENCODING+KEY_VALUE_SEPARATOR+encoding);
        if (isNewVersion)
                pw.println("copyright"+ KEY_VALUE_SEPARATOR + String.valueOf("Acme Corp"));
    }

    /**
     * Strips one trailing .cls or .rpt; any other name, including one already ending in
     * .properties, is returned unchanged.
     */
    protected static String getReportNameFromFileName(String filename) {
        if (filename.endsWith(CLS_FILE_EXTENSION)) {
            return filename.substring(0, filename.length()-CLS_FILE_EXTENSION.length());
        } else if (filename.endsWith(RPT_FILE_EXTENSION)) {
            return filename.substring(0, filename.length()-RPT_FILE_EXTENSION.length());
        } else {
            return filename;
        }
    }

    /**
     * 保存字体信息
     * @param key 类别名
     * @param fontFamily 字体Family名
     * @param fontStyle  字体Style名
     */
    public void putFontText(String key, String fontFamily, String fontStyle) {
    	// The joined family,style text serves both as the key under category key and as the stored
    	// value, so getFontText with the same pair returns that text unless a loaded file holds
    	// another value for it.
    	String keys = fontFamily.concat(",").concat(fontStyle);
        this.put(key, keys, keys);
    }

    public String getFontText(String key, String fontFamily, String fontStyle) {
    	// Builds the same key as putFontText and returns null when no entry exists.
    	String keys = fontFamily.concat(",").concat(fontStyle);
        return this.get(key, keys);
    }

    /**
     * 加载本地化资源
     */
    public void load(InputStream inStream) throws IOException {
        // 加载属性列表
        propResources.load(inStream);
        // 设置相应编码格式
        strEncoding = propResources.getProperty(KEY_ENCODING);
        // A file without an encoding line is treated as ISO-8859-1, and decodeValue then decodes
        // into that charset.
        if (strEncoding == null) strEncoding = "8859_1";
        isNewVersion=(propResources.getProperty("copyright")!=null);
    }

    /**
     * 加载本地化资源
     */
    public void load(String filename) throws IOException {
    	String msg = "Load resources in "+filename+" file.";
    	if (logger.isDebugEnabled()) {
    		logger.debug(msg);
    	}
        // The stream is closed in finally even when parsing fails.
        InputStream inStream = new FileInputStream(filename);
        try {
        	load(inStream);
        } finally {
	        inStream.close();
        }
    }

    /**
     * Strips .cls or .rpt, then tries base_zh_CN.properties, base_zh.properties and
     * base.properties in that order; if none exists, nothing is loaded and no exception is thrown.
     */
    public void load(String str, Locale locale) throws IOException {
        if (str.endsWith(CLS_FILE_EXTENSION)) {
            	str = str.substring(0, str.length()-CLS_FILE_EXTENSION.length());
        }
        else if (str.endsWith(RPT_FILE_EXTENSION)) {
        	str = str.substring(0, str.length()-RPT_FILE_EXTENSION.length());
        }
        File propFile = new File(str + FILENAME_CONCAT_CHAR+ locale + PROPS_FILE_EXTENSION);
        if (!propFile.exists()) {
        	propFile = new File(str + FILENAME_CONCAT_CHAR + locale.getLanguage() + PROPS_FILE_EXTENSION);
        	if (!propFile.exists()) {
        		propFile = new File(str + PROPS_FILE_EXTENSION);
        	}
        }
        // Only the first existing file in the chain is read; the more general files are not merged
        // in.
        if (propFile!=null && propFile.exists()) {
	        InputStream inStream = new FileInputStream(propFile);
	        try {
	        	load(inStream);
	        } finally {
	        	inStream.close();
	        }
        }
    }

    /**
     * Uses the same fallback chain as load(String, Locale), but takes the template path as given
     * without stripping .cls or .rpt.
     */
    public void loadFieldNLS(String template, Locale locale) throws IOException {
    	File propFile = new File(template + FILENAME_CONCAT_CHAR+ locale + PROPS_FILE_EXTENSION);
        if (!propFile.exists()) {
        	propFile = new File(template + FILENAME_CONCAT_CHAR + locale.getLanguage() + PROPS_FILE_EXTENSION);
        	if (!propFile.exists()) {
        		propFile = new File(template + PROPS_FILE_EXTENSION);
        	}
        }
        if (propFile!=null && propFile.exists()) {
	        InputStream inStream = new FileInputStream(propFile);
	        try {
	        	load(inStream);
	        } finally {
	        	inStream.close();
	        }
        }
    }

    /**
     * A missing file still yields a bundle, just an empty one whose get returns null.
     */
    public static NLSResourceBundle getBundle(String baseName, Locale l) throws IOException {
        NLSResourceBundle bundle = new NLSResourceBundle();
        bundle.load(baseName, l);
        return bundle;
    }

    public static String mergeFontContext(String tmp1, String tmp2) {
    	return tmp1.concat(",").concat(tmp2);
    }
    /**
     * StringTokenizer drops empty tokens, so Arial,,Bold gives two entries and an empty string
     * gives none; a family name that contains a comma splits into extra entries.
     */
    public static String[] parseFontContext(String tmp) {
    	StringTokenizer strTk = new StringTokenizer(tmp, ",");
    	Vector list = new Vector();
    	while (strTk.hasMoreTokens())
    		list.add(strTk.nextToken());
    	String[] strs = new String[list.size()];
    	for (int i=0;i<list.size();i++) {
    		strs[i]=(String)list.get(i);
    	}
    	return strs;
    }

    /**
     * Converts the key the same way put does, then passes the raw value, or null when the key is
     * absent, through decodeValue.
     */
    public String get(String category, String key) {
        return decodeValue(propResources.getProperty(
                    category+CATEGORY_KEY_CONCAT_CHAR+ convertKey(key)));
    }

    public String get(String key) {
    	return get(CATEGORY_DEFAULT, key);
    }

    /**
     * 获取本地化文件编码
     */
    public String getEncoding() {
        // Stays null on a bundle built with the plain constructor until a file has been loaded.
        return strEncoding;
    }

    /**
     * Splits a properties file name into resource name and the longest matching locale,
     * or returns null if no locale matches.
     */
    private Object[] splitLocale(String str) {
	    // Cuts off the extension by length without checking it, so str must end in .properties.
	    String fileName = str.substring(str.lastIndexOf(File.separator) + 1, str.length()-PROPS_FILE_EXTENSION.length());
	    Locale[] locales = Locale.getAvailableLocales();
	    String encodingTmp = fileName.toLowerCase();
	    Vector localeVec = new Vector();
	    boolean matched = false;

	    // Collects every available locale whose id ends the name; both sides are lower-cased, so
	    // SALES_ZH_CN matches zh_CN too.
	    for (int i=0;i<locales.length;i++) {
	    	String tmp = locales[i].toString().toLowerCase();
	    	if (encodingTmp.endsWith(tmp)){
				matched = true;
				localeVec.add(locales[i]);
	    	}
	    }
	    if (!matched)
	    	return null;
        // The longest id wins and ties keep the first one found. For sales_zh_CN the id zh_CN
        // wins, and the resource name is the name minus the id and its underscore: 11 - 5 - 1 = 5
        // characters, sales.
        int maxFlag =0;
        int maxLanuageLength = ((Locale)localeVec.get(maxFlag)).toString().length();
        for (int i=1;i<localeVec.size();i++) {
                String tmp = ((Locale)localeVec.get(i)).toString();
                if (tmp.length()>maxLanuageLength) {
                        maxLanuageLength = tmp.length();
                        maxFlag = i;
                }
        }
        return new Object[]{fileName.substring(0,
        		fileName.length()-maxLanuageLength-1),((Locale)localeVec.get(maxFlag))};

    }

    /**
     * Returns the last LOCALE_ID_WILDCARD.length() characters of the name without .properties, so
     * the result depends on the wildcard in force at call time; names of three characters or fewer
     * give null.
     */
    protected static String getLocaleFromFileName(String strFileName) {
        if (strFileName.endsWith(PROPS_FILE_EXTENSION)) {
            strFileName = strFileName.substring(0,
                    strFileName.length() - PROPS_FILE_EXTENSION.length());
        }
        if (strFileName.length()>3) {
            return strFileName.substring(strFileName.length()-LocaleUtil.LOCALE_ID_WILDCARD.length(), strFileName.length());
        }
        return null;
    }

    /**
     * 根据指定方法转换每个key值
     */
    protected String convertKey(String key) {
		// key中'=' ':' ' '变形为'_e' '_c' '_s'，'_'变形为'__'
		int nLen = key.length();
		// Each special character becomes '_' plus a code letter and '_' itself is doubled, so
		// decodeKey can reverse it: Order Date_1 becomes Order_sDate__1.
		StringBuffer obuf = new StringBuffer(nLen);
		for (int i = 0; i < nLen; i++) {
			char ch = key.charAt(i);
			if (ch == '=') {
				obuf.append('_');
				obuf.append('e');
			} else if (ch == ':') {
				obuf.append('_');
				obuf.append('c');
			} else if (ch == ' ') {
				obuf.append('_');
				obuf.append('s');
			} else if (ch == '_') {
				obuf.append('_');
				obuf.append('_');
			} else
				obuf.append(ch);
		}
		return obuf.toString();
    }



    /**
     * 读取并转换所有的key值
     */
    protected String decodeKey(String key) {
        // Decodes only when the key's first underscore is not its last character; otherwise the
        // key is returned unchanged. An '_' before an unknown letter is kept and the letter
        // reprocessed, so Order_sDate__1 gives Order Date_1 and a_x stays a_x.
        if (0 <= key.indexOf('_') && key.indexOf('_')!=key.length()-1) {
	        int nValueIndex;
	        StringBuffer obuf=new StringBuffer();
        	for (;(nValueIndex=key.indexOf('_'))>=0;) {
                obuf.append(key.substring(0,nValueIndex));
				char ch = key.charAt(nValueIndex+1);
				if (ch == '_') {
					obuf.append('_');
	                key = key.substring(nValueIndex+2);
				}
				else if (ch == 's') {
					obuf.append(' ');
	                key = key.substring(nValueIndex+2);
				}
				else if (ch == 'e') {
					obuf.append('=');
	                key = key.substring(nValueIndex+2);
				}
				else if (ch == 'c') {
					obuf.append(':');
	                key = key.substring(nValueIndex+2);
				}
				else {
					obuf.append(key.charAt(nValueIndex));
					key = key.substring(nValueIndex+1);
				}
        	}
			obuf.append(key);
			return obuf.toString();
        }
        else
        	return key;
    }

    /**
     * 清除全部
     */
    public void clear() {
    	// Empties only the entries; the encoding and the version flag keep their values.
    	this.propResources.clear();
    }
    /**
     * decodeValue
     *
     * @param value String
     * @return String
     */
    protected String decodeValue(String value) {
	   // New-version values already come back from Properties.load as real characters, so they are
	   // returned as is.
	   if (this.isNewVersion){
	       return value;
	   }
	   if (value !=null ){
	       // Any character above 0x100 shows the value is already Unicode, so it is returned
	       // unchanged; otherwise each char is taken as one ISO-8859-1 byte and the bytes are
	       // decoded in strEncoding.
	       int flag = 0x100;
	       int vlen = value.length();
	       for (int flagn=0; flagn < vlen; flagn++){
		   if (value.charAt(flagn) > flag){
		       return value;
		   }
	       }
	       try {
              // An unsupported encoding name leaves the value undecoded instead of failing the
              // lookup.
              value = new String(value.getBytes("8859_1"),strEncoding);
	       } catch (UnsupportedEncodingException exception) {
	       }
	    }
        return value;
    }

}
