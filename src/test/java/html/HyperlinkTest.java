package html;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;

/**
 * The topic table Hyperlink.txt: lines "id$relative/path", resolved against the help folder.
 */
public class HyperlinkTest {
	@Test
	public void mapsTopicIdsToPagesInTheHelpFolder() throws Exception {
		Hyperlink links = new Hyperlink(new File(HyperlinkTest.class.getResource("Hyperlink.txt").toURI()).getPath());
		// The directory ends in '/' and the paths are appended to it.
		links.setDirectory("/home/help/");
		// Lines without '$' are skipped, a repeated id keeps its last path, and the line splits at
		// its first '$'.
		assertEquals(3, links.length());
		assertEquals("viewer/find.htm", links.getFilename("51"));
		assertEquals("a$b.htm", links.getFilename("7"));
		URL url = links.getHyperlink(140);
		assertEquals("file", url.getProtocol());
		// Compared as File so the separators match the platform.
		assertEquals(new File("/home/help/index.htm"), new File(url.getPath()));
		assertEquals("top", links.getHyperlink(140, "top").getRef());
		assertEquals("/en/index.htm", links.getURL(null, "140"));
		// An unknown id throws rather than giving null.
		RuntimeException e = assertThrows(RuntimeException.class, () -> links.getHyperlink(99));
		assertEquals("No help document with id 99.", e.getMessage());
	}
}
