package jet.cs;

import com.mirevo.util.ReportUtil;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import jet.Env;
import jet.JCliResource;
import jet.report.html.ExportToHtml0;
import jet.util.Converter;

/**
 * Utility class for the classes in jet.server.* package.
 */
public class CSUtil {

	/** version */
	public static final int buildNumber = 732;
	
	/**
	 * system property that stores Java run environment's default url encoding
	 */
	public static final String SYS_PROP_URL_ENCODING = "jreport.url.encoding";

	public static final String unreserved_chars = "-_.!~*'()";

	public static final String pchar_chars = ":@&=+$,/" + unreserved_chars;

	/**
	 * string used to identify the user agent of JReport viewer. When JClient
	 * sends a http request to JReport Server, the user agent in the header
	 * indicates weather the request is from jReportViewer.
	 */
	public static final String USER_AGENT_JRVIEWER = "JRViewer";

	/**
	 * string used to identify the user agent of JReport Pt Client. When JClient
	 * sends a http request to JReport Server, the user agent in the header
	 * indicates weather the request is from JReport Pt Client.
	 */
	public static final String USER_AGENT_JRPTCLIENT = "JRptClient";

	public static final String USER_AGENT_JRCLIENT = "JRClient";

	public static final String JRCLIENT_API = "API";

	public static final String JRCLIENT_NET = "NET";

	public static final String USER_AGENT_JRCLIENT_API = USER_AGENT_JRCLIENT
			+ "-" + JRCLIENT_API;

	public static final String USER_AGENT_JRCLIENT_NET = USER_AGENT_JRCLIENT
			+ "-" + JRCLIENT_NET;

	public static final String MIME_HTML_URLENCODED = "application/x-www-form-urlencoded";

	/**
	 * the http header value of 'Content-Type' when JClient wants to upload a
	 * catalog file
	 */
	public static final String MIME_DEPLOY_FILE = "application/x-jreport-deploy-file";

	/**
	 * the http header value of 'Content-Type' when JClient wants to upload a
	 * font file
	 */
	public static final String MIME_DEPLOY_FONT = "application/x-jreport-deploy-font";

	/**
	 * the http header value of 'Content-Type' when JClient wants to upload a
	 * Style Group file
	 */
	public static final String MIME_DEPLOY_STYLEGROUP = "application/x-jreport-deploy-stylegroup";

	public static final String JRS_PREFIX = "jrs.";

	public static final String RESULT_PATH = "/result/";

	public static final String HISTORY_PATH = "/history/";

	/**
	 * only used to avoid that caching module considers two different files
	 * (maybe they are xxx.catalog and xxx.rst) as the same one.
	 */
	public static final String SCHEDULE_QUERY_TAG = "schedule";

	/**
	 * only used to view report of a specified version in JReport Pt Client
	 */
	public static final String RUN_AND_VIEW_TAG = "run_view";

	public static final String PARAM_QUERY_TAG = "param_query";

	public static final String PARAM_NAME = "Name:";

	public static final String PARAM_PMT = "PromptText:";

	public static final String PARAM_TYPE = "Type:";

	public static final String PARAM_VALUE = "Value:";

	public static final String PARAM_IS_COLUMN = "IsColumn:";

	public static final String PARAM_OPTIONS = "Options:";

	public static final String PARAM_LIMIT = "Limit:";

	public static final String PARAM_VALUES = "Values:";

	public static final String PARAM_FORMAT = "Format:";

	public static final String PARAM_OPERATION = "Operation:";

	public static final String PARAM_INDEX = "Index:";

	public static final String PARAM_BE_COLUMN = "BeColumn:";

	public static final String PARAM_IS_DISTINCT = "IsDistinct:";

	public static final String PARAM_IS_REQUIRED = "IsRequired:";

	public static final String PARAM_IS_REFEREDBY = "IsReferedBy:";

	public static final String IDXRPT_SUFF = ".rst";

	public static final String DHTMLRST_SUFF = ".rsd";

	public static final String PARAM_SUFF = ".param";

	public static final String PARAM_DESC_SUFF = ".paramdesc";

	public static final String PDF_SUFF = ".pdf";

	public static final String TXT_SUFF = ".txt";

	public static final String TXT_CSV_SUFF = ".csv";

	public static final String EXCEL_SUFF = ".xls";

	public static final String PS_SUFF = ".ps";

	public static final String RTF_SUFF = ".rtf";

	public static final String XML_SUFF = ".xml";

	public static final String RPT_SUFF = ".cls";

	public static final String CAT_SUFF = ".cat";

	public static final String PAGEACL_SUFF = ".pgn";

	public static final String AST_SUFF = ".ast";

	public static final String SELF_RPT_SUFF = ".clx";

	/**
	 * http header key on which the handshake interval can be set.
	 */
	public static final String JRS_HEADER_HANDSHAKE_INTERVAL = "JRS-HANDSHAKE-INTERVAL";

	/**
	 * http header key on which a message can be set to inform the viewer user.
	 */
	public static final String JRS_HEADER_MESSAGE = "JRS-MESSAGE";

	/**
	 * http header key on which group columnes of the result of dhtml
	 */
	public static final String JRS_HEADER_GRP_COLS = "JRS-GRP-COLS";

	/**
	 * http header key on which parameters order
	 */
	public static final String JRS_HEADER_PARAMS_ORDER = "JRS-PARAMS-ORDER";

	public static final String TAG_CUSTOM_TASKS_PROPERTY_NAME = JRS_PREFIX
			+ "custom.tasks";

	public static final String TAG_IS_MY_SERVER = JRS_PREFIX + "isMyServer";

	public static final int APPPLET_NORMAL = 0;

	public static final int APPPLET_JAVA_PLUG_IN_1_1 = APPPLET_NORMAL + 1;

	public static final int APPPLET_JAVA_PLUG_IN_1_2 = APPPLET_JAVA_PLUG_IN_1_1 + 1;

	public static final int APPPLET_JAVA_PLUG_IN_1_3 = APPPLET_JAVA_PLUG_IN_1_2 + 1;

	public static final String TAG_CMD = JRS_PREFIX + "cmd";

	public static final String TAG_FILE = JRS_PREFIX + "file";

	public static final String TAG_TEMP_FILE = JRS_PREFIX + "temp_file";

	public static final String TAG_HIST_FILE = JRS_PREFIX + "hist_file";

	public static final String TAG_HOST = JRS_PREFIX + "host";

	public static final String TAG_RESULT = JRS_PREFIX + "result";

	public static final String TAG_ARCHIVE = JRS_PREFIX + "archive";

	/** Define the result type. */
	public static final String TAG_RST = JRS_PREFIX + "rst";

	public static final String TAG_HTML = JRS_PREFIX + "html";

	public static final String TAG_PDF = JRS_PREFIX + "pdf";

	public static final String TAG_TEXT = JRS_PREFIX + "text";

	public static final String TAG_EXCEL = JRS_PREFIX + "excel";

	public static final String TAG_PS = JRS_PREFIX + "ps";

	public static final String TAG_RTF = JRS_PREFIX + "rtf";

	public static final String TAG_XML = JRS_PREFIX + "xml";

	public static final String TAG_IS_NORMAL_TEXT = JRS_PREFIX + "is_norm_txt";

	/** Define the path of each result. */
	public static final String TAG_RST_DIR = JRS_PREFIX + "rst_dir";

	public static final String TAG_HTML_DIR = JRS_PREFIX + "html_dir";

	public static final String TAG_PDF_DIR = JRS_PREFIX + "pdf_dir";

	public static final String TAG_TEXT_DIR = JRS_PREFIX + "text_dir";

	public static final String TAG_EXCEL_DIR = JRS_PREFIX + "excel_dir";

	public static final String TAG_PS_DIR = JRS_PREFIX + "ps_dir";

	public static final String TAG_RTF_DIR = JRS_PREFIX + "rtf_dir";

	public static final String TAG_XML_DIR = JRS_PREFIX + "xml_dir";

	public static final String TAG_IF_PRINT = JRS_PREFIX + "if_print";

	public static final String TAG_PRINTER = JRS_PREFIX + "printer";

	public static final String TAG_WC = JRS_PREFIX + "wc";

	public static final String TAG_WP = JRS_PREFIX + "wp";

	public static final String TAG_NAMED_WP = JRS_PREFIX + "named_wp";

	public static final String TAG_NOTIFICATION_EMAILS = JRS_PREFIX
			+ "notification_emails";

	public static final String TAG_SUCCESS_NOTIFY = JRS_PREFIX
			+ "success_notify";

	public static final String TAG_FAIL_NOTIFY = JRS_PREFIX + "fail_notify";

	public static final String TAG_RST_DIR_TYPE = TAG_RST_DIR + "_type";

	public static final String TAG_HTML_DIR_TYPE = TAG_HTML_DIR + "_type";

	public static final String TAG_PDF_DIR_TYPE = TAG_PDF_DIR + "_type";

	public static final String TAG_TEXT_DIR_TYPE = TAG_TEXT_DIR + "_type";

	public static final String TAG_EXCEL_DIR_TYPE = TAG_EXCEL_DIR + "_type";

	public static final String TAG_PS_DIR_TYPE = TAG_PS_DIR + "_type";

	public static final String TAG_RTF_DIR_TYPE = TAG_RTF_DIR + "_type";

	public static final String TAG_XML_DIR_TYPE = TAG_XML_DIR + "_type";

	public static final String TAG_NOTIFY_SUBJECT_WITHOUT_STATUS = JRS_PREFIX
			+ "notify_subject_without_status";

	public static final String TAG_MAIL_HTML_FILE = JRS_PREFIX
			+ "mail_html_file";

	public static final String TAG_MAIL_PDF_FILE = JRS_PREFIX + "mail_pdf_file";

	public static final String TAG_MAIL_TEXT_FILE = JRS_PREFIX
			+ "mail_text_file";

	public static final String TAG_MAIL_EXCEL_FILE = JRS_PREFIX
			+ "mail_excel_file";

	public static final String TAG_MAIL_PS_FILE = JRS_PREFIX + "mail_ps_file";

	public static final String TAG_MAIL_RTF_FILE = JRS_PREFIX + "mail_rtf_file";

	public static final String TAG_MAIL_XML_FILE = JRS_PREFIX + "mail_xml_file";

	public static final String TAG_MAIL_ARCHIVE_FILE = JRS_PREFIX
			+ "mail_archive_file";

	public static final String TAG_JRMAIL = JRS_PREFIX + "jrmail";

	public static final String TAG_CSMAIL = JRS_PREFIX + "csmail";

	public static final String TAG_VIEWER_EXPORT_LOCAL = JRS_PREFIX
			+ "viewer_export_local";

	/** Define some general keys. */
	public static final String TAG_MAIL_FROM = JRS_PREFIX + "mailfrom";

	public static final String TAG_USE_TABLE_MAIL = JRS_PREFIX
			+ "use_table_mail";

	public static final String TAG_MAIL_TO = JRS_PREFIX + "mailto";

	public static final String TAG_MAIL_CC = JRS_PREFIX + "mailcc";

	public static final String TAG_MAIL_BCC = JRS_PREFIX + "mailbcc";

	public static final String TAG_MAIL_SUBJECT = JRS_PREFIX + "mailsubject";

	public static final String TAG_MAIL_COMMENT = JRS_PREFIX + "mailcomments";

	public static final String TAG_MAIL_FORMAT = JRS_PREFIX + "mailformat";

	public static final String TAG_MAIL_COMPRESS = JRS_PREFIX + "mailcompress";

	public static final String TAG_MAIL_ATTACH = JRS_PREFIX + "mailattach";

	public static final String TAG_MAIL_ENCODING = JRS_PREFIX + "mailencoding";

	public static final String TAG_TIMEZONE = JRS_PREFIX + "timezone";

	public static final String TAG_TASK_CLASS = JRS_PREFIX + "task_class";

	public static final String TAG_TASK_SHOW_NAME = JRS_PREFIX
			+ "task_show_name";

	public static final String TAG_TASK_ID = JRS_PREFIX + "task_id";

	public static final String TAG_TASK_NAME = JRS_PREFIX + "task_name";

	public static final String TAG_VERSION_ID = JRS_PREFIX + "version_id";

	/**
	 * the path of a Report or the path of a Catalog.
	 */
	public static final String TAG_PATH = JRS_PREFIX + "path";

	public static final String TAG_JRSERVLET_PATH = JRS_PREFIX
			+ "jrservlet_path";

	public static final String TAG_REPORT_TIMEOUT = JRS_PREFIX
			+ "report_timeout";

	public static final String TAG_TIMEOUT_SEND_EMAIL = JRS_PREFIX
			+ "timeout_send_email";

	public static final String TAG_TIMEOUT_SENDMAIL_MESSAGE = JRS_PREFIX
			+ "timeout_sendmail_message";

	public static final String TAG_CATALOG = JRS_PREFIX + "catalog";

	public static final String TAG_REPORT = JRS_PREFIX + "report";

	public static final String TAG_TIME_ZONE = JRS_PREFIX + "time_zone";

	public static final String TAG_ENABLE_NLS = JRS_PREFIX + "enable_nls";

	public static final String LANGUAGE = "locale_nls";

	public static final String ENABLE_SETTING_REPORT_DISPLAY_LANGUAGE = "enable_setting_report_display_language";

	public static final String TIMEZONE = "time_zone_nls";

	// the language when run report.
	public static final String TAG_REPORT_LANGUAGE = JRS_PREFIX
			+ "rpt_language";

	public static final String TAG_HAS_STYLE = JRS_PREFIX + "has_style";

	public static final String TAG_STYLE_GROUP = JRS_PREFIX + "style_group";

	/** this is for converting the Encoding of localized file names */
	public static final String TAG_HAS_CONVERT_ENC = JRS_PREFIX
			+ "has_convert_enc";

	public static final String TAG_FROM_ENCODING = JRS_PREFIX + "from_encoding";

	public static final String TAG_TO_ENCODING = JRS_PREFIX + "to_encoding";

	/** @see jet.util.Converter.BIG5 */
	public static final int TAG_BIG5 = Converter.BIG5;

	/** @see jet.util.Converter.GB2312 */
	public static final int TAG_GB = Converter.GB2312;

	/**
	 * the number of a report page -- page style in JReport Viewer.
	 */
	public static final String TAG_PAGE_STYLE = JRS_PREFIX + "page_style";

	/** overview style */
	public static final int TAG_OVER_VIEW = 0;
	/** paging style */
	public static final int TAG_DETAILED_VIEW = 1;
	/** description style */
	public static final int TAG_DESC_VIEW = 2;

	public static final String TAG_REPORT_COUNTRY = JRS_PREFIX + "rpt_country";

	public static final String TAG_REPORT_ENCODING = JRS_PREFIX
			+ "rpt_encoding";

	public static final String TAG_PARAM_VALUES = JRS_PREFIX + "param_values";

	public static final String TAG_PARAM_FILE = JRS_PREFIX + "param_file";

	public static final String TAG_PARAM_PREFIX = JRS_PREFIX + "param$";

	public static final String TAG_RESULT_TYPE = JRS_PREFIX + "result_type";

	public static final String TAG_RESULT_DOC = JRS_PREFIX + "result_doc";

	/**
	 * defines the result amount
	 */
	public static final String TAG_RESULT_REPORT_AMOUNT = JRS_PREFIX
			+ "result_report_amount";

	/**
	 * indicates weather the result file name includes version and page info
	 */
	public static final String TAG_VERSION_RESULT = JRS_PREFIX
			+ "version_result";

	public static final String TAG_FRAMEAPPLET = JRS_PREFIX + "frameapplet";

	public static final String TAG_APPLET_TYPE = JRS_PREFIX + "applet_type";

	/**
	 * store a report file or remote file (e.g. an icon file) in the
	 * Server/Web/ side.
	 */
	public static final String TAG_RESULT_LOCATION = JRS_PREFIX
			+ "result_loca";

	public static final String TAG_ABS_URL = JRS_PREFIX + "abs_url";

	public static final String TAG_UID = JRS_PREFIX + "uid";

	public static final String TAG_REMOTE_HOST = JRS_PREFIX + "remote_host";

