package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.time.Duration;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class CSUtilTest {
	/** Server threads format their own dates at the same time; each gets its own date back. */
	@Test
	void datesFormattedAtOnceStayApart() throws Exception {
		Date[] dates = {new Date(0), new Date(1700000000000L)};
		String[] expected = {CSUtil.getWinDate(dates[0]), CSUtil.getWinDate(dates[1])};
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			Future<?>[] runs = new Future<?>[2];
			for (int t = 0; t < 2; t++) {
				int i = t;
				runs[t] = pool.submit(() -> {
					for (int n = 0; n < 20000; n++)
						assertEquals(expected[i], CSUtil.getWinDate(dates[i]));
				});
			}
			for (Future<?> run : runs)
				run.get();
		} finally {
			pool.shutdown();
		}
	}

	/** An empty target has nothing to replace, so the text comes back as it was. */
	@Test
	void replacingAnEmptyTargetKeepsTheText() {
		assertEquals("a-b", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> CSUtil.replaceSubstrings("a-b", "", "x")));
	}

	/** A path already escaped, hex-letter escapes included, is left as it is and not escaped twice. */
	@Test
	void anEscapedPathIsNotEscapedAgain() {
		assertEquals("/reports/a%2Fb%C3%A9.cls", CSUtil.escapeURLPathWhenNeed("/reports/a%2Fb%C3%A9.cls"));
	}

	/** A file name beyond Latin-1 is escaped whole, so it decodes back to the same name. */
	@Test
	void aNonLatinCatalogPathDecodesBack() {
		File base = new File("reports");
		assertEquals("/\u00c4\u6587 1.cat", CSUtil.convertEscapes(CSUtil.convertToAbsPath(new File(base, "\u00c4\u6587 1.cat"), base)));
	}
}
