/*
 * A stand-in for the report server, which is not part of this code: a small HTTP server that
 * answers the commands (jrs.cmd=...) the client API (jet.client.api.JRClient) and
 * jet.client.api.misc.JReportClientRunner send, in the forms they parse. It works on a folder:
 * report descriptions (*.cls, the text the engine stand-in jet.engine.ResultFileWriter reads, plus
 * "param" lines) in a tree of folders, and the result files it makes from them when a report runs.
 */
package jet.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jet.bean.JRResultViewer;
import jet.cs.CSUtil;
import jet.cs.util.APIConst;
import jet.engine.ResultFileWriter;

/**
 * Serves the folder ROOT at http://localhost:PORT/jrserver/ (the servlet path). ROOT holds:
 *
 * <pre>
 * users.properties     user=password, one a line; every command needs one of these users
 * any/folder/NAME.cls  a report: the engine description, with ${PARAM} where a parameter value
 *                      goes, and one line per parameter:
 *                      param NAME TYPE DEFAULT [PROMPT]   TYPE: String Number Date ...
 * </pre>
 *
 * A client logs in with HTTP Basic credentials (a wrong pair gets 401) and then holds a session
 * cookie until it logs out. Running a report makes a temporary result file under ROOT/.temp from
 * the description with the parameter values filled in; the client waits for it, reads it, exports
 * it (to the formats the export dialogs offer) and removes it. Errors are answered with an HTTP
 * error status and the message in the jrs.error header.
 *
 * Usage: java jet.server.ReportServer ROOT PORT
 */
public class ReportServer
{
	public static final String SERVLET_PATH = "/jrserver";
	static final String SESSION_COOKIE = "JRSESSIONID";
	static final String REALM = "report server";

	private final File root;
	private final File temp;
	private final HttpServer server;
	private final Hashtable sessions = new Hashtable();
	/** temporary result name -> Object[] {File, Thread running it, error text or null} */
	private final Hashtable results = new Hashtable();
	private int counter = 0;

	public ReportServer(File root, int port) throws IOException
	{
		this.root = root.getCanonicalFile();
		this.temp = new File(this.root, ".temp");
		temp.mkdirs();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** The port the server listens on (useful when started with port 0). */
	public int getPort()
	{
		return server.getAddress().getPort();
	}

	/** The base URL clients are pointed at. */
	public String getURL()
	{
		return "http://localhost:" + getPort() + SERVLET_PATH + "/";
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.out.println("usage: java jet.server.ReportServer ROOT PORT");
			System.exit(1);
		}
		ReportServer s = new ReportServer(new File(args[0]), Integer.parseInt(args[1]));
		s.start();
		System.out.println("report server stand-in at " + s.getURL());
	}

	static class Failure extends Exception
	{
		int status;

		Failure(int status, String msg)
		{
			super(msg);
			this.status = status;
		}
	}

	static class Reply
	{
		int status = 200;
		Hashtable headers = new Hashtable();
		byte[] body = new byte[0];

		Reply text(String s)
		{
			body = s.getBytes(StandardCharsets.UTF_8);
			return this;
		}
	}