	public static final String TAG_LAUNCH_TYPE = JRS_PREFIX + "launch_type";

	/**
	 * set the task execute or launch time.
	 */
	public static final String TAG_EXE_YEAR = JRS_PREFIX + "exe_year";

	public static final String TAG_EXE_MONTH = JRS_PREFIX + "exe_month";

	public static final String TAG_EXE_DAY = JRS_PREFIX + "exe_day";

	public static final String TAG_EXE_HOUR = JRS_PREFIX + "exe_hour";

	public static final String TAG_EXE_MIN = JRS_PREFIX + "exe_min";

	public static final String TAG_EXE_SEC = JRS_PREFIX + "exe_sec";

	/**
	 * set the task cease time.
	 */
	public static final String TAG_CEASE_YEAR = JRS_PREFIX + "cease_year";

	public static final String TAG_CEASE_MONTH = JRS_PREFIX + "cease_month";

	public static final String TAG_CEASE_DAY = JRS_PREFIX + "cease_day";

	public static final String TAG_CEASE_HOUR = JRS_PREFIX + "cease_hour";

	public static final String TAG_CEASE_MIN = JRS_PREFIX + "cease_min";

	public static final String TAG_CEASE_SEC = JRS_PREFIX + "cease_sec";

	/**
	 * set the task save result expire days.
	 */
	public static final String TAG_EXPIRE_DAYS = JRS_PREFIX + "expire_days";

	/**
	 * set the task save result expire time.
	 */
	public static final String TAG_EXP_YEAR = JRS_PREFIX + "exp_year";

	public static final String TAG_EXP_MONTH = JRS_PREFIX + "exp_month";

	public static final String TAG_EXP_DAY = JRS_PREFIX + "exp_day";

	public static final String TAG_EXP_HOUR = JRS_PREFIX + "exp_hour";

	public static final String TAG_EXP_MIN = JRS_PREFIX + "exp_min";

	public static final String TAG_EXP_SEC = JRS_PREFIX + "exp_sec";

	/**
	 * the next execution time.
	 */
	public static final String TAG_NEXT_EXE_TIME = JRS_PREFIX + "next_exe_time";

	/**
	 * last execution time
	 */
	public static final String TAG_LAST_EXE_TIME = JRS_PREFIX + "last_exe_time";

	/**
	 * last execution state
	 */
	public static final String TAG_LAST_EXE_STAT = JRS_PREFIX + "last_exe_stat";

	/**
	 * (Bool) if the task last execution(compare execution) is successful.
	 */
	public static final String TAG_IS_SUCCESSFUL = JRS_PREFIX + "is_successful";

	public static final String TAG_IS_ENABLED = JRS_PREFIX + "is_enabled";

	/**
	 * the jrs user information. there are two real usage in the system: 1)when
	 * user logins the first time, input the user info and his password 2)when
	 * user resubmit a task to the scheduler, the password stored is the scurity
	 * one, which is only for the access to the Scheduler permission validation.
	 * After user logins, the normal password is fetched from the session, only
	 * used for JDBC connection.
	 */
	public static final String TAG_ILEIE = JRS_PREFIX + "ileie";

	/**
	 * the information used to operate the users.
	 */
	public static final String TAG_PASSWORD = JRS_PREFIX + "password";

	public static final String TAG_NEW_PASSWORD = JRS_PREFIX + "new_password";

	public static final String TAG_CONFIRM_NEW_PASSWORD = JRS_PREFIX
			+ "confirm_new_password";

	public static final String TAG_NEED_EXPIRE = JRS_PREFIX + "need_expire";

	/**
	 * this value is used for comparing the execution date and the version
	 * expiration date.
	 */
	public static final String TAG_EXE_DATE = JRS_PREFIX + "exe_date";

	/**
	 * stores the error value.
	 */
	public static final String TAG_ERROR = JRS_PREFIX + "error";

	/**
	 * stores the id value.
	 */
	public static final String TAG_ID = JRS_PREFIX + "id";

	public static final String TAG_NO_WARNING = JRS_PREFIX + "no_warning";

	public static final String TAG_ENG_MSG = JRS_PREFIX + "engine_message";

	// format String as "1,1,1,1,0,1,0,1" - 8 booleans coded comma-delimited
	public static final String TAG_FORMAT_EXISTS_COL = JRS_PREFIX
			+ "format_exists_col";

	// the array taken from the list of generated formats
	public static final String TAG_FORMAT_SUCCESSFUL_COL = JRS_PREFIX
			+ "format_successful_col";

	public static final String TAG_VER_NAME = JRS_PREFIX + "version_name";

	public static final String TAG_USE_DEF_DB_USER = JRS_PREFIX
			+ "use_def_db_user";

	public static final String TAG_USE_NEW_DB_PSWD = JRS_PREFIX
			+ "use_new_db_pswd";

	public static final String TAG_JDBC_CONNECTION_OBJECT = JRS_PREFIX
			+ "jdbc_connection_object";

	public static final String TAG_JDBC_GET_SUPPORT_INFO = JRS_PREFIX
			+ "jdbc_get_support_info";

	public static final String TAG_JDBC_URL = JRS_PREFIX + "jdbc_url";

	public static final String TAG_JDBC_DRIVER = JRS_PREFIX + "jdbc_driver";

	public static final String TAG_DB_USER = JRS_PREFIX + "db_user";

	public static final String TAG_DB_PSWD = JRS_PREFIX + "db_pswd";

	public static final String TAG_NEW_DB_PSWD = JRS_PREFIX + "new_db_pswd";

	/**
	 * the Authentication in catalog to varify the access to the database.
	 */
	public static final String TAG_AUTHORIZATION = JRS_PREFIX + "authorization";

	public static final String TAG_AUTH_UID = JRS_PREFIX + "auth_uid";

	public static final String TAG_AUTH_PWD = JRS_PREFIX + "auth_pwd";

	public static final String TAG_CREATED_TIME = JRS_PREFIX + "created_time";

	public static final String TAG_EXPIRED_TIME = JRS_PREFIX + "expired_time";

	public static final String TAG_RPT_RST_TYPES = JRS_PREFIX
			+ "report_result_types";

	public static final String TAG_RST_VERSION_NUMBER = JRS_PREFIX
			+ "report_result_version_number";

	public static final String CMD_GET_FILE_LIST_OF_THIS_TYPE = JRS_PREFIX
			+ "get_file_list_of_this_type";

	public static final String CMD_VIEW_HTML_IN_LOCAL = JRS_PREFIX
			+ "view_html_in_local";

	/**
	 * web application send file path, get html result send to client.
	 */
	public static final String CMD_GET_WEB_APP_SEND_FILE_PATH = JRS_PREFIX
			+ "web_application_send_file_path";

	/**
	 * is normal document result
	 * 
	 * e.g. html export
	 */
	public static final String TAG_IS_DOC_RESULT = JRS_PREFIX + "is_doc_result";

	public static final String TAG_HTML_TEMP_DIR = JRS_PREFIX + "html_temp_dir";

	public static final String TAG_PDF_TEMP_DIR = JRS_PREFIX + "pdf_temp_dir";

	public static final String TAG_RTF_TEMP_DIR = JRS_PREFIX + "rtf_temp_dir";

	public static final String TAG_XML_TEMP_DIR = JRS_PREFIX + "xml_temp_dir";

	public static final String TAG_IS_MULTI_FILES = JRS_PREFIX
			+ "is_multi_files";

	public static final String TAG_IS_CHART_APPLET = JRS_PREFIX
			+ "is_applet_chart";

	/**
	 * specify the format of the export chart.
	 * 
	 * 1:.gif ;2:.jpg; 3: .png
	 */
	public static final String TAG_FORMAT_CHART = JRS_PREFIX + "format_chart";

	public static final String TAG_HAS_HYPERLINK = JRS_PREFIX + "has_hyperlink";

	public static final String TAG_HAS_PAGE_NUMBER = JRS_PREFIX
			+ "has_page_number";

	public static final String TAG_USE_TABLE = JRS_PREFIX + "use_table";

	public static final String TAG_WEB_BROWSER = JRS_PREFIX + "web_browser";

	public static final String TAG_RELATIVE_FONT_SIZE = JRS_PREFIX
			+ "relative_font_size";

	public static final String TAG_DRILLDOWN = JRS_PREFIX + "drilldown";

	public static final String TAG_NO_MARGIN_HTML = JRS_PREFIX + "no_margin_html";

	public static final String TAG_IS_DHTML = JRS_PREFIX + "is_dhtml";

	public static final String TAG_HTML_RESOLUTION = JRS_PREFIX + "html_resolution";

	public static final String TAG_TEXT_OVERFLOW = JRS_PREFIX + "text_overflow";

	/**
	 * only html5
	 */
	public static final String TAG_IS_ONLY_DATA = JRS_PREFIX + "is_only_data";
	
	public static final String TAG_IS_XML_MULTI_FILES = JRS_PREFIX
			+ "is_xml_multi_files";

	public static final String TAG_XSDFILE = JRS_PREFIX + "xsdfile";

	public static final String TAG_IS_PLAIN = JRS_PREFIX + "is_plain";

	public static final String TAG_IS_REPEAT = JRS_PREFIX + "is_repeat";

	public static final String TAG_IS_TAB = JRS_PREFIX + "is_tab";

	public static final String TAG_DELIMITER = JRS_PREFIX + "delimiter";

	public static final String TAG_CHAR_WIDTH = JRS_PREFIX + "udchar_width";

	public static final String TAG_CHAR_HEIGHT = JRS_PREFIX + "udchar_height";

	public static final String TAG_IS_QUOTEMARK = JRS_PREFIX + "is_quotemark";

	public static final String TAG_HASHEADFOOT = JRS_PREFIX + "hasHeadFoot";

	public static final String TAG_TXT_COMPRESS = JRS_PREFIX + "txt_compress";

	public static final String TAG_TXT_COMPRESS_MAIL = JRS_PREFIX
			+ "txt_compress_mail";

	public static final String TAG_TXT_WINDOWS = JRS_PREFIX + "txt_windows";

	public static final String TAG_IS_CSV = JRS_PREFIX + "is_csv";

	public static final String TAG_NO_MARGIN_PDF = JRS_PREFIX + "no_margin_pdf";

	public static final String TAG_PRINT_MODE_PDF = JRS_PREFIX + "print_mode_pdf";

	public static final String TAG_COMPRESS_IMAGE_PDF = JRS_PREFIX
			+ "compress_image_pdf";

	public static final String TAG_COMPRESS_IMAGE_PDF_MAIL = JRS_PREFIX
			+ "compress_image_pdf_mail";

	public static final String TAG_TOC_PDF = JRS_PREFIX + "toc_pdf";

	public static final String TAG_DRILLDOWN_PDF = JRS_PREFIX + "drilldown_pdf";

	public static final String TAG_PASSWORD_PDF = JRS_PREFIX + "password_pdf";

	public static final String TAG_WORDWRAP_EXCEL = JRS_PREFIX + "is_wordwrap";

	public static final String TAG_HAS_SHAPES = JRS_PREFIX + "has_shapes";

	public static final String TAG_GIF_TRANSPARENT_PDF = JRS_PREFIX
			+ "gif_transparent_pdf";

	/**
	 * only used for mail that sends pdf file
	 * 
	 * @see TAG_GIF_TRANSPARENT_PDF
	 */
	public static final String TAG_GIF_TRANSPARENT_PDF_MAIL = JRS_PREFIX
			+ "gif_transparent_pdf_mail";

	public static final String TAG_COMPRESS_CHK_PDF = JRS_PREFIX
			+ "compress_chk_pdf";

	/**
	 * 
	 * @see TAG_COMPRESS_IMAGE_PDF_MAIL
	 */
	public static final String TAG_COMPRESS_CHK_PDF_MAIL = JRS_PREFIX
			+ "compress_chk_pdf_mail";

	public static final String ENABLE_TO_PREFER_SERVER = JRS_PREFIX
			+ "enable_to_prefer_server";

	public static final String TAG_THE_NAME_OF_PREFERRED_SERVER = JRS_PREFIX
			+ "the_name_of_preferred_server";

	/**
	 * @see TAG_COMPRESS_IMAGE_PDF
	 */
	public static final String TAG_COMPRESS_IMAGE_CON = TAG_COMPRESS_IMAGE_PDF
			+ "_f";

	public static final String TAG_NO_MARGIN_PS = JRS_PREFIX + "no_margin_ps";

	public static final String TAG_NO_MARGIN_RTF = JRS_PREFIX + "no_margin_rtf";

	public static final String TAG_NO_MARGIN_MAIL = JRS_PREFIX
			+ "no_margin_mail";

	/**
	 * a window checkbox -- if check full path when schedule.
	 */
	public static final String TAG_CHECK_FULLNAME = JRS_PREFIX
			+ "check_fullname";

	public static final String TAG_TRIGGER = JRS_PREFIX + "trigger";

	public static final String TAG_TRIGGER_TASK = JRS_PREFIX + "trg_task";

	public static final String TAG_TRIGGER_VAL = JRS_PREFIX + "trg_val";

	public static final String TAG_TRIGGER_NAME = JRS_PREFIX + "trg_name";

	public static final String TAG_HASHEADFOOT_MAIL = JRS_PREFIX
			+ "hasHeadFoot_mail";

	public static final String TAG_MAIL_SIZE = JRS_PREFIX + "mail_size";

	public static final String TAG_MAIL_NAME = JRS_PREFIX + "mail_name";

	public static final String TAG_MAIL_DIR = JRS_PREFIX + "mail_dir";

	/**
	 * Define the tag for the following char strings.
	 */
	public static final String TAG_VER_ID = "/?vEriD?/";

	/** the string replace the result type */
	public static final String TAG_VER_RST = "/?vERrT?/";

	/**
	 * the string about date ("20020830"), notice: it's only used in VERSION
	 * mode now
	 */
	public static final String TAG_VER_DATE_STR = "/?vERdTsTr?/";

	/** the string replace the date of current time */
	public static final String TAG_VER_DATE = "/?vERdT?/";

	/** the string replace the parameters */
	public static final String TAG_VER_PARAM = "/?vERpM?/";

	/** the string replace the error For example:/?e?/ */
	public static final String TAG_ERROR_HEAD = "/?e?/";

	public static final String TAG_INSTANT = JCliResource
			.getMessage("CS_LAUNCH_INSTANT");

	public static final String TAG_ONE_TIME = JCliResource
			.getMessage("CS_LAUNCH_ONE_TIME");

	public static final String TAG_REPEATLY = JCliResource
			.getMessage("CS_LAUNCH_REPEATEDLY");

	public static final String TAG_DEL_PARAM_FILE = JRS_PREFIX
			+ "del_param_file";

	/**
	 * Define the tag of commands.
	 */
	public static final String CMD_GET_NODE_INFO = JRS_PREFIX
			+ "get_node_info";

	public static final String CMD_GET_NODE_REFER_INFO = JRS_PREFIX
			+ "get_node_refer_info";

	public static final String CMD_GET_SUBNODES = JRS_PREFIX + "get_subnodes";

	public static final String CMD_GET_SUBFILEDIRS = JRS_PREFIX
			+ "get_subfiledirs";

	public static final String CMD_GET_REALPATH = JRS_PREFIX + "get_realpath";

	public static final String CMD_GET_RPTREALPATH = JRS_PREFIX
			+ "get_rpt_realpath";

	public static final String CMD_GET_RPT_PARAMS = JRS_PREFIX
			+ "get_rpt_params";

	public static final String CMD_GET_RPT_LANGUAGES = JRS_PREFIX
			+ "get_rpt_languages";

	public static final String CMD_GET_RPT_STYLE_GROUPS = JRS_PREFIX
			+ "get_rpt_style_groups";

	public static final String CMD_GET_ALL_USERS = JRS_PREFIX + "get_all_users";

	public static final String CMD_GET_ALL_ROLES = JRS_PREFIX + "get_all_roles";

	public static final String CMD_GET_REFER_USERS = JRS_PREFIX
			+ "get_refer_users";

