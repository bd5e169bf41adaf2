/*
 * Declares one holder of public static final values and nothing else: string tags, command names,
 * MIME types, file suffixes, column and preference names, and small integer codes. Many fields
 * copy a value from CSUtil under the same or a different name. Others are literals, or strings
 * built by putting JRS_PREFIX in front of a short word. Two fields fetch message text through
 * JCliResource, and one reads mailconfig.DefaultFormat. Every value is fixed once, when the class
 * initializes, and the private constructor at the end means no instance is ever created.
 */
package jet.cs.util;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.report.mail.mailconfig;

/**
 * Callers reach every member through the class name, since there are no instance members and no
 * methods. Values copied from CSUtil or mailconfig are whatever those classes held when this class
 * initialized, because static initializers run once, in textual order.
 */
public class APIConst {
	/**
	 * Starts with a slash and has none at the end. For example "/data" + USER_FOLDER_PATH gives
	 * "/data/USERFOLDERPATH", while a base that already ends in "/" would give a double slash.
	 */
	public static final String USER_FOLDER_PATH = "/USERFOLDERPATH";
	public static final String XML_FILE_PATH = "/xmlfile.xml";
	/**
	 * The four application names share the "jsp.webapp." stem and differ only in the last segment.
	 * They are dotted names, not paths, so they are not meant to be joined with the slash-based
	 * path constants above.
	 */
	public static final String APPNAME_SENDFILE = "jsp.webapp.sendfile";
	public static final String APPNAME_DHTML = "jsp.webapp.dhtml";
	public static final String APPNAME_DHTMLJSP = "jsp.webapp.dhtmljsp";
	public static final String APPNAME_HELP = "jsp.webapp.help";
	/**
	 * Written out in full with the "jrs." stem rather than built from JRS_PREFIX. A change to
	 * JRS_PREFIX would therefore not reach this value.
	 */
	public static final String TAG_MIREVO_APPLET_PAGE = "jrs.isjrsapltpg";
	/**
	 * Both MIME names use the "application/x-" form for unregistered subtypes. MIME type names are
	 * case-insensitive by standard, but a plain String.equals against this value would not match
	 * "Application/X-JRCatalog".
	 */
	public static final String CAT_MIME_NAME = "application/x-jrcatalog";
	public static final String RPT_MIME_NAME = "application/x-jrreport";
	/**
	 * This is the standard content type that HTML forms send by default. It is kept here next to
	 * the vendor types so that request content types can be compared against one set of constants.
	 */
	public static final String MIME_HTML_URLENCODED = "application/x-www-form-urlencoded";
	/**
	 * The three deploy types share the "application/x-jreport-deploy-" stem and differ only in the
	 * last word (file, font, stylegroup). Any new deploy kind needs a last word that none of the
	 * others already uses.
	 */
	public static final String
			MIME_DEPLOY_FILE = "application/x-jreport-deploy-file";
	public static final String
			MIME_DEPLOY_FONT = "application/x-jreport-deploy-font";
	public static final String
			MIME_DEPLOY_STYLEGROUP = "application/x-jreport-deploy-stylegroup";
	/**
	 * Both history and result paths carry a slash at each end. For example "base" + RESULT_PATH +
	 * "a.rst" gives "base/result/a.rst", while a base ending in "/" gives "base//result/a.rst".
	 */
	public static final String RESULT_PATH = "/result/";
	public static final String HISTORY_PATH = "/history/";
	/**
	 * Uses the same slash and question-mark framing as the TAG_VER_ values further down. Each
	 * framed value must stay distinct from the others so that one is never mistaken for another.
	 */
	public static final String TAG_ERROR_HEAD = "/?e?/";
	/**
	 * Every key built by concatenation in this class starts here. For example JRS_PREFIX +
	 * "to_pdf" is "jrs.to_pdf". Because both parts are literals, each built key is a compile-time
	 * constant and is inlined into classes that use it, so changing this prefix needs those
	 * classes recompiled.
	 */
	public static final String JRS_PREFIX = "jrs.";
	/**
	 * Plain assignment copies CSUtil's reference, so this name and CSUtil.TAG_PARAM_PREFIX hold
	 * the same String object. The same holds for every field below whose initializer is a bare
	 * CSUtil field.
	 */
	public static final String TAG_PARAM_PREFIX = CSUtil.TAG_PARAM_PREFIX;
	public static final String TAG_PARAM_VALUES = CSUtil.TAG_PARAM_VALUES;
	/**
	 * Every suffix constant carries its leading dot, so a base name is appended directly: "sales"
	 * + RST_SUFFIX is "sales.rst". None of the fifteen suffix constants in this class ends with
	 * another one, so an endsWith test on a file name matches at most one of them.
	 */
	public static final String RST_SUFFIX = ".rst";
	public static final String RSD_SUFFIX = ".rsd";
	public static final String AST_SUFFIX = ".ast";
	public static final String PARAM_SUFFIX = ".param";
	public static final String PDF_SUFFIX = ".pdf";
	public static final String TXT_SUFFIX = ".txt";
	/**
	 * The report suffix is ".cls" and the catalog suffix is ".cat". A report file name therefore
	 * does not end in a format-named suffix, unlike the result files.
	 */
	public static final String RPT_SUFFIX = ".cls";
	public static final String CAT_SUFFIX = ".cat";
	/**
	 * These match the scheme tokens that HTTP puts at the start of an Authorization header. HTTP
	 * compares scheme names without regard to case, so an exact equals against "Basic" would miss
	 * "basic".
	 */
	public static final String AUTH_SCHEME_BASIC = "Basic";
	public static final String AUTH_SCHEME_DIGEST = "Digest";
	/**
	 * Header names are case-insensitive in HTTP, so a header stored as "jrs-message" names the
	 * same header while String.equals would treat it as different.
	 */
	public static final String JRS_HEADER_MESSAGE = "JRS-MESSAGE";
	public static final String JRS_HEADER_GRP_COLS = "JRS-GRP-COLS";
	/**
	 * Each parameter label ends in a colon, and no label in this group is a prefix of another.
	 * "Name:", "Type:" and "Value:" cannot overlap in a startsWith test, so a line that starts
	 * with one label starts with no other.
	 */
	public static final String PARAM_NAME = "Name:";
	public static final String PARAM_PMT = "PromptText:";
	public static final String PARAM_TYPE = "Type:";
	public static final String PARAM_VALUE = "Value:";
	public static final String PARAM_IS_COLUMN = "IsColumn:";
	public static final String PARAM_OPTIONS = "Options:";

  	/**
  	 * Frequency codes are not contiguous: 0, 1, 2, 5 and 6, with 3 and 4 unused in this group. A
  	 * switch needs an explicit case for each value, and the values cannot index a five-element
  	 * array, because HOURLY would be index 6.
  	 */
  	public static final int DAILY = 0;
  	public static final int WEEKLY = 1;
  	public static final int MONTHLY = 2;
  	public static final int MINUTELY = 5;
  	public static final int HOURLY = 6;
  	/**
  	 * Week-of-month codes are zero-based and contiguous from 0 to 4. LAST_WEEK is the fifth slot,
  	 * so an array indexed by these needs length 5.
  	 */
  	public static final int FIRST_WEEK = 0;
  	public static final int SECOND_WEEK = 1;
  	public static final int THIRD_WEEK = 2;
  	public static final int FOURTH_WEEK = 3;
  	public static final int LAST_WEEK = 4;
  	/**
  	 * Output format codes run from 0 to 8 without gaps, so an array of length 9 can be indexed by
  	 * them. This is a different numbering from the MAIL_FMT codes: PDF is 2 here but
  	 * MAIL_FMT_PDF_FILE is 3, so passing one set where the other is expected picks a different
  	 * format.
  	 */
  	public static final int RST = 0;
  	public static final int HTML = 1;
  	public static final int PDF = 2;
  	public static final int TEXT = 3;
  	public static final int EXCEL = 4;
  	public static final int PS = 5;
  	public static final int RTF = 6;
  	public static final int XML = 7;
  	public static final int DHTML = 8;
  	/**
  	 * Launch codes are 0, 1 and 8, so PERIODICALLY is not AT_TIME + 1. The value 8 is also DHTML
  	 * among the format codes, so a launch code and a format code must not share a variable.
  	 */
  	public static final int IMMEDIATELY = 0;
  	public static final int AT_TIME = 1;
  	public static final int PERIODICALLY = 8;
  	/**
  	 * Applet codes run from 0 to 3. The three plug-in codes equal NORMAL plus 1, 2 and 3.
  	 */
  	public static final int APPPLET_NORMAL = 0;
  	public static final int APPPLET_JAVA_PLUG_IN_1_1 = 1;
  	public static final int APPPLET_JAVA_PLUG_IN_1_2 = 2;
  	public static final int APPPLET_JAVA_PLUG_IN_1_3 = 3;
  	/**
  	 * Both arrays are CSUtil's array objects themselves, not copies. Indexing WEB_BROWSERS reads
  	 * the same elements as CSUtil.WEB_BROWSERS.
  	 */
  	public static final String[] WEB_BROWSERS = CSUtil.WEB_BROWSERS;
	public static final String[] OVERFLOWS = CSUtil.OVERFLOWS;

	/**
	 * These hold fully qualified class names as plain strings, so the compiler does not check
	 * them. Renaming or moving one of the named classes leaves the matching string unchanged.
	 */
	public static final String TASK_TO_VERSION = "jet.server.schedule.jrtasks.UpdateRptTask";
	public static final String TASK_TO_FILE = "jet.server.schedule.jrtasks.PublishToDiskTask";
	public static final String TASK_TO_MAIL = "jet.server.schedule.jrtasks.SendJRMailTask";
	public static final String TASK_SEND_NORMAL_EMAIL = "jet.server.schedule.jrtasks.SendMailTask";
	public static final String TASK_TO_PRINTER = "jet.server.schedule.jrtasks.PrintRptTask";
	public static final String TASK_VALUE_TRIGGER = "jet.server.schedule.jrtasks.ValueTriggerTask";
	public static final String TASK_TO_RPT = "jet.server.schedule.jrtasks.PublishRptTask";

	/**
	 * Each display name is copied from the CSUtil field of a differently spelled name, for example
	 * TASK_TO_FILE_DISPLAY_NAME from CSUtil.P_TASK_DISK.
	 */
	public static final String TASK_TO_VERSION_DISPLAY_NAME = CSUtil.P_TASK_UPDATE;
	public static final String TASK_TO_FILE_DISPLAY_NAME = CSUtil.P_TASK_DISK;
	public static final String TASK_TO_MAIL_DISPLAY_NAME = CSUtil.P_TASK_MAIL;
	public static final String TASK_TO_PRINTER_DISPLAY_NAME = CSUtil.P_TASK_PRINT;
	public static final String TASK_VALUE_TRIGGER_DISPLAY_NAME = CSUtil.P_TASK_VALUE_TRIGGER;
	/**
	 * getMessage runs once, during class initialization. Whatever text it returns then stays in
	 * this field for as long as the class is loaded. P_TASK_PUBLISH further down makes the same
	 * call with the same key in its own initializer.
	 */
	public static final String TASK_TO_RPT_DISPLAY_NAME = JCliResource.getMessage("CS_TASK_TO_RPT");

	/**
	 * This long run of tags are aliases of CSUtil fields under the same names. Each holds CSUtil's
	 * value as of this class's initialization.
	 */
	public static final String TAG_CMD = CSUtil.TAG_CMD;
	public static final String TAG_FILE = CSUtil.TAG_FILE;
  	public static final String TAG_TEMP_FILE = CSUtil.TAG_TEMP_FILE;
  	public static final String TAG_HIST_FILE = CSUtil.TAG_HIST_FILE;
  	public static final String TAG_RESULT = CSUtil.TAG_RESULT;
  	public static final String TAG_VERSION_ID = CSUtil.TAG_VERSION_ID;
  	public static final String TAG_TASK_CLASS = CSUtil.TAG_TASK_CLASS;
  	public static final String TAG_TASK_SHOW_NAME = CSUtil.TAG_TASK_SHOW_NAME;
  	public static final String TAG_TASK_ID = CSUtil.TAG_TASK_ID;
  	public static final String TAG_TASK_NAME = CSUtil.TAG_TASK_NAME;
  	public static final String TAG_LAUNCH_TYPE = CSUtil.TAG_LAUNCH_TYPE;
  	public static final String TAG_NOTIFICATION_EMAILS = CSUtil.TAG_NOTIFICATION_EMAILS;
  	public static final String TAG_SUCCESS_NOTIFY = CSUtil.TAG_SUCCESS_NOTIFY;
  	public static final String TAG_FAIL_NOTIFY = CSUtil.TAG_FAIL_NOTIFY;
  	public static final String TAG_NOTIFY_SUBJECT_WITHOUT_STATUS = CSUtil.TAG_NOTIFY_SUBJECT_WITHOUT_STATUS;
  	public static final String TAG_CATALOG = CSUtil.TAG_CATALOG;
  	public static final String TAG_REPORT = CSUtil.TAG_REPORT;
  	public static final String TAG_TIME_ZONE = CSUtil.TAG_TIME_ZONE;
  	public static final String TAG_REPORT_TIMEOUT = CSUtil.TAG_REPORT_TIMEOUT;
  	public static final String TAG_TIMEOUT_SEND_EMAIL = CSUtil.TAG_TIMEOUT_SEND_EMAIL;
  	public static final String TAG_TIMEOUT_SENDMAIL_MESSAGE = CSUtil.TAG_TIMEOUT_SENDMAIL_MESSAGE;
  	public static final String TAG_ENABLE_NLS = CSUtil.TAG_ENABLE_NLS;

  	/**
  	 * Unlike the keys built from JRS_PREFIX, these two names carry no "jrs." stem. They cannot
  	 * collide with any prefixed key.
  	 */
  	public static final String LANGUAGE ="locale_nls";
  	public static final String ENABLE_SETTING_REPORT_DISPLAY_LANGUAGE = "enable_setting_report_display_language";
  	public static final String TAG_REPORT_LANGUAGE  = CSUtil.TAG_REPORT_LANGUAGE;

  	public static final String TAG_HAS_STYLE = CSUtil.TAG_HAS_STYLE;
  	public static final String TAG_STYLE_GROUP  = CSUtil.TAG_STYLE_GROUP;
  	 public static final String TAG_HAS_CONVERT_ENC = CSUtil.TAG_HAS_CONVERT_ENC;
  	 public static final String TAG_FROM_ENCODING = CSUtil.TAG_FROM_ENCODING;
  	 public static final String TAG_TO_ENCODING = CSUtil.TAG_TO_ENCODING;

  	 /**
  	  * These two are ints, not strings like the TAG_ names around them. They compare with ==
  	  * against int values and cannot be used as map keys next to the string tags.
  	  */
  	 public static final int TAG_BIG5 = CSUtil.TAG_BIG5;
  	 public static final int TAG_GB =  CSUtil.TAG_GB;
  	public static final String TAG_PAGE_STYLE = CSUtil.TAG_PAGE_STYLE;
  	/**
  	 * View codes run from 0 to 2: overview, detailed and description.
  	 */
  	public static final int TAG_OVER_VIEW = 0;
  	public static final int TAG_DETAILED_VIEW = 1;
  	public static final int TAG_DESC_VIEW = 2;