	private void handle(HttpExchange ex) throws IOException
	{
		Reply reply;
		try
		{
			String path = ex.getRequestURI().getRawPath();
			if (!path.startsWith(SERVLET_PATH))
				throw new Failure(404, "Not found: " + path);
			String nodePath = CSUtil.convertEscapes(path.substring(SERVLET_PATH.length()));
			if (nodePath.length() == 0)
				nodePath = "/";
			Properties q = CSUtil.parseQuery(ex.getRequestURI().getRawQuery());
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
			{
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				q.putAll(CSUtil.parseQuery(body));
			}
			reply = new Reply();
			String cmd = q.getProperty(CSUtil.TAG_CMD, "");
			authenticate(ex, cmd, reply);
			dispatch(cmd, nodePath, q, reply);
		}
		catch (Failure f)
		{
			reply = new Reply();
			reply.status = f.status;
			reply.headers.put(CSUtil.TAG_ERROR, CSUtil.replWithEsc(f.getMessage()));
			if (f.status == 401)
				reply.headers.put("WWW-Authenticate", "Basic realm=\"" + REALM + "\"");
			reply.text(f.getMessage());
		}
		catch (Exception e)
		{
			reply = new Reply();
			reply.status = 500;
			reply.headers.put(CSUtil.TAG_ERROR, CSUtil.replWithEsc(String.valueOf(e)));
			reply.text(String.valueOf(e));
		}
		for (Enumeration en = reply.headers.keys(); en.hasMoreElements();)
		{
			String k = (String) en.nextElement();
			ex.getResponseHeaders().add(k, (String) reply.headers.get(k));
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		if (reply.body.length > 0)
		{
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		ex.close();
	}

	/**
	 * A request passes with a live session cookie or with valid Basic credentials; login always
	 * checks the credentials and starts a new session.
	 */
	private void authenticate(HttpExchange ex, String cmd, Reply reply) throws Failure, IOException
	{
		String session = null;
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null)
		{
			String[] parts = cookies.split("[;,]");
			for (int i = 0; i < parts.length; i++)
			{
				String p = parts[i].trim();
				if (p.startsWith(SESSION_COOKIE + "="))
					session = p.substring(SESSION_COOKIE.length() + 1);
			}
		}
		if (cmd.equals(CSUtil.CMD_LOGOUT))
		{
			if (session != null)
				sessions.remove(session);
			return;
		}
		if (!cmd.equals(CSUtil.CMD_LOGIN) && session != null && sessions.get(session) != null)
			return;
		String user = checkCredentials(ex.getRequestHeaders().getFirst("Authorization"));
		if (user == null)
			throw new Failure(401, "Login required");
		String id = UUID.randomUUID().toString();
		sessions.put(id, user);
		reply.headers.put("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=" + SERVLET_PATH);
	}

	private String checkCredentials(String authorization) throws IOException
	{
		if (authorization == null || !authorization.startsWith("Basic "))
			return null;
		String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		if (colon < 0)
			return null;
		Properties users = new Properties();
		File f = new File(root, "users.properties");
		if (f.exists())
		{
			InputStream in = new FileInputStream(f);
			try
			{
				users.load(in);
			}
			finally
			{
				in.close();
			}
		}
		String user = pair.substring(0, colon);
		String pswd = users.getProperty(user);
		return pswd != null && pswd.equals(pair.substring(colon + 1)) ? user : null;
	}

	private void dispatch(String cmd, String nodePath, Properties q, Reply r) throws Exception
	{
		if (cmd.equals(CSUtil.CMD_LOGIN) || cmd.equals(CSUtil.CMD_LOGOUT))
			return;
		if (cmd.equals(CSUtil.CMD_GET_CATALOG_OF_REPORT))
			catalogOfReport(nodePath, r);
		else if (cmd.equals(CSUtil.CMD_GET_NODE_INFO))
			r.text(nodeLines(node(nodePath)));
		else if (cmd.equals(CSUtil.CMD_GET_SUBNODES))
			subnodes(q.getProperty(CSUtil.TAG_PATH, nodePath), r);
		else if (cmd.equals(CSUtil.CMD_GET_CAT_RPTS))
			reports(q.getProperty(CSUtil.TAG_PATH, nodePath), r);
		else if (cmd.equals(CSUtil.CMD_GET_RPT_PARAMS) || cmd.equals(CSUtil.CMD_GET_ALL_RPT_PARAMS))
			params(report(nodePath, q), r);
		else if (cmd.equals(CSUtil.CMD_REMOVE_PARAM_ENGINE))
			return;
		else if (cmd.equals(CSUtil.CMD_RUN_AND_VIEW))
			run(report(nodePath, q), q, r);
		else if (cmd.equals(CSUtil.CMD_IS_TEMP_RESULT_READY))
			r.status = ready(q.getProperty(CSUtil.TAG_FILE)) ? 200 : 202;
		else if (cmd.equals(CSUtil.CMD_GET_TEMP_RESULT) || cmd.equals(CSUtil.CMD_WAIT_TEMP_RESULT))
			sendFile(q, r);
		else if (cmd.equals(CSUtil.CMD_EXPORT_RESULT))
			export(q, r);
		else if (cmd.equals(CSUtil.CMD_REMOVE_TEMP_RESULT))
			remove(q);
		else
			throw new Failure(400, "Unknown command: " + cmd);
	}

	/** The file of a node path; it must lie inside ROOT and exist. */
	private File node(String nodePath) throws Failure, IOException
	{
		File f = new File(root, nodePath).getCanonicalFile();
		if (!(f.equals(root) || f.getPath().startsWith(root.getPath() + File.separator)) || !f.exists()
			|| f.equals(temp))
			throw new Failure(404, "No such node: " + nodePath);
		return f;
	}

	private String nodePath(File f)
	{
		String p = f.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
		return p.length() == 0 ? "/" : p;
	}

	private File report(String nodePath, Properties q) throws Failure, IOException
	{
		String rpt = q.getProperty(CSUtil.TAG_REPORT);
		File f = node(rpt != null && rpt.length() > 0 ? rpt : nodePath);
		if (!f.isFile() || !f.getName().endsWith(".cls"))
			throw new Failure(404, "Not a report: " + nodePath(f));
		return f;
	}

	/** Node type as NodeInfo numbers it: 0 report, 1 result, 3 directory. */
	private static int nodeType(File f)
	{
		if (f.isDirectory())
			return 3;
		return f.getName().endsWith(".rst") ? 1 : 0;
	}

	/** The two lines of a node: its attributes, and its (empty) parameter values. */
	private String nodeLines(File f)
	{
		Hashtable h = new Hashtable();
		h.put(APIConst.TAG_NODE_NAME, f.equals(root) ? "/" : f.getName());
		h.put(CSUtil.TAG_NODE_DESC, "");
		h.put(CSUtil.TAG_NODE_SHARE, "false");
		h.put(CSUtil.TAG_NODE_TYPE, String.valueOf(nodeType(f)));
		h.put("isSelf", "false");
		h.put("hasSubnodes", String.valueOf(f.isDirectory() && children(f).size() > 0));
		h.put("lastModifiedTime", String.valueOf(f.lastModified()));
		return CSUtil.makeNoHeadQuery(h) + "\r\n\r\n";
	}

	private Vector children(File dir)
	{
		Vector v = new Vector();
		String[] names = dir.list();
		if (names == null)
			return v;
		java.util.Arrays.sort(names);
		for (int i = 0; i < names.length; i++)
		{
			File c = new File(dir, names[i]);
			if (names[i].startsWith(".") || c.getName().equals("users.properties"))
				continue;
			if (c.isDirectory() || names[i].endsWith(".cls") || names[i].endsWith(".rst"))
				v.addElement(c);
		}
		return v;
	}

	private void catalogOfReport(String nodePath, Reply r) throws Failure, IOException
	{
		File f = node(nodePath);
		File dir = f.isDirectory() ? f : f.getParentFile();
		StringBuffer sb = new StringBuffer();
		sb.append(CSUtil.TAG_JRSERVLET_PATH).append("=").append(SERVLET_PATH).append("\r\n");
		sb.append(CSUtil.TAG_PATH).append("=").append(nodePath(dir)).append("\r\n");
		if (f.isFile())
			sb.append(CSUtil.TAG_REPORT).append("=").append(f.getName()).append("\r\n");
		r.text(sb.toString());
	}

	private void subnodes(String path, Reply r) throws Failure, IOException
	{
		File dir = node(path);
		Vector v = children(dir);
		StringBuffer sb = new StringBuffer().append(v.size()).append("\r\n");
		for (int i = 0; i < v.size(); i++)
			sb.append(nodeLines((File) v.elementAt(i)));
		r.text(sb.toString());
	}

	/** The reports of a folder; the client reads each name between the name and share tags. */
	private void reports(String path, Reply r) throws Failure, IOException
	{
		File dir = node(path);
		Vector v = children(dir);
		StringBuffer lines = new StringBuffer();
		int n = 0;
		for (int i = 0; i < v.size(); i++)
		{
			File f = (File) v.elementAt(i);
			if (nodeType(f) != 0)
				continue;
			n++;
			lines.append(APIConst.TAG_NODE_NAME).append("=").append(f.getName()).append("&")
				.append(CSUtil.TAG_NODE_SHARE).append("=false&").append(CSUtil.TAG_NODE_TYPE).append("=0\r\n");
		}
		r.text(n + "\r\n" + lines);
	}

	/** The "param NAME TYPE DEFAULT [PROMPT]" lines of a report, each as {name, type, default, prompt}. */
	private static Vector paramDecls(String description)
	{
		Vector v = new Vector();
		String[] lines = description.split("\r?\n");
		for (int i = 0; i < lines.length; i++)
		{
			String[] w = lines[i].trim().split("\\s+", 5);
			if (w[0].equals("param") && w.length >= 4)
				v.addElement(new String[] {w[1], w[2], w[3], w.length > 4 ? w[4] : w[1]});
		}
		return v;
	}

	private static String read(File f) throws IOException
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void params(File report, Reply r) throws IOException
	{
		Vector decls = paramDecls(read(report));
		StringBuffer sb = new StringBuffer(CSUtil.JRS_HEADER_PARAMS_ORDER + ":");
		for (int i = 0; i < decls.size(); i++)
			sb.append(i > 0 ? "&" : "").append(CSUtil.replWithEsc(((String[]) decls.elementAt(i))[0]));
		sb.append("\r\n");
		r.headers.put(CSUtil.TAG_PARAM_ENGINEID, nodePath(report));
		for (int i = 0; i < decls.size(); i++)
		{
			String[] d = (String[]) decls.elementAt(i);
			sb.append("Name:").append(d[0]).append("\r\n");
			sb.append("PromptText:").append(d[3]).append("\r\n");
			sb.append("Type:").append(d[1]).append("\r\n");
			sb.append("IsColumn:false\r\n");
			sb.append("Value:").append(d[2]).append("\r\n");
			sb.append("Limit:\r\nValues:").append(CSUtil.replWithEsc(d[2])).append("\r\nFormat:\r\nOperation:-1\r\n");
			sb.append("Index:-1\r\nBeColumn:0\r\nIsDistinct:false\r\nIsRequired:false\r\nIsReferedBy:false\r\n");
		}
		r.text(sb.toString());
	}

	/**
	 * The values a run uses: the defaults, overridden by jrs.param_values ("name=value,...") and by
	 * single jrs.param$NAME entries. A Number parameter must hold a number; the parameter dialog
	 * writes it with grouping commas.
	 */
	static Hashtable paramValues(Vector decls, Properties q) throws Failure
	{
		Hashtable given = new Hashtable();
		String list = q.getProperty(CSUtil.TAG_PARAM_VALUES);
		if (list != null && list.trim().length() > 0)
		{
			String[] pairs = list.split(",");
			for (int i = 0; i < pairs.length; i++)
			{
				int eq = pairs[i].indexOf('=');
				if (eq <= 0)
					throw new Failure(400, "Bad parameter value: " + pairs[i]);
				given.put(pairs[i].substring(0, eq).trim().toLowerCase(), pairs[i].substring(eq + 1));
			}
		}
		for (Enumeration en = q.keys(); en.hasMoreElements();)
		{
			String k = (String) en.nextElement();
			if (k.startsWith(CSUtil.TAG_PARAM_PREFIX))
				given.put(k.substring(CSUtil.TAG_PARAM_PREFIX.length()).toLowerCase(), q.getProperty(k));
		}
		Hashtable values = new Hashtable();
		for (int i = 0; i < decls.size(); i++)
		{
			String[] d = (String[]) decls.elementAt(i);
			String v = (String) given.get(d[0].toLowerCase());
			if (v == null)
				v = d[2];
			if (d[1].equalsIgnoreCase("Number") || d[1].equalsIgnoreCase("Currency"))
			{
				try
				{
					Double.parseDouble(v.trim().replace(",", ""));
				}
				catch (NumberFormatException e)
				{
					throw new Failure(400, "Parameter " + d[0] + " needs a number, not \"" + v + "\"");
				}
			}
			values.put(d[0], v);
		}
		return values;
	}

	/** The description with the param lines dropped and each ${NAME} replaced by its value. */
	static String fill(String description, Hashtable values)
	{
		StringBuffer sb = new StringBuffer();
		String[] lines = description.split("\r?\n");
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].trim().startsWith("param "))
				continue;
			String line = lines[i];
			for (Enumeration en = values.keys(); en.hasMoreElements();)
			{
				String name = (String) en.nextElement();
				line = line.replace("${" + name + "}", (String) values.get(name));
			}
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	/** Starts making the result and answers 201 with its name in Content-Location. */
	private void run(File report, Properties q, Reply r) throws Exception
	{
		String description = read(report);
		final String filled = fill(description, paramValues(paramDecls(description), q));
		String base = report.getName().substring(0, report.getName().length() - 4);
		final String name;
		synchronized (this)
		{
			name = base + "_" + (++counter) + ".rst";
		}
		final File out = new File(temp, name);
		final Object[] entry = new Object[3];
		entry[0] = out;
		Thread t = new Thread(() -> {
			try
			{
				ResultFileWriter w = new ResultFileWriter();
				w.read(new StringReader(filled));
				w.write(out.getPath(), false);
			}
			catch (Throwable e)
			{
				entry[2] = "The report failed: " + e.getMessage();
			}
		}, "run " + name);
		entry[1] = t;
		results.put(name, entry);
		t.start();
		r.status = 201;
		r.headers.put("Content-Location", name);
	}