	public static final String CMD_GET_REFER_ROLES = JRS_PREFIX
			+ "get_refer_roles";

	public static final String CMD_GET_REAL_PATH = JRS_PREFIX
			+ "get_real_path";

	public static final String CMD_GET_NODE_MAX_VER = JRS_PREFIX
			+ "get_node_max_ver";

	public static final String CMD_SAVE_NODE_MAX_VER = JRS_PREFIX
			+ "save_node_max_ver";

	public static final String CMD_GET_REPLACE_OLD_VER = JRS_PREFIX
			+ "get_replace_old_ver";

	public static final String CMD_GET_PERMISSION = JRS_PREFIX
			+ "get_permission";

	public static final String CMD_SAVE_PERMISSION = JRS_PREFIX
			+ "save_permission";

	public static final String CMD_SAVE_IMPORTED_NODE_PROP = JRS_PREFIX
			+ "save_imported_node_prop";

	public static final String CMD_GET_CAT_RPTS = JRS_PREFIX + "get_cat_rpts";

	public static final String CMD_GET_CAT_RPTS_NEW = JRS_PREFIX
			+ "get_cat_rpts_new";

	public static final String CMD_GET_RESULT_VERSIONS = JRS_PREFIX
			+ "get_rst_vers";

	public static final String CMD_GET_VER_RESULT = JRS_PREFIX
			+ "get_ver_rst";

	public static final String CMD_GET_VER_RESULT_PAGE = JRS_PREFIX
			+ "get_ver_rst_page";

	public static final String CMD_GET_RPT_DESC_PAGE = JRS_PREFIX
			+ "get_rpt_desc_page";

	public static final String CMD_GET_RPT_PARAM_PAGE = JRS_PREFIX
			+ "get_rpt_param_page";

	public static final String CMD_GET_RESULT_APPLET_PAGE = JRS_PREFIX
			+ "get_rst_applet_page";

	public static final String CMD_GET_VER_PARAM = JRS_PREFIX + "get_ver_param";

	public static final String CMD_GET_SCHD_PARAM = JRS_PREFIX
			+ "get_schd_param";

	public static final String CMD_GET_ACTIVE_PARAM = JRS_PREFIX
			+ "get_active_param";

	public static final String CMD_GET_NODE_PROP = JRS_PREFIX + "get_node_prop";

	public static final String CMD_SAVE_NODE_PROP = JRS_PREFIX
			+ "save_node_prop";

	public static final String CMD_GET_TO_VERSION_DESC = JRS_PREFIX
			+ "get_to_version_desc";

	public static final String CMD_GET_REPORT_VERSIONS = JRS_PREFIX
			+ "get_rpt_vers";

	public static final String CMD_GET_CATALOG_VERSIONS = JRS_PREFIX
			+ "get_cat_vers";

	public static final String CMD_GET_RESULT_DOC_VERSIONS = JRS_PREFIX
			+ "get_rst_doc_vers";

	public static final String CMD_IMPORT_RESOURCE = JRS_PREFIX
			+ "import_resource";

	public static final String CMD_IMPORT_RESOURCE_ADVANCED = JRS_PREFIX
			+ "import_resource_advanced";

	public static final String CMD_DELETE_RESOURCE = JRS_PREFIX
			+ "delete_resource";

	public static final String CMD_SAVE_IMPORTED_RESOURCE = JRS_PREFIX
			+ "save_imported_resource";

	public static final String CMD_GET_PRE_SCHD_PAGE = JRS_PREFIX
			+ "get_pre_schd_page";

	public static final String CMD_GET_SEL_CAT_PAGE = JRS_PREFIX
			+ "get_sel_cat_page";

	public static final String CMD_GET_RPT_VER_PROP = JRS_PREFIX
			+ "get_rpt_ver_prop";

	public static final String CMD_SAVE_RPT_VER_PROP = JRS_PREFIX
			+ "save_rpt_ver_prop";

	public static final String CMD_GET_RST_VER_PROP = JRS_PREFIX
			+ "get_rst_ver_prop";

	public static final String CMD_SAVE_RST_VER_PROP = JRS_PREFIX
			+ "save_rst_ver_prop";

	public static final String CMD_GET_RSTDOC_VER_PROP = JRS_PREFIX
			+ "get_rstdoc_ver_prop";

	public static final String CMD_SAVE_RSTDOC_VER_PROP = JRS_PREFIX
			+ "save_rstdoc_ver_prop";

	public static final String CMD_GET_CAT_VER_PROP = JRS_PREFIX
			+ "get_cat_ver_prop";

	public static final String CMD_SAVE_CAT_VER_PROP = JRS_PREFIX
			+ "save_cat_ver_prop";

	public static final String CMD_CHECK_PERMISSION = JRS_PREFIX
			+ "check_permission";

	public static final String CMD_CHECK_PRIVILEGE = JRS_PREFIX
			+ "check_privilege";

	public static final String CMD_IS_ADMIN_USER = JRS_PREFIX + "is_admin_user";

	public static final String CMD_GET_SECURITYINFO = JRS_PREFIX
			+ "get.securityInfo";

	public static final String CMD_IS_ENABLE_DURATION = JRS_PREFIX
			+ "is_enable_duration";

	public static final String CMD_GET_LATEST_VERSION_NUMBER = JRS_PREFIX
			+ "get_latest_version_number";

	public static final String TAG_SUBMIT_TIME = JRS_PREFIX + "submit_time";

	public static final String TAG_WAIT_RUN_TIME = JRS_PREFIX + "wait_run_time";

	public static final String TAG_SERVER_MONITOR_JSP_USER = "server_monitor_jsp_user";

	public static final String TAG_SERVER_MONITOR_JSP_REFRESH = "server_monitor_jsp_refresh";

	public static final String TAG_SERVER_MONITOR_JSP_RUNNING_OVERTIME = "server_monitor_jsp_running_overtime";

	public static final String TAG_SERVER_MONITOR_JSP_FINISHED_MAXNUMBER = "server_monitor_jsp_finished_maxnumber";

	public static final String TAG_SERVER_MONITOR_JSP_FINISHED_MAXMINUTE = "server_monitor_jsp_finished_maxminute";

	public static final String PARAM_SINGLE_THREAD = "SingleThread";

	public static final String PARAM_SID = "SID";

	public static final String PARAM_TOTAL_PAGE_NUMBER = "totalPageNumber";

	public static final String PARAM_REASON = "reason";

	public static final String PARAM_IO_TIME = "IOTime";

	public static final String PARAM_PROCESS_TIME = "processTime";

	public static final String PARAM_STATUS = "status";

	public static final String CMD_REFRESH_FOLDERS = JRS_PREFIX
			+ "refresh_folders";

	/**
	 * get all the files under a specified folder And those files will be set
	 * into the custom tree.
	 */
	public static final String CMD_GET_FOLDER_FILES = JRS_PREFIX
			+ "get_folder_files";

	public static final String CMD_GET_TEMP_RESULT = JRS_PREFIX
			+ "get_temp_result";

	public static final String CMD_TESTING_BEFORE_DEPLYCAT = JRS_PREFIX
			+ "test_before_deploycat";

	public static final String CMD_TESTING_BEFORE_DEPLYFONT = JRS_PREFIX
			+ "test_before_deployfont";

	public static final String CMD_TESTING_BEFORE_DEPLYSTYLEGROUP = JRS_PREFIX
			+ "test_before_deploystylegroup";

	public static final String CMD_AFTER_DEPLOYFILES = JRS_PREFIX
			+ "after_deployfiles";

	public static final String CMD_GET_RPT_ANY_RST = JRS_PREFIX
			+ "get_report_any_result";

	public static final String CMD_GET_RPT_HTML_RST = JRS_PREFIX
			+ "get_report_Html_result";

	public static final String CMD_GET_RPT_PDF_RST = JRS_PREFIX
			+ "get_report_pdf_result";

	public static final String CMD_GET_RPT_TEXT_RST = JRS_PREFIX
			+ "get_report_text_result";

	public static final String CMD_GET_RPT_EXCEL_RST = JRS_PREFIX
			+ "get_report_excel_result";

	public static final String CMD_GET_RPT_POSTSCRIPT_RST = JRS_PREFIX
			+ "get_report_postscript_result";

	public static final String CMD_GET_RPT_RTF_RST = JRS_PREFIX
			+ "get_report_rtf_result";

	public static final String CMD_GET_RPT_XML_RST = JRS_PREFIX
			+ "get_report_xml_result";

	public static final String CMD_WAIT_TEMP_RESULT = JRS_PREFIX
			+ "wait_temp_result";

	public static final String CMD_REMOVE_TEMP_RESULT = JRS_PREFIX
			+ "remove_temp_result";

	public static final String CMD_IS_TEMP_RESULT_READY = JRS_PREFIX
			+ "is_temp_result_ready";

	public static final String CMD_WEB_VIEW = JRS_PREFIX + "web_vw";

	public static final String CMD_TRY_VIEW = JRS_PREFIX + "try_vw";

	public static final String CMD_VIEW_RST_VER = JRS_PREFIX + "view_ver_rst";

	public static final String CMD_VIEW_DEF_VER = JRS_PREFIX + "view_ver_def";

	/**
	 * run and view a report version, whose result type is not DHTML.
	 */
	public static final String CMD_RUN_AND_VIEW = JRS_PREFIX + "run_vw";

	public static final String CMD_LOGIN = JRS_PREFIX + "login";

	public static final String CMD_LOGOUT = JRS_PREFIX + "logout";

	public static final String CMD_RESTART = JRS_PREFIX + "restart";

	public static final String CMD_STOP = JRS_PREFIX + "stop";

	public static final String CMD_EXPORT_RESULT = JRS_PREFIX + "exp_rst";

	/**
	 * refresh schedule tree
	 */
	public static final String CMD_GET_SCHEDULES = JRS_PREFIX + "get_schedules";

	public static final String CMD_SUBMIT_SCHEDULE = JRS_PREFIX
			+ "submit_schedule";

	public static final String CMD_RUN_TASK = JRS_PREFIX + "run_task";

	public static final String CMD_DEL_SCHEDULE = JRS_PREFIX + "del_schedule";

	public static final String CMD_ENABLE_SCHEDULE = JRS_PREFIX
			+ "enable_schedule";

	public static final String CMD_DISABLE_SCHEDULE = JRS_PREFIX
			+ "disable_schedule";

	public static final String CMD_HANDSHAKE = JRS_PREFIX + "handshake";

	public static final String CMD_DEL_RPT_VER = JRS_PREFIX + "del_rpt_ver";

	public static final String CMD_DEL_RST_VER = JRS_PREFIX + "del_rst_ver";

	public static final String CMD_DEL_RSTDOC_VER = JRS_PREFIX
			+ "del_rstdoc_ver";

	public static final String CMD_DEL_CAT_VER = JRS_PREFIX + "del_cat_ver";

	public static final String CMD_CHANGE_PASSWORD = JRS_PREFIX
			+ "change_password";

	public static final String CMD_GET_CHANGE_PASSWORD_PAGE = JRS_PREFIX
			+ "get_change_password_page";

	public static final String CMD_GET_NEW_SCHEDULE_PAGE = JRS_PREFIX
			+ "get_new_schd_page";

	public static final String CMD_SUBMIT_SCHEDULE_PAGE = JRS_PREFIX
			+ "submit_schedule_form";

	public static final String CMD_SUBMIT_SCHEDULE_PAGE_OLD = JRS_PREFIX
			+ "submit_schedule_form_old";

	public static final String CMD_REMOVE_BASENAME = JRS_PREFIX + "remove_base";

	public static final String CMD_GET_SERVLET_PATH = JRS_PREFIX
			+ "get_servlet_path";

	public static final String CMD_GET_COMPLETED = JRS_PREFIX + "get_completed";

	public static final String CMD_DEL_COMPLETED = JRS_PREFIX + "del_completed";

	public static final String CMD_GET_SUCC_INFO = JRS_PREFIX + "get_succ_info";

	public static final String CMD_GET_COMPLETED_PARAM = JRS_PREFIX
			+ "get_completed_param";

	public static final String CMD_GET_ACTIVE = JRS_PREFIX + "get_active";

	public static final String CMD_STOP_TASK = JRS_PREFIX + "stop_task";

	public static final String CMD_GET_EDIT_SCHEDULE_PAGE = JRS_PREFIX
			+ "get_edit_schd_page";

	public static final String CMD_GET_EDIT_SCHEDULE_PAGE_OLD = JRS_PREFIX
			+ "get_edit_schd_page_old";

	public static final String CMD_GET_VIEW_RST_PAGE = JRS_PREFIX
			+ "get_view_rst_page";

	public static final String CMD_POST_CAT_AND_RPT = JRS_PREFIX
			+ "post_catalog_report";

	public static final String CMD_POST_FONT = JRS_PREFIX + "post_fonts";

	public static final String CMD_POST_STYLE_GROUP = JRS_PREFIX
			+ "post_style_groups";

	public static final String CMD_BUILDNUMBER = JRS_PREFIX + "build_number";

	public static final String CMD_GET_CATALOG_OF_REPORT = JRS_PREFIX
			+ "get_catalog_of_report";

	public static final String CMD_SET_JDBC_CONNECTION = JRS_PREFIX
			+ "set_jdbc_connection";

	public static final String CMD_GET_PRINTERS = JRS_PREFIX + "get_printers";

	public static final String CMD_GET_LARGE_REPORTS = JRS_PREFIX
			+ "get_large_reports";

	public static final String CMD_GET_ONDEMANDS = JRS_PREFIX + "get_ondemands";

	public static final String CMD_HAS_PAGE_SECURITY = JRS_PREFIX
			+ "has_page_security";

	public static final String CMD_MODIFY_PROP = JRS_PREFIX + "modify_prop";

	public static final String CMD_GET_TREE_VIEW_PAGE = JRS_PREFIX
			+ "get_tree_view_page";

	public static final String CMD_GET_PROP_SHEET = JRS_PREFIX
			+ "get_prop_sheet";

	public static final String CMD_PREVIEW = JRS_PREFIX + "preview";

	public static final String CMD_OPEN_REPORT = JRS_PREFIX + "open_report";

	public static final String CMD_CREATE_REPORT = JRS_PREFIX + "create_report";

	public static final String CMD_MODIFY_REPORT = JRS_PREFIX + "modify_report";

	public static final String CMD_DELETE_REPORT = JRS_PREFIX + "delete_report";

	public static final String CMD_OPEN_CATALOG = JRS_PREFIX + "open_catalog";

	public static final String CMD_MODIFY_CATALOG = JRS_PREFIX
			+ "modify_catalog";

	public static final String CMD_DELETE_CATALOG = JRS_PREFIX
			+ "delete_catalog";

	public static final String CMD_GET_BOOLEAN_NAMES = JRS_PREFIX
			+ "get_boolean_names";

	public static final String CMD_OLAP_FIELD = JRS_PREFIX + "olap_field";

	public static final String CMD_OLAP_GROUP = JRS_PREFIX + "olap_group";

	public static final String CMD_OLAP_SORT = JRS_PREFIX + "olap_sort";

	public static final String CMD_OLAP_PROPS = JRS_PREFIX + "olap_props";

	public static final String CMD_OLAP_SAVE = JRS_PREFIX + "olap_save";

	public static final String CMD_OLAP_NEW = JRS_PREFIX + "olap_new";

	/** the command is used to show main frame */
	public static final String CMD_MAIN_FRAME = JRS_PREFIX + "main_frame";

	/** the command is used to show left frame */
	public static final String CMD_LEFT_FRAME = JRS_PREFIX + "left_frame";

	/** the command is used to show top frame with small intervals */
	public static final String CMD_TOP_FRAME = JRS_PREFIX + "top_frame";

	/** the command is used to show top frame with medium intervals */
	public static final String CMD_SUBTOP_FRAME = JRS_PREFIX + "subtop_frame";

	/** the command is used to show the old top toolbar */
	public static final String CMD_OLDTOP_FRAME = JRS_PREFIX + "oldtop_frame";

	/** the command is used to show the old left tool bar */
	public static final String CMD_OLDLEFT_FRAME = JRS_PREFIX + "oldleft_frame";