  	public static final String TAG_REPORT_COUNTRY  = CSUtil.TAG_REPORT_COUNTRY;
  	public static final String TAG_REPORT_ENCODING = CSUtil.TAG_REPORT_ENCODING;

    public static final String TAG_PARAM_FILE = CSUtil.TAG_PARAM_FILE;

    public static final String TAG_RESULT_TYPE = CSUtil.TAG_RESULT_TYPE;
    public static final String TAG_RESULT_DOC = CSUtil.TAG_RESULT_DOC;
    public static final String TAG_VERSION_RESULT = CSUtil.TAG_VERSION_RESULT;
    /**
     * The three where-clause tags take their values from CSUtil fields with shorter names (TAG_WC,
     * TAG_WP, TAG_NAMED_WP). Searching CSUtil for the long names will not find them.
     */
    public static final String TAG_WHERE_CLAUSE = CSUtil.TAG_WC;
    public static final String TAG_WHERE_PORTION = CSUtil.TAG_WP;
    public static final String TAG_NAMED_WHERE_PORTION = CSUtil.TAG_NAMED_WP;
    public static final String TAG_UID = CSUtil.TAG_UID;
    public static final String TAG_REMOTE_HOST = CSUtil.TAG_REMOTE_HOST;
    public static final String TAG_TIMEZONE = CSUtil.TAG_TIMEZONE;
    public static final String TAG_IF_PRINT = CSUtil.TAG_IF_PRINT;
    public static final String TAG_PRINTER = CSUtil.TAG_PRINTER;
    public static final String TAG_EXPIRE_DAYS = CSUtil.TAG_EXPIRE_DAYS;
    /**
     * These string tags name the formats as keys. They are not the int codes RST through XML
     * declared near the top, so a tag string and a format number cannot be swapped.
     */
    public static final String TAG_RST = CSUtil.TAG_RST;
    public static final String TAG_HTML = CSUtil.TAG_HTML;
    public static final String TAG_PDF = CSUtil.TAG_PDF;
    public static final String TAG_TEXT = CSUtil.TAG_TEXT;
    public static final String TAG_EXCEL= CSUtil.TAG_EXCEL;
  	public static final String TAG_PS = CSUtil.TAG_PS;
    public static final String TAG_RTF = CSUtil.TAG_RTF;
    public static final String TAG_XML = CSUtil.TAG_XML;
    /**
     * The eight directory tags pair one to one with the eight format tags above, in the same order
     * from RST to XML.
     */
    public static final String TAG_RST_DIR = CSUtil.TAG_RST_DIR;
    public static final String TAG_HTML_DIR = CSUtil.TAG_HTML_DIR;
    public static final String TAG_PDF_DIR = CSUtil.TAG_PDF_DIR;
    public static final String TAG_TEXT_DIR = CSUtil.TAG_TEXT_DIR;
    public static final String TAG_EXCEL_DIR = CSUtil.TAG_EXCEL_DIR;
    public static final String TAG_PS_DIR = CSUtil.TAG_PS_DIR;
    public static final String TAG_RTF_DIR = CSUtil.TAG_RTF_DIR;
    public static final String TAG_XML_DIR = CSUtil.TAG_XML_DIR;
  	public static final String TAG_JRMAIL = CSUtil.TAG_JRMAIL;
    /**
     * Copied from CSUtil.TAG_CSMAIL; the name here differs from the source name.
     */
    public static final String TAG_NORMAL_MAIL = CSUtil.TAG_CSMAIL;
    /**
     * Built locally with a dot after "mail", giving "jrs.mail.end". Most other built keys use an
     * underscore, so this one cannot be produced by the underscore pattern.
     */
    public static final String TAG_MAIL_END = JRS_PREFIX + "mail.end";
    public static final String TAG_MAIL_FROM = CSUtil.TAG_MAIL_FROM;
    public static final String TAG_USE_TABLE_MAIL = CSUtil.TAG_USE_TABLE_MAIL;
    public static final String TAG_TXT_COMPRESS_MAIL = CSUtil.TAG_TXT_COMPRESS_MAIL;
    public static final String TAG_HASHEADFOOT_MAIL = CSUtil.TAG_HASHEADFOOT_MAIL;
    public static final String TAG_MAIL_SIZE = CSUtil.TAG_MAIL_SIZE;
    public static final String TAG_MAIL_NAME = CSUtil.TAG_MAIL_NAME;
    public static final String TAG_MAIL_DIR = CSUtil.TAG_MAIL_DIR;
    public static final String TAG_MAIL_RST_DIR = CSUtil.TAG_MAIL_RST_DIR;
    public static final String TAG_MAIL_RST_FILE = CSUtil.TAG_MAIL_RST_FILE;
    public static final String TAG_COMPRESS_IMAGE_PDF_MAIL = CSUtil.TAG_COMPRESS_IMAGE_PDF_MAIL;
    //Add for gif transparent
    public static final String TAG_GIF_TRANSPARENT_PDF_MAIL = CSUtil.TAG_GIF_TRANSPARENT_PDF_MAIL;
    //Add for pdf compress check
  	public static final String TAG_COMPRESS_CHK_PDF_MAIL = CSUtil.TAG_COMPRESS_CHK_PDF_MAIL;
  	/**
  	 * The recipient, subject, comment, format, compress, attach and encoding tags all come from
  	 * CSUtil fields of the same name.
  	 */
  	public static final String TAG_MAIL_TO = CSUtil.TAG_MAIL_TO;
    public static final String TAG_MAIL_CC = CSUtil.TAG_MAIL_CC;
    public static final String TAG_MAIL_BCC = CSUtil.TAG_MAIL_BCC;
    public static final String TAG_MAIL_SUBJECT = CSUtil.TAG_MAIL_SUBJECT;
    public static final String TAG_MAIL_COMMENT = CSUtil.TAG_MAIL_COMMENT;
    public static final String TAG_MAIL_FORMAT = CSUtil.TAG_MAIL_FORMAT;
    public static final String TAG_MAIL_COMPRESS = CSUtil.TAG_MAIL_COMPRESS;
    public static final String TAG_MAIL_ATTACH = CSUtil.TAG_MAIL_ATTACH;
    public static final String TAG_MAIL_ENCODING = CSUtil.TAG_MAIL_ENCODING;

    // attachment file names
    //html
    public static final String TAG_MAIL_HTML_FILE = CSUtil.TAG_MAIL_HTML_FILE;
    //pdf
    public static final String TAG_MAIL_PDF_FILE = CSUtil.TAG_MAIL_PDF_FILE;

    //txt
    public static final String TAG_MAIL_TEXT_FILE = CSUtil.TAG_MAIL_TEXT_FILE;

    //excel
    public static final String TAG_MAIL_EXCEL_FILE = CSUtil.TAG_MAIL_EXCEL_FILE;

    //ps
    public static final String TAG_MAIL_PS_FILE = CSUtil.TAG_MAIL_PS_FILE;

    //rtf
    public static final String TAG_MAIL_RTF_FILE = CSUtil.TAG_MAIL_RTF_FILE;

    //xml
    public static final String TAG_MAIL_XML_FILE = CSUtil.TAG_MAIL_XML_FILE;

    //archive
    public static final String TAG_MAIL_ARCHIVE_FILE = CSUtil.TAG_MAIL_ARCHIVE_FILE;

    /**
     * The password and database-credential tags in this run are all CSUtil aliases. The values
     * stored under them are not defined here.
     */
    public static final String TAG_PASSWORD_PDF = CSUtil.TAG_PASSWORD_PDF;
    public static final String TAG_PASSWORD = CSUtil.TAG_PASSWORD;
  	public static final String TAG_NEW_PASSWORD = CSUtil.TAG_NEW_PASSWORD;
  	public static final String TAG_CONFIRM_NEW_PASSWORD = CSUtil.TAG_CONFIRM_NEW_PASSWORD;
  	public static final String TAG_PATH = CSUtil.TAG_PATH;
  	public static final String TAG_JRSERVLET_PATH = CSUtil.TAG_JRSERVLET_PATH;
  	public static final String TAG_ERROR = CSUtil.TAG_ERROR;
    public static final String TAG_ENG_MSG = CSUtil.TAG_ENG_MSG;
    public static final String TAG_ID = CSUtil.TAG_ID;
    public static final String TAG_VER_NAME = CSUtil.TAG_VER_NAME;
    public static final String TAG_CREATED_TIME = CSUtil.TAG_CREATED_TIME;
    public static final String TAG_EXPIRED_TIME = CSUtil.TAG_EXPIRED_TIME;
    public static final String TAG_NEXT_EXE_TIME = CSUtil.TAG_NEXT_EXE_TIME;
    public static final String TAG_LAST_EXE_TIME = CSUtil.TAG_LAST_EXE_TIME;
    public static final String TAG_LAST_EXE_STAT = CSUtil.TAG_LAST_EXE_STAT;

    public static final String TAG_IS_SUCCESSFUL = CSUtil.TAG_IS_SUCCESSFUL;
    public static final String TAG_IS_ENABLED = CSUtil.TAG_IS_ENABLED;
    public static final String TAG_AUTHORIZATION = CSUtil.TAG_AUTHORIZATION;
    public static final String TAG_AUTH_UID = CSUtil.TAG_AUTH_UID;
    public static final String TAG_AUTH_PWD = CSUtil.TAG_AUTH_PWD;
    public static final String TAG_USE_DEF_DB_USER = CSUtil.TAG_USE_DEF_DB_USER;
  	public static final String TAG_USE_NEW_DB_PSWD = CSUtil.TAG_USE_NEW_DB_PSWD;
  	public static final String TAG_NEW_DB_PSWD = CSUtil.TAG_NEW_DB_PSWD;
  	public static final String TAG_DB_USER = CSUtil.TAG_DB_USER;
  	public static final String TAG_DB_PSWD = CSUtil.TAG_DB_PSWD;



  	/**
  	 * These four JDBC tags are CSUtil aliases. A connection object and a driver or URL string are
  	 * named by separate tags.
  	 */
  	public static final String TAG_JDBC_CONNECTION_OBJECT = CSUtil.TAG_JDBC_CONNECTION_OBJECT;
  	public static final String TAG_JDBC_GET_SUPPORT_INFO = CSUtil.TAG_JDBC_GET_SUPPORT_INFO;
    public static final String TAG_JDBC_URL = CSUtil.TAG_JDBC_URL;
  	public static final String TAG_JDBC_DRIVER = CSUtil.TAG_JDBC_DRIVER;


    public static final String TAG_FRAMEAPPLET = CSUtil.TAG_FRAMEAPPLET;

    public static final String TAG_APPLET_TYPE = CSUtil.TAG_APPLET_TYPE;

    /**
     * The location tag comes from CSUtil, but its companion type tag on the next line is built
     * here as "jrs.result_loca_type".
     */
    public static final String TAG_RESULT_LOCATION = CSUtil.TAG_RESULT_LOCATION;
    public static final String TAG_RESULT_LOCATION_TYPE = JRS_PREFIX + "result_loca_type";
    /**
     * These two numbers are the values of the location type. They are the same 0 and 1 as
     * TAG_TO_DISK_RPT_SERVER_PATH and TAG_TO_DISK_REAL_SERVER_PATH further down.
     */
    public static final int TAG_LOCATION_TO_SERVER_RESOURCE_PATH = 0;
    public static final int TAG_LOCATION_TO_SERVER_DISK_REAL_PATH = 1;

    /**
     * There are eight directory-type tags, one for each directory tag at the TAG_*_DIR block, in
     * the same format order.
     */
    public static final String TAG_RST_DIR_TYPE = CSUtil.TAG_RST_DIR_TYPE;
    public static final String TAG_HTML_DIR_TYPE = CSUtil.TAG_HTML_DIR_TYPE;
    public static final String TAG_PDF_DIR_TYPE = CSUtil.TAG_PDF_DIR_TYPE;
    public static final String TAG_TEXT_DIR_TYPE = CSUtil.TAG_TEXT_DIR_TYPE;
    public static final String TAG_EXCEL_DIR_TYPE = CSUtil.TAG_EXCEL_DIR_TYPE;
    public static final String TAG_PS_DIR_TYPE = CSUtil.TAG_PS_DIR_TYPE;
    public static final String TAG_RTF_DIR_TYPE = CSUtil.TAG_RTF_DIR_TYPE;
    public static final String TAG_XML_DIR_TYPE = CSUtil.TAG_XML_DIR_TYPE;

    public static final String TAG_ABS_URL = CSUtil.TAG_ABS_URL;

    /**
     * The XML output options are CSUtil aliases. Version and mail copies built from JRS_PREFIX
     * appear in the later TAG_VERSION_ and TAG_MAIL_ blocks.
     */
    public static final String TAG_IS_XML_MULTI_FILES = CSUtil.TAG_IS_XML_MULTI_FILES;
    public static final String TAG_IS_ONLY_DATA = CSUtil.TAG_IS_ONLY_DATA;
    public static final String TAG_XSDFILE = CSUtil.TAG_XSDFILE;
    public static final String TAG_IS_MULTI_FILES = CSUtil.TAG_IS_MULTI_FILES;

    /**
     * The HTML output options here are CSUtil aliases. Their version counterparts insert
     * "version_" and their mail counterparts insert "mail_" after the "jrs." stem, for example
     * "jrs.version_has_hyperlink" and "jrs.mail_has_hyperlink".
     */
    public static final String TAG_IS_CHART_APPLET = CSUtil.TAG_IS_CHART_APPLET;
    public static final String TAG_FORMAT_CHART = CSUtil.TAG_FORMAT_CHART;
    public static final String TAG_HAS_HYPERLINK = CSUtil.TAG_HAS_HYPERLINK;
    public static final String TAG_HAS_PAGE_NUMBER = CSUtil.TAG_HAS_PAGE_NUMBER;
    public static final String TAG_USE_TABLE = CSUtil.TAG_USE_TABLE;
    public static final String TAG_WEB_BROWSER = CSUtil.TAG_WEB_BROWSER;
    public static final String TAG_RELATIVE_FONT_SIZE = CSUtil.TAG_RELATIVE_FONT_SIZE;
    public static final String TAG_DRILLDOWN = CSUtil.TAG_DRILLDOWN;
    public static final String TAG_NO_MARGIN_HTML = CSUtil.TAG_NO_MARGIN_HTML;
    public static final String TAG_IS_DHTML = CSUtil.TAG_IS_DHTML;
    public static final String TAG_HTML_RESOLUTION = CSUtil.TAG_HTML_RESOLUTION;
    public static final String TAG_TEXT_OVERFLOW = CSUtil.TAG_TEXT_OVERFLOW;

