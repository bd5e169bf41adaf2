/*
 * Loads INI-style text with a section header, a comment and a blank line; only the two key lines
 * become properties, spaces around = are trimmed and backslashes stay literal.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class AsciiPropertiesTest
{
	@Test
	void readsIniLinesKeepingBackslashes() throws Exception
	{
		String ini = "[report]\n# comment\ntempPath = C:\\jreport\\temp\\\n\nhelpPath=\n";
		AsciiProperties p = new AsciiProperties();
		p.load(new ByteArrayInputStream(ini.getBytes("ISO-8859-1")));
		assertEquals("C:\\jreport\\temp\\", p.getProperty("tempPath"));
		assertEquals("", p.getProperty("helpPath"));
		assertNull(p.getProperty("[report]"));
		assertEquals(2, p.size());
	}
}
