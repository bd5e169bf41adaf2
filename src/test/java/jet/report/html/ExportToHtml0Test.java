package jet.report.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rules of the HTML exports' shared base.
 */
class ExportToHtml0Test
{
	/** URL text between delimiters is UTF-8 URL-encoded; the delimiters stay as they are. */
	@Test
	void encodeUrlEncodesTheTextBetweenDelimiters()
	{
		// encodeUrl needs no communicator, so null is enough here.
		ExportToHtml0 html = new ExportToHtml(null, ".", "x.html", false, false);
		// ü becomes %C3%BC, ß becomes %C3%9F and + becomes %2B. The slashes, ?, =, &, ; and the
		// space stay as they are.
		assertEquals("http://host/Gr%C3%BC%C3%9Fe und/a%2Bb?c=x&y;end", html.encodeUrl("http://host/Grüße und/a+b?c=x&y;end"));
	}

	/** The file name of a written image carries the extension of the format the encoder chose. */
	@Test
	void imageFileNameFollowsTheWrittenFormat()
	{
		ImageInfo info = new ImageInfo("sales_1_7", true);
		assertEquals("sales_1_7", info.getFileName());
		// Before a type is set the name has no extension. Type 1 adds ".gif" and type 2 adds
		// ".jpg".
		info.type = 1;
		assertEquals("sales_1_7.gif", info.getFileName());
		info.type = 2;
		assertEquals("sales_1_7.jpg", info.getFileName());
	}
}