	/** the command is used to show a DHTML page, used in bookmark */
	public static final String CMD_GET_DHTML_PAGE = JRS_PREFIX + "get_dhtml_page";

	public static final String CMD_CMDBAR_FRAME = JRS_PREFIX + "cmdbar_frame";

	public static final String CMD_VIEW_LARGE_REPORT = JRS_PREFIX
			+ "view_large_report";

	/**
	 * the command is to view the execution result of a large report schedule
	 */
	public static final String CMD_VIEW_ONDEMAND = JRS_PREFIX + "view_ondemand";

	public static final String CMD_APPLET_FRAME = JRS_PREFIX
			+ "show_applet_frame";

	public static final String CMD_PUBLISHTO_VERSION = JRS_PREFIX
			+ "publishto_version";

	public static final String CMD_SUBMIT_MAXVERSION = JRS_PREFIX
			+ "sub_maxversion";

	public static final String CMD_GET_MAXVERSION = JRS_PREFIX
			+ "get_maxversion";

	public static final String CMD_ADD_RESOURCES_TO_FOLDER = JRS_PREFIX
			+ "add_resource_to_folder";

	public static final String CMD_CREATE_FOLDER = JRS_PREFIX + "create_folder";

	public static final String TAG_NEED_MAXVERSION = JRS_PREFIX
			+ "need_maxversion";

	public static final String TAG_MAXVERSION = JRS_PREFIX + "maxversion";

	public static final String TAG_REQUEST_URL = JRS_PREFIX + "request_url";

	public static final String TAG_REMOTE_ADDR = JRS_PREFIX + "remote_addr";

	public static final String TAG_SCHD_PROPS = JRS_PREFIX + "schd_props";

	/**
	 * the suffix of a DHTML file
	 */
	public static final String HTML_SUFF = ".html";

	/* definition of constants for JReport ScheduleManager */

	/** for minutely schedule */
	public static final String SCH_MINUTES = JRS_PREFIX + "minutes",
			SCH_IS_MINUTELY = JRS_PREFIX + "is_minutely";

	public static final String SCH_IS_AFTER = JRS_PREFIX + "is_after";

	public static final String TAG_AFTER_YEAR = JRS_PREFIX + "after_year",
			TAG_AFTER_MONTH = JRS_PREFIX + "after_month",
			TAG_AFTER_DAY = JRS_PREFIX + "after_day",
			TAG_AFTER_HOUR = JRS_PREFIX + "after_hour",
			TAG_AFTER_MINUTE = JRS_PREFIX + "after_minute";

	public static final String SCH_IS_BEFORE = JRS_PREFIX + "is_before";

	public static final String TAG_BEFORE_YEAR = JRS_PREFIX + "before_year",
			TAG_BEFORE_MONTH = JRS_PREFIX + "before_month",
			TAG_BEFORE_DAY = JRS_PREFIX + "before_day",
			TAG_BEFORE_HOUR = JRS_PREFIX + "before_hour",
			TAG_BEFORE_MINUTE = JRS_PREFIX + "before_minute";

	public static final String TAG_MAIL_TO_REFERUSER = JRS_PREFIX
			+ "mail_to_referuser";

	public static final String TAG_HAS_PAGE_SECURITY = JRS_PREFIX
			+ "has_page_security";

	public static final String TAG_HAS_TASK_LISTENER = JRS_PREFIX + "has_task_listener";

	public static final String TAG_TASK_LISTENER_CLASS = JRS_PREFIX
			+ "task_listener_class";

	public static final String TAG_EXEC_HOST = JRS_PREFIX + "exec_host";

	public static final String TAG_EXEC_PORT = JRS_PREFIX + "exec_port";

	public static final String TAG_IS_LOCAL = JRS_PREFIX + "is_local";

	public static final String TAG_MAIL_RST_DIR = JRS_PREFIX + "mail_rst_dir";

	public static final String TAG_MAIL_RST_FILE = JRS_PREFIX + "mail_rst_file";

	// use in server side
	public static final String CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE = JRS_PREFIX
			+ "export_schedule_to_script_file";

	public static final String CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE = JRS_PREFIX
			+ "import_schedule_from_script_file";

	// use in web server side
	public static final String CMD_EXPORT_SCHEDULE_TO_SCRIPT_FILE_SAVE = JRS_PREFIX
			+ "export_schedule_to_script_file_save";

	public static final String CMD_IMPORT_SCHEDULE_FROM_SCRIPT_FILE_SUBMIT = JRS_PREFIX
			+ "import_schedule_from_script_file_submit";

	public static final String CMD_EXPORT_PERMISSION_IS = JRS_PREFIX
			+ "export_permission_is";

	public static final String LINE = System.getProperty("line.separator");

	/**
	 * tag of waiting report return to client when JReport Server is busy
	 */
	public static final String CMD_WAIT_REPORT = JRS_PREFIX + "wait_report";

	/**
	 * tag of waiting user's login return to client when user's login number is
	 * out of server's valid user number
	 */
	public static final String CMD_WAIT_USER = JRS_PREFIX + "wait_user";

	/**
	 * check if waiting for user to login return to client when user's login
	 * number is out of server's valid user number
	 */
	public static final String CMD_IS_WAIT_USER = JRS_PREFIX + "is_wait_user";

	/**
	 * export whole schedule elements under folder.
	 */
	public static final String CMD_EXPORT_SCHEDULE_TO_FILE = JRS_PREFIX
			+ "export_schedule_to_file";

	public static final String CMD_IMPORT_SCHEDULE_FROM_FILE = JRS_PREFIX
			+ "import_schedule_from_file";

	public static final String CMD_DELETE_SCHEDULES = JRS_PREFIX
			+ "delete_schedules";

	public static final String CMD_COPY_SCHEDULES = JRS_PREFIX
			+ "copy_schedules";

	public static final String CMD_ENABLE_SCHEDULES = JRS_PREFIX
			+ "enable_schedules";

	public static final String CMD_DISABLE_SCHEDULES = JRS_PREFIX
			+ "disable_schedules";

	/**
	 * delete all the schedule tasks under selected folders.
	 */
	public static final String CMD_DEL_ALL_COMPLETED = JRS_PREFIX
			+ "del_all_completed";

	/**
	 * get the Self defined report and add it to Report Tree View
	 */
	public static final String CMD_GET_SELF_RPTS = JRS_PREFIX + "get_self_rpts";

	/**
	 * stop large report in JRS Client
	 * 
	 */
	public static final String CMD_STOP_LARGE_REPORT = JRS_PREFIX
			+ "stop_large_report";

	public static final String CMD_DEL_ONDEMAND = JRS_PREFIX + "del_ondemand";

	/**
	 * get all defined files of a schedule.
	 */
	public static final String CMD_GET_SCHEDULE_FILES = JRS_PREFIX
			+ "get_schedule_files";

	/**
	 * the command is to view the pipeline tasks execution html.
	 */
	public static final String CMD_OPEN_PIPELINE_HTML = JRS_PREFIX
			+ "open_pipeline_html";

	/**
	 * refresh the page continuously
	 * 
	 * <br>
	 * for show pipeline html
	 */
	public static final String CMD_AUTO_REFRESH_PAGE = JRS_PREFIX
			+ "auto_refresh_page";

	public static final String CMD_CAN_EXPORT_DHTML_RESULT = JRS_PREFIX
			+ "can_export_dhtml_result";

	public static final String PRIVILEGE_DEPLOY_REPORT = JRS_PREFIX
			+ "privilege_deploy_report";

	public static final String PRIVILEGE_URI = JRS_PREFIX
			+ "p_r_i_v_i_l_e_g_e_uri";

	public static final String TAG_TASK_DURATION = JRS_PREFIX + "task_duration";

	public static final String TAG_NOTIFY_DURATION = JRS_PREFIX
			+ "need_notify_duration";

	public static final String TAG_NOTIFY_MAIL = JRS_PREFIX
			+ "duration_notify_mail";

	public static final String TAG_AUTO_CANCEL_TASK = JRS_PREFIX
			+ "auto_cancel_task";

	public static final String TAG_RPT_VERSION = JRS_PREFIX + "rpt_version";

	public static final String TAG_RST_VERSION = JRS_PREFIX + "rst_version";

	public static final String TAG_CAT_VERSION = JRS_PREFIX + "cat_version";

	public static final String TAG_ONLY_DEPLOY_FILES_AND_SUBFOLDERS = JRS_PREFIX
			+ "only_deploy_files_and_subfolders";

	public static final String TAG_ONLY_DEPLOY_FILES = JRS_PREFIX
			+ "only_deploy_files";

	public static final String TAG_DEPLOY_FROM_FILE = JRS_PREFIX
			+ "deploy_from_file";

	public static final String TAG_DEPLOY_LOCAL_FONT_DIR = JRS_PREFIX
			+ "deploy_local_font_dir";

	public static final String TAG_DEPLOY_LOCAL_STYLE_DIR = JRS_PREFIX
			+ "deploy_local_style_dir";

	public static final String TAG_DEPLOY_PATH = JRS_PREFIX + "deploy_path";

	public static final String TAG_NODE_PROP = JRS_PREFIX + "node_prop";

	public static final String TAG_DEPLOY_KEY = JRS_PREFIX + "deploy_key";

	public static final String TAG_IS_DEPLOY_LOCALLY = JRS_PREFIX
			+ "is_deploy_locally";

	public static final String TAG_NODE_REAL_PATH = JRS_PREFIX
			+ "node_real_path";

	public static final String TAG_NODE_SHARE = JRS_PREFIX + "node_share";

	public static final String TAG_ENABLE_DYNAMIC_RESOURCE = JRS_PREFIX
			+ "enable_dynamic_resource";

	/**
	 * file: report, result, catalog and font and styleGroup folder: folder_type
	 * is 0, folder_with_conents is 1
	 */
	public static final String TAG_NODE_TYPE = JRS_PREFIX + "node_type";

	public static final String TAG_IS_DEPLOY_NODE = JRS_PREFIX
			+ "is_deploy_node";

	public static final String TAG_NODE_IMPORT_NO_REAL_PATH = JRS_PREFIX
			+ "node_no_real_path";

	public static final byte NODE_REPORT = 0, NODE_RESULT = 1,
			NODE_CATALOG = 2, NODE_FOLDER = 3;

	public static final String TAG_FOLDER_WITH_CONTENTS = JRS_PREFIX
			+ "folder_with_contents";

	public static final String TAG_NODE_DESC = JRS_PREFIX + "node_desc";

	public static final String TAG_AUTO_ARCHIVE = JRS_PREFIX + "auto_archive";

	public static final String TAG_ARCHIVE_LOCATION = JRS_PREFIX
			+ "archive_location";

	public static final String TAG_ENABLE_ARCHIVE_POLICY = JRS_PREFIX
			+ "enable_archive_policy";

	public static final int LOCATION_VERSION_FOLDER = 0;

	public static final int LOCATION_MY_FOLDER = 1;

	public static final int LOCATION_PUBLIC_FOLDER = 2;

	// if archive destination is My Folder
	public static final String TAG_ARCHIVE_MY_DESTINATION = JRS_PREFIX
			+ "archive_my_destination";

	// if archive destination is Public Folder
	public static final String TAG_ARCHIVE_PUBLIC_DESTINATION = JRS_PREFIX
			+ "archive_public_destination";

	// if archive destination is Specified Folder
	public static final String TAG_ARCHIVE_SPECIFIED_DESTINATION = JRS_PREFIX
			+ "archive_specified_destination";

	public static final String TAG_REPLACE_OLD_VERSION = JRS_PREFIX
			+ "replace_old_version";

	public static final String TAG_ARCHIVE_NEW_VERSION = JRS_PREFIX
			+ "archive_new_version";

	public static final String TAG_EXPIRE_METHOD = JRS_PREFIX
			+ "auto_delete_method";

	// tag expire method, or expire dates;
	public static final int DAY_EXPIRE = 0;

	public static final int DATE_EXPIRE = 1;

	public static final String TAG_EXPIRE_YEAR = JRS_PREFIX
			+ "auto_delete_year";

	public static final String TAG_EXPIRE_MONTH = JRS_PREFIX
			+ "auto_delete_month";

	public static final String TAG_EXPIRE_DATE = JRS_PREFIX
			+ "auto_delete_date";

	public static final String TAG_DEFINE_PERMISSION = JRS_PREFIX
			+ "define_permission";

	public static final String TAG_PERMISSION_MEMBER = JRS_PREFIX
			+ "permission_member";

	public static final String TAG_PERMISSION_VALUES = JRS_PREFIX
			+ "permission_values";

	public static final String TAG_VISIBLE = JRS_PREFIX + "visible";

	public static final String TAG_READ = JRS_PREFIX + "read";

	public static final String TAG_WRITE = JRS_PREFIX + "write";

	public static final String TAG_EXECUTE = JRS_PREFIX + "execute";

	public static final String TAG_SCHEDULE = JRS_PREFIX + "schedule";

	public static final String TAG_DELETE = JRS_PREFIX + "delete";

	public static final String TAG_GRANT = JRS_PREFIX + "grant";

	public static final String TAG_USER = JRS_PREFIX + "user";

	public static final String TAG_ROLE = JRS_PREFIX + "role";

	public static final String TAG_GROUP = JRS_PREFIX + "group";

	public static final String TAG_USER_PERMISSION = JRS_PREFIX
			+ "user_permission";

	public static final String TAG_ROLE_PERMISSION = JRS_PREFIX
			+ "role_permission";

	public static final String TAG_GROUP_PERMISSION = JRS_PREFIX
			+ "group_permission";

	public static final String VISIBLE = "visible";

	public static final String READ = "read";

	public static final String WRITE = "write";

	public static final String EXECUTE = "execute";

	public static final String SCHEDULE = "schedule";

	public static final String DELETE = "delete";

	public static final String GRANT = "grant";

	public static final String TAG_PROP_NAME = JRS_PREFIX + "prop_name";

	/**
	 * the type of the node when deploying.
	 */
	public static final String TAG_DEPLOY_TYPE = JRS_PREFIX + "deploy_type";

	public static final int TAG_DEPLOY_REPORT = 0;

	public static final int TAG_DEPLOY_CATALOG = 1;

	public static final int TAG_DEPLOY_FOLDER = 2;

	public static final int TAG_DEPLOY_FOLDER_WITH_CONTENTS = 3;

	public static final int TAG_DEPLOY_CONTENTS_IN_FOLDER = 4;

	public static final int TAG_DEPLOY_RESOURCES_IN_FOLDER = 5;

	/**
	 * the task days flag of the schedule page.
	 */
	public static final int ID_DAILY = 0;

	public static final int ID_WEEKLY = 1;

	public static final int ID_MONTHLY = 2;

	public static final int ID_MINUTELY = 5;

	public static final int ID_HOURLY = 6;

	/**
	 * the task week flag of the schedule page.
	 */
	public static final int ID_FIRST_WEEK = 0;

	public static final int ID_SECOND_WEEK = 1;

	public static final int ID_THIRD_WEEK = 2;

	public static final int ID_FOURTH_WEEK = 3;

	public static final int ID_LAST_WEEK = 4;

	public static final String SCH_DAYS_ID = JRS_PREFIX + "days_id";

	public static final String SCH_IS_WEEKDAY = JRS_PREFIX + "is_weekday";

	public static final String SCH_DAY = JRS_PREFIX + "day";

	public static final String SCH_WEEK = JRS_PREFIX + "week";

	public static final String SCH_WEEKDAY = JRS_PREFIX + "weekday";

	public static final String SCH_WEEKDAYS = JRS_PREFIX + "weekdays";

	public static final String SCH_IS_DAY = JRS_PREFIX + "is_day";

	public static final String SCH_MONTH = JRS_PREFIX + "month";

	public static final String SCH_IS_HOURLY = JRS_PREFIX + "is_hourly";

	public static final String SCH_IS_BETWEEN = JRS_PREFIX + "is_between";

