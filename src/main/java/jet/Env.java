/*
 * Keeps the installation paths and file-type helpers as shared public static state. checkEnv
 * resolves homePath from its argument, the reporthome or install.root properties, or a class path
 * lookup. It then derives the bin, lib and font paths and reads bin/report.ini for the temp,
 * template, help, browser and dm paths. Static initializers set isSolaris and, on one JVM vendor,
 * a default temporaryPath. The file-type helpers strip a trailing .xml and map extensions to the
 * int type codes. setRoot and the setters overwrite the same fields directly.
 */
package jet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import jet.log.JRLogger;
import jet.util.AsciiProperties;
import jet.util.TempFile;

public class Env {
	public static boolean isSolaris = false;
	static {
		String osType = System.getProperty("os.name").toLowerCase();
		// True when the OS name contains any of several Unix family names, including linux, not
		// only solaris.
		isSolaris = osType.indexOf("solaris") >= 0 || osType.indexOf("linux") >= 0 || osType.indexOf("sun") >= 0 || osType.indexOf("hp-ux") >= 0 || osType.indexOf("svr4") >= 0 || osType.indexOf("aix") >= 0 || osType.indexOf("bsd") >= 0 || osType.indexOf("irix") >= 0|| osType.indexOf("osf1") >= 0;
	}

	public static final String homePathProperty = "reporthome";
	public static final String installroot = "install.root";
	public static final String reportini = "report.ini";
	protected static final String dataFileName = "jslc.dat";

	public static final String tempPathString = "tempPath";
	public static final String templatePathString = "templatePath";
	public static final String helpPathString = "helpPath";
	public static final String binPathString = "bin";
	public static final String fontPathString = "font";
	public static final String browserPathString = "browserPath";
	public static final String dmPathString = "dmPath";
	public static final String REG_CLASS_STRING = "RegisterDialogIntf";
	public static final String alwaysShowDMRecordString = "alwaysShowDMRecord";

	public static final String JetFileExtension = ".cls";
	public static final String TplFileExtension = ".jcls";
	public static final String CatFileExtension = ".cat";
	public static final String JetTextFileExtension = ".rpt";
	public static final String UniveserseFileExtension = ".unv";
	public static final String rptSchemaExt = ".xsd";
	public static final String catSchemaExt = ".csd";
	public static final String xmlExt = ".xml";
	public static final String xmlPreJoinExtension = ".pre.xml";
	public static final String xmlCatFileExtension = ".cat.xml";

	public static final String xmlClsFileExtension = ".cls.xml";
	public static final String xmlAclExt = ".acl.xml";
	public static final String xmlOdfFileExt = ".odf.xml";

	public static final String SELFRPT = ".clx";

	public static final String preJoinFileExt = ".pre";
	public static final String odfFileExt = ".odf";

	public static String temporaryPath;
	public static String templatePath;
	public static String helpPath;
	public static String binPath;
	public static String originalHomePath; // it is case sensitive
	public static String homePath;
	public static String firstCat = null;
	public static String libPath;
	public static String userPath;
	public static String browserPath;
	public static String dmPath;
	public static String regClass;
	public static boolean alwaysShowDMRecord;
	public static String fontPath;

	private static JRLogger log = (JRLogger) JRLogger.getLogger(Env.class.getName());

	/**
	 * Type codes used by getFileName; getFileType returns CATALOG, PREJOIN, REPORT, ODF or 0 for
	 * an unknown type.
	 */
	public static final int CATALOG = 1;
	public static final int PREJOIN = 2;
	public static final int CLSREPORT = 3;
	public static final int RPTREPORT = 4;
	public static final int SELCONTAINRPT = 5;
	public static final int REPORT = 6;
	public static final int ODF = 7;

	// initializer
	static {
		// The default temp directory is the first of two fixed Windows temp directories that
		// exists, else the drive root, also when a SecurityException blocks the check. On other
		// vendors temporaryPath stays null until checkEnv or setRoot.
		if (System.getProperty("java.vendor").indexOf("Microsoft") != -1) { // IE
			try {
				if ((new File("c:\\winnt\\temp")).isDirectory()) {
					temporaryPath = "c:\\winnt\\temp";
				} else {
					try {
						if ((new File("c:\\windows\\temp")).isDirectory()) {
							temporaryPath = "c:\\windows\\temp";
						} else {
							temporaryPath = "c:\\";
						}
					} catch (SecurityException se) {
						temporaryPath = "c:\\";
					}
				}
			} catch (SecurityException se) {
				try {
					if ((new File("c:\\windows\\temp")).isDirectory()) {
						temporaryPath = "c:\\windows\\temp";
					} else {
						temporaryPath = "c:\\";
					}
				} catch (SecurityException se2) {
					temporaryPath = "c:\\";
				}
			}
		}
	}

