/*
 * Starts one ReportServer for the whole class on a copy of the test resource folder and logs in as
 * admin before each test. Most tests run the sales report, download the temporary result it names
 * and read its texts, or export it on the server. Others point JRClient at a JDK HttpServer that
 * records each query and answers 200 with no body, so only the request the client built is
 * checked. JRClient keeps static settings shared by every test: the login dialog flag set once at
 * start, and the default request method, which one test switches to POST and restores in finally.
 */
package jet.client.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import jet.JCliResource;
import jet.client.api.misc.JReportClientRunner;
import jet.cs.CSUtil;
import jet.cs.Param;
import jet.cs.ParseParamValuesException;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.server.ReportServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JRClient against the report server stand-in (jet.server.ReportServer) serving a copy of
 * src/test/resources/jet/client/api/server: one user admin/secret and the report
 * /reports/sales.cls with the parameters Region (String) and Year (Number).
 */
class JRClientTest {
    /**
     * The report path as the client names it in the run command.
     */
    static final String REPORT = "/reports/sales.cls";

    /**
     * A static TempDir is created before startServer and shared by every test in the class.
     */
    @TempDir
    static Path root;
    @TempDir
    Path dir;

    /**
     * Set once in startServer and used by every test; stopped after the last one.
     */
    static ReportServer server;
    static String url;

