package jet.report.html;
import guitools.PainterConstants;
import guitools.toolkit.Offset;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.report.util.JImageEncoder;
import jet.util.Propertiable;

public class ExportPageToHtml extends ExportToHtml0 {

    int $F1;
	
	int $H1;
	
	String url;
	
	boolean $K1;
	
	public Stack drilldownfiles;
	
	//---------------------------------------------------------------------
	private String $L1;
	
	public String encoding="XXXXXXXXX...";
    
    void $P1(StringBuffer sb, DSChartPlatform chart, int tab) {
    	
		char[] dataTypes = new char[2];
		
        indent(sb, tab);
        sb.append("<param name=\"DataSets\" value=\"");
		
        try {
			
			
            sb.append(chart.getPropertyByName("IsCombo").getObject().toString()).append('^');
			
			
            sb.append(chart.getPropertyByName("PrimaryType").getObject().toString()).append('^');

			
            sb.append(chart.getPropertyByName("SecondType").getObject().toString()).append('^');


			sb.append(chart.getPropertyByName("SizeOfPart1").getObject().toString()).append('^');
		}
		catch (Exception ex) {	
                sb.append("false").append('^');
                sb.append(chart.getPropertyByName("Type").getObject().toString()).append('^');
                sb.append(-1).append('^');
                sb.append(-1).append('^');
        }

        String[] xText = null;
        String[] zText = null;
		
        if (chart.isOldVersion()) 
		{
			// single group
			Vector groupValuesList = chart.getGroupValues();
			Vector groupNamesList = chart.getGroupNames();
			Vector groupColorsList = chart.getGroupColors();
			Vector top = (Vector) groupNamesList.firstElement();
			Vector topColor = (Vector) groupColorsList.firstElement();
			int columnCount = ((Vector) groupValuesList
					.firstElement()).size();
			int rowCount = groupValuesList.size();
			String secondRowName = (String)chart.getPropertyByName("SecondGroup").getObject();
			// With no second group, no row labels or colors are written and rowCount is sent as 0.
			// The values loop below still writes one row. For example, 3 columns give "3^0^",
			// three names, three colors, then three values.
			if( secondRowName==null || secondRowName.length()==0 )
				rowCount = 0;
			
			// columns count
			sb.append(columnCount).append('^');
			// rows count
			sb.append(rowCount).append('^');
			
			// top line - series names
			int i;
			// Loops start at 1 because element 0 of each names and colors row is that row's own
			// label, read through firstElement() below. Series names and colors therefore run from
			// 1 to columnCount.
			for (i = 1; i <= columnCount; i++) 
			{
				String colName = (String) top.elementAt(i);
				sb.append(encodeText(colName)).append('^');
			}
			
			// top colors
			for (i = 1; i <= columnCount; i++) 
			{
				sb.append(topColor.elementAt(i).toString()).append('^');
			}
			
			// second row labels
			for (i = 0; i < rowCount; i++) 
			{
				Vector second = (Vector)groupNamesList.elementAt(i);
				String rowName = (String) second.firstElement();
				sb.append(encodeText(rowName)).append('^');
			}
			
			// row colors
			for (i = 0; i < rowCount; i++) 
			{
				Vector second = (Vector)groupColorsList.elementAt(i);
				sb.append(second.firstElement().toString()).append('^');
			}
			
			// values
			if( rowCount==0 )
				rowCount++;
			for (i = 0; i < rowCount; i++) 
			{
				for (int x = 0; x < columnCount; x++) 
				{

				sb.append(((Vector) groupValuesList.elementAt(i)).elementAt(x).toString()).append('^');
				}
			}

            // Old-version chart labels are always typed as strings.
            for(int i1 = 0; i1 < 2; i1++)
                dataTypes[i1] = 'S';
            
        } 
		else 
		{
	        // set of datasets with x and optional z groups
            int xSort = 0;
            int zSort = 0;
            String[] yTitles = chart.getYNames();
            DSChartDataset[] charts = chart.getChartDatasets();

			int rowCount = charts.length;
			// At least one dataset is needed. The 3D flag and the label sets are taken only from
			// the first dataset, and every other dataset is indexed against them.
			boolean is3d = charts[0].is3D();
            try {
                if(is3d)
                {
                	
                    zSort = ((Integer)chart.getPropertyByName("SortX").getObject()).intValue();
                    xSort = ((Integer)chart.getPropertyByName("SortZ").getObject()).intValue();
                } else
                {
                    xSort = ((Integer)chart.getPropertyByName("SortX").getObject()).intValue();
                }
            }
            catch(Exception ex) {	}
			
			// Generate params
	        if (is3d) 
			{
				sb.append("true").append('^');
			}
			else
			{
				sb.append("false").append('^');
			}
	        
			// dataset count
			sb.append(rowCount).append('^');
			int i;
			// dataset names
			for (i = 0; i < rowCount; i++) 
			{
				sb.append(attributeText(yTitles[i])).append('^');
			}
			
	         // x labels
			Object[] xValues = charts[0].getX(encoding);
            if (xValues != null && xValues.length > 0)
                dataTypes[0] = getDBValueChar((DbValue)xValues[0]);
            // sort returns an index order, not sorted values. Labels and every value row are read
            // through xlabels, and through z in 3D, so each value stays matched to its label.
            int[] xlabels = sort(xValues, xSort);
            xText = new String[xValues.length];

			for (i = 0; i < xValues.length; i++) {
                String buf = getDbValueString((DbValue)xValues[xlabels[i]], dataTypes[0]);
                if(dataTypes[0] == 'S')
                    xText[i] = buf.trim();
                else {
                    if(dataTypes[0] == 'D' || dataTypes[0] == 'T' || dataTypes[0] == 'P')
                    {	
                        // Date and time labels are sent as the value from get(), not as the
                        // formatted text from getDbValueString.
                        buf = String.valueOf(((DbDateTime)xValues[xlabels[i]]).get());
                    }
                    xText[i] = buf.trim();			
                }
				
			}
			
			sb.append(xText.length).append('^');
			for (i = 0; i < xText.length; i++) 
			{
				sb.append(encodeText(xText[i])).append('^');
			}
			
			Object[] zValues = null;
			int z[] = null;
			if (is3d) 
			{
				// z labels
				zValues = is3d ? charts[0].getZ(encoding) : null;
                z = sort(zValues, zSort);
                zText = new String[zValues.length];
				if (zValues != null && zValues.length > 0)
                    dataTypes[1] = getDBValueChar((DbValue)zValues[0]);
                for (i = 0; i < zValues.length; i++){
                    String buf =getDbValueString((DbValue)zValues[z[i]], dataTypes[1]);
                    if(dataTypes[1] == 'S')
                        zText[i] = buf.trim();
                    else {
                        if(dataTypes[1] == 'D' || dataTypes[1] == 'T' || dataTypes[1] == 'P')
                            buf = String.valueOf(((DbDateTime)zValues[z[i]]).get());
                        zText[i] = buf.trim();
                    }
                
				}
                
				sb.append(zText.length).append('^');
				for (i = 0; i < zText.length; i++) 
				{
					sb.append(encodeText(zText[i])).append('^');
				}
			}
			
			for (int x = 0; x < rowCount; x++) 
			{
				Double[][] v;
				if (is3d)
				{
                       // 3D values are x-major: for each sorted x label there is one row of values
                       // in sorted z order. Each dataset writes xValues.length * zValues.length
                       // numbers.
                       v = new Double[xValues.length][];
                       for(int k =0; k<xValues.length; k++) {
                         Object[] chartValues = charts[x].getY(xlabels[k]);
                         v[k] = new Double[zValues.length];
                         for(int m=0; m<chartValues.length; m++) {
                             // A null value, or one whose text is "NULL", becomes null, and so
                             // does NaN. Each null is written as "NaN" in the output loop.
                             v[k][m] =  (chartValues[z[m]] == null || chartValues[z[m]].toString().equals("NULL"))? null: new Double(((DbNumber)chartValues[z[m]]).doubleValue());
                             if(v[k][m] != null && v[k][m].isNaN()) v[k][m] = null;
                         }
                       }

				}
				else 
				{
					v = new Double[1][xValues.length];
					Object[] chartValues = charts[x].getY(0);
					for (i = 0; i < chartValues.length; i++) 
					{
						v[0][i] =  (chartValues[xlabels[i]] == null || chartValues[xlabels[i]].toString().equals("NULL"))? null: new Double(((DbNumber)chartValues[xlabels[i]]).doubleValue());
							if(v[0][i] != null && v[0][i].isNaN()) v[0][i] = null;
					}
				}

				for (i = 0; i < v.length; i++) 
				{
					for (int y = 0; y < v[i].length; y++) 
					{
						Double d = v[i][y];
						sb.append(d == null ? "NaN" : d.toString()).append('^');
					}
				}

				
			}
        }
		
		sb.append(attributeText((String) chart.getPropertyByName("HintFormat").getObject())).append('^');
		try {
			sb.append((int)(((Number)chart.getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue())).append('^');
			sb.append((int)(((Number)chart.getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue())).append('^');
			sb.append((int)(((Number)chart.getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue())).append('^');
 			sb.append((int)(((Number)chart.getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue())).append('^');
		}
		catch(Exception ex)
		{
			sb.append("-1^-1^-1^-1");
		}
		sb.append("\">");// the end of paramter DataSets
		
 		try {
			indent(sb, tab);
			sb.append("<param name=\"HyperLink\" value=\"").append(attributeText(chart.getPropertyByName("HyperLink").getObject().toString())).append("\">");
			
			indent(sb, tab);
			sb.append("<param name=\"XHyperLink\" value=\"").append(attributeText(chart.getPropertyByName("XHyperLink").getObject().toString())).append("\">");
			
			indent(sb, tab);
			sb.append("<param name=\"ZHyperLink\" value=\"").append(attributeText(chart.getPropertyByName("ZHyperLink").getObject().toString())).append("\">");
			
			if ($K1 && this.drillDownMap != null) {

				int index;
				String buf;
				String drilldown = getChartDrilldownPrefix( chart );

				indent(sb, tab);
				sb.append("<param name=\"DrilldownPrefix\" value=\"");
				sb.append(attributeText(drilldown)).append("\">");			
				if (this.drillDownMap.size() > 0) {
					indent(sb, tab);
					sb.append("<param name=\"DrillDownMap\" value=\"");
					// Keys in the map are prefix_x, or prefix_z_x for 3D charts. For example,
					// prefix "c1", z "East" and x "2001" look up "c1_East_2001" and write
					// "East_2001^" followed by url, page number and '^'. Labels with no page are
					// left out.
					for (index = 0; index < xText.length; index++) {
						if(zText != null){
							for (int zIndex = 0, zLen = zText.length;zIndex < zLen; zIndex++) {
								String x1 = encodeText(xText[index]);
								String z1 = encodeText(zText[zIndex]);
								String buf1 = (new StringBuffer()).append(z1).append("_").append(x1).toString();
								buf =  (new StringBuffer()).append(drilldown).append("_").append(buf1).toString();

								Integer pageNum = (Integer) this.drillDownMap.get(buf);
								if (pageNum != null) {
									indent(sb, tab+2);
									sb.append(buf1).append('^').append(this.url).append(pageNum.toString()).append('^');
								}
							}
						} else {
							String x = encodeText(xText[index]);
							buf = (new StringBuffer()).append(drilldown).append("_").append(x).toString();

							Integer pageNum = (Integer) this.drillDownMap.get(buf);
							if (pageNum != null) {
								indent(sb, tab+2);
								sb.append(x).append('^').append(this.url).append(pageNum.toString()).append('^');
							}
						}
					}
					sb.append("\">");//end of param DrillDownMap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        indent(sb, tab);
        sb.append("<param name=\"DataType\" value=\"");
        sb.append(dataTypes[0]);
        // A second type character is written only for 3D charts, matching the z labels above.
        if(chart.getChartDatasets()[0].is3D())
            sb.append('^').append(dataTypes[1]);
        sb.append("\">");// the DataType param end
    }
	
    public void setBackname(String back){
    	this.$L1 = back;
    }

    /**
     * Escapes the five characters that could end or break a quoted HTML attribute value.
     */
    private static String attributeText(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    
    //---------------------------------------------------------------------
    int $Q1(String fname, Image img) 
	{
	    try {
	        int result = 1;
	        File file = null;
			if( img != null )
			{
		        try{
		            // Blocks until the image is fully loaded, so the encoder does not see a partly
		            // loaded image. A failed wait is only printed, and encoding goes on.
		            MediaTracker tracker = new MediaTracker(new Container());
		            tracker.addImage(img, 0);
		            tracker.waitForID(0);
		        } catch(Exception ex) {
		            ex.printStackTrace();
		        }
	        
	            // The encoded data is first written under the bare name. The file is renamed once
	            // the result bits give the extension.
	            file = new File(path, fname);
				if(file.exists())
					file.delete();
				DataOutputStream dout = new DataOutputStream(new FileOutputStream(file));
				try
				{
		            JImageEncoder encoder = new JImageEncoder();
					switch( picFormat )
					{
					case 1:
			            result = encoder.encode(img, dout, 1);
						break;
					case 2:
			            result = encoder.encode(img, dout, 2);
						break;
					default:
			            result = encoder.encode(img, dout);
						break;
					}
					dout.close();
				}
				catch(IOException e)
				{
					dout.close();
					throw e;
				}

		        // bit 1 marks a GIF result, bit 2 a JPEG result
		        String ext = null;
		        if((result & 1) == 1)
		            ext = ".gif";
		        else if((result & 2) == 2)
		            ext = ".jpg";
				
		        // If neither bit is set, the file keeps its bare name and is not added to
		        // drilldownfiles. A null image writes nothing and returns 1.
		        if(ext != null)
				{
		            fname = new StringBuffer().append(fname).append(ext).toString();
		            // The full path is recorded after the rename target is known, so the stack
		            // holds the final file name.
		            drilldownfiles.push((new StringBuffer()).append(path).append(File.separatorChar).append(fname).toString());
					File target = new File(path, fname);
					if(target.exists())
						target.delete();
					file.renameTo(target);
				}
	        }
	        return result;
	    } catch (Throwable thrown) {
	        throw rethrow$(thrown);
	    }
	}

    //---------------------------------------------------------------------
    
    void $R1(StringBuffer sb, Vector additionalSize, Hashtable propTab, String propName) {
        Propertiable t = (Propertiable)propTab.get(propName);
        // A fixed value goes into the shared CSS class. A value that can change is only named in
        // additionalSize, and style() writes it on each element.
        if (!t.isChangeByOther()) { // If this value can't be changed by others, output the border style here
        	sb.append("\n\tborder-style:");
        	sb.append(ExportToHtml0.borderStyle[((Number)t.getObject()).intValue()]).append(';');
        }
        else
        	additionalSize.addElement(propName);
    }
    
    void $R1(StringBuffer sb, String prefix, int[] t) {
    	// All four styles at 0 write nothing. CSS shorthand takes top, right, bottom, left, so the
    	// array is read in the order 0, 3, 2, 1.
    	if (t[0] != 0 || t[2] != 0 || t[1] != 0 || t[3] != 0)
    	sb.append(prefix).append("border-style:").append(ExportToHtml0.borderStyle[t[0]]).append(' ')
    		.append(ExportToHtml0.borderStyle[t[3]]).append(' ').append(ExportToHtml0.borderStyle[t[2]]).append(' ')
    		.append(ExportToHtml0.borderStyle[t[1]]).append(';');
    }

    //---------------------------------------------------------------------
    
    private static Class $mg(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    //---------------------------------------------------------------------

    void $wR(DSTextObj obj, int tab, int offset) {
		
		int width = obj.getWidth();
		int height = obj.getHeight();
		// Objects with the same size, template and $61() value share one CSS rule, which
		// styleCache keeps.
		String className = new StringBuffer().append("textobj").append(width).append('x').append(height).append(obj.getTemplateIndex()).append($61()).toString();
        
		//如果有背景，先画背景
		$41(obj, tab, 36, (new StringBuffer()).append(className).append("bg").toString(), offset);
		
		tab += 1;
		
		int x = (int)obj.getX();
        int y = getY(obj, offset);

        // Children are placed relative to this object's offset. The entry is popped before the
        // object's own absolute position is worked out.
        offsetStack.push(new Offset((Offset) offsetStack.peek(), x, y));//轴偏移数据栈

        //画其子树
        int indent = obj.getStartYPos();//文本缩进
        Vector vector = obj.getChildren();
        for (int i = 0; i < vector.size(); i++) {
            JRObjectResult ele = (JRObjectResult) vector.elementAt(i);
            int eleType = ele.getObjectType();

			//Textobj内不可视元素
            Propertiable pvalue =  ele.getPropertyByName("Invisible");
            boolean isInvisible = pvalue == null ? false: ((Boolean) pvalue.getObject()).booleanValue();
			if(isInvisible) continue;
			
			// Bit 0x80 marks picture types, and 128 and 129 choose the writer. Bit 0x100 marks
			// fields. Other child types are not drawn.
			if ((eleType & 0x80) == 128) {
				if(eleType ==  128){
						$T1((DSPicture) ele, tab, indent);
				} else if(eleType == 129){
						$RR((DSPicture) ele, tab, indent);
				}
			} else if ((eleType & 0x100) == 256) {
				$pR((DSField) ele, tab, indent, true);
			}
        }

        tab--;

        offsetStack.pop();
        // Adds the parent offset to give this object's absolute position, used for the div.
        Offset poff = (Offset) offsetStack.peek();
        
        x += poff.dx;
        y += poff.dy;

		//取模板的边框属性
        Hashtable propTab = obj.getTemplate().getProperties();

        Propertiable[] direction_style = new Propertiable[4];
		int[] bs = new int[4];
        for(int i = 0; i < 4; i ++)
        {
            direction_style[i] = (Propertiable)propTab.get(BORDERLINENAME[i]);
            bs[i] = ((Number) obj.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
        }

        Propertiable widthProp  = (Propertiable)propTab.get("BorderWidth");
		int borderWid = ((Number) obj.getPropertyByName("BorderWidth").getObject()).intValue();

        Propertiable shadowProp  = (Propertiable)propTab.get("Shadow");
		boolean sdw = ((Boolean) obj.getPropertyByName("Shadow").getObject()).booleanValue();

        // The shadow band is taken out of the box size. The shadow is drawn afterwards with the
        // full size restored.
        if (sdw) {
			width -= PainterConstants.DEFAULT_SHADOW_WIDTH;
			height -= PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		
		//取缓存，没有则添加
		Vector additionalSize = (Vector)styleCache.get(className);
    	if( additionalSize == null ) {
    		additionalSize = new Vector();
    		StringBuffer sb = new StringBuffer(256);
    		sb.append("\n#").append(className).append('{');
    		sb.append("\n\tposition:absolute;");
            // Size goes into the shared rule only when the shadow property is fixed. Otherwise it
            // is written inline below.
            if (!shadowProp.isChangeByOther()){
            	sb.append("\n\twidth:").append(convertUnitToPixel(width)).append("px;\n\theight:");
				sb.append(convertUnitToPixel(height)).append("px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
			}
			
            // Border styles go into the shared rule only if all four sides are fixed. If any side
            // can change, all four are written inline.
            if(!direction_style[0].isChangeByOther() && !direction_style[2].isChangeByOther()
						&& !direction_style[1].isChangeByOther() && !direction_style[3].isChangeByOther())
			{
				if(!widthProp.isChangeByOther()) $F1(sb, "\n\t", bs, borderWid);
				$R1(sb, "\n\t", bs);
			}
			$K1(sb, additionalSize, propTab, "BorderColor");
			sb.append("\n}");
    		
    		// The rule is printed once per class name. Later objects reuse the cached
    		// additionalSize, so their changeable properties are still written inline.
    		cssOut.print(sb.toString());
    		styleCache.put(className, additionalSize);
    	}

        StringBuffer sb = new StringBuffer(512);
        indent(sb, tab);
		sb.append("<div id=").append(className);
		sb.append(" style=\"left:").append(convertUnitToPixel(x)).append("px; top:").append(convertUnitToPixel(y)).append("px;");
		if (shadowProp.isChangeByOther())
			sb.append(" width:").append(convertUnitToPixel(width)).append("px; height:").append(convertUnitToPixel(height)).append("px;");
		if(direction_style[0].isChangeByOther() || direction_style[2].isChangeByOther()
					|| direction_style[1].isChangeByOther() || direction_style[3].isChangeByOther())
		{
			$F1(sb, " ", bs, borderWid);
			$R1(sb, " ", bs);
		} else
			if(widthProp.isChangeByOther()) $F1(sb, " ", bs, borderWid);

		style(sb, obj, additionalSize);
        sb.append("\">");
        $cq(sb, tab);
        htmlOut.print(sb.toString());
        //画阴影
        if (sdw) {
			int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH;
			$H1(obj, propTab, tab, x, y, width + shadowWidth, height + shadowWidth, shadowProp);
		}
    }

}
