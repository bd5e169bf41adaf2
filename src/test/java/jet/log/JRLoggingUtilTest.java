/*
 * Points Env.binPath at a temporary folder holding a LogConfig.properties, then checks that
 * JRLoggingUtil first sends a JRLogger's messages to a log file named after a given path, and
 * after switching to the console sends them to standard output and not to that file. Env.binPath
 * is static state shared with other code, so it is put back even when the checks fail.
 */
package jet.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import jet.Env;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JRLoggingUtilTest
{
	@TempDir
	Path dir;

	@Test
	void logsToAFileAndToTheConsole() throws Exception
	{
		String binPath = Env.binPath;
		Env.binPath = dir.toString() + File.separator;
		try
		{
			logToFileAndConsole();
		}
		finally
		{
			Env.binPath = binPath;
		}
	}

	void logToFileAndConsole() throws Exception
	{
		// The layout prints the level in brackets before the message, which is the text the checks
		// below look for.
		Files.write(dir.resolve("LogConfig.properties"),
			"format=text\nlayout=[%p] %m%n\nappend=false\n".getBytes("ISO-8859-1"));
		Logger logger = JRLogger.getLogger("jet.logtest");
		assertTrue(logger instanceof JRLogger);

		String path = dir.resolve("run").toString();
		// The path has no extension, and the messages are expected in that path with ".log" added.
		JRLoggingUtil.configLog(path);
		logger.error("to the file");
		String text = new String(Files.readAllBytes(dir.resolve("run.log")), "ISO-8859-1");
		assertTrue(text.contains("[ERROR] to the file"), text);

		PrintStream old = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// System.out is swapped before configLog(true) and put back in finally, so the warning
		// lands in the buffer and later output reaches the real console again.
		System.setOut(new PrintStream(console, true));
		try
		{
			JRLoggingUtil.configLog(true);
			logger.warn("to the console");
		}
		finally
		{
			System.setOut(old);
		}
		assertTrue(console.toString().contains("[WARN] to the console"), console.toString());
		text = new String(Files.readAllBytes(dir.resolve("run.log")), "ISO-8859-1");
		// After the switch the file must no longer receive messages.
		assertTrue(!text.contains("to the console"), text);
	}
}