    /**
     * The text export options are CSUtil aliases. The version and mail blocks later repeat them
     * with locally built keys.
     */
    public static final String TAG_IS_NORMAL_TEXT = CSUtil.TAG_IS_NORMAL_TEXT;
    public static final String TAG_IS_REPEAT = CSUtil.TAG_IS_REPEAT;
    public static final String TAG_IS_TAB = CSUtil.TAG_IS_TAB;
    public static final String TAG_DELIMITER = CSUtil.TAG_DELIMITER;
    public static final String TAG_CHAR_WIDTH = CSUtil.TAG_CHAR_WIDTH;
    public static final String TAG_CHAR_HEIGHT = CSUtil.TAG_CHAR_HEIGHT;
    public static final String TAG_IS_QUOTEMARK = CSUtil.TAG_IS_QUOTEMARK;
    public static final String TAG_TXT_COMPRESS = CSUtil.TAG_TXT_COMPRESS;
    public static final String TAG_TXT_WINDOWS = CSUtil.TAG_TXT_WINDOWS;

    public static final String TAG_IS_CSV = CSUtil.TAG_IS_CSV;
  	public static final String TAG_HASHEADFOOT = CSUtil.TAG_HASHEADFOOT;
    public static final String TAG_NO_MARGIN_PDF = CSUtil.TAG_NO_MARGIN_PDF;


    /**
     * The PDF options from CSUtil cover print mode, image compression, GIF transparency, the
     * compress check, the table of contents and drill-down.
     */
    public static final String TAG_PRINT_MODE_PDF = CSUtil.TAG_PRINT_MODE_PDF;

    public static final String TAG_COMPRESS_IMAGE_PDF = CSUtil.TAG_COMPRESS_IMAGE_PDF;
    //Add for gif transparent
    public static final String TAG_GIF_TRANSPARENT_PDF = CSUtil.TAG_GIF_TRANSPARENT_PDF;
    //Add for pdf compress check
  	public static final String TAG_COMPRESS_CHK_PDF = CSUtil.TAG_COMPRESS_CHK_PDF;
    /**
     * The margin tags that follow are kept per format: PS and RTF each have their own no-margin
     * tag rather than one shared tag.
     */
    public static final String TAG_COMPRESS_IMAGE_CON = CSUtil.TAG_COMPRESS_IMAGE_CON;
    public static final String TAG_TOC_PDF = CSUtil.TAG_TOC_PDF;
    public static final String TAG_DRILLDOWN_PDF = CSUtil.TAG_DRILLDOWN_PDF;
    public static final String TAG_NO_MARGIN_PS = CSUtil.TAG_NO_MARGIN_PS;
    public static final String TAG_NO_MARGIN_RTF = CSUtil.TAG_NO_MARGIN_RTF;
    public static final String TAG_CHECK_FULLNAME = CSUtil.TAG_CHECK_FULLNAME;
	public static final String TAG_NO_WARNING = CSUtil.TAG_NO_WARNING;

    // schedule result tags
    public static final String TAG_NEED_EXPIRE = CSUtil.TAG_NEED_EXPIRE;
    /**
     * Date and time parts are split into separate tags, six for the execution time and six for the
     * cease time. TAG_EXE_DATE is an extra whole-date tag with no cease counterpart.
     */
    public static final String TAG_EXE_YEAR = CSUtil.TAG_EXE_YEAR;
    public static final String TAG_EXE_MONTH = CSUtil.TAG_EXE_MONTH;
    public static final String TAG_EXE_DAY = CSUtil.TAG_EXE_DAY;
    public static final String TAG_EXE_HOUR = CSUtil.TAG_EXE_HOUR;
    public static final String TAG_EXE_MIN = CSUtil.TAG_EXE_MIN;
    public static final String TAG_EXE_SEC = CSUtil.TAG_EXE_SEC;
    public static final String TAG_EXE_DATE = CSUtil.TAG_EXE_DATE;
    public static final String TAG_CEASE_YEAR = CSUtil.TAG_CEASE_YEAR;
    public static final String TAG_CEASE_MONTH = CSUtil.TAG_CEASE_MONTH;
    public static final String TAG_CEASE_DAY = CSUtil.TAG_CEASE_DAY;
    public static final String TAG_CEASE_HOUR = CSUtil.TAG_CEASE_HOUR;
    public static final String TAG_CEASE_MIN = CSUtil.TAG_CEASE_MIN;
    public static final String TAG_CEASE_SEC = CSUtil.TAG_CEASE_SEC;

    /**
     * These version tags are literals, not CSUtil aliases. They use the same slash and
     * question-mark framing as TAG_ERROR_HEAD, so every framed literal must stay unique.
     */
    public static final String TAG_VER_ID = "/?vEriD?/";
    public static final String TAG_VER_RST = "/?vERrT?/";
    public static final String TAG_VER_DATE_STR = "/?vERdTsTr?/";
    public static final String TAG_VER_DATE ="/?vERdT?/";
    public static final String TAG_VER_PARAM ="/?vERpM?/";
    public static final String TAG_DEL_PARAM_FILE = CSUtil.TAG_DEL_PARAM_FILE;

    /**
     * The schedule field names come from CSUtil under the same names.
     */
    public static final String SCH_DAYS_ID = CSUtil.SCH_DAYS_ID;
    public static final String SCH_IS_WEEKDAY = CSUtil.SCH_IS_WEEKDAY;
    public static final String SCH_DAY = CSUtil.SCH_DAY;
    public static final String SCH_WEEK = CSUtil.SCH_WEEK;
    public static final String SCH_WEEKDAY = CSUtil.SCH_WEEKDAY;
    public static final String SCH_WEEKDAYS = CSUtil.SCH_WEEKDAYS;
    public static final String SCH_IS_DAY = CSUtil.SCH_IS_DAY;
    public static final String SCH_MONTH = CSUtil.SCH_MONTH;
    public static final String SCH_IS_HOURLY = CSUtil.SCH_IS_HOURLY;
    public static final String SCH_IS_BETWEEN = CSUtil.SCH_IS_BETWEEN;
    public static final String SCH_HOURS = CSUtil.SCH_HOURS;
    public static final String SCH_AT_MIN = CSUtil.SCH_AT_MIN;
    public static final String SCH_HOUR = CSUtil.SCH_HOUR;
    public static final String SCH_MIN = CSUtil.SCH_MIN;
    public static final String SCH_IS_PM = CSUtil.SCH_IS_PM;
    public static final String SCH_HOUR2 = CSUtil.SCH_HOUR2;
    public static final String SCH_MIN2 = CSUtil.SCH_MIN2;
    /**
     * The HOUR2, MIN2 and IS_PM2 tags are a second time slot matching SCH_HOUR, SCH_MIN and
     * SCH_IS_PM.
     */
    public static final String SCH_IS_PM2 = CSUtil.SCH_IS_PM2;

    /**
     * Built here from JRS_PREFIX as "jrs.cmd_visible" and "jrs.cmd_grant", while the commands
     * around them are copied from CSUtil.
     */
    public static final String CMD_VISIBLE =  JRS_PREFIX  + "cmd_visible";
    public static final String CMD_GRANT =  JRS_PREFIX  + "cmd_grant";
    public static final String CMD_GET_NODE_INFO = CSUtil.CMD_GET_NODE_INFO;
    public static final String CMD_GET_NODE_REFER_INFO = CSUtil.CMD_GET_NODE_REFER_INFO;
    public static final String CMD_GET_SUBNODES = CSUtil.CMD_GET_SUBNODES;
    public static final String CMD_GET_SUBFILEDIRS = CSUtil.CMD_GET_SUBFILEDIRS;
    public static final String CMD_GET_REALPATH = CSUtil.CMD_GET_REALPATH;
    public static final String CMD_GET_RPTREALPATH = CSUtil.CMD_GET_RPTREALPATH;
    public static final String CMD_GET_RPT_PARAMS = CSUtil.CMD_GET_RPT_PARAMS;
    public static final String CMD_GET_RPT_LANGUAGES = CSUtil.CMD_GET_RPT_LANGUAGES;
    public static final String CMD_GET_RPT_STYLE_GROUPS = CSUtil.CMD_GET_RPT_STYLE_GROUPS;
   public static final String CMD_GET_ALL_USERS = CSUtil.CMD_GET_ALL_USERS;
   public static final String CMD_GET_ALL_ROLES = CSUtil.CMD_GET_ALL_ROLES;
   public static final String CMD_GET_REFER_USERS = CSUtil.CMD_GET_REFER_USERS;
   public static final String CMD_GET_REFER_ROLES = CSUtil.CMD_GET_REFER_ROLES;
   public static final String CMD_GET_REAL_PATH = CSUtil.CMD_GET_REAL_PATH;

   /**
    * The max-version commands come from CSUtil. A separate submit and get pair with the same
    * meaning appears later as CMD_SUBMIT_MAXVERSION and CMD_GET_MAXVERSION.
    */
   public static final String CMD_GET_NODE_MAX_VER = CSUtil.CMD_GET_NODE_MAX_VER;
   public static final String CMD_SAVE_NODE_MAX_VER = CSUtil.CMD_SAVE_NODE_MAX_VER;
    // obtains the number of the version the new file should put after
    public static final String CMD_GET_REPLACE_OLD_VER = CSUtil.CMD_GET_REPLACE_OLD_VER;

   /**
    * The permission commands read and save. Importing node properties uses its own save command.
    */
   public static final String CMD_GET_PERMISSION = CSUtil.CMD_GET_PERMISSION;
   public static final String CMD_SAVE_PERMISSION = CSUtil.CMD_SAVE_PERMISSION;
   public static final String CMD_SAVE_IMPORTED_NODE_PROP =
   		 CSUtil.CMD_SAVE_IMPORTED_NODE_PROP;
   public static final String CMD_GET_CAT_RPTS =  CSUtil.CMD_GET_CAT_RPTS;
   public static final String CMD_GET_CAT_RPTS_NEW =  CSUtil.CMD_GET_CAT_RPTS_NEW;
   public static final String CMD_GET_RESULT_VERSIONS =
   	 				 CSUtil.CMD_GET_RESULT_VERSIONS;
   public static final String CMD_GET_VER_RESULT =  CSUtil.CMD_GET_VER_RESULT;
   public static final String CMD_GET_VER_RESULT_PAGE =
   					CSUtil.CMD_GET_VER_RESULT_PAGE;
   public static final String CMD_GET_RPT_DESC_PAGE =
   					CSUtil.CMD_GET_RPT_DESC_PAGE;
	public static final String CMD_GET_RPT_PARAM_PAGE =
							CSUtil.CMD_GET_RPT_PARAM_PAGE;
  	public static final String CMD_GET_RESULT_APPLET_PAGE =
  								CSUtil.CMD_GET_RESULT_APPLET_PAGE;
   public static final String CMD_GET_VER_PARAM = CSUtil.CMD_GET_VER_PARAM;
   /**
    * Parameters can be fetched for a version, a schedule or an active task, each with its own
    * command.
    */
   public static final String CMD_GET_SCHD_PARAM = CSUtil.CMD_GET_SCHD_PARAM;
    public static final String CMD_GET_ACTIVE_PARAM = CSUtil.CMD_GET_ACTIVE_PARAM;

    public static final String TAG_SUBMIT_TIME = CSUtil.TAG_SUBMIT_TIME;
    public static final String TAG_WAIT_RUN_TIME = CSUtil.TAG_WAIT_RUN_TIME;
    /**
     * The server monitor setting names are plain literals with no "jrs." stem.
     */
    public static final String TAG_SERVER_MONITOR_JSP_USER = "server_monitor_jsp_user";
    public static final String TAG_SERVER_MONITOR_JSP_REFRESH = "server_monitor_jsp_refresh";
	public static final String TAG_SERVER_MONITOR_JSP_RUNNING_OVERTIME = "server_monitor_jsp_running_overtime";
	public static final String TAG_SERVER_MONITOR_JSP_FINISHED_MAXNUMBER = "server_monitor_jsp_finished_maxnumber";
	public static final String TAG_SERVER_MONITOR_JSP_FINISHED_MAXMINUTE = "server_monitor_jsp_finished_maxminute";

    /**
     * These parameter names are mixed-case literals such as "SingleThread" and "SID". A
     * case-sensitive lookup needs the exact spelling.
     */
    public static final String TAG_PARAM_SINGLE_THREAD ="SingleThread";
    public static final String TAG_PARAM_SID ="SID";
    public static final String TAG_PARAM_TOTAL_PAGE_NUMBER ="totalPageNumber";
    public static final String TAG_PARAM_REASON ="reason";
    public static final String TAG_PARAM_IO_TIME ="IOTime";
    public static final String TAG_PARAM_PROCESS_TIME ="processTime";
    public static final String TAG_PARAM_STATUS ="status";


    /**
     * The pipeline, auto-refresh, temp-result and deploy-check commands are all CSUtil aliases.
     */
    public static final String CMD_OPEN_PIPELINE_HTML = CSUtil.CMD_OPEN_PIPELINE_HTML;

  	public static final String CMD_AUTO_REFRESH_PAGE = CSUtil.CMD_AUTO_REFRESH_PAGE;
    public static final String CMD_GET_TEMP_RESULT = CSUtil.CMD_GET_TEMP_RESULT;
    public static final String CMD_TESTING_BEFORE_DEPLYCAT = CSUtil.CMD_TESTING_BEFORE_DEPLYCAT;
    public static final String CMD_TESTING_BEFORE_DEPLYFONT
    		= CSUtil.CMD_TESTING_BEFORE_DEPLYFONT;
    public static final String CMD_TESTING_BEFORE_DEPLYSTYLEGROUP =
    		CSUtil.CMD_TESTING_BEFORE_DEPLYSTYLEGROUP;
    public static final String CMD_AFTER_DEPLOYFILES =
    		CSUtil.CMD_AFTER_DEPLOYFILES;

    /**
     * Temp-result commands come as wait, is-ready and remove, each with its own string.
     */
    public static final String CMD_WAIT_TEMP_RESULT = CSUtil.CMD_WAIT_TEMP_RESULT;
  	public static final String CMD_IS_TEMP_RESULT_READY =
  								CSUtil.CMD_IS_TEMP_RESULT_READY;
    public static final String CMD_REMOVE_TEMP_RESULT =
    							CSUtil.CMD_REMOVE_TEMP_RESULT;

    /**
     * Viewing has two entry commands, web view and try view, plus the version and run-and-view
     * commands that follow.
     */
    public static final String CMD_WEB_VIEW = CSUtil.CMD_WEB_VIEW;
    public static final String CMD_TRY_VIEW = CSUtil.CMD_TRY_VIEW;

  	public static final String CMD_VIEW_RST_VER = CSUtil.CMD_VIEW_RST_VER;
    public static final String CMD_VIEW_DEF_VER = CSUtil.CMD_VIEW_DEF_VER;
    public static final String CMD_RUN_AND_VIEW = CSUtil.CMD_RUN_AND_VIEW;
    public static final String CMD_LOGIN = CSUtil.CMD_LOGIN;
	public static final String CMD_LOGOUT = CSUtil.CMD_LOGOUT;
    public static final String CMD_RESTART = CSUtil.CMD_RESTART;
    public static final String CMD_STOP = CSUtil.CMD_STOP;
    public static final String CMD_EXPORT_RESULT = CSUtil.CMD_EXPORT_RESULT;
    public static final String CMD_GET_SCHEDULES = CSUtil.CMD_GET_SCHEDULES;
    public static final String CMD_SUBMIT_SCHEDULE = CSUtil.CMD_SUBMIT_SCHEDULE;