	public static final String SCH_HOURS = JRS_PREFIX + "hours",
			SCH_AT_MIN = JRS_PREFIX + "at_min", SCH_HOUR = JRS_PREFIX + "hour",
			SCH_MIN = JRS_PREFIX + "min", SCH_IS_PM = JRS_PREFIX + "is_pm",
			SCH_HOUR2 = JRS_PREFIX + "hour2", SCH_MIN2 = JRS_PREFIX + "min2",
			SCH_IS_PM2 = JRS_PREFIX + "is_pm2";

	public static final String SCH_TIME_OUT = JRS_PREFIX + "timeout";

	public static final String SCH_IS_LAUNCH_EVEN_EXPIRED = JRS_PREFIX
			+ "is_launch_even_expired";

	/**
	 * the task execute time flag of the schedule page.
	 */
	public static final String TAG_EXE_TIME = JRS_PREFIX + "exe_time";

	/**
	 * Define the JReportFrame task class.
	 */
	public static final String JRTASK_UPDATE = "jet.server.schedule.jrtasks.UpdateRptTask",
			JRTASK_DISK = "jet.server.schedule.jrtasks.PublishToDiskTask",
			JRTASK_MAIL = "jet.server.schedule.jrtasks.SendJRMailTask",
			JRTASK_PRINT = "jet.server.schedule.jrtasks.PrintRptTask",
			JRTASK_VALUE_TRIGGER = "jet.server.schedule.jrtasks.ValueTriggerTask",
			JRTASK_SEND_NORMAL_EMAIL = "jet.server.schedule.jrtasks.SendMailTask",
			JRTASK_VIEW_RPT = "jet.server.schedule.jrtasks.ViewRptTask";

	public static final String P_TASK_PUBLISH = JCliResource
			.getMessage("CS_TASK_TO_RPT");

	public static final String JRTASK_PUBLISH = "jet.server.schedule.jrtasks.PublishRptTask";

	/**
	 * publish Adhoc report to a Folder.
	 */
	public static final String TAG_REPORT_FROM_ADHOC = JRS_PREFIX
			+ "report_from_adhoc";

	public static final String P_TASK_UPDATE = JCliResource
			.getMessage("CS_TASK_TO_VERSION");

	public static final String P_TASK_DISK = JCliResource
			.getMessage("CS_TASK_TO_FILE");

	public static final String P_TASK_MAIL = JCliResource
			.getMessage("CS_TASK_TO_MAIL");

	public static final String P_TASK_PRINT = JCliResource
			.getMessage("CS_TASK_TO_PRINTER");

	public static final String P_TASK_VALUE_TRIGGER = JCliResource
			.getMessage("CS_TASK_VALUE_TRIGGER");

	/* For catalog viewer */

	public static final String CMD_GET_ALL_RPT_PARAMS = JRS_PREFIX
			+ "get_all_rpt_params";

	public static final String CMD_REMOVE_PARAM_ENGINE = JRS_PREFIX
			+ "remove_param_engine";

	public static final String TAG_PARAM_NAME = JRS_PREFIX + "param_name";

	public static final String TAG_PARAM_VALUE = JRS_PREFIX + "param_value";

	public static final String TAG_PARAM_ENGINEID = JRS_PREFIX
			+ "param_engineid";

	/** for cut & paste */
	public static final String PAR_DIRECTORY = JRS_PREFIX + "parent_directory";

	public static final String[] P_TASK_TYPE = { P_TASK_UPDATE, P_TASK_DISK,
			P_TASK_MAIL, P_TASK_PRINT };

	public static final int NORMAL = 0, HTML = 1, PDF = 2, TEXT = 3,
			EXCEL = 4, PS = 5, RTF = 6, XML = 7, DHTML = 8;

	public static final String[] WEB_BROWSERS = ExportToHtml0.BROWSER;

	public static final String[] OVERFLOWS = ExportToHtml0.OVERFLOW;

	public static final int INSTANT_LAUNCH = 0;

	public static final int TIME_LAUNCH = 1;

	public static final int REPEATLY = 8;

	// Security helper constants

	public static final String AUTH_SCHEME_BASIC = "Basic",
			AUTH_SCHEME_DIGEST = "Digest";

	public static final String COOKIE = "Cookie", SET_COOKIE = "Set-Cookie";

	public static final String USER_AGENT = "User-Agent";

	public static final String HTTP_AUTH = "Authorization";

	public static final String HTTP_WWW_AUTH = "WWW-Authenticate";

	public static final String CONTENT_LENGTH = "Content-Length";

	public static final String CONTENT_LOCATION = "Content-Location";

	/**
	 * if jren deploy is called by viewer
	 */
	public static final String JRENTVIEWER = "JREntViewer";

	/**
	 * file.separator
	 */
	public static String fileSep = "\\";
	static {
		try {
			// Falls back to "\\" if reading the property throws.
			fileSep = System.getProperty("file.separator");
		} catch (Throwable t) {
			JDebug.WARNING(t);
		}
	}

	/**
	 * the return code of the deploy engine.
	 */
	public static final String DEPLOYEY_RETCODE = "rc";

	/**
	 * the error message of the deploy engine.
	 */
	public static final String DEPLOYEY_ERRMSG = "em";

	/**
	 * the catalog file name of the deploy engine.
	 */
	public static final String DEPLOYEY_CATFILENAME = "cf";

	/**
	 * the frml script name of the deploy engine.
	 */
	public static final String DEPLOYEY_FRMLFILENAME = "ff";

	/**
	 * the jcls array files name
	 * 
	 */
	public static final String DEPLOYEY_JCLSFILESNAME = "jcls";

	/**
	 * the rpt array files name
	 * 
	 */
	public static final String DEPLOYEY_RPTFILESNAME = "rpt";
	/**
	 * the font array files name
	 * 
	 */
	public static final String DEPLOYEY_FONTFILESNAME = "fnt";
	/**
	 * the style group array files name
	 * 
	 */
	public static final String DEPLOYEY_STYLEGROUPFILESNAME = "stl";

	// helper
	private static final SimpleDateFormat winDateFormat = new SimpleDateFormat(
			"MM'/'dd'/'yy h:mm a");

	// helper
	private static final SimpleDateFormat winDateHeadFormat = new SimpleDateFormat(
			"MMM dd',' yyyy");

	// helper
	private static final SimpleDateFormat sortableWinDateFormat = new SimpleDateFormat(
			"MM'/'dd'/'yy HH:mm");

	// helper
	private static final SimpleDateFormat winDateWithSecFormat = new SimpleDateFormat(
			"MM'/'dd'/'yy h:mm:ss a");

	public static final SimpleDateFormat commonDateFormator = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss z");

	/**
	 * tag for getting current user
	 */
	public static final String TAG_CURRENT_USER = JRS_PREFIX + "currentuser";

	/**
	 * command for getting current user
	 */
	public static final String CMD_GET_CURRENT_USER = JRS_PREFIX
			+ "get_current_user";
	
	/**
	 * Support advance deploy
	 */
	public static final String IS_ADVANCE_DEPLOY = JRS_PREFIX
			+ "is_advance_deploy";

	public static final String CMD_GET_JDKVERION = JRS_PREFIX + "get_jdkverion";

	public static final String TAG_JDKVERION = JRS_PREFIX + "jdkverion";

	public static final String TAG_CATALOG_CONNECTION_NAME = JRS_PREFIX
			+ "catalog_connection_name";

	public static final String TAG_JNDI_DATASOURCE = JRS_PREFIX
			+ "jndi_datasource";

	public static final String TAG_DS_USER = JRS_PREFIX + "ds_user";

	public static final String TAG_DS_PSWD = JRS_PREFIX + "ds_pswd";

	public static final String TAG_CATALOG_CONNECTION_TYPE = JRS_PREFIX
			+ "catalog_connection_type";

	public static final String JNDI_DATASOURCE_CONNECTION = "jndi_datasource_connection";

	public static final String JDBC_CONNECTION = "jdbc_connection";

	/**
	 * to only export html body, used in server side
	 */
	public static final String TAG_HTML_IS_BODY_STREAM = JRS_PREFIX
			+ "htm_is_body_stream";

	public static final String TAG_HTML_BODY_OUTSTREAM = JRS_PREFIX
			+ "html_body_outstream";

	public static final String TAG_HTML_CSS_OUTSTREAM = JRS_PREFIX
			+ "html_css_outstream";

	/**
	 * html export file path, used for local web browser.
	 */
	public static final String TAG_HTML_EXPORT_PATH = JRS_PREFIX
			+ "html_export_path";

	/**
	 * save rst as 24 color.
	 */
	public static final String TAG_RST_HIGH_PRECISION = JRS_PREFIX
			+ "rst_high_precision";

	/**
	 * save rsd as 24 color.
	 */
	public static final String TAG_RSD_HIGH_PRECISION = JRS_PREFIX
			+ "rsd_high_precision";

	public static final String TAG_VERSION_RST_HIGH_PRECISION = JRS_PREFIX
			+ "version_rst_high_precision";

	public static final String TAG_VERSION_RSD_HIGH_PRECISION = JRS_PREFIX
			+ "version_rsd_high_precision";

	public static final String TAG_DISK_RST_HIGH_PRECISION = JRS_PREFIX
			+ "disk_rst_high_precision";

	public static final String TAG_DISK_RSD_HIGH_PRECISION = JRS_PREFIX
			+ "disk_rsd_high_precision";

	public static final String TAG_MAIL_RST_HIGH_PRECISION = JRS_PREFIX
			+ "mail_rst_high_precision";

	public static final String TAG_MAIL_RSD_HIGH_PRECISION = JRS_PREFIX
			+ "mail_rsd_high_precision";

	private static String urlEncoding = null;
	static {
		String encoding = null;
		try {
			encoding = System.getProperty(SYS_PROP_URL_ENCODING);
		} catch (Throwable t) {
			JDebug.WARNING(t);
		}
		// An empty property value is treated as unset. The encoding is used only if a test
		// getBytes call accepts it. Otherwise urlEncoding stays null, and escaping and unescaping
		// fall back to the platform default charset.
		if (encoding != null && encoding.length() > 0) {// done for OS where the
														// property value is ""
			try {
				"0".getBytes(encoding);// validate encoding
				urlEncoding = encoding;
			} catch (Throwable t) {
				JDebug.WARNING(t);
			}
		}
	}