    @BeforeAll
    static void startServer() throws IOException {
        Path src = Paths.get("src/test/resources/jet/client/api/server");
        try (Stream<Path> files = Files.walk(src)) {
            // Files.walk lists each folder before its contents, so a folder exists before files
            // are copied into it; the walk starts with src itself, which resolves to root.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = root.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(to);
                else
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Port 0 lets the system pick a free port, and getURL reports the address actually used.
        server = new ReportServer(root.toFile(), 0);
        server.start();
        url = server.getURL();
        JRClient.setNoLoginDialog(true);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @BeforeEach
    void login() throws Exception {
        // Logs in before each test, since aWrongPasswordIsRefused logs out.
        JRClient.login(null, url, "admin", "secret");
    }

    /**
     * Sends a run command with the report and a parameter string, and returns the name of the
     * temporary result that the download calls use.
     */
    String run(String paramValues) throws Exception {
        Hashtable params = new Hashtable();
        params.put(CSUtil.TAG_REPORT, REPORT);
        params.put(CSUtil.TAG_PARAM_VALUES, paramValues);
        return JRClient.sendCmdRunAndViewEx(null, url, params);
    }

    /**
     * The page's children are sections whose children are result objects; their toString texts are
     * collected in page order.
     */
    static List<String> texts(DSPage page) {
        List<String> texts = new ArrayList<>();
        for (Object section : page.getChildren())
            for (Object obj : ((DSContainer) section).getChildren())
                texts.add(((JRObjectResult) obj).toString());
        return texts;
    }

    @Test
    void runsAReportWithParametersAndOpensTheResultInTheViewer() throws Exception {
        assertTrue(JRClient.getReports(null, url, "/reports").contains(REPORT));
        // The ampersand and spaces in the value must survive the request, because the page must
        // show North & South whole.
        String name = run("Region=North & South,Year=2023");
        File file = dir.resolve("result.rst").toFile();
        try (InputStream in = JRClient.getTempResultInputStream(null, url, name)) {
            Files.copy(in, file.toPath());
        }
        Communicator comm = JReportClientRunner.openRst(file.getPath());
        assertEquals(1, comm.getPageNum());
        List<String> texts = texts(comm.getPage(1));
        assertTrue(texts.contains("Sales 2023"), texts.toString());
        assertTrue(texts.contains("North & South"), texts.toString());
        JReportClientRunner viewer = new JReportClientRunner();
        try {
            // The viewer gets the result URL and the already opened communicator; it is disposed
            // in finally even if it never shows.
            viewer.setResult(JRClient.makeViewTempResultURL(url, name));
            viewer.setCommunicator(comm);
            viewer.viewIt();
            assertTrue(viewer.isShowing());
        } finally {
            viewer.dispose();
        }
    }

    @Test
    void aWrongPasswordIsRefused() throws Exception {
        // Logging out first drops the session from login(), so only the password decides the
        // answer.
        JRClient.logout(url);
        JRResponseException e = assertThrows(JRResponseException.class,
            () -> JRClient.login(null, url, "admin", "wrong"));
        // A refused login reports the HTTP status 401.
        assertEquals(401, e.getResponseCode());
        // without a session or credentials the server answers nothing else either
        assertThrows(JRResponseException.class, () -> JRClient.getSubNodesInfo(null, url, "/"));
        JRClient.login(null, url, "admin", "secret");
        assertEquals(1, JRClient.getSubNodesInfo(null, url, "/").size());
    }

    @Test
    void browsesFoldersAndReports() throws Exception {
        Vector top = JRClient.getSubNodesInfo(null, url, "/");
        // The root holds one node, reports, a folder with children.
        NodeInfo reports = (NodeInfo) top.elementAt(0);
        assertEquals("reports", reports.getName());
        assertTrue(reports.isDir() && reports.hasSubnodes());
        NodeInfo sales = (NodeInfo) JRClient.getSubNodesInfo(null, url, "/reports").elementAt(0);
        assertEquals("sales.cls", sales.getName());
        assertTrue(sales.isReport());
        // The resource path info splits a report URL into the server's servlet path and the report
        // name.
        ResourcePathInfo info = JRClient.getResourcePathInfo(null, url + "reports/sales.cls");
        assertEquals(ReportServer.SERVLET_PATH, info.getServletPath());
        assertEquals("sales.cls", info.getReport());
    }

    @Test
    void parameterValuesAreCheckedByTheClientAndTheServer() throws Exception {
        String reportURL = url + "reports/sales.cls";
        // Parsed values are keyed by TAG_PARAM_PREFIX followed by the parameter name.
        Hashtable values = JRClient.getParamValues(null, reportURL, "Region=West");
        assertEquals("West", values.get(CSUtil.TAG_PARAM_PREFIX + "Region"));
        // A name without = is rejected by the client before any request, with the CS_ERR_1 message
        // for that name.
        ParseParamValuesException parse = assertThrows(ParseParamValuesException.class,
            () -> JRClient.getParamValues(null, reportURL, "Region"));
        assertEquals(JCliResource.getMessage("CS_ERR_1", "Region"), parse.getMessage());
        // Year=soon passes the client's parse, but the server answers 400 with its own message.
        JRResponseException server = assertThrows(JRResponseException.class, () -> run("Year=soon"));
        assertEquals(400, server.getResponseCode());
        assertTrue(server.getMessage().contains("Parameter Year needs a number"), server.getMessage());
    }

    @Test
    void theParameterDialogAsksForEveryParameterAndTheTypedValuesReachTheRun() throws Exception {
        String reportURL = url + "reports/sales.cls";
        assertEquals("Year", ((Param) JRClient.getParamDescVct(null, reportURL).lastElement()).getName());
        // getParamValues below returns only after its dialog is answered, so a second thread plays
        // the user: it polls every 100 ms for a showing JDialog and then fills it in.
        Thread user = new Thread(() -> {
            try {
                JDialog dialog = null;
                while (dialog == null) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && w instanceof JDialog)
                            dialog = (JDialog) w;
                }
                Component[] all = dialog.getContentPane().getComponents();
                // The combo boxes and the OK button are changed on the event thread.
                SwingUtilities.invokeAndWait(() -> {
                    for (Component c : all)
                        if (c instanceof JTabbedPane)
                            for (int i = 0; i < ((JTabbedPane) c).getTabCount(); i++) {
                                // The last component on each tab is taken as its value box.
                                Component[] page = ((Container) ((JTabbedPane) c).getComponentAt(i)).getComponents();
                                // what a user types into the value box of each tab
                                ((JComboBox) page[page.length - 1]).setSelectedItem(
                                    ((JTabbedPane) c).getTitleAt(i).equals("Year") ? "2023" : "North");
                            }
                    for (Component c : all)
                        if (c instanceof JButton && ((JButton) c).getText().equals("OK"))
                            ((JButton) c).doClick();
                });
            } catch (Exception e) {
            }
        });
        // A daemon thread cannot keep the JVM alive if no dialog ever appears.
        user.setDaemon(true);
        user.start();
        // The dialog gets a visible owner frame, disposed once the values are back.
        Frame parent = new Frame();
        parent.setVisible(true);
        Hashtable params;
        try {
            params = JRClient.getParamValues(parent, reportURL, null, Locale.US);
        } finally {
            parent.dispose();
        }
        // The table from the dialog lacks the report, so it is added before the run.
        params.put(CSUtil.TAG_REPORT, REPORT);
        String name = JRClient.sendCmdRunAndViewEx(null, url, params);
        File file = dir.resolve("result.rst").toFile();
        try (InputStream in = JRClient.getTempResultInputStream(null, url, name)) {
            Files.copy(in, file.toPath());
        }
        List<String> texts = texts(new jet.ie.PJFCommunicator(file.getPath()).getPage(1));
        // The Year typed in the dialog shows as Sales 2,023 with a grouping comma, unlike the
        // Sales 2023 from the parameter string in the first test.
        assertTrue(texts.contains("Sales 2,023") && texts.contains("North"), texts.toString());
    }