	/**
	 * Only used to obtain a class loader for resource lookups.
	 */
	private static final ResourceLoader resourceLoader = new ResourceLoader();

	/**
	 * Returns the path without its type extension, or null when the extension does not match. A
	 * trailing .xml is stripped first, matched in any case; for example "Sales.cls.xml" with
	 * CLSREPORT gives "Sales". For REPORT, .clx and .rpt are also accepted and cut at the last
	 * dot. An unknown type logs a warning and returns null.
	 */
	public static String getFileName(String filePath, int fileType) {
		String ext = null;
		String rtn = null;
		switch (fileType) {
		case CATALOG:
			ext = CatFileExtension;
			break;
		case PREJOIN:
			ext = preJoinFileExt;
			break;
		case CLSREPORT:
		case REPORT:
			ext = JetFileExtension;
			break;
		case RPTREPORT:
			ext = JetTextFileExtension;
			break;
		case SELCONTAINRPT:
			ext = SELFRPT;
			break;
		case ODF:
			ext = odfFileExt;
			break;
		}
		String xmlExt = ".xml";
		if (filePath.toLowerCase().endsWith(xmlExt)) {
			filePath = filePath.substring(0, filePath.length() - xmlExt.length());
		}
		if (ext != null) {
			if (filePath.toLowerCase().endsWith(ext)) {
				// Four characters are cut, the length of ".xml", which equals the length of every
				// type extension here.
				rtn = filePath.substring(0, filePath.length() - xmlExt.length());
			} else if (fileType == REPORT) {
				if (filePath.toLowerCase().endsWith(SELFRPT) || filePath.toLowerCase().endsWith(JetTextFileExtension)) {
					rtn = filePath.substring(0, filePath.lastIndexOf('.'));
				}
			}
		} else {
			if (log.isWarnEnabled()) {
				log.warn("", new IllegalArgumentException("Unkown file type :" + fileType));
			}
		}
		return rtn;
	}

	/**
	 * Maps a path's extension to a type code after stripping .xml; for example "a.cat.xml" gives
	 * ".cat", so CATALOG. .clx, .rpt and .cls all give REPORT. A missing or unknown extension
	 * gives 0.
	 */
	public static int getFileType(String filePath) {
		String xmlExt = ".xml";
		if (filePath.toLowerCase().endsWith(xmlExt)) {
			filePath = filePath.substring(0, filePath.length() - xmlExt.length());
		}
		int rtn = 0;
		String ext = getFileExt(filePath);
		if (ext != null && ext.length() > 0) {
			String eLow = ext.toLowerCase();
			if (eLow.equals(CatFileExtension)) {
				rtn = CATALOG;
			} else if (eLow.equals(SELFRPT) || eLow.equals(JetTextFileExtension) || eLow.equals(JetFileExtension)) {
				rtn = REPORT;
			} else if (eLow.equals(preJoinFileExt)) {
				rtn = PREJOIN;
			} else if (eLow.equals(odfFileExt)) {
				rtn = ODF;
			}
		}
		return rtn;
	}