    public static final String CMD_RUN_TASK = CSUtil.CMD_RUN_TASK;
    public static final String CMD_DEL_SCHEDULE = CSUtil.CMD_DEL_SCHEDULE;
    public static final String CMD_ENABLE_SCHEDULE = CSUtil.CMD_ENABLE_SCHEDULE;
    public static final String CMD_DISABLE_SCHEDULE = CSUtil.CMD_DISABLE_SCHEDULE;
    public static final String CMD_DEL_RPT_VER = CSUtil.CMD_DEL_RPT_VER;
    public static final String CMD_DEL_RSTDOC_VER = CSUtil.CMD_DEL_RSTDOC_VER;
   	public static final String CMD_DEL_RST_VER = CSUtil.CMD_DEL_RST_VER;
   	public static final String CMD_DEL_CAT_VER = CSUtil.CMD_DEL_CAT_VER;
    public static final String CMD_CHANGE_PASSWORD = CSUtil.CMD_CHANGE_PASSWORD;
    public static final String  CMD_GET_CHANGE_PASSWORD_PAGE = CSUtil.CMD_GET_CHANGE_PASSWORD_PAGE;
    public static final String  CMD_GET_NEW_SCHEDULE_PAGE = CSUtil.CMD_GET_NEW_SCHEDULE_PAGE;
   	/**
   	 * This one is built locally as "jrs.create_schd_page", while the other schedule page commands
   	 * come from CSUtil.
   	 */
   	public static final String  CMD_CREATE_SCHEDULE_PAGE = JRS_PREFIX +"create_schd_page";
    public static final String CMD_SUBMIT_SCHEDULE_PAGE = CSUtil.CMD_SUBMIT_SCHEDULE_PAGE;
    /**
     * Old and current variants of the submit-schedule and edit-schedule page commands exist side
     * by side as separate strings.
     */
    public static final String CMD_SUBMIT_SCHEDULE_PAGE_OLD = CSUtil.CMD_SUBMIT_SCHEDULE_PAGE_OLD;
    public static final String CMD_REMOVE_BASENAME = CSUtil.CMD_REMOVE_BASENAME;
    public static final String CMD_GET_SERVLET_PATH = CSUtil.CMD_GET_SERVLET_PATH;
  	public static final String CMD_GET_COMPLETED = CSUtil.CMD_GET_COMPLETED;
  	public static final String CMD_DEL_COMPLETED = CSUtil.CMD_DEL_COMPLETED;
  	public static final String CMD_GET_SUCC_INFO = CSUtil.CMD_GET_SUCC_INFO;
  	public static final String CMD_GET_COMPLETED_PARAM =
  												CSUtil.CMD_GET_COMPLETED_PARAM;
  	public static final String CMD_GET_ACTIVE = CSUtil.CMD_GET_ACTIVE;
  	public static final String CMD_STOP_TASK = CSUtil.CMD_STOP_TASK;
  	public static final String CMD_GET_EDIT_SCHEDULE_PAGE =
  								CSUtil.CMD_GET_EDIT_SCHEDULE_PAGE;
    public static final String CMD_GET_EDIT_SCHEDULE_PAGE_OLD =
    							CSUtil.CMD_GET_EDIT_SCHEDULE_PAGE_OLD;
 	public static final String CMD_GET_VIEW_RST_PAGE =
  								CSUtil.CMD_GET_VIEW_RST_PAGE;

 	public static final String CMD_POST_CAT_AND_RPT =
  								CSUtil.CMD_POST_CAT_AND_RPT;

	public static final String CMD_POST_FONT = CSUtil.CMD_POST_FONT;
	public static final String CMD_POST_STYLE_GROUP = CSUtil.CMD_POST_STYLE_GROUP;
  	public static final String CMD_BUILDNUMBER = CSUtil.CMD_BUILDNUMBER;
  	public static final String CMD_GET_CATALOG_OF_REPORT =
  								CSUtil.CMD_GET_CATALOG_OF_REPORT;
  	public static final  String CMD_SET_JDBC_CONNECTION =
  								CSUtil.CMD_SET_JDBC_CONNECTION;
    public static final String CMD_GET_BOOLEAN_NAMES = CSUtil.CMD_GET_BOOLEAN_NAMES;
    public static final String CMD_GET_PRINTERS = CSUtil.CMD_GET_PRINTERS;
    public static final String CMD_GET_LARGE_REPORTS = CSUtil.CMD_GET_LARGE_REPORTS;
    public static final String CMD_GET_ONDEMANDS = CSUtil.CMD_GET_ONDEMANDS;
    public static final String CMD_HAS_PAGE_SECURITY = CSUtil.CMD_HAS_PAGE_SECURITY;
	public static final String CMD_MAIN_FRAME = CSUtil.CMD_MAIN_FRAME;
	public static final String CMD_LEFT_FRAME = CSUtil.CMD_LEFT_FRAME;
	public static final String CMD_TOP_FRAME = CSUtil.CMD_TOP_FRAME;
  	public static final String CMD_GET_DHTML_PAGE = CSUtil.CMD_GET_DHTML_PAGE;

    public static final String CMD_SUBTOP_FRAME = CSUtil.CMD_SUBTOP_FRAME;

    public static final String CMD_OLDTOP_FRAME = CSUtil.CMD_OLDTOP_FRAME;
    public static final String CMD_OLDLEFT_FRAME = CSUtil.CMD_OLDLEFT_FRAME;

  	public static final String CMD_WAIT_USER = CSUtil.CMD_WAIT_USER;

    public static final String CMD_WAIT_REPORT = CSUtil.CMD_WAIT_REPORT;


    public static final String CMD_GET_NODE_PROP = CSUtil.CMD_GET_NODE_PROP;
    public static final String CMD_SAVE_NODE_PROP = CSUtil.CMD_SAVE_NODE_PROP;
    public static final String CMD_GET_TO_VERSION_DESC = CSUtil.CMD_GET_TO_VERSION_DESC;
    public static final String CMD_GET_REPORT_VERSIONS = CSUtil.CMD_GET_REPORT_VERSIONS;
    public static final String CMD_GET_CATALOG_VERSIONS = CSUtil.CMD_GET_CATALOG_VERSIONS;
    public static final String CMD_GET_RESULT_DOC_VERSIONS =
    								CSUtil.CMD_GET_RESULT_DOC_VERSIONS;


  	public static final String CMD_IMPORT_RESOURCE = CSUtil.CMD_IMPORT_RESOURCE;
  	public static final String CMD_IMPORT_RESOURCE_ADVANCED =
  								CSUtil.CMD_IMPORT_RESOURCE_ADVANCED;
  	public static final String CMD_DELETE_RESOURCE = CSUtil.CMD_DELETE_RESOURCE;
  	public static final String CMD_SAVE_IMPORTED_RESOURCE =
  								CSUtil.CMD_SAVE_IMPORTED_RESOURCE;
    public static final String CMD_GET_PRE_SCHD_PAGE = CSUtil.CMD_GET_PRE_SCHD_PAGE;
    public static final String CMD_GET_SEL_CAT_PAGE = CSUtil.CMD_GET_SEL_CAT_PAGE;

    public static final String CMD_GET_RST_VER_PROP = CSUtil.CMD_GET_RST_VER_PROP;
    public static final String CMD_SAVE_RST_VER_PROP = CSUtil.CMD_SAVE_RST_VER_PROP;

    public static final String CMD_GET_RPT_VER_PROP = CSUtil.CMD_GET_RPT_VER_PROP;
    public static final String CMD_SAVE_RPT_VER_PROP = CSUtil.CMD_SAVE_RPT_VER_PROP;
    public static final String CMD_GET_RSTDOC_VER_PROP = CSUtil.CMD_GET_RSTDOC_VER_PROP;
    public static final String CMD_SAVE_RSTDOC_VER_PROP = CSUtil.CMD_SAVE_RSTDOC_VER_PROP;
    public static final String CMD_GET_CAT_VER_PROP = CSUtil.CMD_GET_CAT_VER_PROP;
    public static final String CMD_SAVE_CAT_VER_PROP = CSUtil.CMD_SAVE_CAT_VER_PROP;

    public static final String CMD_IS_WAIT_USER = CSUtil.CMD_IS_WAIT_USER;

    public static final String CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE =
    			CSUtil.CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE;
    public static final String CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE =
	 			CSUtil.CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE;
	public static final String CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE_SAVE =
				CSUtil.CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE_SAVE;
  	public static final String CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE_SUBMIT =
  				CSUtil.CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE_SUBMIT;

  	public static final String CMD_EXPORT_PERMISSION_IS =
  				CSUtil.CMD_EXPORT_PERMISSION_IS;
  	public static final String CMD_EXPORT_SCHEDULE_TO_FILE =
  				CSUtil.CMD_EXPORT_SCHEDULE_TO_FILE;
  	public static final String CMD_IMPORT_SCHEDULE_FROM_FILE =
  				CSUtil.CMD_IMPORT_SCHEDULE_FROM_FILE;

    public static final String CMD_DELETE_SCHEDULES = CSUtil.CMD_DELETE_SCHEDULES;
    public static final String CMD_COPY_SCHEDULES = CSUtil.CMD_COPY_SCHEDULES;
    public static final String CMD_ENABLE_SCHEDULES = CSUtil.CMD_ENABLE_SCHEDULES;
    public static final String CMD_DISABLE_SCHEDULES = CSUtil.CMD_DISABLE_SCHEDULES;
    public static final String CMD_GET_SELF_RPTS = CSUtil.CMD_GET_SELF_RPTS;
    public static final String CMD_STOP_LARGE_REPORT = CSUtil.CMD_STOP_LARGE_REPORT;
    public static final String CMD_DEL_ONDEMAND = CSUtil.CMD_DEL_ONDEMAND;

    public static final String CMD_GET_SCHEDULE_FILES = CSUtil.CMD_GET_SCHEDULE_FILES;

    public static final String CMD_DEL_ALL_COMPLETED = CSUtil.CMD_DEL_ALL_COMPLETED;

    public static final String CMD_CHECK_PERMISSION = CSUtil.CMD_CHECK_PERMISSION;
    public static final String CMD_CHECK_PRIVILEGE = CSUtil.CMD_CHECK_PRIVILEGE;
    public static final String CMD_IS_ADMIN_USER = CSUtil.CMD_IS_ADMIN_USER;
    public static final String CMD_IS_ENABLE_DURATION = CSUtil.CMD_IS_ENABLE_DURATION;

    public static final String CMD_ADD_RESOURCES_TO_FOLDER = CSUtil.CMD_ADD_RESOURCES_TO_FOLDER;
    public static final String CMD_CREATE_FOLDER = CSUtil.CMD_CREATE_FOLDER;

    public static final String CMD_GET_LATEST_VERSION_NUMBER = CSUtil.CMD_GET_LATEST_VERSION_NUMBER;

    public static final String CMD_CAN_EXPORT_DHTML_RESULT = CSUtil.CMD_CAN_EXPORT_DHTML_RESULT;

    public static final String TAG_NO_MARGIN_MAIL = CSUtil.TAG_NO_MARGIN_MAIL;
    /**
     * Unlike the literal mail codes below, this number is read from mailconfig.DefaultFormat when
     * the class initializes. Which format it names is therefore set in mailconfig, not here.
     */
    public static final int MAIL_FMT_DEFAULT = mailconfig.DefaultFormat;
    /**
     * Mail format codes run from 0 to 9 without gaps. This is a separate numbering from the output
     * codes near the top: for example HTML is 1 there but MAIL_FMT_HTML is 0.
     */
    public static final int MAIL_FMT_HTML = 0;
    public static final int MAIL_FMT_PLAIN_TXT = 1;
    public static final int MAIL_FMT_HTML_FILE = 2;
    public static final int MAIL_FMT_PDF_FILE = 3;
    public static final int MAIL_FMT_RST_FILE = 4;
    public static final int MAIL_FMT_SDF_TEXT = 5;
    public static final int MAIL_FMT_PS_FILE = 6;
    public static final int MAIL_FMT_XLS_FILE = 7;
    public static final int MAIL_FMT_RTF_FILE = 8;
    public static final int MAIL_FMT_XML_FILE = 9;
    /**
     * The word-wrap codes index WordWrapID directly: WordWrapID[NOWORDWRAP] is "Disable All" and
     * WordWrapID[WORDWRAPALL] is "Enable All".
     */
    public static final int KEEPORIGIN=0;
 	public static final int  NOWORDWRAP=1;
	public static final int  WORDWRAPALL=2;
    /**
     * The order of the labels must match the codes above. Adding a word-wrap code means adding a
     * label at that same index, or the lookup goes out of bounds.
     */
    public static final String[] WordWrapID = {"Keep Existing","Disable All","Enable All"};
	public static final String TAG_AFTER_APM = JRS_PREFIX +"after_apm";	//0=> not After   1=> After
	public static final String TAG_BEFORE_APM = JRS_PREFIX +"before_apm";// 0=> not Before   1=> Before
	public static final String TAG_ONCE_APM = JRS_PREFIX +"once_apm";	// 0=> not once  1=> once
	public static final String TAG_UPD_APM = JRS_PREFIX +"upd_apm";		// 0=> not updated 1=> updated

	public static final String TAG_BTW_APM1 = JRS_PREFIX +"btw_apm1";	// 1=> Between
	public static final String TAG_BTW_APM2 = JRS_PREFIX +"btw_apm2";   //1=> and

	public static final String TAG_SCH_DAYS = JRS_PREFIX +"sch_days";	// daily selection
	public static final String TAG_SCH_WEEKS = JRS_PREFIX +"sch_weeks";  //weekly selection
	public static final String TAG_SCH_MONTH1 = JRS_PREFIX +"sch_months1";	// monthly elect Day
	public static final String TAG_SCH_MONTH2 = JRS_PREFIX +"sch_months2";     //monthly elect
	public static final String TAG_WHICH_WEEK = JRS_PREFIX +"which_week";	//monthly elect 1st,2nd.. week
	public static final String TAG_WHICH_WEEKDAY = JRS_PREFIX +"which_weekday";//monthly elect Sun,Mon,...

	/**
	 * The hour and minute keys for the first time of a between range are "jrs.btw_h1" and
	 * "jrs.btw_m1".
	 */
	public static final String TAG_BTW_H1 = JRS_PREFIX +"btw_h1";
	public static final String TAG_BTW_M1 = JRS_PREFIX +"btw_m1";
	/**
	 * There are seven weekday keys, numbered 0 to 6. Code can rebuild them: JRS_PREFIX + "wkd" + 3
	 * gives "jrs.wkd3", equal to TAG_WKD_3.
	 */
	public static final String TAG_WKD_0 = JRS_PREFIX +"wkd0";
	public static final String TAG_WKD_1 = JRS_PREFIX +"wkd1";
	public static final String TAG_WKD_2 = JRS_PREFIX +"wkd2";
	public static final String TAG_WKD_3 = JRS_PREFIX +"wkd3";
	public static final String TAG_WKD_4 = JRS_PREFIX +"wkd4";
	public static final String TAG_WKD_5 = JRS_PREFIX +"wkd5";
	public static final String TAG_WKD_6 = JRS_PREFIX +"wkd6";

