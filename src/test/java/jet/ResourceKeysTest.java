/*
 * Scans every .java file under src/main/java with one pattern for resource calls that pass literal
 * keys. Each text key is checked against the properties file of the class named in the call, and
 * each image name is loaded through JResource. The count of text keys checked must pass 150, so a
 * pattern that matches almost nothing fails the test instead of passing empty. Two
 * message-formatting checks with arguments close the test.
 */
package jet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Every text key the code asks for by a literal name is in the properties file of the class it
 * asks, and every image it asks JResource for is there.
 */
public class ResourceKeysTest
{
	/**
	 * Group 1 is the class, group 2 the method, group 3 the first literal key and group 4 an
	 * optional second literal, which getDlgText uses; keys built from variables or holding
	 * non-word characters are not matched.
	 */
	private static final Pattern CALL = Pattern.compile(
		"\\b(JResource|JViewResource|JCliResource|DesignerResource)\\s*\\.\\s*(getMessage|getLabel|getMenuLabel|getDlgText|getImage)"
		+ "\\s*\\(\\s*\"(\\w+)\"\\s*(?:,\\s*\"(\\w+)\")?");

	@Test
	public void everyKeyAskedResolves() throws Exception {
		int n = 0;
		try (Stream<Path> files = Files.walk(new File("src/main/java").toPath())) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = CALL.matcher(new String(Files.readAllBytes(p), "UTF-8"));
				while (m.find()) {
					String cls = m.group(1), method = m.group(2);
					if (method.equals("getImage")) {
						assertNotNull(JResource.getImage(m.group(3)), p + ": " + m.group(3));
						continue;
					}
					// For example, getDlgText("Find", "title") looks up "Dialog.Find.title",
					// getMenuLabel("open") becomes "Menu.open" and getLabel("x") becomes
					// "Label.x", while DesignerResource keys are used as written.
					String key = cls.equals("DesignerResource") ? m.group(3)
						: method.equals("getDlgText") ? "Dialog." + m.group(3) + "." + m.group(4)
						: method.substring(3).replace("MenuLabel", "Menu") + "." + m.group(3);
					assertNotNull(load(cls).getProperty(key), p + ": " + key);
					n++;
				}
			}
		}
		// Only text keys raise n; image lookups skip the count through the continue.
		assertTrue(n > 150);
		assertEquals("Cannot find \"abc\".", JResource.getMessage("TOOLKIT_1", "abc"));
		assertEquals("The value must match true or false.", JResource.getMessage("FML_VALIDFORMAT", new String[] { "true", "false" }));
	}

	private static Properties load(String cls) throws Exception {
		// DesignerResource keeps its own file beside its package; the other three classes read
		// jet/resources/<class>.properties.
		String path = cls.equals("DesignerResource") ? "/guitools/api/model/DesignerResource.properties" : "/jet/resources/" + cls + ".properties";
		Properties p = new Properties();
		try (InputStream in = ResourceKeysTest.class.getResourceAsStream(path)) {
			p.load(in);
		}
		return p;
	}
}