    @Test
    void withPostAsTheDefaultMethodTheQueryGoesInTheBody() throws Exception {
        // The POST default is static, so it is set back to GET in finally for the tests that
        // follow.
        JRClient.usePostAsDefaultMethod();
        String name;
        try {
            name = run("Region=East & West,Year=2022");
        } finally {
            JRClient.useGetAsDefaultMethod();
        }
        File file = dir.resolve("result.rst").toFile();
        try (InputStream in = JRClient.getTempResultInputStream(null, url, name)) {
            Files.copy(in, file.toPath());
        }
        List<String> texts = texts(new jet.ie.PJFCommunicator(file.getPath()).getPage(1));
        // The ampersand value survives in the request body as well.
        assertTrue(texts.contains("Sales 2022") && texts.contains("East & West"), texts.toString());
    }

    @Test
    void aServerSideExportIsDownloadedToAFolder() throws Exception {
        String name = run("Region=West");
        File local = dir.resolve("export.rst").toFile();
        Hashtable options = new Hashtable();
        options.put(CSUtil.TAG_RST, local.getPath());
        options.put(CSUtil.TAG_PDF, dir.resolve("export.pdf").toString());
        // The options ask for a local RST copy and a PDF; the returned array holds one failure
        // flag per export kind, eight in all, and every flag must be false.
        boolean[] failed = JRClient.exportTempResultEx(url, name, options, false);
        assertArrayEquals(new boolean[8], failed);
        // PDFBox extracts the PDF text, which must show the region and a customer row.
        try (PDDocument pdf = PDDocument.load(dir.resolve("export.pdf").toFile())) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("West") && text.contains("Acme Tools"), text);
        }
        byte[] result;
        try (InputStream in = JRClient.getTempResultInputStream(null, url, name)) {
            result = in.readAllBytes();
        }
        // The downloaded RST must equal the temporary result byte for byte.
        assertArrayEquals(result, Files.readAllBytes(local.toPath()));
        // the exported copy was removed from the server after the download
        assertFalse(new File(root.toFile(), ".temp/exp_" + name).exists());
    }

    @Test
    void theQuoteMarkOptionReachesTheTextExport() throws Exception {
        String name = run("Region=West");
        File text = dir.resolve("export.txt").toFile();
        // the overload that takes the data-only, quote mark and head/foot flags
        Vector list = JReportClientRunner.getExportList(JRClient.makeViewTempResultURL(url, name), null, null, null,
            text.getPath(), null, null, null, null, false, false, ",", false, false, false, false, false, false, 0,
            false, false, false, 0, 0, false, false, false, false, false, true, false);
        // None of the export kinds in the list may be marked failed before download writes the
        // files.
        assertArrayEquals(new boolean[8], JReportClientRunner.getExportFailedIDs(list));
        JReportClientRunner.download(list);
        String got = new String(Files.readAllBytes(text.toPath()), "UTF-8");
        // The exported field must appear inside double quotes.
        assertTrue(got.contains("\"Acme Tools\""), got);
    }

    /**
     * Lets a test pass a lambda that calls a client method throwing checked exceptions.
     */
    interface Export {
        void to(String url) throws Exception;
    }

    /** The query of the export request that the call sends to a server answering every request with nothing. */
    static String exportQuery(Export call) throws Exception {
        // Only the query of the export request counts; other requests the call makes are skipped.
        return query(call, CSUtil.CMD_EXPORT_RESULT);
    }

    /** The query of the request for the command cmd that the call sends to a server answering every request with nothing. */
    static String query(Export call, String cmd) throws Exception {
        // The handler runs on the server's thread, so queries go into a synchronized Vector.
        Vector<String> queries = new Vector<>();
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        fake.createContext("/", x -> {
            // Raw, still percent-encoded queries are kept, so the checks see exactly what was
            // sent.
            queries.add(x.getRequestURI().getRawQuery());
            // A length of -1 sends 200 with no body.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        fake.start();
        try {
            // The client is given a URL ending with the servlet path and a slash, on the port the
            // fake server got.
            call.to("http://localhost:" + fake.getAddress().getPort() + ReportServer.SERVLET_PATH + "/");
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            fake.stop(0);
        }
        // get throws when no query contains cmd, which fails the test.
        return queries.stream().filter(q -> q.contains(cmd)).findFirst().get();
    }

    @Test
    void theExportOverloadsSendTheCallersPdfOptions() throws Exception {
        String pdf = dir.resolve("export.pdf").toString();
        // The trailing & makes the compression value match 50 exactly and not a longer number such
        // as 500.
        String sent = CSUtil.TAG_PRINT_MODE_PDF + "=true&" + CSUtil.TAG_COMPRESS_IMAGE_PDF + "=50&";
        // with the data-only, quote mark and head/foot flags, and with the gif transparency flag too
        assertTrue(exportQuery(u -> JRClient.exportVersionResult(u, "v1", null, null, pdf, null, null, null, null, null,
            false, false, ',', false, false, false, false, false, false, 0, false, false, 0, 0, false, false, false,
            true, 50, false, true, true)).contains(sent));
        assertTrue(exportQuery(u -> JRClient.exportVersionResult(u, "v1", null, null, pdf, null, null, null, null, null,
            false, false, ',', false, false, false, false, false, false, 0, false, false, 0, 0, false, false, false,
            true, 50, false, true, true, false)).contains(sent));
        // a temporary result, with the text compression flag
        assertTrue(exportQuery(u -> JRClient.exportTempResult(u, "t1", null, null, pdf, null, null, null, null, null,
            false, false, ',', false, false, false, false, false, false, 0, false, false, 0, 0, false, false, false,
            true, 50, false, true, true, false, false)).contains(sent));
    }

    @Test
    void theVersionExportWithoutXmlAsksForTheRtfFile() throws Exception {
        String rtf = dir.resolve("export.rtf").toString();
        // The RTF path is the ninth argument; the query must carry the RTF tag with a value.
        assertTrue(exportQuery(u -> JRClient.exportVersionResult(u, "v1", null, null, null, null, null, null, rtf,
            false, false, ',', false, false, false, false, false, false, 0, false)).contains(CSUtil.TAG_RTF + "="));
    }

    @Test
    void theScheduleFilePathReachesTheServerWhole() throws Exception {
        // The path holds a space and an ampersand; parseQuery decodes the query, so the whole path
        // must come back from importfile and exportfile.
        String path = dir.resolve("tasks & notes.xml").toString();
        assertEquals(path, CSUtil.parseQuery(query(u -> JRClient.importTasks(u, path),
            CSUtil.CMD_IMPORT_SCHEDULE_FROM_FILE)).get("importfile"));
        assertEquals(path, CSUtil.parseQuery(query(u -> JRClient.exportTasks(u, path, "t1"),
            CSUtil.CMD_EXPORT_SCHEDULE_TO_FILE)).get("exportfile"));
    }

    @Test
    void aLocalDeployOfAReportNeedsNoFileNorItsFolder() throws Exception {
        // Answers every request with an empty 200; nothing is recorded here.
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        fake.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        fake.start();
        try {
            // without a file, and with a file named without its folder
            for (String file : new String[] {null, "sales.cls"}) {
                Hashtable t = new Hashtable();
                t.put(CSUtil.TAG_IS_DEPLOY_LOCALLY, "true");
                t.put(CSUtil.TAG_NODE_TYPE, "0");
                if (file != null)
                    t.put(CSUtil.TAG_DEPLOY_FROM_FILE, file);
                JRClient.deploy(null, "http://localhost:" + fake.getAddress().getPort() + ReportServer.SERVLET_PATH + "/", t);
                // deploy writes the import resource command into the caller's table, showing the
                // request was built with no file and with a bare file name.
                assertEquals(CSUtil.CMD_IMPORT_RESOURCE, t.get(CSUtil.TAG_CMD));
            }
        } finally {
            fake.stop(0);
        }
    }
}