	// publish result according to output formats
	public static final String TAG_TO_RST = JRS_PREFIX + "to_rst";
	/**
	 * Each publish flag is "jrs.to_" plus a format word, for example JRS_PREFIX + "to_" + "pdf"
	 * equals TAG_TO_PDF. The TIFF, SVG and RSD flags further down follow the same pattern with
	 * "to_disk_" or "to_" forms.
	 */
	public static final String TAG_TO_HTML = JRS_PREFIX + "to_html";
	public static final String TAG_TO_PDF = JRS_PREFIX + "to_pdf";
    public static final String TAG_TO_TEXT = JRS_PREFIX + "to_text";
    public static final String TAG_TO_EXCEL = JRS_PREFIX + "to_excel";
    public static final String TAG_TO_PS = JRS_PREFIX + "to_ps";
    public static final String TAG_TO_RTF = JRS_PREFIX + "to_rtf";
    public static final String TAG_TO_XML = JRS_PREFIX + "to_xml";
    //for save result to disk with server path or real server path.
    public static final String TAG_TO_DISK_RST_PATH_TYPE =
   	JRS_PREFIX + "to_disk_rst_path_type";
    /**
     * There are ten path-type keys here, from RST to SVG, each "jrs.to_disk_" plus the format plus
     * "_path_type". TAG_TO_DISK_RSD_PATH_TYPE near the end adds an eleventh of the same shape.
     */
    public static final String TAG_TO_DISK_HTML_PATH_TYPE =
   	JRS_PREFIX + "to_disk_html_path_type";
    public static final String TAG_TO_DISK_PDF_PATH_TYPE =
   	JRS_PREFIX + "to_disk_pdf_path_type";
    public static final String TAG_TO_DISK_TEXT_PATH_TYPE =
   	JRS_PREFIX + "to_disk_text_path_type";
    public static final String TAG_TO_DISK_EXCEL_PATH_TYPE =
   	JRS_PREFIX + "to_disk_excel_path_type";
    public static final String TAG_TO_DISK_PS_PATH_TYPE =
   	JRS_PREFIX + "to_disk_ps_path_type";
    public static final String TAG_TO_DISK_RTF_PATH_TYPE =
   	JRS_PREFIX + "to_disk_rtf_path_type";
    public static final String TAG_TO_DISK_XML_PATH_TYPE =
   	JRS_PREFIX + "to_disk_xml_path_type";
    public static final String TAG_TO_DISK_TIFF_PATH_TYPE =
    JRS_PREFIX + "to_disk_tiff_path_type";
    public static final String TAG_TO_DISK_SVG_PATH_TYPE =
    JRS_PREFIX + "to_disk_svg_path_type";
    /**
     * These are the two path-type values, 0 for the report server path and 1 for the real server
     * path. They are the same numbers as the result location codes.
     */
    public static final int TAG_TO_DISK_RPT_SERVER_PATH = 0;
    public static final int TAG_TO_DISK_REAL_SERVER_PATH = 1;

  	/**
  	 * The mail prompt labels are capitalized and end in a colon, like the PARAM_ labels. "To:" is
  	 * the only one that is a suffix of none and a prefix of none in this group.
  	 */
  	public static final String TAG_MAIL_FROM_PMT = "From:";
  	public static final String TAG_MAIL_TO_PMT = "To:";
  	public static final String TAG_MAIL_CC_PMT = "Cc:";
	public static final String TAG_MAIL_BCC_PMT = "Bcc:";
	public static final String TAG_MAIL_SUBJECT_PMT = "Subject:";
	public static final String TAG_MAIL_COMMENTS_PMT = "Comments:";

    public static final String CMD_CMDBAR_FRAME = CSUtil.CMD_CMDBAR_FRAME;
    public static final String CMD_VIEW_LARGE_REPORT = CSUtil.CMD_VIEW_LARGE_REPORT;
    public static final String CMD_VIEW_ONDEMAND = CSUtil.CMD_VIEW_ONDEMAND;

  	public static final String CMD_PUBLISHTO_VERSION = CSUtil.CMD_PUBLISHTO_VERSION;

  	// tags for checking the max version
  	public static final String CMD_SUBMIT_MAXVERSION = CSUtil.CMD_SUBMIT_MAXVERSION;
  	public static final String CMD_GET_MAXVERSION = CSUtil.CMD_GET_MAXVERSION;
  	public static final String TAG_NEED_MAXVERSION = CSUtil.TAG_NEED_MAXVERSION;
  	public static final String TAG_MAXVERSION = CSUtil.TAG_MAXVERSION;

  	public static final String TAG_REQUEST_URL = CSUtil.TAG_REQUEST_URL;
  	public static final String TAG_REMOTE_ADDR = CSUtil.TAG_REMOTE_ADDR;

  	/**
  	 * These suffixes also include the dot. EXCEL_SUFFIX is ".xls", so "a" + EXCEL_SUFFIX gives
  	 * "a.xls".
  	 */
  	public static final String HTML_SUFFIX  = ".html";
    public static final String EXCEL_SUFFIX = ".xls";
    public static final String RTF_SUFFIX = ".rtf";
    public static final String XML_SUFFIX = ".xml";
    public static final String PS_SUFFIX = ".ps";

  	/**
  	 * The minute and after/before schedule fields are CSUtil aliases. The before and after year
  	 * and month tags are interleaved with the day, hour and minute ones rather than grouped.
  	 */
  	public static final String SCH_MINUTES = CSUtil.SCH_MINUTES;
	public static final String SCH_IS_MINUTELY = CSUtil.SCH_IS_MINUTELY;
	public static final String SCH_IS_AFTER = CSUtil.SCH_IS_AFTER;
	public static final String TAG_AFTER_DAY = CSUtil.TAG_AFTER_DAY;
	public static final String TAG_AFTER_HOUR = CSUtil.TAG_AFTER_HOUR;
	public static final String TAG_AFTER_MINUTE = CSUtil.TAG_AFTER_MINUTE;
    public static final String TAG_BEFORE_YEAR = CSUtil.TAG_BEFORE_YEAR;
    public static final String TAG_BEFORE_MONTH = CSUtil.TAG_BEFORE_MONTH;
	public static final String TAG_AFTER_YEAR= CSUtil.TAG_AFTER_YEAR;
    public static final String TAG_AFTER_MONTH = CSUtil.TAG_AFTER_MONTH;
	public static final String SCH_IS_BEFORE = CSUtil.SCH_IS_BEFORE;
	public static final String TAG_BEFORE_DAY = CSUtil.TAG_BEFORE_DAY;
	public static final String TAG_BEFORE_HOUR = CSUtil.TAG_BEFORE_HOUR;
	public static final String TAG_BEFORE_MINUTE = CSUtil.TAG_BEFORE_MINUTE;

  	/**
  	 * The refer-user mail tag is a CSUtil alias, like the task listener and execution host and
  	 * port tags after it.
  	 */
  	public static final String TAG_MAIL_TO_REFERUSER = CSUtil.TAG_MAIL_TO_REFERUSER;

  	// schedule events tags
  	public static final String TAG_HAS_TASK_LISTENER = CSUtil.TAG_HAS_TASK_LISTENER;

  	/**
  	 * The listener class, execution host, execution port and is-local tags come from CSUtil under
  	 * the same names.
  	 */
  	public static final String TAG_TASK_LISTENER_CLASS = CSUtil.TAG_TASK_LISTENER_CLASS;

  	public static final String TAG_EXEC_HOST = CSUtil.TAG_EXEC_HOST;

  	public static final String TAG_EXEC_PORT = CSUtil.TAG_EXEC_PORT;

  	public static final String TAG_IS_LOCAL = CSUtil.TAG_IS_LOCAL;

	/**
	 * These are plain literals "ColIndex" and "SortOrder", mixed-case with no "jrs." stem.
	 */
	public static final String TAG_COL = "ColIndex";
	public static final String TAG_SORT_ORDER ="SortOrder";
	/**
	 * The directory parameter and my-server tags are CSUtil aliases.
	 */
	public static final String PAR_DIRECTORY= CSUtil.PAR_DIRECTORY;
	public static final String TAG_IS_MY_SERVER = CSUtil.TAG_IS_MY_SERVER;


  	/**
  	 * Same lookup and key as TASK_TO_RPT_DISPLAY_NAME. Both fields hold the text returned at class
  	 * initialization.
  	 */
  	public static final String P_TASK_PUBLISH = JCliResource.getMessage("CS_TASK_TO_RPT");
    /**
     * The same literal as TASK_TO_RPT. Identical string literals are interned, so the two fields
     * refer to one String object, and both == and equals are true.
     */
    public static final String JRTASK_PUBLISH = "jet.server.schedule.jrtasks.PublishRptTask";
    public static final String TAG_TO_DISK = JRS_PREFIX + "to_disk";

    public static final String TAG_WORDWRAP_EXCEL = CSUtil.TAG_WORDWRAP_EXCEL;
    /**
     * Aliases the field just above by its simple name. It must stay below TAG_WORDWRAP_EXCEL,
     * because a forward reference by simple name in a static initializer does not compile.
     */
    public static final String      TAG_EXCEL_WORDWRAP = TAG_WORDWRAP_EXCEL;

    /**
     * Built locally as "jrs.excel2000", while TAG_HAS_SHAPES on the next line comes from CSUtil.
     */
    public static final String TAG_EXCEL2000 = JRS_PREFIX + "excel2000";
    public static final String	TAG_HAS_SHAPES = CSUtil.TAG_HAS_SHAPES;
    public static final String TAG_IS_MATCH_LAYOUT= JRS_PREFIX +"matchlayout";

    /**
     * The version flag "jrs.to_version" is followed by per-format flags "jrs.to_version_" plus the
     * format, starting with RST and RSD.
     */
    public static final String TAG_TO_VERSION = JRS_PREFIX + "to_version";

    public static final String TAG_TO_VERSION_RST = JRS_PREFIX + "to_version_rst";
    public static final String TAG_TO_VERSION_RSD = JRS_PREFIX + "to_version_rsd";

    /**
     * The version HTML options mirror the CSUtil HTML options with "version_" inserted, for
     * example "jrs.version_use_table".
     */
    public static final String TAG_TO_VERSION_HTML = JRS_PREFIX + "to_version_html";
  	public static final String TAG_VERSION_IS_MULTI_FILES = JRS_PREFIX + "version_is_multi_files";
  	public static final String TAG_VERSION_IS_CHART_APPLET = JRS_PREFIX + "version_is_chart_applet";
  	public static final String TAG_VERSION_FORMAT_CHART = JRS_PREFIX + "version_format_chart";
  	public static final String TAG_VERSION_HAS_HYPERLINK = JRS_PREFIX + "version_has_hyperlink";
  	public static final String TAG_VERSION_HAS_PAGE_NUMBER = JRS_PREFIX + "version_has_page_number";
    public static final String TAG_VERSION_DRILLDOWN = JRS_PREFIX + "version_drilldown";
    public static final String TAG_VERSION_USE_TABLE = JRS_PREFIX + "version_use_table";
    public static final String TAG_VERSION_RELATIVE_FONT_SIZE = JRS_PREFIX + "version_relative_font_size";
    public static final String TAG_VERSION_NO_MARGIN_HTML = JRS_PREFIX + "version_no_margin_html";
    public static final String TAG_VERSION_IS_DHTML = JRS_PREFIX + "version_is_dhtml";
    public static final String TAG_VERSION_WEB_BROWSER = JRS_PREFIX + "version_web_browser";
  	public static final String TAG_VERSION_HTML_RESOLUTION = JRS_PREFIX + "version_html_resolution";
  	public static final String TAG_VERSION_TEXT_OVERFLOW = JRS_PREFIX + "version_text_overflow";

  	/**
  	 * The version PDF options cover margins, image compression, GIF transparency, print mode, the
  	 * table of contents and drill-down, each as its own key.
  	 */
  	public static final String TAG_TO_VERSION_PDF = JRS_PREFIX + "to_version_pdf";
    public static final String TAG_VERSION_NO_MARGIN_PDF = JRS_PREFIX + "version_no_margin_pdf";
  	public static final String TAG_VERSION_COMPRESS_IMAGE_PDF = JRS_PREFIX + "version_compress_image_pdf";
  	public static final String TAG_VERSION_GIF_TRANSPARENT_PDF = JRS_PREFIX + "version_gif_transparent_pdf";
  	public static final String TAG_VERSION_PRINT_MODE_PDF = JRS_PREFIX + "version_print_mode_pdf";
  	public static final String TAG_VERSION_TOC_PDF = JRS_PREFIX + "version_toc_pdf";
  	public static final String TAG_VERSION_DRILLDOWN_PDF = JRS_PREFIX + "version_drilldown_pdf";

    /**
     * The version text options mirror the text export tags. The delimiter and character size keys
     * follow after a break.
     */
    public static final String TAG_TO_VERSION_TXT = JRS_PREFIX + "to_version_txt";
    public static final String TAG_VERSION_IS_NORMAL_TEXT = JRS_PREFIX + "version_is_normal_text";
  	public static final String TAG_VERSION_IS_QUOTEMARK = JRS_PREFIX + "version_is_quotemark";
  	public static final String TAG_VERSION_HASHEADFOOT = JRS_PREFIX + "version_hasheadfoot";
  	public static final String TAG_VERSION_TXT_COMPRESS = JRS_PREFIX + "version_txt_compress";
  	public static final String TAG_VERSION_TXT_WINDOWS = JRS_PREFIX + "version_txt_windows";
  	public static final String TAG_VERSION_IS_CSV = JRS_PREFIX + "version_is_csv";

  	public static final String TAG_VERSION_IS_TAB = JRS_PREFIX + "version_is_tab";
  	public static final String TAG_VERSION_DELIMITER = JRS_PREFIX + "version_delimiter";
  	public static final String TAG_VERSION_CHAR_WIDTH = JRS_PREFIX + "version_char_width";

  	public static final String TAG_VERSION_CHAR_HEIGHT = JRS_PREFIX + "version_char_height";
  	public static final String TAG_VERSION_IS_REPEAT = JRS_PREFIX + "version_is_repeat";
  	/**
  	 * The version Excel flag and its word-wrap, 2000, shapes and match-layout options. The
  	 * match-layout key is "jrs.version_matchlayout", with no underscore inside.
  	 */
  	public static final String TAG_TO_VERSION_EXCEL = JRS_PREFIX + "to_version_excel";

    public static final String TAG_VERSION_EXCEL_WORDWRAP = JRS_PREFIX + "version_excel_wordwrap";
    public static final String TAG_VERSION_EXCEL2000 = JRS_PREFIX + "version_excel2000";
    public static final String TAG_VERSION_HAS_SHAPES = JRS_PREFIX + "version_has_shapes";
    public static final String TAG_VERSION_IS_MATCH_LAYOUT= JRS_PREFIX +"version_matchlayout";

