package dalvania;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads one component of a screen layout. A layout stream holds one record per component, the
 * root first:
 * <pre>
 *   UTF     name of the reader class in this package (ComponentReg, ScrollbarReg, TextFieldReg, ...)
 *   UTF     component class name, then the constructor values the reader's instComp takes
 *   UTF     component name
 *   int x4  x, y, width, height
 *   UTF     caption (title, label or text; properties escapes allowed), "" for none
 *   boolean enabled, visible
 *   int     child count; when above 0: int layout (0 none, 1 flow to the left), the child records
 *   then the fields of the reader subclass (see its setExtraInfo)
 * </pre>
 */
class ComponentReg
{
	/** Owner of a Dialog made from the stream; may be null. */
	Frame frame;
	/** The components read so far, by name. */
	Hashtable names;

	/**
	 * Reads the next component record, adds the component to parent, if any, and to names.
	 */
	static Component read(DataInputStream inStream, Container parent, Frame frame, Hashtable names) throws IOException {
		String regName = readString(inStream);
		ComponentReg reg;
		try {
			// The reader must be a ComponentReg in this package with a no-argument constructor;
			// anything else becomes a GUIError with the cause.
			reg = (ComponentReg) Class.forName("dalvania." + regName).newInstance();
		}
		catch (Exception ex) {
			throw new GUIError("Unknown layout reader " + regName, ex);
		}
		reg.frame = frame;
		reg.names = names;
		// instComp reads the class name and constructor values, then setExtraInfo reads the rest,
		// in record order.
		Component comp = reg.instComp(inStream);
		reg.setExtraInfo(comp, parent, inStream);
		return comp;
	}

	static String readString(DataInputStream inStream) throws IOException {
		return inStream.readUTF();
	}

	/**
	 * Reads a text written with the escapes of a properties file value (\n, \t, &#92;uXXXX).
	 */
	static String readPropText(DataInputStream inStream) throws IOException {
		String s = readString(inStream);
		// Text without a backslash has no escapes and is returned as read.
		if (s.indexOf('\\') < 0) return s;
		Properties p = new Properties();
		// Properties.load reads bytes as Latin 1, so the text is encoded the same way; "t=" makes
		// it the value of key t.
		p.load(new ByteArrayInputStream(("t=" + s).getBytes("ISO-8859-1")));
		return p.getProperty("t");
	}

	static Class findClass(String cName) throws ClassNotFoundException {
		return Class.forName(cName);
	}

	/**
	 * Reads a class name and makes the component with its no-argument constructor; a Dialog gets
	 * the frame as its owner.
	 */
	protected Component instComp(DataInputStream inStream) throws IOException {
		String cName = readString(inStream);
		Component res = null;
		try {
			Class cl = findClass(cName);
			// A Dialog needs an owner, so it is made through its Frame constructor.
			if (Dialog.class.isAssignableFrom(cl))
				res = (Component) cl.getConstructor(new Class[] { Frame.class }).newInstance(new Object[] { frame });
			else
				res = (Component) cl.newInstance();
		}
		catch (Exception ex) { GUIError.throwCannotCreate(ex, cName); }
		// throwCannotCreate always throws, so a failed creation never returns null here.
		return res;
	}

	protected void setExtraInfo(Component comp, Container parent, DataInputStream inStream) throws IOException {
		String name = readString(inStream);
		comp.setName(name);
		// A later component with the same name replaces the earlier one in names.
		names.put(name, comp);
		comp.setBounds(inStream.readInt(), inStream.readInt(), inStream.readInt(), inStream.readInt());
		String caption = readPropText(inStream);
		if (caption.length() > 0) setCaption(comp, caption);
		comp.setEnabled(inStream.readBoolean());
		comp.setVisible(inStream.readBoolean());
		// The component is added before its children are read; children are added in stream order.
		if (parent != null) parent.add(comp);
		int n = inStream.readInt();
		if (n > 0) {
			// A record with children must be for a Container, or the cast throws.
			Container c = (Container) comp;
			// Any value but 1 leaves no layout manager, so the children keep their read bounds.
			c.setLayout(inStream.readInt() == 1 ? new FlowLayout(FlowLayout.LEFT) : null);
			for (int i = 0; i < n; i++) read(inStream, c, frame, names);
		}
	}

	/**
	 * Passes the caption to the first of setTitle, setLabel and setText the component has.
	 */
	private static void setCaption(Component comp, String caption) {
		String[] setters = { "setTitle", "setLabel", "setText" };
		for (int i = 0; i < setters.length; i++) {
			try {
				// getMethod finds public methods, inherited ones too; setTitle is tried first, so
				// a Frame or Dialog gets a title.
				Method m = comp.getClass().getMethod(setters[i], new Class[] { String.class });
				m.invoke(comp, new Object[] { caption });
				return;
			}
			catch (NoSuchMethodException ex) {
			}
			catch (Exception ex) {
				throw new GUIError("Cannot set the text of " + comp.getName(), ex);
			}
		}
	}
}