	/**
	 * Convert input "value" String into H. H is a MD5 digest so that we can
	 * compare if catalog/report file needs to be changed on client side for
	 * deployment. Input "value" and/or "mac" string can not be null! mac =
	 * message authentication code;
	 */
	private static MessageDigest md5Digest = null;
	static {
		// If MD5 is unavailable, md5Digest stays null, and getH will fail when it is called.
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			JDebug.WARNING(e);
			md5Digest = null;
		}
	}

	/**
	 * Characters left unescaped by replWithEsc(s, false) and needsEscape. '/' is included, so path
	 * separators survive.
	 */
	private static String escapeSafeChars = "" + '.' + '_' + '-' + '$' + '/';

	/**
	 * Returns true if any key of the table starts with the parameter prefix.
	 */
	public static boolean hasParameter(Hashtable ht) throws Exception {
		if (ht == null)
			return false;
		try {
			for (Enumeration en = ht.keys(); en.hasMoreElements();) {
				String key = (String) en.nextElement();
				if (key.startsWith(TAG_PARAM_PREFIX))
					return true;
			}
		} catch (Exception exe) {
			JDebug.WARNING(exe);
		}
		return false;
	}

	public static int parseInt(String s) {
		return parseInt(s, -1);
	}

	public static int parseInt(String s, int defaultValue) {
		int i = defaultValue;
		if (s != null && s.length() > 0) {
			try {
				i = Integer.parseInt(s.trim(), 10);
			} catch (Exception exe) {
			}
		}
		return i;
	}

	public static synchronized String getWinDate(Date d) {
		return winDateFormat.format(d);
	}

	/**
	 * This method returns string representation for the date, which is sortable
	 * on character basis.
	 */
	public static synchronized String getSortableWinDate(Date d) {
		return sortableWinDateFormat.format(d);
	}

	public static void deleteFolderTree(File fd) throws SecurityException {
		if (!fd.exists())
			return;
		if (fd.isFile()) {
			fd.delete();
		} else {
			// listFiles returns null if the directory cannot be listed, and the loop would then
			// throw NullPointerException. Children are deleted first, because File.delete removes
			// only an empty directory. Results of delete are ignored.
			File[] fds = fd.listFiles();
			for (int i = 0; i < fds.length; i++)
				deleteFolderTree(fds[i]);
			fd.delete();
		}
	}

	/**
	 * Method getWinDateInHead.
	 * 
	 * @param date
	 * @return String
	 */
	public static synchronized String getWinDateInHead(Date date) {
		return winDateHeadFormat.format(date);
	}

	public static long parseLong(String s) {
		return parseLong(s, -1);
	}

	public static long parseLong(String s, long defaultValue) {
		long v = defaultValue;
		if (s != null && s.length() > 0) {
			try {
				v = Long.parseLong(s.trim(), 10);
			} catch (Exception exe) {
			}
		}
		return v;
	}

	public static String removeExtName(String str) {
		String ret = str;
		if (str != null) {
			int pos = str.lastIndexOf('.');
			if (pos > 0)
				ret = str.substring(0, pos);
		}
		return ret;
	}

	/*
	 * Convert input "value" String into H. H is a MD5 digest so that we can
	 * compare if catalog/report file needs to be changed on client side for
	 * deployment. Input "value" string cannot be null.
	 */
	public static synchronized String getH(String value, String mac) {
		// The single shared MD5 instance keeps state between reset and digest, so this method is
		// synchronized. If the algorithm was missing at class load, md5Digest is null and this
		// line throws NullPointerException. value must be non-null; mac is optional and, when
		// given, is hashed right after value.
		md5Digest.reset();
		md5Digest.update(value.getBytes());
		if (mac != null) {
			md5Digest.update(mac.getBytes());
		}
		byte[] bytes = md5Digest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255 before hex conversion. A single
			// digit is left-padded with "0", so a 16-byte MD5 digest always gives 32 hex
			// characters. For example, byte 0x0A gives "0a", not "a".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append("0");
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * add two url paths to be combined into a new path
	 * 
	 * @param url
	 *            a URL path not ending with or ending with "/"; for example,
	 *            /a/b or /
	 * @param path
	 *            a path starting with or not with "/";for example, c or /a
	 * @return return the combined URL path, for example, /a/b/c or /a.
	 */
	public static String addUrlPaths(String url, String path) {
		String newURL = (url == null) ? "" : url; // be sure not null
		// A null url becomes "" and gets no slash added, so the result is just path with its
		// leading '/' removed. newURL is never null, so the else branch never runs. For example,
		// ("/a/b", "/c") gives "/a/b/c".
		if (url != null && !url.endsWith("/")) // be sure there is /
			newURL += "/";
		if (newURL != null) {
			if (path != null) { // path is valid
				if (path.startsWith("/")) // remove /
					newURL += path.substring(1);
				else
					newURL += path;
			}
		} else {
			if (path != null)
				newURL = path;
		}
		return newURL;
	}

	/**
	 * Replace spaces with "%20" escape string. Treat '/' as unsafe char
	 * 
	 * @param s
	 * @return String
	 */
	public static String replWithEsc(String s) {
		return replWithEsc(s, true);
	}

	/**
	 * Replace invalid characters with "%" followed by its hex value.
	 * 
	 * @param s
	 * @param withSlash
	 *            , true -> DO treat '/' as unsafe character to escape
	 * @return java.lang.String
	 */
	public static String replWithEsc(String s, boolean withSlash) {
		// With withSlash true, '/' is left out of the safe set and gets escaped as %2f. With
		// false, escapeSafeChars keeps '/' literal. Hex digits are lowercase here, unlike
		// escape(), which writes uppercase.
		return replWithEsc(s, withSlash ? "._-$" : escapeSafeChars);
	}

	/**
	 * @param safeChars
	 *            is a string of characters considered 'safe' - not to be
	 *            encoded
	 */
	public static String replWithEsc(String s, String safeChars) {
		if (s == null || s.length() == 0)
			return s;
		byte bb[] = null;
		if (urlEncoding != null) {
			try {
				bb = s.getBytes(urlEncoding);
			} catch (Throwable t) {
				bb = s.getBytes();
			}
		} else {
			bb = s.getBytes();
		}
		int iLen = bb.length;
		// In the worst case every byte becomes "%XX", so three times the input length is enough.
		// For example, 4 input bytes need at most 12 output bytes.
		byte bTmp[] = new byte[iLen * 3];
		int iRsCur = 0;
		for ( int i = 0; i < iLen; i++ ) {
			byte b = bb[i];
			// Bytes are signed, so every byte of 0x80 or above is negative. Such bytes fail every
			// range test and are always escaped. safeChars.indexOf(b) widens the byte to an int,
			// so a negative byte never matches a safe character.
			if ((b < '0' || b > '9') && (b < 'A' || b > 'Z')
					&& (b < 'a' || b > 'z')
					&& (safeChars == null || safeChars.indexOf(b) < 0)) {
				bTmp[iRsCur++] = '%';
				String hex = Integer.toHexString(0xFF & b);
				int hexLen = hex.length();
				if (hexLen == 1)
					bTmp[iRsCur++] = '0';
				for ( int j = 0; j < hexLen; j++ )
					bTmp[iRsCur++] = (byte) hex.charAt(j);
			} else {
				bTmp[iRsCur++] = b;
			}
		}
		byte bRs[] = new byte[iRsCur];
		for ( int i = 0; i < iRsCur; i++ )
			bRs[i] = bTmp[i];
		// The escaped bytes are all ASCII, but they are decoded with the same charset used for
		// encoding so the round trip stays consistent. If that charset is rejected here, the
		// platform default is used instead.
		if (urlEncoding != null) {
			try {
				return (new String(bRs, urlEncoding));
			} catch (Throwable t) {
				JDebug.WARNING(t);
			}
		}
		return (new String(bRs));
	}

	public static boolean isValidNodeName(String str) {
		for ( int i = 0; i < str.length(); i++ ) {
			char ch = str.charAt(i);
			if (!Character.isLetterOrDigit(ch) && !Character.isWhitespace(ch)
					&& ch != '_' && ch != '-' && ch != '.' && ch != '('
					&& ch != ')')
				return false;
		}
		return true;
	}

	/**
	 * Method appends record to query represented by buffer. It appends
	 * name=value and a line separator.
	 * 
	 * @param name
	 * @param value
	 * @param buffer
	 */
	public static void appendQryWithRow(String name, String value,
			StringBuffer buffer) {
		if (value != null && name != null) {
			buffer.append(name).append("=").append(value).append(LINE);
		}
	}

	/**
	 * Making of fixed row query. These records should contain name and value
	 * Strings only. No encoding applying.
	 * 
	 * @param ht
	 * @param head
	 * @param tail
	 * @return String
	 */
	public static String makeQueryToRow(Hashtable ht, String head, String tail) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n");
		buffer.append(head).append("\n");

		// write only data stored under String key, it's encoded this way
		for (Enumeration en = ht.keys(); en.hasMoreElements();) {
			Object o = en.nextElement();
			if (o instanceof String) {
				String key = (String) o;
				Object obj = ht.get(key);
				if (obj != null) {
					String value = null;
					if (obj instanceof String)
						value = (String) obj;
					else
						value = obj.toString();
					// Entries whose key starts with TAG_SCHD_PROPS are never written into the
					// rows.
					if (!key.startsWith(TAG_SCHD_PROPS))
						appendQryWithRow(key, value, buffer);
				}
			}
		}
		buffer.append(tail);
		return buffer.toString();
	}

	/**
	 * Returns the system default time zone ID.
	 */
	public static String getDefaultTimeZone() {
		String id = TimeZone.getDefault().getID();
		// Some JVMs report an empty ID or one starting with '?'. In that case the user.timezone
		// property is used, and it may itself be null.
		if (id == null || id.trim().length() == 0 || id.startsWith("?")) {
			try {
				id = System.getProperty("user.timezone");
			} catch (Throwable t) {
				JDebug.WARNING(t);
			}
		}
		return id;
	}

	/**
	 * get the url encoding string which can be set by Jvm parameter{@link
	 * #SYS_PROP_URL_ENCODING}
	 * 
	 * @return String
	 */
	public static String getUrlEncoding() {
		return urlEncoding;
	}

	/**
	 * escape special characters. Only "0-9 a-z A-Z" and characters inside
	 * "safeChars" do not be escaped.
	 * 
	 * @param resourceName
	 * @return escaped string
	 */
	public static String escape(String resourceName, String safeChars) {

		// resourceName and safeChars must be non-null.
		final int origLen = resourceName.length();
		final StringBuffer escapedName = new StringBuffer(origLen);
		char ch;
		int i, hex;

		// Each byte of the character in the URL encoding, as replWithEsc takes it, is written as
		// two uppercase hex digits. For example, a space gives "%20".
		for (i = 0; i < origLen; i++) {
			ch = resourceName.charAt(i);
			if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')
					|| (ch >= '0' && ch <= '9')
					|| safeChars.indexOf(ch) >= 0 // $-_.+!*',

			) {
				escapedName.append(ch);
			} else {
				// escape the rest
				String chars = new String(Character.toChars(resourceName.codePointAt(i)));
				i += chars.length() - 1;
				byte bb[] = null;
				try {
					bb = urlEncoding != null ? chars.getBytes(urlEncoding) : chars.getBytes();
				} catch (Throwable t) {
					bb = chars.getBytes();
				}
				for (int k = 0; k < bb.length; k++) {
					escapedName.append('%');
					hex = (bb[k] & 0xF0) >>> 4;
					escapedName.append((char) (hex < 10 ? ('0' + hex) : ('A' + hex
							- 10)));
					hex = bb[k] & 0x0F;
					escapedName.append((char) (hex < 10 ? ('0' + hex) : ('A' + hex
							- 10)));
				}
			}
		}

		// If the length is unchanged, no character was escaped, so the original instance is
		// returned.
		if (escapedName.length() == origLen) {
			return resourceName; // no change was made
		}

		return escapedName.toString();
	}

	/**
	 * need escape if string contains invalid characters besides "/
	 * 
	 * @see needsEscape(string)
	 * @param url
	 * @return boolean
	 */
	public static boolean needEscape(String url) {
		String[] rc = getHostAndPath(url);
		if (rc == null || rc[1] == null || rc[1].trim().length() == 0)
			return false;
		return needsEscape(rc[1]);
	}

	/**
	 * Returns string representation for the date including seconds.
	 */
	public static synchronized String getWinDateWithSec(Date d) {
		return winDateWithSecFormat.format(d);
	}

	/**
	 * Method parseQueryWithoutEncoding.
	 * 
	 * @param query
	 * @return Properties
	 */
	public static Properties parseQueryWithoutEncoding(String query) {
		Properties ht = new Properties();
		if (query == null)
			return ht;
		query = query.trim();
		if (query.length() <= 0)
			return ht;

		StringTokenizer st = new StringTokenizer(query, "&", false);
		String name = null, value = null, old_value = null;
		int index = 0;
		while (st.hasMoreTokens()) {
			String nameValue = st.nextToken();
			index = nameValue.indexOf('=');
			if (index >= 0) {
				try {
					// A token starting with '=' has no name and is skipped. A token without '=' is
					// also ignored. Since index is always less than length here, value is never
					// null, so "a=" gives an empty value.
					if (index <= 0)
						continue; // '=' is 1st char

					name = nameValue.substring(0, index).trim();
					if (index > nameValue.length() - 1) {
						value = null;
					} else
						value = nameValue.substring(index + 1).trim();
					if (value == null)
						continue;

					// If with the same name and value is different
					// combine them
					old_value = (String) ht.get(name);
					// Repeats of one name with different values are joined with ';'. An identical
					// repeat is stored only once. For example, "a=1&a=2&a=2" gives a → "1;2".
					if (old_value != null && !value.equals(old_value)) {
						value = old_value + ";" + value;
					}
					ht.put(name, value);
				} catch (Throwable thr) {
				}
			}
		}
		return ht;
	}

	/**
	 * Method getLaunchTypeString.
	 * 
	 * @param launchType
	 * @return String
	 */
	public static String getLaunchTypeString(int launchType) {
		String launchTypeStr = null;
		if (launchType == INSTANT_LAUNCH)
			launchTypeStr = TAG_INSTANT;
		else if (launchType == TIME_LAUNCH)
			launchTypeStr = TAG_ONE_TIME;
		else if (launchType == REPEATLY)
			launchTypeStr = TAG_REPEATLY;

		return launchTypeStr;
	}

	/**
	 * returns the relative path of the catalog file with respect to report base
	 * directory.
	 * 
	 * @param f
	 *            catalog file
	 * @param base
	 *            report base directory
	 * @return String
	 */
	public static String convertToAbsPath(File f, File base) {
		String path = null;
		try {
			path = f.getCanonicalPath();
		} catch (IOException e) {
			path = f.toString();
		}
		String baseStr = null;
		try {
			baseStr = base.getCanonicalPath();
		} catch (IOException e) {
			baseStr = base.toString();
		}
		// The base is matched anywhere in the path, ignoring case, and everything after the first
		// match is kept. If the base is not found, the whole path is kept. Backslashes become '/',
		// and the result is escaped as a URL path, so "C:\base\a b.cat" with base "C:\base" gives
		// "/a%20b.cat".
		int index = path.toLowerCase().indexOf(baseStr.toLowerCase());
		int start = 0;
		if (index >= 0)
			start = index + baseStr.length();
		String temp = path.substring(start, path.length());

		if (File.separatorChar != '/') {
			StringBuffer buf = new StringBuffer(temp);
			for ( int j = 0; j < buf.length(); j++ ) {
				if (buf.charAt(j) == File.separatorChar)
					buf.setCharAt(j, '/');
			}
			temp = buf.toString();
		}
		if (!temp.startsWith("/"))
			temp = '/' + temp;
		temp = escape(temp, pchar_chars);
		return temp;
	}

	/**
	 * Fill in vector with element parsed from (URLEncoded) string using '&' as
	 * delimiter string.
	 */
	public static Vector parseStringToVector(String s) {
		Vector v = new Vector();
		if (s == null)
			return v;
		StringTokenizer st = new StringTokenizer(s, "&", false);
		String nextToken = null;
		while (st.hasMoreTokens()) {
			nextToken = st.nextToken();
			v.addElement(convertEscapes(nextToken));
		}
		return v;
	}

	/**
	 * Combines two URL paths, escaping each part when needed.
	 * 
	 * @param base
	 * @param path
	 * @return String
	 */
	public static String addURLPath(String base, String path) {
		return addUrlPaths(escapeURLPathWhenNeed(base),
				escapeURLPathWhenNeed(path));
	}

	/**
	 * Escapes the path part of a URL.
	 * 
	 * @param path
	 * @return String
	 */
	public static String escapeURLPath(String path) {
		return escapeURLPath(path, false);
	}

	private static String escapeURLPath(String path, boolean onlyWhenNeeded) {
		int index = -1;
		String result = path;
		if (path != null) {
			path = path.trim();
			result = path;
			if ((index = path.indexOf("://")) >= 0) {
				int fIndex = -1;
				if ((fIndex = path.substring(index += 3).indexOf("/")) >= 0) {
					String head = path.substring(0, index + fIndex);
					String body = path.substring(index + fIndex);
					// When onlyWhenNeeded is set, a body with valid %XX hex sequences and only safe
					// characters is left alone, which avoids escaping '%' a second time.
					if (!onlyWhenNeeded || needEscape(body)) {
						body = replWithEsc(body, false);
					}
					result = head + body;
				}
			} else {
				String body = path;
				if (!onlyWhenNeeded || needEscape(body)) {
					body = replWithEsc(body, false);
				}
				result = body;
			}
		}
		return result;
	}

	private static boolean needsEscape(String str) {
		if (str == null || str.trim().length() == 0)
			return false;
		byte bb[] = str.getBytes();
		int iLen = bb.length;
		byte b;

		for ( int j = 0; j < iLen; j++ ) {
			b = bb[j];
			if ((b < '0' || b > '9') && (b < 'A' || b > 'Z')
					&& (b < 'a' || b > 'z')
					&& escapeSafeChars.indexOf(b) < 0) {
				// A '%' counts as already escaped when the next two bytes are hex digits, in
				// either case. For example, "%20" and "%2f" are accepted.
				if (b == '%')
					if (j + 2 < iLen && "0123456789ABCDEFabcdef".indexOf(bb[j + 1]) >= 0
							&& "0123456789ABCDEFabcdef".indexOf(bb[j + 2]) >= 0)
						continue;
				return true;
			}
		}
		return false;
	}

	/**
	 * Write file's content to String. Use sparingly!
	 */
	public static String writeFileToString(File f) {
		if (f == null)
			return null;
		String s = null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(f);
			int c;
			// Reading stops at the first zero byte or at end of stream, since read() returns -1 at
			// the end. Each byte becomes one char, so multi-byte text is not decoded. An empty
			// file gives null, not "". The stream is never closed, and the repeated string
			// concatenation takes quadratic time.
			for (c = fis.read(); c > 0; c = fis.read()) {
				if (s == null)
					s = String.valueOf((char) c);
				else
					s += (char) c;
			}
		} catch (IOException ioe) {
		}
		return s;
	}

	/**
	 * @param fullPath
	 *            Use this parse fullPath to get fileName without directory
	 */
	public static String getFileNameWithoutDir(String fullPath) {
		String url = null;
		if (fullPath != null) {
			url = fullPath;
			// A name containing the platform separator after its first character is handled as a
			// file path. Otherwise the part after the last '/' is taken, ignoring a single
			// trailing '/'. For example, "/a/b/" gives "b", and "/" stays "/".
			if (url.indexOf(File.separator) > 0)
				return getFileNameOnly(url); // several prog. still passes
												// fullPath

			if (fullPath.equalsIgnoreCase("/"))
				url = "/";
			else {
				if (url.endsWith("/"))
					url = url.substring(0, url.length() - 1);
				if (url.lastIndexOf("/") > 0)
					url = url.substring(url.lastIndexOf("/"));
				if (url.startsWith("/"))
					url = url.substring(1);
			}
		}
		return url;
	}

	/**
	 * The image compression class a PDF export starts from; there is one class, 0.
	 */
	public static int getCompressClass() {
		return 0;
	}

	/**
	 * The image compression rate in percent of a compression class: 20, the rate the PDF
	 * export options start with.
	 */
	public static int getCompressValue(int compressClass) {
		return 20;
	}

	/**
	 * @param ext
	 *            does not contain '.' (dot)
	 */
	public static String checkExt(String fileName, String ext) {
		// With no dot in the name, lastIndexOf gives -1, so the whole name is compared with ext.
		// For example, checkExt("pdf", "pdf") returns "pdf" unchanged.
		String fName = fileName.substring(fileName.lastIndexOf(".") + 1);
		return (fName.equalsIgnoreCase(ext)) ? fileName : fileName + "." + ext;
	}

	public static Hashtable parseParamValues(InputStream is) throws IOException {
		Hashtable ht = new Hashtable();
		if (is == null)
			return ht;
		// Keys are stored exactly as written and also in upper case, both mapped to the same
		// value, so the table can hold two entries per line. Lines whose '=' is missing or comes
		// first are skipped. The reader is closed only on normal completion.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = null, val = null, key = null;
		int pos = 0;
		while ((line = br.readLine()) != null) {
			pos = line.indexOf('=');
			if (pos > 0) {
				val = line.substring(pos + 1);
				key = line.substring(0, pos);
				ht.put(key, val);

				// May be written file in different case.
				// key.toUpperCase() is added as a key mapped to the same value.
				ht.put(key.toUpperCase(), val);
			}
		}
		br.close();

		return ht;
	}

	public static String getStdName(String fileName) {
		String stdName = null;
		if (fileName != null) {
			try {
				File f = new File(fileName);
				stdName = f.getCanonicalPath();
				// A trailing separator is added only for existing directories, so two spellings of
				// the same directory give the same string. Any failure gives null.
				if (f.isDirectory() && !stdName.endsWith(fileSep))
					stdName += fileSep;
			} catch (Exception e) {
				stdName = null;
			}
		}
		return stdName;
	}

	public static Vector getElements(String orgStr, String token) {
		if (orgStr == null)
			return null;
		StringTokenizer st = new StringTokenizer(orgStr, token);
		Vector v = new Vector();
		// The first clause of the for statement only performs a check and has no effect. The loop
		// collects every token.
		for (st.hasMoreElements(); st.hasMoreElements();)
			v.addElement(st.nextElement());
		return v;
	}

	public static String composeElements(String[] strArr, String token) {
		int len = strArr == null ? 0 : strArr.length;
		if (len > 0) {
			StringBuffer strBuf = new StringBuffer();
			for ( int i = 0; i < len; i++ ) {
				strBuf.append(strArr[i]);
				if (i < len - 1)
					strBuf.append(token);
			}
			return strBuf.toString();
		}
		return null;
	}

	public static String composeElements(Vector vec, String token) {
		int len = vec == null ? 0 : vec.size();
		if (len > 0) {
			StringBuffer strBuf = new StringBuffer();
			for ( int i = 0; i < len; i++ ) {
				strBuf.append(vec.elementAt(i));
				if (i < len - 1)
					strBuf.append(token);
			}
			return strBuf.toString();
		}
		return null;
	}

	/**
	 * Parses comma-separated name=value pairs into a table keyed with the
	 * parameter prefix.
	 */
	public static Hashtable parseParamValues(String paramValues, Vector params)
			throws ParseParamValuesException {
		// Values end up under TAG_PARAM_PREFIX + name. A repeated name keeps its last value.
		return (Hashtable) parseParamValues(paramValues, params, false);
	}

	/**
	 * Parses comma-separated name=value pairs, either into a table or into
	 * the values of the given parameter objects.
	 */
	private static Object parseParamValues(String paramValues, Vector params,
			boolean returnVector) throws ParseParamValuesException {
		Vector paramsFromHtml = null;
		Vector paramName = null;
		Object retObj = null;

		if (returnVector) {
			paramsFromHtml = params == null ? new Vector() : (Vector) params
					.clone();
			if (returnVector && paramsFromHtml.size() > 0) {
				paramName = new Vector();
				// The size is read from params itself. The paramsFromHtml.size() > 0 guard already
				// ensures params is not null here, and the clone has the same size.
				int vecSize = params.size();
				for ( int i = 0; i < vecSize; i++ ) {
					paramName.addElement(((Param) paramsFromHtml.elementAt(i))
							.getName().toLowerCase());
				}
			}
			retObj = paramsFromHtml;
		} else {
			Hashtable retHs = new Hashtable();
			retObj = retHs;
		}

		if (paramValues == null || paramValues.trim().length() <= 0)
			return retObj;

		String tmp = "";
		String paramValue = null;
		int beginPos = 0;
		int endPos = 0;
		int size = paramValues.length();
		// The loop keeps going while tmp holds a pending piece, so a value whose last piece ends
		// with an escape character is still finished after the input runs out.
		while (beginPos < size || tmp.length() > 0) {
			endPos = paramValues.indexOf(",", beginPos);
			paramValue = nextToken(paramValues, beginPos, endPos);
			if (endPos < 0)
				beginPos = size;
			else {
				beginPos = endPos + 1;
			}
			// check for occurrence of special symbol "escape char"
			if (paramValue.endsWith("\\")) {
				paramValue = paramValue.substring(0, paramValue.length() - 1);
				tmp += paramValue + ",";
				continue;
			}
			paramValue = tmp + paramValue;
			tmp = "";

			String name = null;
			String value = null;
			int tp = paramValue.indexOf("=");
			// Every piece must contain '='. A piece without '=' throws, and so does one with an
			// empty name. Names are trimmed but values are not, so "a= 1" keeps the leading space.
			if (tp == -1) {
				String emsg = JCliResource.getMessage("CS_ERR_1", paramValue);
				throw new ParseParamValuesException(emsg);
			} else {
				name = paramValue.substring(0, tp);
				if (name.equals("")) {
					String emsg = JCliResource
							.getMessage("CS_ERR_2", paramValue);
					throw new ParseParamValuesException(emsg);
				}
				name = name.trim();
				value = paramValue.substring(tp + 1, paramValue.length());
			}

			if (returnVector) {
				// Matching ignores case: both the given names and the lowercased parsed name are
				// compared. Parsed names with no matching Param are ignored.
				if (paramName != null) {// Here the params are not null, insert
										// the value to vector
					tp = paramName.indexOf(name.toLowerCase());
					if (tp >= 0)
						((Param) paramsFromHtml.elementAt(tp)).setValue(value);
				}
			} else {
				((Hashtable) retObj).put(TAG_PARAM_PREFIX + name, value);
			}
		}

		if (!returnVector) {
			// TAG_PARAM_FILE is set to "true" only when at least one parameter was parsed.
			if (((Hashtable) retObj).size() > 0)
				((Hashtable) retObj).put(TAG_PARAM_FILE, "true");

		}
		return retObj;
	}

	/*
	 * The method convert string like "true" or "false" to boolean values.
	 */
	public static boolean getBoolean(String bStr) {
		return getBoolean(bStr, false);
	}

	/*
	 * The method convert string like "true" or "false" to boolean values.
	 */
	public static boolean getBoolean(String bStr, boolean bDefaultValue) {
		boolean bValue = bDefaultValue;
		if (bStr != null) {
			if (bStr.equalsIgnoreCase("true"))
				bValue = true;
			else if (bStr.equalsIgnoreCase("false"))
				bValue = false;
		}
		return bValue;
	}

	/*
	 * read string from given file
	 */
	public static String readStringFromFile(File f) {
		if (f != null && f.isFile() && f.canRead()) {
			InputStream fis = null;
			String ret = null;
			try {
				fis = new FileInputStream(f);
				// available() is used as the file size, and one read() call is assumed to fill the
				// whole array. If read throws, the stream is left open.
				byte bb[] = new byte[fis.available()];
				if (bb != null) {
					fis.read(bb);
					ret = new String(bb);
					fis.close();
				}
			} catch (IOException ioe) {
			}
			return ret;
		}
		return null;
	}

	/**
	 * obtain hostname and path from a URL @path local path begining with /
	 */
	public static String[] getHostAndPath(String path) {
		int index = -1;
		String[] rc = new String[2];
		if (path != null) {
			path = path.trim();
			if ((index = path.indexOf("://")) >= 0) {
				int fIndex = -1;
				if ((fIndex = path.substring(index += 3).indexOf("/")) >= 0) {
					String hostName = path.substring(0, index + fIndex);
					String localPath = path.substring(index + fIndex);

					rc[0] = hostName;
					rc[1] = localPath;

					return rc;
				} else {
					// A URL with a scheme but no path gets a trailing '/' for the host part, and
					// its path becomes "".
					rc[0] = formatServerURL(path);
					rc[1] = "";
					return rc;
				}
			}
		}

		rc[1] = path;
		return rc;
	}

	/**
	 * Remove slash at the end of string if any
	 * 
	 * @param str
	 * @return java.lang.String
	 */
	private static String stripTrailingSlash(String str) {
		String newS = str;
		if (str != null && newS.endsWith("/"))
			newS = str.substring(0, str.length() - 1);
		return newS;
	}

	/**
	 * Making of query. These records should contain name and value Strings
	 * only. Values are encoded (replacing chars with %hxd - don't apply on
	 * string field already encoded).
	 * 
	 * @param ht
	 * @return String
	 */
	public static String makeQuery(Hashtable ht) {
		return makeQuery(ht, new StringBuffer("?"));
	}

	/**
	 * @param buffer
	 *            the buffer the query is appended to; a new one is used if null
	 */
	public static String makeQuery(Hashtable ht, StringBuffer buffer) {
		if (buffer == null)
			buffer = new StringBuffer();

		// write only data stored under String key, it's encoded this way
		for (Enumeration en = ht.keys(); en.hasMoreElements();) {
			Object o = en.nextElement();
			if (o instanceof String) {
				String key = (String) o;
				Object obj = ht.get(key);
				if (obj != null) {
					String value = null;

					if (obj instanceof String)
						value = (String) obj;
					else
						value = obj.toString();

					// Keys and values are escaped with '/' treated as unsafe. Every pair ends in
					// '&', so the result keeps a trailing '&'. Hashtable order is not fixed.
					appendQry(key, value, buffer);
				}
			}
		}
		return buffer.toString();
	}

	public static boolean isReportFile(String name) {
		if (name == null)
			return false;
		return (isOrdinaryReportFile(name) || (ReportUtil.getXMLType(name) == 1));
	}

	public static boolean isOrdinaryReportFile(String name) {
		if (name == null)
			return false;
		if (name.endsWith(".xml"))
			return false;
		int type = Env.getFileType(name);
		// The file type comes from Env.getFileType, and only type 6 counts here. Names ending in
		// ".xml" are rejected before that check.
		if (type != Env.REPORT)
			return false;
		return true;
	}

	public static boolean isCatalogFile(String name) {
		if (name == null)
			return false;
		if (name.endsWith(".xml"))
			return false;
		int type = Env.getFileType(name);
		if (type != Env.CATALOG)
			return false;
		return true;
	}

	/**
	 * removes the beginning quote and the ending quote from given string
	 * 
	 * @param str
	 *            string to be dequoted
	 * @return String
	 */
	public static String removeQuotes(String str) {
		String s = str;
		if (s != null) {
			s = s.trim();
			if (s.startsWith("\"")) {
				s = s.substring(1);
				if (s.endsWith("\""))
					s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * extract extension name without . above
	 * 
	 * @param url
	 * @return String
	 */
	public static String getExtNameWithoutDot(String url) {
		String ret = url;
		if (url != null) {
			// pos > 0 means a name with no dot, or only a leading one, is returned whole,
			// including ".hidden".
			int pos = url.lastIndexOf('.');
			if (pos > 0)
				ret = url.substring(pos + 1);
		}
		return ret;
	}

	/*
	 * This method is to replace one substring with another against the orginal
	 * string. The orginal string is returned if fault.
	 */
	public static String replaceSubstrings(String orgStr, String targetStr,
			String valStr) {
		String source = orgStr;
		int index = 0;
		int subIndex = 0;
		boolean loop = true;

		if (orgStr == null)
			return orgStr;

		if (orgStr.trim().length() == 0)
			return orgStr;

		if (targetStr == null || targetStr.length() == 0)
			return orgStr;

		if (valStr == null)
			valStr = "";

		StringBuffer buf = new StringBuffer("");
		int targetLen = targetStr.length();
		int orgLen = orgStr.length();

		while (loop) {
			// The search restarts after each replacement, so inserted text is never searched
			// again.
			subIndex = source.indexOf(targetStr, index);
			if (subIndex != -1) {
				buf = buf.append(source.substring(index, subIndex)).append(
						valStr);
				index = subIndex + targetLen;

				if (index == orgLen)
					loop = false;

			} else {
				buf = buf.append(source.substring(index));
				loop = false;
			}
		}

		return buf.toString();
	}

	public static String makeReportURL(String rServerURL, String catPath,
			String rptName) {
		return addURLPath(rServerURL, addURLPath(catPath, rptName));
	}

	/**
	 * replacement for the String.compareIgnoreCase()
	 */
	public static int compareIgnoreCase(String str1, String str2) {
		// Comparison goes char by char, trying upper case first and then lower case. When one
		// string is a prefix of the other, the length difference decides the order.
		int s1_len = str1.length(), s2_len = str2.length();
		char ch1 = 0, ch2 = 0;
		for ( int i = 0, j = 0; i < s1_len && j < s2_len; i++, j++ ) {
			ch1 = str1.charAt(i);
			ch2 = str2.charAt(j);
			if (ch1 != ch2) {
				ch1 = Character.toUpperCase(ch1);
				ch2 = Character.toUpperCase(ch2);
				if (ch1 != ch2) {
					ch1 = Character.toLowerCase(ch1);
					ch2 = Character.toLowerCase(ch2);
					if (ch1 != ch2)
						return ch1 - ch2;
				}
			}
		}
		return s1_len - s2_len;
	}

	/**
	 * @param dir
	 *            specifies upload file directory.
	 */
	public static void deleteUploadedFiles(String dir) throws SecurityException {
		if (dir == null)
			return;
		File fd = new File(dir);
		deleteFolderTree(fd);
	}

	/**
	 * Convert string to float. non-strict ignoring bad string
	 */
	public static float parseFloat(String str) {
		return parseFloat(str, -1);
	}

	/**
	 * Convert string to float. non-strict ignoring bad string
	 */
	public static float parseFloat(String str, float defaultValue) {
		float floatPart = defaultValue;
		if (str != null && str.length() > 0) {
			try {
				floatPart = Float.valueOf(str.trim()).floatValue();
			} catch (Exception exe) {
			}
		}
		return floatPart;
	}

	/**
	 * Method getFileNameOnly. File name from full-path including suffix.
	 * 
	 * @param fullPath
	 * @return String
	 */
	public static String getFileNameOnly(String fullPath) {
		String url = fullPath;
		if (fullPath != null) {
			url = fullPath;
			if (fullPath.equalsIgnoreCase(File.separator))
				url = File.separator;
			else {
				if (url.lastIndexOf(File.separator) >= 0)
					url = url.substring(url.lastIndexOf(File.separator) + 1);
			}
		}

		return url;
	}

	/**
	 * Method isEncoding.
	 * 
	 * @param ch
	 * @return boolean
	 */
	public static boolean isEncoding(String ch) {
		int length = ch.length();
		for ( int i = 0; i < length; i++ ) {
			// Returns true only when every char is 7-bit ASCII. ch must be non-null.
			if (ch.charAt(i) > 127)
				return false;
		}
		return true;
	}

	/**
	 * convert a string vector to URLEndoded String which can be used in HTTP
	 * request. Use '&' to spearate items.
	 * 
	 * @param v
	 * @return java.lang.String
	 */
	public static String VectorToURLEncodedString(Vector v) {
		if (v == null)
			return "";
		StringBuffer sb = new StringBuffer();
		String field = null;
		int vSize = v.size();
		for ( int i = 0; i < vSize; i++ ) {
			field = (String) v.elementAt(i);
			if (field != null) {
				// The '&' is left out only for index 0, so if the first element is null, the
				// result starts with '&'.
				if (i != 0) // Insert & to separate fields if i !=0
					sb.append('&');
				sb.append(replWithEsc(field));
			}
		}

		return sb.toString();
	}

	public static String getTimeElapseString(long milli) {
		String timeStr = "";

		long sec = milli / 1000;
		long min = sec / 60;

		// Only whole seconds are shown, and minutes appear only when at least one minute has
		// passed. For example, 125000 ms gives "2' 5\"".
		timeStr = (min > 0 ? String.valueOf(min) + "' " : "") + // chr(39) =
																// single quote,
																// chr(34) =
																// double quote
				String.valueOf(sec % 60) + "\"";
		return timeStr;
	}

	public static Properties htToProp(Hashtable ht) {
		Properties prop = null;
		if (ht != null) {
			prop = new Properties();
			// write only data stored under String key(be careful)
			for (Enumeration en = ht.keys(); en.hasMoreElements();) {
				Object o = en.nextElement();
				if (o instanceof String) {
					// Only entries whose key and value are both Strings are copied. A null table
					// gives null, not an empty Properties.
					Object obj = ht.get(o);
					if (obj != null && obj instanceof String)
						prop.put((String) o, (String) obj);
				}
			}
		}
		return prop;
	}

	/**
	 * Fill in vector with element parsed from (URLEncoded) string using '&' as
	 * delimiter string.
	 */
	public static Vector parseURLEncodedStringToVector(String s) {
		Vector v = new Vector(8);

		if (s == null || s.length() <= 0)
			return v;

		StringTokenizer st = new StringTokenizer(s, "&", false);
		String nextToken = null;
		while (st.hasMoreTokens()) {
			nextToken = st.nextToken();
			v.addElement(convertEscapes(nextToken));
		}

		return v;
	}

	/**
	 * write string to given file
	 */
	public static boolean writeStringToFile(String s, File f) {
		if (f == null)
			return false;
		boolean rc = false;
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			// s must be non-null, because a null s throws NullPointerException, which the
			// IOException handler does not catch. The bytes use the platform default charset. If
			// write fails, the stream stays open and false is returned.
			fos.write(s.getBytes());
			fos.close();
			rc = true;
		} catch (IOException ioe) {
		}
		return rc;
	}

	/**
	 * Method getFileNameWithoutSuffix.
	 * 
	 * @param srcFileName
	 * @return String
	 */
	public static String getFileNameWithoutSuffix(String srcFileName) {
		String fileName = null;
		if (srcFileName != null) {
			fileName = srcFileName;
			// The name is cut at the first dot, not the last, so "a.b.pdf" gives "a".
			if (fileName.indexOf(".") > 0)
				fileName = fileName.substring(0, fileName.indexOf("."));
		}
		return fileName;
	}

	/**
	 * @result obj[0] path obj[1] fileName
	 */
	public static String[] getPathAndName(String fullName) {
		String[] info = new String[2];
		if (fullName != null) {
			// The later of '/' and the platform separator is used. If there is no separator, both
			// entries are null. A leading separator gives the separator itself as the path.
			int i = fullName.lastIndexOf("/");
			int j = fullName.lastIndexOf(fileSep);
			int pos = i > j ? i : j;
			if (pos > 0) {
				info[0] = fullName.substring(0, pos);
				info[1] = fullName.substring(pos + 1);
			} else if (pos == 0) {
				info[0] = fullName.substring(0, 1);
				info[1] = fullName.substring(1);
			}
		}
		return info;
	}

	public static int getResultType(String rstType, int defType) {
		int type = -9999;
		// -9999 marks a string that could not be parsed. Then only the last character is tried, so
		// "rst8" gives 8. A single-character string that is not numeric gives defType.
		type = parseInt(rstType, type);
		if (type == -9999) {
			if (rstType != null && rstType.length() > 1)
				type = parseInt(rstType.substring(rstType.length() - 1),
						defType);
			else
				type = defType;
		}
		return type;
	}

	/**
	 * @param fullName
	 *            name include /path/name
	 * @return String[0] : path String[1] : name
	 */
	public static String[] getLogicalFolderAndName(String fullName) {
		if (fullName == null || fullName.length() == 0)
			return null;

		String name = fullName;
		// A leading '/' is added, so indexOf("/") is never negative and the first branch never
		// runs. "/x" gives {"", "x"}, and "/" gives {"", null}.
		if (name.charAt(0) != '/')
			name = '/' + name;

		String[] info = new String[2];

		if (name.indexOf("/") < 0) {
			info[0] = "";
			info[1] = fullName;
		} else {
			int pos = name.lastIndexOf("/");
			if (pos == 0) {
				info[0] = "";
				if (name.length() > 1)
					info[1] = name.substring(1);
			} else if (pos > 0) {
				info[0] = name.substring(0, pos);
				if (pos < name.length() + 1)
					info[1] = name.substring(pos + 1);
			}
		}

		return info;
	}

	/**
	 * Method makeQueryNoHead. return String in query format without the head
	 * ('?' char)
	 * 
	 * @param ht
	 * @return String
	 */
	public static String makeNoHeadQuery(Hashtable ht) {
		return makeQuery(ht, null);
	}

	/**
	 * Method parseQuery.
	 * 
	 * @param query
	 * @return Properties
	 */
	public static Properties parseQuery(String query) {
		Properties ht = new Properties();
		if (query == null)
			return ht;
		query = query.trim();

		if (query.length() <= 0)
			return ht;

		StringTokenizer st = new StringTokenizer(query, "&", false);
		String name = null, value = null, old_value = null;
		int index = 0;
		while (st.hasMoreTokens()) {
			String nameValue = st.nextToken();
			index = nameValue.indexOf('=');
			if (index >= 0) {
				try {
					if (index <= 0)
						continue; // '=' is 1st char
					name = convertEscapes(nameValue.substring(0, index).trim());
					if (index > nameValue.length() - 1) {
						value = null;
					} else
						value = convertEscapes((nameValue.substring(index + 1).trim()));
					if (value == null)
						continue;

					// If with the same name and value is different
					// combine them
					old_value = (String) ht.get(name);
					if (old_value != null && !value.equals(old_value)) {
						value = old_value + ";" + value;
					}
					ht.put(name, value);
				} catch (Throwable thr) {
				}
			}
		}

		return ht;
	}

	/**
	 * Method getNameWithoutExt.
	 * 
	 * @param name
	 * @return String
	 */
	public static String getNameWithoutExt(String name) {
		String tmpName = name;
		if (name != null) {
			int pos = name.lastIndexOf('.');
			if (pos > 0) {
				tmpName = name.substring(0, pos); // remove extension from name
				// The simple name is taken only when an extension was found. A name with no dot
				// keeps its directories.
				pos = tmpName.lastIndexOf(fileSep);
				if (pos >= 0)
					tmpName = tmpName.substring(pos + 1); // obtaining the
															// simple name of
															// report file
			}
		}
		return tmpName;
	}

	/**
	 * extract result name without result suffix
	 * 
	 * @param url
	 * @return String
	 */
	public static String getResultNameWithoutExt(String url) {
		String ret = url;
		if (url != null) {
			if (url.endsWith(".html"))
				ret = url.substring(0, url.length() - ".html".length());
			else if (url.endsWith(".ast"))
				ret = url.substring(0, url.length() - ".ast".length());
			else if (url.endsWith(".pdf"))
				ret = url.substring(0, url.length() - ".pdf".length());
			else if (url.endsWith(".txt"))
				ret = url.substring(0, url.length() - ".txt".length());
			else if (url.endsWith(".csv"))
				ret = url.substring(0, url.length() - ".csv".length());
			else if (url.endsWith(".xls"))
				ret = url.substring(0, url.length() - ".xls".length());
			else if (url.endsWith(".ps"))
				ret = url.substring(0, url.length() - ".ps".length());
			else if (url.endsWith(".rtf"))
				ret = url.substring(0, url.length() - ".rtf".length());
			else if (url.endsWith(".xml"))
				ret = url.substring(0, url.length() - ".xml".length());
			else if (url.endsWith(".rst"))
				ret = url.substring(0, url.length() - ".rst".length());
			else if (url.endsWith(".rsd"))
				ret = url.substring(0, url.length() - ".rsd".length());
		}
		return ret;
	}

	/**
	 * copies all entries from source hashtable to target
	 */
	public static void copyHashtable(Hashtable source_ht, Hashtable target_ht) {
		if (source_ht == null || target_ht == null)
			return;

		Enumeration keys = source_ht.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			target_ht.put(key, source_ht.get(key));
		}
	}

	// gets the next token delimited by ',' from paramValue which begins at
	// beginPos and ends at endPos
	private static String nextToken(String paramValue, int beginPos, int endPos) {
		if (endPos < 0)
			return paramValue.substring(beginPos);
		return paramValue.substring(beginPos, endPos);
	}

	/**
	 * Escapes the URL path only when it contains characters that need
	 * escaping.
	 */
	public static String escapeURLPathWhenNeed(String path) {
		return escapeURLPath(path, true);
	}

	public static Properties parseQueryWithTag(String query, String tagToken) {
		Properties ht = new Properties();
		if (query == null)
			return ht;
		query = query.trim();
		if (query.length() <= 0)
			return ht;
		// Every character of tagToken acts as a separator, as StringTokenizer treats it. A later
		// duplicate name overwrites the earlier one rather than being joined.
		StringTokenizer st = new StringTokenizer(query, tagToken, false);
		String name = null, value = null;
		int index = 0;
		while (st.hasMoreTokens()) {
			String nameValue = st.nextToken();
			index = nameValue.indexOf('=');
			if (index >= 0) {
				try {
					if (index <= 0)
						continue; // '=' is 1st char
					name = convertEscapes(nameValue.substring(0, index).trim());
					if (index > nameValue.length() - 1) {
						value = null;
					} else
						value = convertEscapes((nameValue.substring(index + 1).trim()));
					if (value == null)
						continue;
					ht.put(name, value);
				} catch (Throwable thr) {
				}
			}
		}
		return ht;
	}

	/**
	 * copy all files within source directory to destination directory. Source
	 * and destination may be on different drivers
	 */
	public static void copyAllFiles(String srcDir, String descDir)
			throws IOException {
		FileInputStream fis;
		FileOutputStream fos;
		File file;

		file = new File(srcDir);
		if (file.isDirectory()) {
			File[] allFile = file.listFiles();
			for ( int i = 0; i < allFile.length; i++ ) {
				if (!allFile[i].isDirectory()) {
					fis = new FileInputStream(allFile[i].toString());
					fos = new FileOutputStream(descDir + File.separator
							+ allFile[i].getName());
					// Each file is read into one buffer sized by available(). Subdirectories are
					// created as needed and copied recursively. Destination files with the same
					// name are overwritten.
					byte[] b = new byte[fis.available()];
					fis.read(b);
					fos.write(b);
					fis.close();
					fos.close();
				}
				// if is dir
				else {
					String nextDesDir = descDir;

					nextDesDir = nextDesDir + File.separator
							+ allFile[i].getName();
					File nextFile = new File(nextDesDir);
					if (!nextFile.exists()) {
						nextFile.mkdir();
					}
					copyAllFiles(allFile[i].getPath(), nextDesDir);
				}
			}
		}
	}

	/**
	 * Method getRptRelatedFiles.
	 * 
	 * @param path
	 * @return Vector[]
	 */
	public static Vector[] getRptRelatedFiles(String path)
			throws SecurityException {
		if (path == null || path.length() == 0)
			return null;

		Vector[] v = new Vector[3];
		File f = new File(path);
		if (!f.exists() || !f.isDirectory())
			return null;

		String[] baseNames = f.list();
		if (baseNames == null || baseNames.length == 0)
			return null;

		v[0] = new Vector();
		v[1] = new Vector();
		v[2] = new Vector();

		File fd = null;
		String name = null;
		if (!path.endsWith(File.separator))
			path = path + File.separator;
		for ( int i = 0; i < baseNames.length; i++ ) {
			name = path + baseNames[i];
			fd = null;
			if (isReportFile(name))
				v[0].addElement(name);
			else if (isCatalogFile(name))
				v[1].addElement(name);
			else {
				fd = new File(name);
				if (fd.exists() && fd.isDirectory())
					v[2].addElement(name);
			}
		}

		// Returns null rather than three empty vectors when nothing matched.
		if (v[0].size() <= 0 && v[1].size() <= 0 && v[2].size() <= 0)
			return null;

		return v;
	}

	public static Hashtable parseQueryString(String query) {
		// This is a Properties object, although the values stored in it are String arrays.
		Hashtable ht = new Properties();

		if (query == null)
			return ht;

		query = query.trim();
		if (query.length() <= 0)
			return ht;

		StringTokenizer st = new StringTokenizer(query, "&", false);
		String name = null;
		String value = null;
		String[] values = null;
		int index = 0;
		while (st.hasMoreTokens()) {
			String nameValue = st.nextToken();
			index = nameValue.indexOf('=');
			if (index >= 0) {
				try {
					if (index <= 0)
						continue; // '=' is 1st char
					name = convertEscapes(nameValue.substring(0, index).trim());
					if (index > nameValue.length() - 1) {
						value = null;
					} else
						value = convertEscapes((nameValue.substring(index + 1).trim()));
					if (value == null)
						continue;
					// Each name maps to a String[] with one entry per occurrence, in order,
					// duplicates included. The table is a Properties object, but the values stored
					// in it are arrays, not strings.
					values = (String[]) ht.get(name);
					if (values != null) {
						String[] new_values = new String[values.length + 1];
						for ( int i = 0; i < values.length; i++ )
							new_values[i] = values[i];
						new_values[values.length] = value;
						ht.put(name, new_values);
					} else {
						values = new String[1];
						values[0] = value;
						ht.put(name, values);
					}
				} catch (Throwable thr) {
				}
			}
		}
		return ht;
	}

	/**
	 * Appends record to the query. It appends name=value&
	 * 
	 * @param name
	 * @param value
	 * @param buffer
	 */
	public static void appendQry(String name, String value, StringBuffer buffer) {
		if (value != null) {
			buffer.append(replWithEsc(name)).append("=").append(
					replWithEsc(value)).append("&");
		}
	}

	/**
	 * Convert all encoded characters to its original ones. Spaces are indicated
	 * by + sign, escaped chars are %hxd.
	 * 
	 * @param s
	 * @return String
	 */
	public static String convertEscapes(String s) {

		if (s == null || s.trim().length() == 0)
			return s;

		int iLen = s.length();
		char cc;
		byte bb[] = new byte[iLen];
		int iRsCur = 0;
		String sTmp = null;

		for ( int i = 0; i < iLen; i++ ) {
			cc = s.charAt(i);
			// A '+' decodes to a space, following form-urlencoded rules.
			if (cc == '+')
				bb[iRsCur++] = ' ';
			else if (cc == '%') {
				// A '%' needs two following characters. Because the test is i + 2 < iLen rather
				// than <=, a "%XX" at the very end of the string is kept as the literal text
				// "%XX". A pair that is not valid hex keeps the '%', and the two characters after
				// it are copied as ordinary characters.
				if (i + 2 < iLen) {
					try {
						sTmp = s.substring(i + 1, i + 3);
						sTmp = "" + (char) Integer.parseInt(sTmp, 16);
						bb[iRsCur++] = (byte) sTmp.charAt(0);
						i = i + 2;
					} catch (Exception e) {
						bb[iRsCur++] = (byte) '%';
					}
				} else
					bb[iRsCur++] = (byte) '%';
			} else {
				// Each char is truncated to one byte. The result is rebuilt as bytes in
				// urlEncoding, so multi-byte sequences produced by "%XX" escapes are decoded
				// together.
				bb[iRsCur++] = (byte) cc;
			}
		}
		byte bRs[] = new byte[iRsCur];
		for ( int i = 0; i < iRsCur; i++ )
			bRs[i] = bb[i];

		if (urlEncoding != null) {
			try {
				return (new String(bRs, urlEncoding));
			} catch (Throwable t) {
				JDebug.WARNING(t);
			}
		}

		return (new String(bRs));
	}

	/*
	 * the String is formatted as: #{Host}#{local_part} The drtSeparate will be
	 * applied between host and local_part
	 */
	public static String[] parseReportURL(String reportURL)
			throws InvalidReportURLException {
		if (reportURL == null)
			throw new InvalidReportURLException(reportURL);

		String str = stripTrailingSlash(reportURL);
		int drtSeparatePos = str.lastIndexOf("/");

		if (str.lastIndexOf("/") == -1)
			throw new InvalidReportURLException(reportURL);

		String[] serverURL_Report = new String[2];
		serverURL_Report[1] = str.substring(drtSeparatePos + 1);
		serverURL_Report[0] = str.substring(0, drtSeparatePos);

		serverURL_Report[1] = convertEscapes(serverURL_Report[1]);
		serverURL_Report[0] = convertEscapes(serverURL_Report[0]);
		return serverURL_Report;
	}

	// here we will make sure we always have '/'
	public static String formatServerURL(String url) {
		String newURL = url;
		if (url != null) {
			newURL = url.trim();
			if (!newURL.endsWith("/")) // be sure there is '/'
				newURL += "/";
		}

		return newURL;
	}

	public static Vector toVector(Enumeration en) {
		Vector v = null;
		if (en != null) {
			v = new Vector();
			while (en.hasMoreElements())
				v.addElement(en.nextElement());
		}
		return v;
	}

	public static Vector parseParamValuesToVector(String paramValues,
			Vector params) throws ParseParamValuesException {
		return (Vector) parseParamValues(paramValues, params, true);
	}

	/**
	 * extract extension name including the dot
	 * 
	 * @param url
	 * @return String
	 */
	public static String getExtName(String url) {
		String ret = url;
		if (url != null) {
			int pos = url.lastIndexOf('.');
			if (pos > 0)
				ret = url.substring(pos);
		}
		return ret;
	}

}