	private Object[] result(String name) throws Failure
	{
		Object[] entry = name == null ? null : (Object[]) results.get(name);
		if (entry == null)
			throw new Failure(404, "No such result: " + name);
		return entry;
	}

	private boolean ready(String name) throws Failure
	{
		Object[] entry = result(name);
		if (((Thread) entry[1]).isAlive())
			return false;
		if (entry[2] != null)
			throw new Failure(500, (String) entry[2]);
		return true;
	}

	private void waitFor(String name) throws Failure
	{
		try
		{
			((Thread) result(name)[1]).join();
		}
		catch (InterruptedException e)
		{
		}
		ready(name);
	}

	/**
	 * A temporary result, or a file an export made (then jrs.file names it inside .temp, or inside
	 * the folder of a multi-file export when the request names one with jrs.FORMAT_temp_dir).
	 */
	private File tempFile(Properties q) throws Failure, IOException
	{
		String name = q.getProperty(CSUtil.TAG_FILE);
		if (name == null)
			throw new Failure(400, "No file given");
		if (results.get(name) != null)
		{
			waitFor(name);
			return (File) result(name)[0];
		}
		File f = new File(folder(q), name).getCanonicalFile();
		if (!f.getPath().startsWith(temp.getPath() + File.separator) || !f.isFile())
			throw new Failure(404, "No such file: " + name);
		return f;
	}