    public static final String TAG_TO_VERSION_PS = JRS_PREFIX + "to_version_ps";
    public static final String TAG_VERSION_NO_MARGIN_PS = JRS_PREFIX + "version_no_margin_ps";

    public static final String TAG_TO_VERSION_RTF = JRS_PREFIX + "to_version_rtf";
  	public static final String TAG_VERSION_NO_MARGIN_RTF = JRS_PREFIX + "version_no_margin_rtf";

  	public static final String TAG_TO_VERSION_XML = JRS_PREFIX + "to_version_xml";
  	public static final String TAG_VERSION_IS_ONLY_DATA = JRS_PREFIX + "version_is_only_data";
  	public static final String TAG_VERSION_XSDFILE = JRS_PREFIX + "version_xsdfile";

    /**
     * The mail flag "jrs.to_mail" precedes per-format mail flags "jrs.to_mail_" plus the format.
     */
    public static final String TAG_TO_MAIL = JRS_PREFIX + "to_mail";

    // mail formats
    public static final String TAG_TO_MAIL_RST = JRS_PREFIX + "to_mail_rst";

    /**
     * HTML mail and plain-text mail have their own flags, separate from the HTML attachment flag
     * TAG_TO_MAIL_HTML.
     */
    public static final String TAG_TO_MAIL_HTMLMAIL = JRS_PREFIX + "to_mail_htmlmail";

    public static final String TAG_TO_MAIL_PLAINTXT = JRS_PREFIX + "to_mail_plaintxt";

  	public static final String TAG_TO_MAIL_HTML = JRS_PREFIX + "to_mail_html";
  	public static final String TAG_MAIL_IS_MULTI_FILES = JRS_PREFIX + "mail_is_multi_files";
  	public static final String TAG_MAIL_IS_CHART_APPLET = JRS_PREFIX + "mail_is_chart_applet";

  	public static final String TAG_MAIL_FORMAT_CHART = JRS_PREFIX + "mail_format_chart";
  	public static final String TAG_MAIL_HAS_HYPERLINK = JRS_PREFIX + "mail_has_hyperlink";
  	public static final String TAG_MAIL_HAS_PAGE_NUMBER = JRS_PREFIX + "mail_has_page_number";
  	public static final String TAG_MAIL_DRILLDOWN = JRS_PREFIX + "mail_drilldown";
  	public static final String  TAG_MAIL_USE_TABLE = JRS_PREFIX + "mail_use_table";
   	public static final String TAG_MAIL_RELATIVE_FONT_SIZE = JRS_PREFIX + "mail_relative_font_size";
   	public static final String TAG_MAIL_NO_MARGIN_HTML = JRS_PREFIX + "mail_no_margin_html";
   	public static final String TAG_MAIL_IS_DHTML = JRS_PREFIX + "mail_is_dhtml";
    public static final String  TAG_MAIL_WEB_BROWSER = JRS_PREFIX + "mail_web_browser";
    public static final String TAG_MAIL_HTML_RESOLUTION = JRS_PREFIX + "mail_html_resolution";
    public static final String	 TAG_MAIL_TEXT_OVERFLOW = JRS_PREFIX + "mail_text_overflow";

    /**
     * The mail PDF options use the same words as the version PDF options with "mail_" in place of
     * "version_".
     */
    public static final String TAG_TO_MAIL_PDF = JRS_PREFIX + "to_mail_pdf";
    public static final String TAG_MAIL_NO_MARGIN_PDF = JRS_PREFIX + "mail_no_margin_pdf";
    public static final String TAG_MAIL_COMPRESS_IMAGE_PDF = JRS_PREFIX + "mail_compress_image_pdf";
    public static final String TAG_MAIL_GIF_TRANSPARENT_PDF = JRS_PREFIX + "mail_gif_transparent_pdf";
    public static final String TAG_MAIL_PRINT_MODE_PDF = JRS_PREFIX + "mail_print_mode_pdf";
    public static final String TAG_MAIL_TOC_PDF = JRS_PREFIX + "mail_toc_pdf";
    public static final String TAG_MAIL_DRILLDOWN_PDF = JRS_PREFIX + "mail_drilldown_pdf";

    public static final String TAG_TO_MAIL_TXT = JRS_PREFIX + "to_mail_txt";
    public static final String TAG_MAIL_IS_NORMAL_TEXT = JRS_PREFIX + "mail_is_normal_text";
  	public static final String TAG_MAIL_IS_QUOTEMARK = JRS_PREFIX + "mail_is_quotemark";
    public static final String TAG_MAIL_HASHEADFOOT = JRS_PREFIX + "mail_hasheadfoot";
    public static final String TAG_MAIL_TXT_COMPRESS = JRS_PREFIX + "mail_txt_compress";
    public static final String TAG_MAIL_TXT_WINDOWS = JRS_PREFIX + "mail_txt_windows";
    public static final String TAG_MAIL_IS_CSV = JRS_PREFIX + "mail_is_csv";

    public static final String TAG_MAIL_IS_TAB = JRS_PREFIX + "mail_is_tab";
    public static final String TAG_MAIL_DELIMITER = JRS_PREFIX + "mail_delimiter";
    public static final String TAG_MAIL_CHAR_WIDTH = JRS_PREFIX + "mail_char_width";

    public static final String TAG_MAIL_CHAR_HEIGHT = JRS_PREFIX + "mail_char_height";
    /**
     * TAG_MAIL_RESOLUTION is "jrs.mail_resolution", a different key from TAG_MAIL_HTML_RESOLUTION.
     * TAG_MAIL_REPEAT is "jrs.mail_repeat", while the version form is "jrs.version_is_repeat", so
     * mail keys cannot be derived from version keys by swapping one word.
     */
    public static final String TAG_MAIL_RESOLUTION = JRS_PREFIX + "mail_resolution";
    public static final String TAG_MAIL_REPEAT = JRS_PREFIX + "mail_repeat";

    public static final String TAG_TO_MAIL_EXCEL = JRS_PREFIX + "to_mail_excel";
    public static final String TAG_MAIL_EXCEL_WORDWRAP = JRS_PREFIX + "mail_excel_wordwrap";
    public static final String TAG_MAIL_EXCEL2000 = JRS_PREFIX + "mail_excel2000";
    public static final String TAG_MAIL_HAS_SHAPES = JRS_PREFIX + "mail_has_shapes";
    /**
     * The match-layout key here is "jrs.mail_match_layout", with an underscore. The version form
     * is "jrs.version_matchlayout", so each spelling has to be copied exactly.
     */
    public static final String TAG_MAIL_MATCH_LAYOUT = JRS_PREFIX + "mail_match_layout";

    public static final String TAG_TO_MAIL_PS = JRS_PREFIX + "to_mail_ps";
    public static final String TAG_MAIL_NO_MARGIN_PS = JRS_PREFIX + "mail_no_margin_ps";

    public static final String TAG_TO_MAIL_RTF = JRS_PREFIX + "to_mail_rtf";
    public static final String TAG_MAIL_NO_MARGIN_RTF = JRS_PREFIX + "mail_no_margin_rtf";

    public static final String TAG_TO_MAIL_XML = JRS_PREFIX + "to_mail_xml";
    public static final String TAG_MAIL_IS_ONLY_DATA = JRS_PREFIX + "mail_is_only_data";
    public static final String  TAG_MAIL_XSDFILE = JRS_PREFIX + "mail_xsdfile";

  	/**
  	 * The printer flag "jrs.to_printer" is the one output target without a per-format block.
  	 */
  	public static final String TAG_TO_PRINTER = JRS_PREFIX + "to_printer";

  	/**
  	 * The report, result and catalog version tags are CSUtil aliases.
  	 */
  	public static final String 	TAG_RPT_VERSION = CSUtil.TAG_RPT_VERSION;
  	public static final String 	TAG_RST_VERSION = CSUtil.TAG_RST_VERSION;
  	public static final String   TAG_CAT_VERSION = CSUtil.TAG_CAT_VERSION;

//	for rpt deploy
  	public static final String
  		TAG_ONLY_DEPLOY_FILES_AND_SUBFOLDERS =
  			CSUtil.TAG_ONLY_DEPLOY_FILES_AND_SUBFOLDERS;
  	/**
  	 * The deploy option tags are CSUtil aliases, each split across lines.
  	 */
  	public static final String
  		TAG_ONLY_DEPLOY_FILES = CSUtil.TAG_ONLY_DEPLOY_FILES;
  	public static final String
  		TAG_DEPLOY_FROM_FILE = CSUtil.TAG_DEPLOY_FROM_FILE;
  	public static final String
  		TAG_DEPLOY_LOCAL_FONT_DIR = CSUtil.TAG_DEPLOY_LOCAL_FONT_DIR;
  	public static final String
  		TAG_DEPLOY_LOCAL_STYLE_DIR = CSUtil.TAG_DEPLOY_LOCAL_STYLE_DIR;
  	/**
  	 * The deploy path, node property, key, locality, real path and share tags all come from
  	 * CSUtil.
  	 */
  	public static final String TAG_DEPLOY_PATH = CSUtil.TAG_DEPLOY_PATH;
  	public static final String TAG_NODE_PROP = CSUtil.TAG_NODE_PROP;
  	public static final String TAG_DEPLOY_KEY = CSUtil.TAG_DEPLOY_KEY;
  	public static final String TAG_IS_DEPLOY_LOCALLY = CSUtil.TAG_IS_DEPLOY_LOCALLY;
  	public static final String TAG_NODE_REAL_PATH = CSUtil.TAG_NODE_REAL_PATH;
  	public static final String TAG_NODE_SHARE = CSUtil.TAG_NODE_SHARE;
  	public static final String TAG_ENABLE_DYNAMIC_RESOURCE =
  				CSUtil.TAG_ENABLE_DYNAMIC_RESOURCE;

  	public static final String TAG_IS_DEPLOY_NODE = CSUtil.TAG_IS_DEPLOY_NODE;
  	public static final String TAG_NODE_IMPORT_NO_REAL_PATH = CSUtil.TAG_NODE_IMPORT_NO_REAL_PATH;
  	public static final String TAG_NODE_TYPE = CSUtil.TAG_NODE_TYPE;
  	public static final String TAG_NODE_DESC = CSUtil.TAG_NODE_DESC;
  	/**
  	 * Node kinds are bytes, not ints, running from 0 to 3. Comparing them against a byte variable
  	 * needs no cast, while storing an int expression into a byte does.
  	 */
  	public static final byte NODE_REPORT = 0;
  	public static final byte NODE_RESULT = 1;
  	public static final byte NODE_CATALOG = 2;
  	public static final byte NODE_FOLDER = 3;
  	/**
  	 * The archive policy tags are CSUtil aliases. The location codes that follow are local.
  	 */
  	public static final String TAG_FOLDER_WITH_CONTENTS = CSUtil.TAG_FOLDER_WITH_CONTENTS;
  	public static final String  TAG_AUTO_ARCHIVE = CSUtil.TAG_AUTO_ARCHIVE;
  	public static final String TAG_ENABLE_ARCHIVE_POLICY = CSUtil.TAG_ENABLE_ARCHIVE_POLICY;
  	public static final String  TAG_ARCHIVE_LOCATION = CSUtil.TAG_ARCHIVE_LOCATION;
    /**
     * Archive location codes run from 0 to 2: version folder, my folder and public folder.
     */
    public static final int LOCATION_VERSION_FOLDER = 0;
    public static final int LOCATION_MY_FOLDER = 1;
    public static final int LOCATION_PUBLIC_FOLDER = 2;
  	public static final String  TAG_ARCHIVE_MY_DESTINATION = CSUtil.TAG_ARCHIVE_MY_DESTINATION;
  	public static final String TAG_ARCHIVE_PUBLIC_DESTINATION = CSUtil.TAG_ARCHIVE_PUBLIC_DESTINATION;
  	public static final String TAG_ARCHIVE_SPECIFIED_DESTINATION = CSUtil.TAG_ARCHIVE_SPECIFIED_DESTINATION;
  	/**
  	 * Replacing the old version and archiving a new version have separate tags.
  	 */
  	public static final String TAG_REPLACE_OLD_VERSION = CSUtil.TAG_REPLACE_OLD_VERSION;
  	public static final String TAG_ARCHIVE_NEW_VERSION = CSUtil.TAG_ARCHIVE_NEW_VERSION;
  	public static final String  TAG_EXPIRE_METHOD = CSUtil.TAG_EXPIRE_METHOD;
    /**
     * Expiry is chosen by method: 0 counts days and 1 uses a date given by the year, month and
     * date tags.
     */
    public static final int DAY_EXPIRE = 0;
    public static final int DATE_EXPIRE = 1;
  	public static final String TAG_EXPIRE_YEAR = CSUtil.TAG_EXPIRE_YEAR;
  	public static final String TAG_EXPIRE_MONTH = CSUtil.TAG_EXPIRE_MONTH;
    public static final String TAG_EXPIRE_DATE = CSUtil.TAG_EXPIRE_DATE;
    /**
     * The permission definition, member, values and right tags are CSUtil aliases.
     */
    public static final String TAG_DEFINE_PERMISSION = CSUtil.TAG_DEFINE_PERMISSION;
  	public static final String TAG_PERMISSION_MEMBER = CSUtil.TAG_PERMISSION_MEMBER;
  	public static final String TAG_PERMISSION_VALUES = CSUtil.TAG_PERMISSION_VALUES;
  	public static final String TAG_READ = CSUtil.TAG_READ;
  	public static final String TAG_WRITE = CSUtil.TAG_WRITE;
  	public static final String TAG_DELETE = CSUtil.TAG_DELETE;
  	public static final String TAG_VISIBLE = CSUtil.TAG_VISIBLE;
  	public static final String TAG_EXECUTE = CSUtil.TAG_EXECUTE;
  	public static final String TAG_SCHEDULE = CSUtil.TAG_SCHEDULE;
  	public static final String TAG_GRANT = CSUtil.TAG_GRANT;
  	public static final String TAG_USER = CSUtil.TAG_USER;
   	/**
   	 * A literal prefix. The "$" is ordinary in String.startsWith, but it is the end anchor in a
   	 * regular expression and a group reference in a replacement string, so regex use needs
   	 * quoting.
   	 */
   	public static final String TAG_USERDEFINED_PROPERTY_PREFIX = "UDP$";
    public static final String TAG_ROLE = CSUtil.TAG_ROLE;
    public static final String TAG_GROUP = CSUtil.TAG_GROUP;
  	public static final String TAG_USER_PERMISSION = CSUtil.TAG_USER_PERMISSION;
  	public static final String TAG_ROLE_PERMISSION = CSUtil.TAG_ROLE_PERMISSION;
  	public static final String TAG_GROUP_PERMISSION = CSUtil.TAG_GROUP_PERMISSION;

  	/**
  	 * These are seven lowercase right names, one for each of the seven rights tags TAG_READ
  	 * through TAG_GRANT just above, in the same order.
  	 */
  	public static final String READ = "read";
  	public static final String WRITE = "write";
  	public static final String DELETE = "delete";
  	public static final String VISIBLE = "visible";
  	public static final String EXECUTE = "execute";
  	public static final String SCHEDULE = "schedule";
  	public static final String GRANT = "grant";

