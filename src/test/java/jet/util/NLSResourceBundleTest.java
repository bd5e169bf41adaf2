package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NLSResourceBundleTest
{
	/** A bare report name, or one in a folder not made yet, has no locales rather than failing. */
	@Test
	void localesOfBareOrMissingFolderName(@TempDir Path dir)
	{
		assertTrue(NLSResourceBundle.getAvailableLocales("nosuch.rpt").isEmpty());
		assertTrue(NLSResourceBundle.getAvailableLocales(new File(dir.toFile(), "new/sales.rpt")).isEmpty());
	}

	/** A Latin-1 value stored under a UTF-8 encoding comes back as it was put. */
	@Test
	void latin1ValueStoredUnderUtf8LoadsBack() throws Exception
	{
		NLSResourceBundle stored = new NLSResourceBundle();
		stored.put("title", "Caf\u00e9 M\u00fcller");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stored.storeWithEncoding(out, "UTF-8");
		NLSResourceBundle loaded = new NLSResourceBundle();
		loaded.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Caf\u00e9 M\u00fcller", loaded.get("title"));
	}

	/** A manager built on a bare report name looks in the working folder. */
	@Test
	void managerOnBareName() throws Exception
	{
		assertNull(new NLSResourceBundleManager("nosuch.rpt", Locale.US).getFieldBindNLSValue("nosuch", "k"));
	}
}
