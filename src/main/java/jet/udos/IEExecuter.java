/*
 * Opens hyperlink content as a URL. On Windows NT it writes a temporary internet shortcut file and
 * launches it with cmd start; on other systems it runs start directly. If launching throws, it
 * falls back to a shared HelpFrame that loads the URL. It returns null on success or for null or
 * empty content, and the original exception message when the fallback also fails.
 */
package jet.udos;

import guitools.toolkit.HyperLinkExecutable;

import html.HelpFrame;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import jet.log.JRLogger;
import jet.util.SystemTools;
import jet.util.TempFile;

public class IEExecuter implements HyperLinkExecutable {
	TempFile tempFile = new TempFile("", "~url", "url");

	/**
	 * Shared by all instances and created lazily on the first fallback.
	 */
	static HelpFrame helpFrame;
	private static JRLogger logger = (JRLogger) JRLogger.getLogger(IEExecuter.class.getName());

	public IEExecuter() {

	}
	
	public String execute(Component parent, String target, String content) {
		if (content == null)
		{
			return null;
		}
		else if (content.length() == 0)
		{
			return null;
		}
		Runtime run = Runtime.getRuntime();
		try {
			if (SystemTools.isWinNT) {
				// open the URL through a temporary internet shortcut file
				File file = tempFile.createTempFile();
				FileOutputStream fos = new FileOutputStream(file);
				PrintWriter pw = new PrintWriter(fos);
				pw.println("[InternetShortcut]");
				// Control characters are stripped so the URL cannot break the shortcut's
				// line-based format.
				pw.println("URL=" + stripLineBreaks(content));
				pw.println("Modified=F0DB6E5C9293BE0179");
				pw.close();
				fos.close();
				// waitFor blocks until cmd exits, and the following wait of up to three seconds
				// gives the launched handler time to read the file before it is deleted.
				run.exec("cmd /c start " + file.getAbsolutePath()).waitFor();
				synchronized (this) {
					try {
						wait(3000);
					} catch (Exception ex) {
					}
				}
				file.delete();
				file = null;
			} else {
				run.exec(new String[] { "start", content });
			}

		} catch (Exception ex) {
			try {
				if (helpFrame == null)
					helpFrame = new HelpFrame();
				helpFrame.setLocation(new URL(content));
			} catch (IOException e) {
				if (logger.isErrorEnabled()) logger.error("", e);
				return ex.getMessage();
			}
		}
		return null;
	}

	/**
	 * Keeps only characters at 0x20 or above and drops 0x7f; for example, "a\r\nb" becomes "ab".
	 */
	private static String stripLineBreaks(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= 0x20 && c != 0x7f)
				sb.append(c);
		}
		return sb.toString();
	}
	
}