  	/**
  	 * Deploy type codes run from 0 to 5 without gaps: report, catalog, folder, folder with
  	 * contents, contents in folder, resources in folder.
  	 */
  	public static final String TAG_DEPLOY_TYPE = CSUtil.TAG_DEPLOY_TYPE;
  	public static final int TAG_DEPLOY_REPORT = 0;
  	public static final int TAG_DEPLOY_CATALOG = 1;
  	public static final int TAG_DEPLOY_FOLDER = 2;
 	public static final int TAG_DEPLOY_FOLDER_WITH_CONTENTS = 3;
	public static final int TAG_DEPLOY_CONTENTS_IN_FOLDER = 4;
	public static final int TAG_DEPLOY_RESOURCES_IN_FOLDER = 5;

  	/**
  	 * The preference names are plain lowercase literals with underscores and no "jrs." stem.
  	 */
  	public static final String PREFERENCE_NAME_KEEP_LEFT_BAR = "keep_left_bar";
  	public static final String PREFERENCE_NAME_DEFAULT_VIEW_FORMAT = "default_view_format";
	public static final String PREFERENCE_NAME_DAYS_DEFINITION_FOR_COMPLETED = "days_definition_for_completed";
	public static final String PREFERENCE_NAME_PARAMETERS_DISPLAY_SIZE = "parameters_display_size";

	/**
	 * Column names carry a group stem: "reports_", "scheduled_", "active_" and "completed_". Names
	 * in different groups never collide even where the rest of the name is the same.
	 */
	public static final String COLUMN_NAME_REPORTS_NAME = "reports_name";
	public static final String COLUMN_NAME_REPORTS_TYPE = "reports_type";
	public static final String COLUMN_NAME_REPORTS_DESCRIPTION = "reports_description";
	public static final String COLUMN_NAME_REPORTS_LAST_MODIFIED = "reports_last_modified";

	public static final String COLUMN_NAME_SCHEDULED_TASK_NAME = "scheduled_task_name";
	public static final String COLUMN_NAME_SCHEDULED_TASK_ID = "scheduled_task_id";
	public static final String COLUMN_NAME_SCHEDULED_CATALOG = "scheduled_catalog";
	public static final String COLUMN_NAME_SCHEDULED_REPORT = "scheduled_report";
	public static final String COLUMN_NAME_SCHEDULED_SUBMITTER = "scheduled_submitter";
	public static final String COLUMN_NAME_SCHEDULED_LAUNCH_TYPE = "scheduled_launch_type";
	public static final String COLUMN_NAME_SCHEDULED_NEXT_RUN_AT = "scheduled_next_run_at";
	public static final String COLUMN_NAME_SCHEDULED_LAST_RUN_AT = "scheduled_last_run_at";
	public static final String COLUMN_NAME_SCHEDULED_IS_SUCCESSFUL = "scheduled_is_successful";
	public static final String COLUMN_NAME_SCHEDULED_TASK_TYPE = "scheduled_task_type";
	public static final String COLUMN_NAME_SCHEDULED_IS_ENABLE = "scheduled_is_enable";

	public static final String COLUMN_NAME_ACTIVE_TASK_ID="active_task_id";
	public static final String COLUMN_NAME_ACTIVE_TASK_NAME = "active_task_name";
	public static final String COLUMN_NAME_ACTIVE_STARTED_TIME = "active_started_time";
	public static final String COLUMN_NAME_ACTIVE_ENGING_STATUS = "active_engine_status";
	public static final String COLUMN_NAME_ACTIVE_CATALOG = "active_catalog";
	public static final String COLUMN_NAME_ACTIVE_REPORT = "active_report";
	public static final String COLUMN_NAME_ACTIVE_LAUNCH_TYPE = "active_launch_type";
	public static final String COLUMN_NAME_ACTIVE_TASK_TYPE = "active_task_type";
	public static final String COLUMN_NAME_ACTIVE_SUBMITTER = "active_submitter";
	public static final String COLUMN_NAME_ACTIVE_PARAMETERS = "active_parameters";
	public static final String COLUMN_NAME_ACTIVE_PARAMETERS_VALUES = "active_parameters_values";


	public static final String COLUMN_NAME_COMPLETED_TASK_ID = "completed_task_id";
	public static final String COLUMN_NAME_COMPLETED_TASK_NAME = "completed_task_name";
	public static final String COLUMN_NAME_COMPLETED_COMPLETED_TIME = "completed_completed_time";
	public static final String COLUMN_NAME_COMPLETED_IS_SUCCESSFUL = "completed_is_successful";
	public static final String COLUMN_NAME_COMPLETED_CATALOG = "completed_catalog";
	public static final String COLUMN_NAME_COMPLETED_REPORT = "completed_report";
	public static final String COLUMN_NAME_COMPLETED_PARAMETER_FILE = "completed_parameter_file";
	public static final String COLUMN_NAME_COMPLETED_PARAMETERS = "completed_parameters";
	public static final String COLUMN_NAME_COMPLETED_RESULT_FILES= "completed_result_files";
	public static final String COLUMN_NAME_COMPLETED_LAUNCH_TYPE = "completed_launch_type";
	public static final String COLUMN_NAME_COMPLETED_TASK_TYPE = "completed_task_type";
	public static final String COLUMN_NAME_COMPLETED_SUBMITTER = "completed_submitter" ;
	public static final String COLUMN_NAME_COMPLETED_ERROR_MESSAGE = "completed_error_message" ;
	public static final String COLUMN_NAME_COMPLETED_ENGINE_STATUS = "completed_engine_status";


	// Column header text for large and on-demand reports
	public static final String COLUMN_NAME_LARGEREPORTS_REPORT = "large_reports_report";
	/**
	 * Large-report and on-demand columns come in pairs, "large_reports_" and "ondemands_". The
	 * completed-time pair ends in "_time" without "completed".
	 */
	public static final String COLUMN_NAME_ONDEMANDS_REPORT = "ondemands_report";
	public static final String COLUMN_NAME_LARGEREPORTS_COMPLETED_TIME = "large_reports_time";
	public static final String COLUMN_NAME_ONDEMANDS_COMPLETED_TIME = "ondemands_time";
	public static final String COLUMN_NAME_LARGEREPORTS_TIME_ELAPSE = "large_reports_time_elapse";
	public static final String COLUMN_NAME_ONDEMANDS_TIME_ELAPSE = "ondemands_time_elapse";
	public static final String COLUMN_NAME_LARGEREPORTS_STARTED_TIME = "large_reports_started_time";
	public static final String COLUMN_NAME_ONDEMANDS_STARTED_TIME = "ondemands_started_time";

	// Column header for on-demands
	public static final String COLUMN_NAME_ONDEMANDS_CATALOG_VERSION = "ondemands_catalog_version";
	/**
	 * These extra on-demand columns have no large-report counterpart.
	 */
	public static final String COLUMN_NAME_ONDEMANDS_REPORT_VERSION = "ondemands_report_version";
	public static final String COLUMN_NAME_ONDEMANDS_CATALOG = "ondemands_catalog";
	public static final String COLUMN_NAME_ONDEMANDS_PARAMETER = "ondemands_parameter";
	public static final String COLUMN_NAME_ONDEMANDS_CANCELLED = "ondemands_cancelled";


	/**
	 * The version columns use the "version_" stem and have no "jrs." prefix. TAG_VERSION_NUMBER
	 * further down is "jrs.version_number", which differs from COLUMN_NAME_VERSION_NUMBER only by
	 * that prefix.
	 */
	public static final String COLUMN_NAME_VERSION_VERSION_DATE = "version_version_date";
	public static final String COLUMN_NAME_VERSION_OUTPUT = "version_output";
	public static final String COLUMN_NAME_VERSION_DELETE = "version_delete";
	public static final String COLUMN_NAME_VERSION_PARAMETERS = "version_parameters";

	public static final String COLUMN_NAME_VERSION_NUMBER = "version_number";
	public static final String COLUMN_NAME_VERSION_CREATOR = "version_creator";

	/**
	 * Both preference page commands are built locally from JRS_PREFIX.
	 */
	public static final String CMD_GET_PREFERENCE_PAGE =  JRS_PREFIX + "get_preference_page";
	public static final String CMD_SUBMIT_CUSTOMIZE_WEB_PAGE = JRS_PREFIX + "submit_customize_web_page";

	public static final String PREFERENCE_NAME_FOLDER_SELECTOR_FORMAT = "folder_selector_format";
	/**
	 * Selector codes run from 0 to 2 and are the values behind
	 * PREFERENCE_NAME_FOLDER_SELECTOR_FORMAT.
	 */
	public static final int JSCRIPT_SELECTOR = 0;
	public static final int VBSCRIPT_SELECTOR = 1;
  	public static final int JSP_SELECTOR = 2;

  	// tags to display the object in the clipboard
  	public static final String TAG_NODE_NAME =  JRS_PREFIX +"node_name";
  	/**
  	 * The clipboard display keys are built from JRS_PREFIX: "jrs.node_name", "jrs.real_path",
  	 * "jrs.owner_name" and "jrs.version_number".
  	 */
  	public static final String TAG_REAL_PATH =  JRS_PREFIX+"real_path";
  	public static final String TAG_OWNER_NAME =  JRS_PREFIX+"owner_name";
  	public static final String TAG_VERSION_NUMBER =  JRS_PREFIX+"version_number";
  	/**
  	 * A dotted literal with no "jrs." stem.
  	 */
  	public static final String MONITOR_SERVER_WEB_URL = "monitor.server.web.url";

  	/**
  	 * The folder refresh and folder file commands are CSUtil aliases.
  	 */
  	public static final String CMD_REFRESH_FOLDERS = CSUtil.CMD_REFRESH_FOLDERS;
  	public static final String CMD_GET_FOLDER_FILES = CSUtil.CMD_GET_FOLDER_FILES;
	/**
	 * A plain literal, like the preference names.
	 */
	public static final String POPUP_DHTML_WINDOW = "popup_dhtml_window";

	// remote calls
	public static final String REMOTE_SERVER_HOST = "jrs.remote.host";
	/**
	 * The remote keys are written as literals starting with "jrs.", not built from JRS_PREFIX, so
	 * a change to that prefix would not reach them.
	 */
	public static final String REMOTE_SERVER_PORT = "jrs.remote.rmiport";
	public static final String REMOTE_DISPATCHER = "jrs.remote.dispatcher";
	/**
	 * The preferred server switch and name tags are CSUtil aliases.
	 */
	public static final String ENABLE_TO_PREFER_SERVER = CSUtil.ENABLE_TO_PREFER_SERVER;
	public static final String TAG_THE_NAME_OF_PREFERRED_SERVER = CSUtil.TAG_THE_NAME_OF_PREFERRED_SERVER;

  	/**
  	 * The report-result, file-list, local HTML view and send-file path commands come from CSUtil.
  	 */
  	public static final String CMD_GET_RPT_ANY_RST = CSUtil.CMD_GET_RPT_ANY_RST;
    public static final String TAG_RPT_RST_TYPES = CSUtil.TAG_RPT_RST_TYPES;
    public static final String CMD_GET_FILE_LIST_OF_THIS_TYPE = CSUtil.CMD_GET_FILE_LIST_OF_THIS_TYPE;
    public static final String CMD_VIEW_HTML_IN_LOCAL = CSUtil.CMD_VIEW_HTML_IN_LOCAL;
    public static final String CMD_GET_WEB_APP_SEND_FILE_PATH = CSUtil.CMD_GET_WEB_APP_SEND_FILE_PATH;

    // add for privilege
    public static final String PRIVILEGE_DEPLOY_REPORT = CSUtil.PRIVILEGE_DEPLOY_REPORT;
    /**
     * The privilege names and the security info command are CSUtil aliases.
     */
    public static final String PRIVILEGE_URI           = CSUtil.PRIVILEGE_URI;
	public static final String TAG_IS_DOC_RESULT = CSUtil.TAG_IS_DOC_RESULT;
    public static final String CMD_GET_SECURITYINFO = CSUtil.CMD_GET_SECURITYINFO;

    // save to disk/version options
    public static final String TAG_DISK_RST_VERSION_TYPE =
    	JRS_PREFIX + "disk_rst_version_type";
    /**
     * The disk and version keys both take the two values just below.
     */
    public static final String TAG_VERSION_RST_VERSION_TYPE =
    	JRS_PREFIX + "version_rst_version_type";
    /**
     * A value of 0 saves the full version and 1 saves the report version. Either value fits both
     * the disk and version keys above.
     */
    public static final int TAG_RST_SAVE_FULL_VERSION = 0;
    public static final int TAG_RST_SAVE_REPORT_VERSION = 1;

    /**
     * There are nine Excel keys, three options (hide back, break page, export XML) each for disk,
     * version and mail.
     */
    public static final String TAG_DISK_EXCEL_HIDE_BACK =
    	JRS_PREFIX + "disk_excel_hide_back";
    public static final String TAG_DISK_EXCEL_BREAK_PAGE =
    	JRS_PREFIX + "disk_excel_break_page";
    public static final String TAG_DISK_EXCEL_EXPORT_XML =
    	JRS_PREFIX + "disk_excel_export_xml";
    public static final String TAG_VERSION_EXCEL_HIDE_BACK =
    	JRS_PREFIX + "version_excel_hide_back";
    public static final String TAG_VERSION_EXCEL_BREAK_PAGE =
    	JRS_PREFIX + "version_excel_break_page";
    public static final String TAG_VERSION_EXCEL_EXPORT_XML =
    	JRS_PREFIX + "version_excel_export_xml";
    public static final String TAG_MAIL_EXCEL_HIDE_BACK =
    	JRS_PREFIX + "mail_excel_hide_back";
    public static final String TAG_MAIL_EXCEL_BREAK_PAGE =
    	JRS_PREFIX + "mail_excel_break_page";
    public static final String TAG_MAIL_EXCEL_EXPORT_XML =
    	JRS_PREFIX + "mail_excel_export_xml";

    // pdf encrypt
    public static final String TAG_DISK_PDF_ENCRYPT = JRS_PREFIX + "disk_pdf_encrypt";
    /**
     * The disk PDF keys cover encryption, password, splitting, across-page output, paper size,
     * page size and margins.
     */
    public static final String TAG_DISK_PDF_PWD = JRS_PREFIX + "disk_pdf_pwd";
    public static final String TAG_DISK_PDF_SPLIT_PAGE = JRS_PREFIX + "disk_pdf_split_page";
    public static final String TAG_DISK_PDF_ACROSS_PAGE = JRS_PREFIX + "disk_pdf_across_page";

    /**
     * Margins have one general key plus four per-side keys ending in "_l", "_r", "_t" and "_b".
     */
    public static final String TAG_DISK_PDF_PAPER_SIZE = JRS_PREFIX + "disk_pdf_paper_size";
    public static final String TAG_DISK_PDF_PAGE_WIDTH = JRS_PREFIX + "disk_pdf_page_width";
    public static final String TAG_DISK_PDF_PAGE_HEIGHT = JRS_PREFIX + "disk_pdf_page_height";
    public static final String TAG_DISK_PDF_MARGIN = JRS_PREFIX + "disk_pdf_margin";
    public static final String TAG_DISK_PDF_MARGIN_L = JRS_PREFIX + "disk_pdf_margin_l";
    public static final String TAG_DISK_PDF_MARGIN_R = JRS_PREFIX + "disk_pdf_margin_r";
    public static final String TAG_DISK_PDF_MARGIN_T = JRS_PREFIX + "disk_pdf_margin_t";
    public static final String TAG_DISK_PDF_MARGIN_B = JRS_PREFIX + "disk_pdf_margin_b";

