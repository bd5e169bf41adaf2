package jet.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties of an ini file read as plain text: unlike Properties.load a backslash is kept, so
 * Windows paths like C:\temp read as written. Lines are "key=value"; blank
 * lines, lines starting with '#', ';' or '!' and "[section]" lines are skipped; key and value are
 * trimmed.
 */
public class AsciiProperties extends Properties
{
	public synchronized void load(InputStream in) throws IOException
	{
		// ISO-8859-1 maps every byte to one char, so no byte fails to decode.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			// The line is trimmed first, so indented comments and sections are skipped too. '['
			// marks a section header, and the other three mark comments.
			if (line.length() == 0 || "#;![".indexOf(line.charAt(0)) >= 0)
			{
				continue;
			}
			// The split is at the first '=' only, so "a=b=c" gives key "a" and value "b=c". For a
			// repeated key, the last line wins.
			int sep = line.indexOf('=');
			if (sep < 0)
			{
				// A line without '=' becomes a key with an empty value.
				put(line, "");
			}
			else
			{
				put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
			}
		}
	}
}
