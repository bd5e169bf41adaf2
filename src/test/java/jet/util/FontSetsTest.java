package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import jet.Env;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontSetsTest
{
	/**
	 * The DejaVu font must be installed at this path, or Files.copy throws and both tests fail.
	 */
	static final Path TTF = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath();

	/** A font copied into the set folder after startup is found, past a .ttf that is no font. */
	@Test
	void userFontAddedLaterIsFound(@TempDir Path dir) throws Exception
	{
		String old = FontSet.getFontPath();
		try {
			FontSets.setFontPath(dir + File.separator);
			// An empty .ttf file lies beside the real font and must not stop the scan.
			Files.write(dir.resolve("broken.ttf"), new byte[0]);
			Files.copy(TTF, dir.resolve("sans.ttf"));
			assertEquals("DejaVu Sans", FontSets.getFont("*DejaVu Sans", 0, 12f).getName());
		} finally {
			FontSets.setFontPath(old);
		}
	}

	/** A font registered before any lookup leaves the font list scanned. */
	@Test
	void addFontFirstStillScans(@TempDir Path dir) throws Exception
	{
		String old = Env.getFontPath();
		try {
			Env.setFontPath(dir + File.separator);
			Files.copy(TTF, dir.resolve("sans.ttf"));
			// Unloading first makes addFont the first call after a clean state.
			FontSets.unloadAllFonts();
			FontSets.addFont("Embedded", "*Embedded");
			assertTrue(Arrays.asList(FontSets.getAllFonts()).contains("*DejaVu Sans"));
		} finally {
			Env.setFontPath(old);
			// Unloads again so later lookups scan the restored path.
			FontSets.unloadAllFonts();
		}
	}
}
