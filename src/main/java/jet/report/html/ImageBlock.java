package jet.report.html;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.io.PrintWriter;

/**
 * A table cell holding one image, with an optional style and image map. In mail mode the image
 * is referenced by its mail content id instead of its file name.
 */
class ImageBlock extends Block
{
	String id;
	String src;
	String alt;
	String style;
	boolean mailMode;
	/**
	 * The map name followed by the closing quote of the attribute, as the map writers use it.
	 */
	String mapName;
	String[] areas;

	ImageBlock(int x, int y, int width, int height, String bgColor, String src, boolean mailMode, int res)
	{
		this(x, y, width, height, bgColor, src, mailMode, null, res);
	}

	ImageBlock(int x, int y, int width, int height, String bgColor, String src, boolean mailMode, String alt, int res)
	{
		super(x, y, width, height, bgColor, res);
		this.src = src;
		this.mailMode = mailMode;
		this.alt = alt;
	}

	void setId(String id)
	{
		this.id = id;
	}

	void setStyle(String style)
	{
		this.style = style;
	}

	/**
	 * Sets the map from ready area tags; name is the map name without quote.
	 */
	void setImageMap(String name, String[] areas)
	{
		// Null areas leave any map set earlier unchanged.
		if (areas == null)
			return;
		// The closing quote is appended so that both setters leave mapName ending with it; output
		// writes no quote of its own after the name.
		mapName = name + '"';
		this.areas = areas;
	}

	/**
	 * Sets the map from link rectangles; name already ends with the closing quote.
	 */
	void setImageMap(String name, String[] links, Rectangle[] rects, Object target)
	{
		mapName = name;
		// Links or rects beyond the shorter array are ignored.
		int n = Math.min(links.length, rects.length);
		areas = new String[n];
		for (int i = 0; i < n; i++)
		{
			// An empty link leaves a null slot, which output skips.
			if (links[i] == null || links[i].length() == 0)
				continue;
			Rectangle r = rects[i];
			areas[i] = new StringBuffer("<area href=\"").append(ExportPageToHtml1.escapeAttribute(links[i]))
				.append("\" shape=\"rect\" coords=\"").append(r.x).append(',').append(r.y).append(',')
				.append(r.x + r.width - 1).append(',').append(r.y + r.height - 1)
				.append("\" target=\"_").append(String.valueOf(target)).append("\">").toString();
		}
	}

	void output(String tab, PrintWriter out)
	{
		// A cell that spans nothing writes nothing.
		if (width <= 0 || height <= 0)
			return;
		StringBuffer sb = new StringBuffer(256);
		newLine(sb, tab);
		// width and height are the cell's span in grid cells; the img size comes from unitWidth
		// and unitHeight at resolution.
		sb.append("<td colspan=").append(width).append(" rowspan=").append(height);
		if (bgColor != null)
			sb.append(" bgcolor=\"").append(bgColor).append('"');
		sb.append('>');
		newLine(sb, tab + '\t');
		sb.append("<img width=").append(Unit.convertUnitToPixel(unitWidth, resolution))
			.append(" height=").append(Unit.convertUnitToPixel(unitHeight, resolution))
			.append(" border=0 src=\"");
		if (mailMode)
			sb.append("cid:");
		sb.append(src).append('"');
		if (id != null)
			sb.append(" id=").append(id);
		if (alt != null && alt.length() > 0)
			sb.append(" alt=\"").append(ExportPageToHtml1.escapeAttribute(alt)).append('"');
		if (style != null)
			sb.append(" style=\"").append(style).append('"');
		if (mapName != null)
			sb.append(" usemap=\"#").append(mapName);
		sb.append('>');
		if (mapName != null)
		{
			newLine(sb, tab + '\t');
			sb.append("<map name=\"").append(mapName).append('>');
			for (int i = 0; i < areas.length; i++)
			{
				if (areas[i] == null)
					continue;
				newLine(sb, tab + "\t\t");
				sb.append(areas[i]);
			}
			newLine(sb, tab + '\t');
			sb.append("</map>");
		}
		newLine(sb, tab);
		sb.append("</td>");
		out.print(sb.toString());
	}
}