	private void sendFile(Properties q, Reply r) throws Exception
	{
		File f = tempFile(q);
		r.body = Files.readAllBytes(f.toPath());
		r.headers.put("Content-Type", "application/octet-stream");
	}

	/**
	 * Exports the temporary result named by jrs.temp_file into the asked formats and answers one
	 * line naming the files made. "rst" is a copy of the result file; the other formats are made
	 * with the request's options through the viewer bean, as the Swing viewer's own export does
	 * (JReportSwingRunner.exportResult). Text, Excel and PostScript make one file in .temp; HTML,
	 * PDF, RTF and XML make the files of the folder that jrs.FORMAT_temp_dir names. A format whose
	 * export fails is left out of the answer, which the client reports as failed.
	 */
	private void export(Properties q, Reply r) throws Exception
	{
		String name = q.getProperty(CSUtil.TAG_TEMP_FILE);
		waitFor(name);
		File src = (File) result(name)[0];
		StringBuffer sb = new StringBuffer();
		if (CSUtil.getBoolean(q.getProperty(CSUtil.TAG_RST), false))
		{
			String copy = "exp_" + name;
			Files.copy(src.toPath(), new File(temp, copy).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			sb.append(CSUtil.TAG_RST).append("=").append(CSUtil.replWithEsc(copy)).append("&");
		}
		java.util.function.Predicate<String> on = tag -> CSUtil.getBoolean(q.getProperty(tag), false);
		java.util.function.ToIntFunction<String> number = tag -> CSUtil.parseInt(q.getProperty(tag), -1);
		String base = new File(temp, "exp_" + name.substring(0, name.length() - 4)).getPath();
		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(src.getPath());
		viewer.setLoadReport("yes");
		if (q.getProperty(CSUtil.TAG_HTML) != null)
		{
			String file = exportFile(q, CSUtil.TAG_HTML, CSUtil.TAG_HTML_TEMP_DIR);
			if (on.test(CSUtil.TAG_IS_DHTML))
				viewer.exportToDhtml(file, on.test(CSUtil.TAG_IS_CHART_APPLET), on.test(CSUtil.TAG_IS_MULTI_FILES), false,
					on.test(CSUtil.TAG_HAS_HYPERLINK), on.test(CSUtil.TAG_HAS_PAGE_NUMBER), !on.test(CSUtil.TAG_RELATIVE_FONT_SIZE),
					number.applyAsInt(CSUtil.TAG_WEB_BROWSER), on.test(CSUtil.TAG_DRILLDOWN), on.test(CSUtil.TAG_NO_MARGIN_HTML),
					number.applyAsInt(CSUtil.TAG_HTML_RESOLUTION));
			else
				viewer.exportToHtml(src.getPath(), file, on.test(CSUtil.TAG_IS_CHART_APPLET), on.test(CSUtil.TAG_IS_MULTI_FILES), false,
					on.test(CSUtil.TAG_HAS_HYPERLINK), on.test(CSUtil.TAG_HAS_PAGE_NUMBER), !on.test(CSUtil.TAG_RELATIVE_FONT_SIZE),
					number.applyAsInt(CSUtil.TAG_WEB_BROWSER), on.test(CSUtil.TAG_DRILLDOWN), on.test(CSUtil.TAG_NO_MARGIN_HTML),
					number.applyAsInt(CSUtil.TAG_HTML_RESOLUTION));
			folderFiles(sb, CSUtil.TAG_HTML, file);
		}
		if (q.getProperty(CSUtil.TAG_PDF) != null)
		{
			String file = exportFile(q, CSUtil.TAG_PDF, CSUtil.TAG_PDF_TEMP_DIR);
			viewer.exportToPdf(file, on.test(CSUtil.TAG_NO_MARGIN_PDF), on.test(CSUtil.TAG_PRINT_MODE_PDF),
				number.applyAsInt(CSUtil.TAG_COMPRESS_IMAGE_PDF), on.test(CSUtil.TAG_GIF_TRANSPARENT_PDF), on.test(CSUtil.TAG_TOC_PDF),
				on.test(CSUtil.TAG_DRILLDOWN_PDF), q.getProperty(CSUtil.TAG_PASSWORD_PDF));
			folderFiles(sb, CSUtil.TAG_PDF, file);
		}
		if (on.test(CSUtil.TAG_TEXT) && viewer.exportToText(base + ".txt", on.test(CSUtil.TAG_IS_NORMAL_TEXT),
			on.test(CSUtil.TAG_IS_REPEAT), (q.getProperty(CSUtil.TAG_DELIMITER, "") + ",").charAt(0),
			number.applyAsInt(CSUtil.TAG_CHAR_WIDTH), number.applyAsInt(CSUtil.TAG_CHAR_HEIGHT), on.test(CSUtil.TAG_TXT_COMPRESS), -1,
			on.test(CSUtil.TAG_IS_QUOTEMARK), on.test(CSUtil.TAG_HASHEADFOOT), on.test(CSUtil.TAG_TXT_WINDOWS)))
			CSUtil.appendQry(CSUtil.TAG_TEXT, new File(base).getName() + ".txt", sb);
		if (on.test(CSUtil.TAG_EXCEL) && viewer.exportToXls(base + ".xls", number.applyAsInt(CSUtil.TAG_WORDWRAP_EXCEL),
			on.test(APIConst.TAG_EXCEL2000)))
			CSUtil.appendQry(CSUtil.TAG_EXCEL, new File(base).getName() + ".xls", sb);
		if (on.test(CSUtil.TAG_PS) && viewer.exportToPS(base + ".ps", on.test(CSUtil.TAG_NO_MARGIN_PS)))
			CSUtil.appendQry(CSUtil.TAG_PS, new File(base).getName() + ".ps", sb);
		if (q.getProperty(CSUtil.TAG_RTF) != null)
		{
			String file = exportFile(q, CSUtil.TAG_RTF, CSUtil.TAG_RTF_TEMP_DIR);
			viewer.exportToRtf(file, on.test(CSUtil.TAG_NO_MARGIN_RTF));
			folderFiles(sb, CSUtil.TAG_RTF, file);
		}
		if (q.getProperty(CSUtil.TAG_XML) != null)
		{
			String file = exportFile(q, CSUtil.TAG_XML, CSUtil.TAG_XML_TEMP_DIR);
			String schema = q.getProperty(CSUtil.TAG_XSDFILE, "").trim();
			viewer.exportToXML(file, on.test(CSUtil.TAG_IS_ONLY_DATA), schema.length() == 0 ? null : schema);
			folderFiles(sb, CSUtil.TAG_XML, file);
		}
		viewer.exit();
		r.text(sb.append("\r\n").toString());
	}

	/** The folder of a multi-file export: .temp/DIRTAG/the folder name the request gives. */
	private File folder(Properties q, String dirTag)
	{
		return new File(new File(temp, dirTag), q.getProperty(dirTag));
	}

	/** The folder a request's file lies in: .temp, or the multi-file export folder it names. */
	private File folder(Properties q)
	{
		String[] dirTags = {CSUtil.TAG_HTML_TEMP_DIR, CSUtil.TAG_PDF_TEMP_DIR, CSUtil.TAG_RTF_TEMP_DIR, CSUtil.TAG_XML_TEMP_DIR};
		for (int i = 0; i < dirTags.length; i++)
			if (q.getProperty(dirTags[i]) != null)
				return folder(q, dirTags[i]);
		return temp;
	}

	/** The path a multi-file export writes to: the name asked for, in its folder. */
	private String exportFile(Properties q, String tag, String dirTag)
	{
		File dir = folder(q, dirTag);
		dir.mkdirs();
		return new File(dir, new File(q.getProperty(tag)).getName()).getPath();
	}

	/** Appends TAG=the files of the export's folder, as the client reads them. */
	private static void folderFiles(StringBuffer sb, String tag, String file)
	{
		String[] names = new File(file).getParentFile().list();
		CSUtil.appendQry(tag, CSUtil.VectorToURLEncodedString(new Vector(java.util.Arrays.asList(names))), sb);
	}

	private void remove(Properties q) throws Exception
	{
		String name = q.getProperty(CSUtil.TAG_FILE);
		File f = tempFile(q);
		f.delete();
		if (!f.getParentFile().equals(temp))
			f.getParentFile().delete();
		results.remove(name);
	}
}
