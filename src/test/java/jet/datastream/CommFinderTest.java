/*
 * Before each test a result file is written from examples/sales.txt into a temporary folder and
 * opened through PJFCommunicator, and the tests check on which page text searches land. One
 * CommFinder keeps its place between calls, so repeated calls walk from hit to hit across pages
 * until the page comes back as -1, while a new finder starts again from the top.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;

import jet.engine.ResultFileWriter;
import jet.ie.PJFCommunicator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Finding text in a result file made by the engine stand-in from examples/sales.txt.
 */
class CommFinderTest {
    @TempDir
    Path dir;

    Communicator comm;

    @BeforeEach
    void open() throws IOException {
        ResultFileWriter writer = new ResultFileWriter();
        writer.read(new FileReader("examples/sales.txt"));
        File file = dir.resolve("sales.rst").toFile();
        writer.write(file.getPath(), false);
        comm = new PJFCommunicator(file.getPath());
    }

    @Test
    void repeatedSearchGoesOnFromTheLastHitOverAllPages() {
        CommFinder finder = new CommFinder();
        // "region" matches both "Sales by region" and "Region:" on each page when case is ignored,
        // giving two hits on page 1, two on page 2, then -1 once no hit is left.
        int[] pages = {1, 1, 2, 2, -1};
        for (int page : pages) {
            assertEquals(page, finder.findNext(comm, "region", 0, false, false).page);
        }
        // A new finder starts from the beginning, and Delta Foods is only on page 2.
        assertEquals(2, new CommFinder().findNext(comm, "Delta", 0, false, false).page);
    }

    @Test
    void wholeWordAndCaseRules() {
        // As these checks show, the fourth argument asks for whole words and the fifth for
        // matching case: "east" fails with case on, "Eas" fails as part of a word even with case
        // off, and "WEST" finds West with case off.
        assertEquals(1, new CommFinder().findNext(comm, "East", 0, true, true).page);
        assertEquals(-1, new CommFinder().findNext(comm, "east", 0, true, true).page);
        assertEquals(-1, new CommFinder().findNext(comm, "Eas", 0, true, false).page);
        assertEquals(2, new CommFinder().findNext(comm, "WEST", 0, true, false).page);
    }
}
