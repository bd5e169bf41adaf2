package jet.client.api.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

import jet.client.api.JRClient;
import jet.cs.CSUtil;

/**
 * Submits the schedule tasks of a script file to the server as the given user. Each line of the
 * file that is not blank and does not start with '#' is one task in query form
 * (name=value&name=value...). The out message tells, line by line, the task id the server gave or
 * the error.
 */
public class ScriptFileSubmitView {
	private StringBuffer out = new StringBuffer();

	public ScriptFileSubmitView(File scriptFile, String user, String serverUrl) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(scriptFile));
			String line;
			// Blank and comment lines are counted as well, so the numbers in the output match
			// lines of the file.
			int lineNo = 0;
			while ((line = in.readLine()) != null) {
				lineNo++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				Hashtable task = CSUtil.parseQuery(line);
				// A uid given in the line wins; user fills it in only when the line has none and
				// user is not empty.
				if (user != null && user.length() > 0 && task.get(CSUtil.TAG_UID) == null) {
					task.put(CSUtil.TAG_UID, user);
				}
				try {
					String taskID = JRClient.submitTask(null, serverUrl, task);
					out.append(lineNo).append(": ").append(taskID).append("\n");
				} catch (Exception e) {
					// A task that fails is reported, and the rest of the file is still submitted.
					out.append(lineNo).append(": ").append(e.getMessage()).append("\n");
				}
			}
		} catch (Exception e) {
			// An error reading the file ends the run. Tasks already submitted stay submitted.
			out.append(e.getMessage()).append("\n");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public String getOutMessage() {
		return out.toString();
	}
}