    /**
     * The logic-split key is separate from the page-split key above.
     */
    public static final String TAG_DISK_PDF_LOGIC_SPLIT = JRS_PREFIX + "disk_pdf_logic_split";

    /**
     * The version PDF keys follow the disk set with "version_" in place of "disk_". Each key must
     * be copied as written rather than rebuilt from that pattern.
     */
    public static final String TAG_VERSION_PDF_ENCRYPT = JRS_PREFIX + "verion_pdf_encrypt";
    public static final String TAG_VERSION_PDF_PWD = JRS_PREFIX + "version_pdf_pwd";
    public static final String TAG_VERSION_PDF_SPLIT_PAGE = JRS_PREFIX + "version_pdf_split_page";
    public static final String TAG_VERSION_PDF_ACROSS_PAGE = JRS_PREFIX + "version_pdf_across_page";
    public static final String TAG_VERSION_PDF_PAPER_SIZE = JRS_PREFIX + "version_pdf_paper_size";
    public static final String TAG_VERSION_PDF_PAGE_WIDTH = JRS_PREFIX + "version_pdf_page_width";
    public static final String TAG_VERSION_PDF_PAGE_HEIGHT = JRS_PREFIX + "version_pdf_page_height";
    public static final String TAG_VERSION_PDF_MARGIN = JRS_PREFIX + "version_pdf_margin";
    public static final String TAG_VERSION_PDF_MARGIN_L = JRS_PREFIX + "version_pdf_margin_l";
    public static final String TAG_VERSION_PDF_MARGIN_R = JRS_PREFIX + "version_pdf_margin_r";
    public static final String TAG_VERSION_PDF_MARGIN_T = JRS_PREFIX + "version_pdf_margin_t";
    public static final String TAG_VERSION_PDF_MARGIN_B = JRS_PREFIX + "version_pdf_margin_b";

    public static final String TAG_VERSION_PDF_LOGIC_SPLIT = JRS_PREFIX + "version_pdf_logic_split";

    /**
     * The mail PDF keys follow the same set with "mail_" in place of "disk_".
     */
    public static final String TAG_MAIL_PDF_ENCRYPT = JRS_PREFIX + "mail_pdf_encrypt";
    public static final String TAG_MAIL_PDF_PWD = JRS_PREFIX + "mail_pdf_pwd";
    public static final String TAG_MAIL_PDF_SPLIT_PAGE = JRS_PREFIX + "mail_pdf_split_page";
    public static final String TAG_MAIL_PDF_ACROSS_PAGE = JRS_PREFIX + "mail_pdf_across_page";
    public static final String TAG_MAIL_PDF_PAPER_SIZE = JRS_PREFIX + "mail_pdf_paper_size";
    public static final String TAG_MAIL_PDF_PAGE_WIDTH = JRS_PREFIX + "mail_pdf_page_width";
    public static final String TAG_MAIL_PDF_PAGE_HEIGHT = JRS_PREFIX + "mail_pdf_page_height";
    public static final String TAG_MAIL_PDF_MARGIN = JRS_PREFIX + "mail_pdf_margin";
    public static final String TAG_MAIL_PDF_MARGIN_L = JRS_PREFIX + "mail_pdf_margin_l";
    public static final String TAG_MAIL_PDF_MARGIN_R = JRS_PREFIX + "mail_pdf_margin_r";
    public static final String TAG_MAIL_PDF_MARGIN_T = JRS_PREFIX + "mail_pdf_margin_t";
    public static final String TAG_MAIL_PDF_MARGIN_B = JRS_PREFIX + "mail_pdf_margin_b";
    public static final String TAG_MAIL_PDF_LOGIC_SPLIT = JRS_PREFIX + "mail_pdf_logic_split";

    // add for tiff
    public static final int TAG_TIFF_COMPRESS_DEFAULT = 0;
    /**
     * TIFF compression codes run from 0 to 3: default, JPEG, PackBits and none.
     */
    public static final int TAG_TIFF_COMPRESS_JEPG_TTN2 = 1;
    public static final int TAG_TIFF_COMPRESS_PACKBITS = 2;
    public static final int TAG_TIFF_COMPRESS_NONE = 3;

    public static final String TIFF_SUFFIX  = ".tiff";

    /**
     * The disk TIFF keys. The file key is just "jrs.tiff", shorter than the others.
     */
    public static final String TAG_TO_DISK_TIFF = JRS_PREFIX + "to_disk_tiff";
    public static final String TAG_DISK_TIFF_DIR = JRS_PREFIX + "disk_tiff_dir";
    public static final String TAG_DISK_TIFF_FILE = JRS_PREFIX + "tiff";
    public static final String TAG_DISK_TIFF_COMPRESS = JRS_PREFIX + "disk_tiff_compress";
    public static final String TAG_DISK_TIFF_MARGIN = JRS_PREFIX + "disk_tiff_margin";
    public static final String TAG_DISK_TIFF_MARGIN_L = JRS_PREFIX + "disk_tiff_margin_l";
    public static final String TAG_DISK_TIFF_MARGIN_R = JRS_PREFIX + "disk_tiff_margin_r";
    public static final String TAG_DISK_TIFF_MARGIN_T = JRS_PREFIX + "disk_tiff_margin_t";
    public static final String TAG_DISK_TIFF_MARGIN_B = JRS_PREFIX + "disk_tiff_margin_b";
    public static final String TAG_DISK_TIFF_MONOCHROME = JRS_PREFIX + "disk_tiff_monochrome";

    /**
     * The version TIFF keys hold compression, margins and monochrome, like the disk set but
     * without directory or file keys.
     */
    public static final String TAG_TO_VERSION_TIFF = JRS_PREFIX + "to_version_tiff";
    public static final String TAG_VERSION_TIFF_COMPRESS = JRS_PREFIX + "version_tiff_compress";
    public static final String TAG_VERSION_TIFF_MARGIN = JRS_PREFIX + "version_tiff_margin";
    public static final String TAG_VERSION_TIFF_MARGIN_L = JRS_PREFIX + "version_tiff_margin_l";
    public static final String TAG_VERSION_TIFF_MARGIN_R = JRS_PREFIX + "version_tiff_margin_r";
    public static final String TAG_VERSION_TIFF_MARGIN_T = JRS_PREFIX + "version_tiff_margin_t";
    public static final String TAG_VERSION_TIFF_MARGIN_B = JRS_PREFIX + "version_tiff_margin_b";
    public static final String TAG_VERSION_TIFF_MONOCHROME = JRS_PREFIX + "version_tiff_monochrome";

    /**
     * The mail TIFF keys form the same set as the version keys, with "mail_" in place of
     * "version_".
     */
    public static final String TAG_TO_MAIL_TIFF = JRS_PREFIX + "to_mail_tiff";
    public static final String TAG_MAIL_TIFF_COMPRESS = JRS_PREFIX + "mail_tiff_compress";
    public static final String TAG_MAIL_TIFF_MARGIN = JRS_PREFIX + "mail_tiff_margin";
    public static final String TAG_MAIL_TIFF_MARGIN_L = JRS_PREFIX + "mail_tiff_margin_l";
    public static final String TAG_MAIL_TIFF_MARGIN_R = JRS_PREFIX + "mail_tiff_margin_r";
    public static final String TAG_MAIL_TIFF_MARGIN_T = JRS_PREFIX + "mail_tiff_margin_t";
    public static final String TAG_MAIL_TIFF_MARGIN_B = JRS_PREFIX + "mail_tiff_margin_b";
    public static final String TAG_MAIL_TIFF_MONOCHROME = JRS_PREFIX + "mail_tiff_monochrome";

    // add for svg
    public static final String SVG_SUFFIX = ".svg";
    /**
     * SVG has flags and a directory and file key ("jrs.svg") but no compression, margin or
     * monochrome keys, unlike TIFF.
     */
    public static final String TAG_TO_DISK_SVG = JRS_PREFIX + "to_disk_svg";
    public static final String TAG_DISK_SVG_DIR = JRS_PREFIX + "disk_svg_dir";
    public static final String TAG_DISK_SVG_FILE = JRS_PREFIX + "svg";
    public static final String TAG_TO_VERSION_SVG = JRS_PREFIX + "to_version_svg";
    public static final String TAG_TO_MAIL_SVG = JRS_PREFIX + "to_mail_svg";

    /**
     * Orientation is stored under its key as one of the two int codes below: 0 for portrait and 1
     * for landscape.
     */
    public static final String TAG_PRINTER_PAPER_SIZE = JRS_PREFIX + "printer_paper_size";
    public static final String TAG_PRINTER_ORIENTATION = JRS_PREFIX + "printer_orientation";

    public static final int TAG_PRINTER_ORIENTATION_PORTRAIT = 0;
    public static final int TAG_PRINTER_ORIENTATION_LANDSCAPE = 1;

    /**
     * Built locally as "jrs.reportid", with no underscore.
     */
    public static final String TAG_REPORT_ID =  JRS_PREFIX+"reportid";

    // Add for fax server.
    public static final String TAG_TO_FAX = JRS_PREFIX+"to_fax";
    /**
     * Every fax key starts with "jrs.to_fax_", followed by the sender, recipient, content or flag
     * word.
     */
    public static final String TAG_TO_FAX_FROM = JRS_PREFIX+"to_fax_from";
    public static final String TAG_TO_FAX_FROM_COMPANY_NAME = JRS_PREFIX+"to_fax_from_company_name";
    public static final String TAG_TO_FAX_FROM_PHONE = JRS_PREFIX+"to_fax_from_phone";
    public static final String TAG_TO_FAX_TO = JRS_PREFIX+"to_fax_to";
    public static final String TAG_TO_FAX_TO_FAX_NUMBER = JRS_PREFIX+"to_fax_to_fax_number";
    public static final String TAG_TO_FAX_DATE = JRS_PREFIX+"to_fax_date";
    public static final String TAG_TO_FAX_SUBJECT = JRS_PREFIX+"to_fax_subject";
    public static final String TAG_TO_FAX_COMMENTS = JRS_PREFIX+"to_fax_comments";
    /**
     * Quality has one key for the setting and three keys for the choices best, normal and fast.
     */
    public static final String TAG_TO_FAX_QUALITY = JRS_PREFIX+"to_fax_quality";
    public static final String TAG_TO_FAX_QUALITY_BEST = JRS_PREFIX+"to_fax_quality_best";
    public static final String TAG_TO_FAX_QUALITY_NORMAL = JRS_PREFIX+"to_fax_quality_normal";
    public static final String TAG_TO_FAX_QUALITY_FAST = JRS_PREFIX+"to_fax_quality_fast";
    public static final String TAG_TO_FAX_IS_INCLUDE_COVER = JRS_PREFIX+"to_fax_is_inclue_cover";
    public static final String TAG_TO_FAX_URGENT = JRS_PREFIX+"to_fax_urgent";
    public static final String TAG_TO_FAX_FOR_REVIEW = JRS_PREFIX+"to_fax_for_review";
    public static final String TAG_TO_FAX_PLEASE_COMMENT = JRS_PREFIX+"to_fax_please_comment";
    public static final String TAG_TO_FAX_PLEASE_REPLY = JRS_PREFIX+"to_fax_please_reply";
    public static final String TAG_TO_FAX_PLEASE_RECYCLE = JRS_PREFIX+"to_fax_please_recycle";

    // add for auth scheme
    public static final String TAG_AUTH_SCHEME = JRS_PREFIX+"auth_scheme";

    // add for rsd
    public static final String TAG_TO_RSD = JRS_PREFIX + "to_rsd";

    /**
     * Follows the same "jrs.to_disk_" plus format plus "_path_type" shape as the ten path-type
     * keys in the earlier block.
     */
    public static final String TAG_TO_DISK_RSD_PATH_TYPE =
   	JRS_PREFIX + "to_disk_rsd_path_type";

   	/**
   	 * The RSD directory and file keys are "jrs.rsd_dir" and "jrs.rsd".
   	 */
   	public static final String TAG_RSD_DIR = JRS_PREFIX + "rsd_dir";
   	public static final String TAG_RSD   = JRS_PREFIX + "rsd";

   	/**
   	 * The HTML stream and export path tags are CSUtil aliases.
   	 */
   	public static final String TAG_HTML_IS_BODY_STREAM = CSUtil.TAG_HTML_IS_BODY_STREAM;

   	public static final String TAG_HTML_BODY_OUTSTREAM = CSUtil.TAG_HTML_BODY_OUTSTREAM;

   	public static final String TAG_HTML_CSS_OUTSTREAM = CSUtil.TAG_HTML_CSS_OUTSTREAM;

   	public static final String TAG_HTML_EXPORT_PATH = CSUtil.TAG_HTML_EXPORT_PATH;

   	/**
   	 * There are eight high-precision tags: RST and RSD, each for the base, version, disk and mail
   	 * targets.
   	 */
   	public static final String TAG_RST_HIGH_PRECISION = CSUtil.TAG_RST_HIGH_PRECISION;
   	public static final String TAG_RSD_HIGH_PRECISION = CSUtil.TAG_RSD_HIGH_PRECISION;
   	public static final String TAG_VERSION_RST_HIGH_PRECISION = CSUtil.TAG_VERSION_RST_HIGH_PRECISION;
   	public static final String TAG_VERSION_RSD_HIGH_PRECISION = CSUtil.TAG_VERSION_RSD_HIGH_PRECISION;
   	public static final String TAG_DISK_RST_HIGH_PRECISION = CSUtil.TAG_DISK_RST_HIGH_PRECISION;
   	public static final String TAG_DISK_RSD_HIGH_PRECISION = CSUtil.TAG_DISK_RSD_HIGH_PRECISION;
   	public static final String TAG_MAIL_RST_HIGH_PRECISION = CSUtil.TAG_MAIL_RST_HIGH_PRECISION;
   	public static final String TAG_MAIL_RSD_HIGH_PRECISION = CSUtil.TAG_MAIL_RSD_HIGH_PRECISION;

   	// monitor
   	public static final String TAG_TASK_DURATION = CSUtil.TAG_TASK_DURATION;
   	/**
   	 * The monitor tags for duration, notify duration, notify mail and auto-cancel come from
   	 * CSUtil.
   	 */
   	public static final String TAG_NOTIFY_DURATION = CSUtil.TAG_NOTIFY_DURATION;
   	public static final String TAG_NOTIFY_MAIL = CSUtil.TAG_NOTIFY_MAIL;
   	public static final String TAG_AUTO_CANCEL_TASK = CSUtil.TAG_AUTO_CANCEL_TASK;


    /**
     * Private and empty, so no code outside this class can create an instance. Every member is
     * static anyway.
     */
    private APIConst(){}

}
