/*
 * Checks that a result file written from examples/sales.txt reads back through PJFCommunicator
 * from a plain file, a zip file, a zip entry stream and an HTTP URL. make writes the file into the
 * temporary folder, zipped or not, and checkContent holds the checks the reading tests share: page
 * count, paper area, the texts of each page in order, and the five records. A separate test walks
 * the group tree once the data stream is loaded.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpServer;

import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.engine.ResultFileWriter;
import jet.ie.io.RAHTTPInput;
import jet.ie.io.RAStreamInput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A result file written by the engine stand-in from examples/sales.txt reads back through
 * PJFCommunicator: pages, objects and their texts, records and groups.
 */
class PJFCommunicatorTest {
    /**
     * Region, customer and amount of each record in order. Amounts are compared as numbers, so
     * "80" matches a cell reading 80.0.
     */
    static final String[][] RECORDS = {{"East", "Acme Tools", "120.5"}, {"East", "Bolt & Co", "80"},
        {"East", "Crane Ltd", "42.25"}, {"West", "Delta Foods", "310"}, {"West", "Echo Media", "15.75"}};

    @TempDir
    Path dir;

    File make(boolean zip) throws IOException {
        ResultFileWriter writer = new ResultFileWriter();
        writer.read(new FileReader("examples/sales.txt"));
        File file = dir.resolve(zip ? "sales.rst.zip" : "sales.rst").toFile();
        // The second argument zips the output, and the name gets .zip to match.
        writer.write(file.getPath(), zip);
        return file;
    }

    @Test
    void plainFileReadsBack() throws IOException {
        checkContent(new PJFCommunicator(make(false).getPath()));
    }

    @Test
    void zippedFileReadsBack() throws IOException {
        File file = make(true);
        checkContent(new PJFCommunicator(file.getPath()));
        // the way JReportRunner.openRst opens a zipped result file
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        // The size of the first entry tells RAStreamInput how many bytes of the zip stream make up
        // the result file.
        long size = zin.getNextEntry().getSize();
        checkContent(new PJFCommunicator(new RAStreamInput(zin, size)));
    }

    @Test
    void fileFromHttpUrlReadsBack() throws IOException {
        byte[] bytes = Files.readAllBytes(make(false).toPath());
        // Port 0 lets the system pick a free port, which getAddress reads back to build the URL.
        // The handler answers with the whole file and its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sales.rst", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/sales.rst");
            checkContent(new PJFCommunicator(new RAHTTPInput(url).getRandomInputable()));
        } finally {
            // stop(0) in finally shuts the server down at once, even when a check fails.
            server.stop(0);
        }
    }

    @Test
    void groupTreeHoldsTheGroupsAndTheirRecordCounts() throws IOException {
        Communicator comm = new PJFCommunicator(make(false).getPath());
        // The data stream of report 0 is loaded before the group tree is read. As the checks below
        // show, tree[0] holds the report group and tree[1] the region groups.
        comm.getDataStream(0);
        DSLeafGroup[][] tree = comm.getAllGroupBranch(0);
        assertEquals(1, tree[0].length);
        DSLeafGroup report = tree[0][0];
        assertEquals(5, report.sizeOfRecords());
        Vector children = report.getChildren();
        assertEquals(2, children.size());
        String[] values = {"East", "West"};
        // East holds three records and West two, adding up to the report group's five.
        int[] counts = {3, 2};
        for (int i = 0; i < 2; i++) {
            DSLeafGroup group = (DSLeafGroup) children.elementAt(i);
            // The level array, the children vector and getGroupBranch(0, 1) must hand out the very
            // same objects, and getParent must lead back to the report group.
            assertSame(tree[1][i], group);
            assertSame(report, group.getParent());
            assertEquals(values[i], group.getGroupValue().toString());
            assertEquals(counts[i], group.sizeOfRecords());
        }
        assertSame(tree[1][1], comm.getGroupBranch(0, 1));
    }

    static void checkContent(Communicator comm) {
        assertEquals(2, comm.getPageNum());
        assertEquals(new Rectangle(0, 0, 48960, 63360), comm.getHeaderInfo(0).getPaperArea());
        // Pages are numbered from 1 while the header and data stream take index 0. Each page lists
        // title, group label, group value, its records and the footer.
        assertEquals(List.of("Sales by region", "Region:", "East", "Acme Tools", "120.5", "Bolt & Co", "80",
            "Crane Ltd", "42.25", "Page 1"), texts(comm.getPage(1)));
        assertEquals(List.of("Sales by region", "Region:", "West", "Delta Foods", "310", "Echo Media", "15.75",
            "Page 2"), texts(comm.getPage(2)));
        DataStream ds = (DataStream) comm.getDataStream(0);
        for (int i = 0; i < RECORDS.length; i++) {
            assertEquals(RECORDS[i][0], ds.getRecord(i).getCell("Region").toString());
            assertEquals(RECORDS[i][1], ds.getRecord(i).getCell("Customer").toString());
            // Both sides are parsed as doubles, because the cell's text may end in .0.
            assertEquals(Double.parseDouble(RECORDS[i][2]),
                Double.parseDouble(ds.getRecord(i).getCell("Amount").toString()));
        }
    }

    /**
     * The texts of the page's objects in page order, numbers written without a ".0" ending.
     */
    static List<String> texts(DSPage page) {
        List<String> texts = new ArrayList<>();
        for (Object section : page.getChildren()) {
            for (Object obj : ((DSContainer) section).getChildren()) {
                // Sections are the page's children and objects are theirs. The pattern drops ".0"
                // after whole digits, so 80.0 becomes 80 while 120.5 stays.
                texts.add(((JRObjectResult) obj).toString().replaceAll("^(\\d+)\\.0$", "$1"));
            }
        }
        return texts;
    }
}
