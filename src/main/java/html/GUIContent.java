/*
 * Base AWT component for one piece of rendered HTML that can be a link source (href), a named
 * anchor target (name), or both. Mouse events go to the Hyperlinkable callback: entering and
 * leaving set and clear the prompt, and press and release toggle pressed, which switches
 * getForeground between the active-link and link colours. A click resolves href against the
 * callback's base URL and hands both the string and the URL on. Colons after '#' in href, and all
 * colons in anchor names, become semicolons so the two forms can be compared.
 */
package html;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import jet.log.JRLogger;

public abstract class GUIContent extends Component implements HTMLSearchAnchor
{
	boolean pressed;
	String href;
	String name;
	Hyperlinkable hyperlink;

	private static Class logClass;
	/**
	 * The class object is looked up once through classForName and cached in logClass before the
	 * logger is created.
	 */
	private static JRLogger log = (JRLogger) JRLogger.getLogger((logClass != null ? logClass : (logClass = classForName("html.GUIContent"))).getName());

	public void setHRef(String href)
	{
		if (href != null)
		{
			int index = href.indexOf('#');
			if (index != -1 && href.indexOf(':', index + 1) != -1)
			{
				this.href = href.substring(0, index);
				this.href += href.replace(':', ';').substring(index);
			}
			else
				this.href = href;
		}
		else
			this.href = null;
		// A null href does not reset the cursor; it keeps whatever was set before.
		if (href != null)
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public GUIContent(Hyperlinkable hyperlink)
	{
		// Enabling the mask makes processMouseEvent run even when no listener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		this.hyperlink = hyperlink;
	}

	protected void processMouseEvent(MouseEvent ev)
	{
		// Components built with a null callback skip link handling and go straight to the
		// superclass.
		if (hyperlink != null)
		{
			switch (ev.getID())
			{
				case MouseEvent.MOUSE_ENTERED:
					hyperlink.showPrompt(href);
					break;
				case MouseEvent.MOUSE_PRESSED:
					pressed = true;
					if (href != null)
						repaint();
					break;
				case MouseEvent.MOUSE_RELEASED:
					pressed = false;
					if (href != null)
						repaint();
					break;
				case MouseEvent.MOUSE_CLICKED:
					if (href != null)
					{
						try
						{
							// If the URL is malformed, neither hypervlink nor hyperlink is called
							// and the exception is only logged.
							URL url = new URL(hyperlink.getBase(), href);
							hyperlink.hypervlink(href);
							hyperlink.hyperlink(url);
						}
						catch (MalformedURLException ex)
						{
							if (log.isErrorEnabled())
								log.error("", ex);
						}
					}
					break;
				case MouseEvent.MOUSE_EXITED:
					hyperlink.showPrompt("");
					break;

			}
		}
		// Always forwarded so registered mouse listeners still receive the event.
		super.processMouseEvent(ev);
	}

	public Point searchAnchor(String href)
	{
		if (name != null)
		{
			// Case-insensitive, unlike isAnchor; the stored name has ';' in place of ':', so
			// callers must pass the same form.
			if (href.equalsIgnoreCase(name))
				return getLocation();
		}
		return null;
	}

	public boolean isSourceAnchor()
	{
		if (href == null)
			return false;
		return true;
	}

	public void setAnchor(String name)
	{
		this.name = name == null ? null : name.replace(':', ';');
	}

	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// Rethrown as an Error because the static logger initializer cannot throw a checked
			// exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	protected abstract void dump(String delim);

	public Color getForeground()
	{
		// Links use getALink while pressed and getLink(href) otherwise, so the colour can depend
		// on the target.
		if (href != null)
			return pressed ? hyperlink.getALink() : hyperlink.getLink(href);
		return super.getForeground();
	}

	public boolean isAnchor(String name)
	{
		if (this.name == null)
			return false;
		return this.name.equals(name);
	}
}