	/*
	 * Determines the report home from the given root, the system properties
	 * or the class path, then prepares several paths in case others need them.
	 * 
	 * @param root the report home, or null if it is unknown.
	 * 
	 * @return null if the check performed successfully, otherwise an error
	 * message.
	 * 
	 */
	public static synchronized String checkEnv(String root) {
		if (!is116()) {
		}
		// Without a root, the lookup order is the reporthome property, then install.root, then
		// getReportHome. A canonicalization failure is only logged and leaves homePath unset for
		// the next step.
		if (root == null) {
			String clxhome = System.getProperty(Env.homePathProperty);
			if (clxhome != null) {
				try {
					originalHomePath = clxhome;
					homePath = (new File(originalHomePath)).getCanonicalPath();
				} catch (IOException e) {
					if (log.isErrorEnabled()) {
						log.error("", e);
					}
				}
			}
			if (homePath == null) {
				clxhome = System.getProperty(installroot);
				if (clxhome != null) {
					try {
						originalHomePath = clxhome;
						homePath = (new File(originalHomePath)).getCanonicalPath();
					} catch (IOException e) {
						if (log.isErrorEnabled()) {
							log.error("", e);
						}
					}
				}
			}
			if (homePath == null || homePath.trim().length() == 0) {
				homePath = Env.getReportHome();
				originalHomePath = homePath;
			}
			if (homePath == null) {
				// Returned as the error text when no home can be found.
				return logoResource.ProductName + " system properties have not been defined yet. \n" + "Try \"java -D" + "reporthome" + "=path ...\"";
			}
		} else {
			try {
				originalHomePath = root;
				homePath = (new File(originalHomePath)).getCanonicalPath();
			} catch (IOException e) {
				if (log.isErrorEnabled()) {
					log.error("", e);
				}
			}
		}
		// A trailing separator lets the paths below be built by concatenation; originalHomePath is
		// then replaced by the canonical homePath.
		if (!homePath.endsWith(File.separator)) {
			homePath += File.separator;
			originalHomePath = homePath;
		}
		String fileName = homePath + binPathString + File.separator + reportini;
		binPath = homePath + binPathString + File.separator;
		libPath = homePath + "lib" + File.separator;
		// A font path set earlier through setFontPath is kept.
		if (fontPath == null) {
			fontPath = homePath + fontPathString + File.separator;
		}

		// Any exception from here on, including a missing report.ini or a failed temp-file test,
		// is caught below and reported as a corrupted ini file.
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(fileName);
			AsciiProperties iniFileProperties = new AsciiProperties();
			iniFileProperties.load(fi);

			// A blank tempPath defaults to home/temp, and a trailing separator is ensured.
			temporaryPath = iniFileProperties.getProperty(tempPathString);
			if (temporaryPath.trim().equals("")) { //$NON-NLS-1$
				temporaryPath = homePath + "temp"; //$NON-NLS-1$
			}
			if (!temporaryPath.endsWith(File.separator)) {
				temporaryPath += File.separator;
			}

			File temp = new File(temporaryPath);
			if (!temp.isDirectory()) {
				// mkdir creates only the last directory level; missing parents leave it uncreated,
				// and the temp-file test then fails.
				temp.mkdir();
			}

			// Make sure a file can be created in the temporary directory.
			new TempFile(temporaryPath, "test").createTempFile().delete(); //$NON-NLS-1$

			// A template path already set, for example by setRoot, is kept.
			if (templatePath == null) {
				templatePath = iniFileProperties.getProperty(templatePathString);
				if (templatePath.trim().equals("")) { //$NON-NLS-1$
					templatePath = homePath + "template"; //$NON-NLS-1$
				}
				if (!templatePath.endsWith(File.separator)) {
					templatePath += File.separator;
				}
			}

			helpPath = iniFileProperties.getProperty(helpPathString);
			if (helpPath.trim().equals("")) { //$NON-NLS-1$
				helpPath = homePath + "help"; //$NON-NLS-1$
			}
			if (!helpPath.endsWith(File.separator)) {
				helpPath += File.separator;
			}

			browserPath = iniFileProperties.getProperty(browserPathString);
			dmPath = iniFileProperties.getProperty(dmPathString);
			// dmPath is optional: absent or blank gives home/dm/.
			if (dmPath == null || dmPath.trim().length() <= 0) {
				dmPath = homePath + "dm" + File.separator;
			} else if (!dmPath.endsWith(File.separator)) {
				dmPath += File.separator;
			}

			regClass = iniFileProperties.getProperty(REG_CLASS_STRING);
			// Boolean.valueOf yields true only for "true" in any case, so an absent key gives
			// false.
			alwaysShowDMRecord = Boolean.valueOf(iniFileProperties.getProperty(alwaysShowDMRecordString)).booleanValue();

			fi.close();

			// Multi user mode
			userPath = homePath;
			// The MultiUser system property moves userPath to the user's home directory; otherwise
			// it is the report home.
			if ("true".equalsIgnoreCase(System.getProperty("MultiUser"))) {
				userPath = System.getProperty("user.home");
				if (!userPath.endsWith(File.separator)) {
					userPath += File.separator;
				}
			}

			return null;
		} catch (Exception e) {
			return fileName + " is corrupted. Make sure it's in correct format.";
		}

	}

	/**
	 * Derives the font path lazily from homePath when none was set.
	 */
	public static String getFontPath() {
		if (fontPath == null && homePath != null) {
			fontPath = homePath + fontPathString + File.separator;
		}
		return fontPath;
	}

	public static void setFontPath(String font) {
		fontPath = font;
	}

	/**
	 * Returns null unless the path ends in .xml; otherwise the result is the same as getFileName.
	 */
	public static String getXMLFileName(String filePath, int fileType) {
		String xmlExt = ".xml";
		if (!filePath.toLowerCase().endsWith(xmlExt)) {
			return null;
		}

		return getFileName(filePath, fileType);
	}

	/**
	 * Sets every path from rt without reading report.ini. Here homePath comes from
	 * getCanonicalPath, which drops the trailing separator. If canonicalization fails, homePath is
	 * rt in upper case.
	 */
	public static void setRoot(String rt) {
		if (!rt.endsWith(File.separator)) {
			rt += File.separator;
		}
		if (rt != null) {
			temporaryPath = rt + "temp" + File.separator;
		}
		templatePath = rt + "template" + File.separator;
		helpPath = rt + "help" + File.separator;
		binPath = rt + "bin" + File.separator;
		try {
			originalHomePath = rt;
			homePath = (new File(originalHomePath)).getCanonicalPath();
		} catch (IOException e) {
			homePath = rt.toUpperCase();
			originalHomePath = homePath;
		}
		libPath = rt + "lib" + File.separator;
		dmPath = rt + "dm" + File.separator;
	}

	/**
	 * Runs only the home lookup, whose result getReportHome logs.
	 */
	public static void main(String[] args) {
		getReportHome();
	}

	public static void setDataManagerPath(String dmroot) {
		dmPath = dmroot;
	}

	public static String delXMLExt(String file) {
		String xmlExt = ".xml";
		if (file.toLowerCase().endsWith(xmlExt)) {
			file = file.substring(0, file.length() - xmlExt.length());
		}
		return file;
	}

	/*
	 * Locates bin/report.ini through the class loader; the report home is
	 * accepted only if bin/jslc.dat is found in the same directory.
	 * 
	 */
	public static String getReportHome() {
		// A known homePath is returned as is. Otherwise the home is the text before the first
		// "bin" in report.ini's resolved path; for example "/opt/r/bin/report.ini" gives
		// "/opt/r/". The home is rejected unless jslc.dat resolves under the same home.
		if (homePath != null) {
			return homePath;
		}
		String reportHome = null;
		String reportIni = getFilePath("bin" + File.separator + "report.ini");
		if (reportIni != null) {
			reportHome = reportIni.substring(0, reportIni.indexOf("bin"));
			// if report home exists.
			// check if report home is holding jslc.dat
			// and jslc.dat belongs to the same directory
			String jslcDat = getFilePath("bin" + File.separator + "jslc.dat");
			if (jslcDat == null || !jslcDat.substring(0, jslcDat.indexOf("bin")).equals(reportHome)) {
				reportHome = null;
			}
		}
		if (log.isErrorEnabled()) {
			log.error("getReportHome \nReportHome: " + reportHome);
		}
		return reportHome;
	}

	/**
	 * A null path is ignored and the current value is kept.
	 */
	public static void setTemporaryPath(String tmPath) {
		if (tmPath != null)
			temporaryPath = tmPath;
	}

	
	public static String getFilePath(String name) {
		// The path comes from the URL; characters the URL escapes, such as spaces, are decoded.
		URL resourceUrl = resourceLoader.getClass().getClassLoader().getResource(name);

		String resourcePath = null;
		if (resourceUrl != null) {
			try {
				// Plus signs are first escaped to %2B so URLDecoder keeps them literal instead of
				// turning them into spaces.
				resourcePath = URLDecoder.decode(resourceUrl.getPath().replaceAll("\\+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				resourcePath = resourceUrl.getPath();
			}
		}

		return resourcePath;
	}

	/**
	 * Compares version strings as text, not numerically: "1.1.5" is below "1.1.6" and gives false,
	 * while "1.8.0" gives true. One vendor is checked against "1.1" instead.
	 */
	public static boolean is116() {
		String javaVersion = System.getProperty("java.version");
		String javaVendor = System.getProperty("java.vendor");

		String test = null;
		if (javaVendor.lastIndexOf("Microsoft") == -1) {
			test = "1.1.6";
		} else {
			test = "1.1";
		}
		if (test.compareTo(javaVersion) > 0) {
			return false;
		}
		return true;
	}

	/**
	 * For a path ending in .xml, the extension keeps the .xml: "a.cls.xml" gives ".cls.xml".
	 * Otherwise the result runs from the last dot, and a path with no dot gives null.
	 */
	public static String getFileExt(String filePath) {
		String rtn = null;
		String xmlExt = ".xml";
		if (filePath.toLowerCase().endsWith(xmlExt)) {
			String tmpStr = filePath.substring(0, filePath.length() - xmlExt.length());
			int pos = tmpStr.lastIndexOf('.');
			if (pos > -1) {
				rtn = filePath.substring(pos);
			}
		}

		if (rtn == null) {
			int pos = filePath.lastIndexOf('.');
			if (pos > -1) {
				rtn = filePath.substring(pos);
			}
		}
		return rtn;
	}
}
