package dalvania;

import java.awt.Component;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A screen layout read from a stream (see ComponentReg for the format): the root component and
 * its components by name.
 */
public class JGUIReg
{
	private Component root;
	private Hashtable components = new Hashtable();

	public JGUIReg(InputStream in, Frame frame) throws IOException {
		// The table is filled while the stream is read, so it must exist before this call.
		root = ComponentReg.read(new DataInputStream(in), null, frame, components);
	}

	public Component getRootComponent() {
		return root;
	}

	/**
	 * Returns the component of that name, or null.
	 */
	public Component getComponent(String name) {
		// An unknown name gives null.
		return (Component) components.get(name);
	}
}
