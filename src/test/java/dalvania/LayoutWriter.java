package dalvania;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the screen layouts (name.gui, read by JGUIReg) from their text descriptions (name.txt).
 * Each line of a description is one component, indented two spaces under its container:
 * <pre>
 *   Reader class name x y width height "caption" [flow] [disabled] [hidden] [editable=false]
 *          [cols=n] [new=a,b,...] [inc=unit,block]
 * </pre>
 * flow lays the children out left to right; new holds the constructor ints of ScrollbarReg and
 * TextAreaReg; cols the columns of a TextFieldReg; inc the increments of a ScrollbarReg.
 * Usage: LayoutWriter descriptionDir layoutDir
 */
public class LayoutWriter
{
	public static void main(String[] args) throws IOException {
		File[] files = new File(args[0]).listFiles();
		for (int i = 0; i < files.length; i++) {
			String n = files[i].getName();
			if (n.endsWith(".txt"))
				Files.write(new File(args[1], n.substring(0, n.length() - 4) + ".gui").toPath(), write(files[i]));
		}
	}

	static byte[] write(File txt) throws IOException {
		List lines = new ArrayList();
		List all = Files.readAllLines(txt.toPath());
		for (int i = 0; i < all.size(); i++) {
			String s = (String) all.get(i);
			// Blank lines and lines starting with # are left out before records are read.
			if (s.trim().length() > 0 && !s.trim().startsWith("#")) lines.add(s);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The single-element array is a cursor shared by all recursive calls, each of which takes
		// its own line and those of its children.
		writeRecord(lines, new int[1], out);
		out.flush();
		return bytes.toByteArray();
	}

	private static int indent(String s) {
		int i = 0;
		while (s.charAt(i) == ' ') i++;
		// Two spaces make one level; an odd extra space is dropped.
		return i / 2;
	}

	private static void writeRecord(List lines, int[] pos, DataOutputStream out) throws IOException {
		String line = (String) lines.get(pos[0]++);
		int depth = indent(line);
		// The caption runs from the first quote to the last, so it can hold quotes.
		int q1 = line.indexOf('"'), q2 = line.lastIndexOf('"');
		String[] f = line.substring(0, q1).trim().split(" +");
		String caption = line.substring(q1 + 1, q2);
		// Padding with spaces lets each option be matched as a whole word, the first and last
		// included.
		String opts = " " + line.substring(q2 + 1).trim() + " ";
		String reg = f[0];
		out.writeUTF(reg);
		out.writeUTF(f[1]);
		// The record order is the class name, the second field, the constructor ints, the third
		// field, then x, y, width and height, and it must match the order JGUIReg reads in.
		int[] ctor = ints(opts, "new");
		for (int i = 0; i < ctor.length; i++) out.writeInt(ctor[i]);
		out.writeUTF(f[2]);
		for (int i = 3; i < 7; i++) out.writeInt(Integer.parseInt(f[i]));
		out.writeUTF(caption);
		// These write enabled and visible, so each is true unless its word is given.
		out.writeBoolean(opts.indexOf(" disabled ") < 0);
		out.writeBoolean(opts.indexOf(" hidden ") < 0);
		int n = 0;
		// The scan stops at the first line that is not deeper, and counts only direct children,
		// one level down.
		for (int i = pos[0]; i < lines.size() && indent((String) lines.get(i)) > depth; i++)
			if (indent((String) lines.get(i)) == depth + 1) n++;
		out.writeInt(n);
		if (n > 0) {
			// The layout flag is written only for a component with children.
			out.writeInt(opts.indexOf(" flow ") >= 0 ? 1 : 0);
			// Each child writes its own subtree and moves the cursor past it.
			for (int i = 0; i < n; i++) writeRecord(lines, pos, out);
		}
		// Every Text register adds an empty string, the editable flag and two zero ints.
		if (reg.startsWith("Text")) {
			out.writeUTF("");
			out.writeBoolean(opts.indexOf(" editable=false ") < 0);
			out.writeInt(0);
			out.writeInt(0);
		}
		if (reg.equals("TextFieldReg")) {
			int[] cols = ints(opts, "cols");
			out.writeInt(cols.length > 0 ? cols[0] : 0);
		}
		if (reg.equals("ScrollbarReg")) {
			int[] inc = ints(opts, "inc");
			// A ScrollbarReg needs inc= with two values.
			out.writeInt(inc[0]);
			out.writeInt(inc[1]);
		}
	}

	private static int[] ints(String opts, String key) {
		int i = opts.indexOf(" " + key + "=");
		if (i < 0) return new int[0];
		// The value runs up to the next space and is split on commas: " inc=1,10 " gives 1 and 10.
		String[] v = opts.substring(i + key.length() + 2).trim().split(" ")[0].split(",");
		int[] res = new int[v.length];
		for (int j = 0; j < v.length; j++) res[j] = Integer.parseInt(v[j]);
		return res;
	}
}
