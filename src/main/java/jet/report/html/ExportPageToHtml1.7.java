package jet.report.html;
import guitools.toolkit.IntStack;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CommEnumeration;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTextObj;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.report.util.JImageEncoder;
import jet.util.Propertiable;

public class ExportPageToHtml1 extends ExportToHtml0
{
	Stack nodes;
	/** Background blocks pushed for containers that have a background color */
	Stack $81;
	String url;
	int $G1;
	/** Whether chart drilldown parameters are written */
	boolean $K1 = false;
	boolean noMargin;
	public Stack drilldownfiles;
	private String $L1;

	void $P1(StringBuffer buf, DSChartPlatform cp, AppletBlock block)
	{
		char[] typeArray = new char[2];
		buf.append("<param name=\"DataSets\" value=\"");
		try
		{
			buf.append(cp.getPropertyByName("IsCombo").getObject().toString())
				.append('^').append(cp.getPropertyByName("PrimaryType").getObject().toString())
				.append('^').append(cp.getPropertyByName("SecondType").getObject().toString())
				.append('^').append(cp.getPropertyByName("SizeOfPart1").getObject().toString())
				.append('^');
    	}
		catch (Exception ex)
		{
			buf.append("false").append('^')
				.append(cp.getPropertyByName("Type").getObject().toString())
				.append('^').append(-1).append('^').append(-1).append('^');
		}


		String[] valuesX = null;
		String[] valuesZ = null;
		if(cp.isOldVersion())
		{
			Vector groupValues = cp.getGroupValues();
			Vector groupNames = cp.getGroupNames();
			Vector groupColors = cp.getGroupColors();
			Vector categoryNames = (Vector)groupNames.firstElement();
			Vector categoryColors = (Vector)groupColors.firstElement();
			int npoints = ((Vector)groupValues.firstElement()).size();
			int nseries = groupValues.size();
			String t=(String)cp.getPropertyByName("SecondGroup").getObject();
			// With no second group, the series names and colors are left out. nseries is then
			// raised back to 1 below, so the first group's values are still written.
			if(t==null || t.length()==0)
				nseries=0;
			buf.append(npoints).append('^').append(nseries).append('^');
			// Category names and colors are read from index 1 through npoints, so element 0 of
			// each list is skipped.
			for (int i = 1; i <= npoints; ++i)
			{
				String name = (String)categoryNames.elementAt(i);
				buf.append($x2(name)).append('^');
			}

			for (int i = 1; i <= npoints; ++i)
				buf.append(categoryColors.elementAt(i).toString()).append('^');

			for(int i=0;i < nseries;i++)
			{
				Vector v=(Vector)groupNames.elementAt(i);
				String name = $x2((String)v.firstElement());
				buf.append(name).append('^');
			}

			for(int i=0;i<nseries;i++)
			{
				Vector v=(Vector)groupColors.elementAt(i);
				buf.append(v.firstElement().toString()).append('^');
			}

			if(nseries == 0)
				nseries = 1;

			for(int i=0;i<nseries;i++)
				for(int j=0;j<npoints;j++)
			 		buf.append(((Vector)groupValues.elementAt(i)).elementAt(j).toString())
								.append('^');

			for(int i=0;i<2;i++)
				typeArray[i] = 'S';
		}
		else
		{
			// Sort settings are crossed over: sortOrderZ orders the X values and sortOrderX orders
			// the Z values. In 2D only SortX is read, and it goes into sortOrderZ. If a property
			// is missing or not an Integer, both stay 0.
			int sortOrderX = 0;
			int sortOrderZ = 0;
			String[] yName = cp.getYNames();
			DSChartDataset[] dataset = cp.getChartDatasets();
			int nseries = dataset.length;
			boolean is3D = dataset[0].is3D();
			String groupValueFormat = (String)cp.getPropertyByName("GroupValueFormat").getObject();
			try
			{
				if(is3D)
				{
					sortOrderX = ((Integer)cp.getPropertyByName("SortX").getObject()).intValue();
					sortOrderZ = ((Integer)cp.getPropertyByName("SortZ").getObject()).intValue();
				}
				else
					sortOrderZ = ((Integer)cp.getPropertyByName("SortX").getObject()).intValue();
			}
			catch(Exception ex){}

			if(is3D)
				buf.append("true").append('^');
			else
				buf.append("false").append('^');
			buf.append(nseries).append('^');
			for(int j=0;j<nseries;j++)
				buf.append(yName[j]).append('^');
			Object[] valuesAll = null;
			valuesAll = dataset[0].getX(groupValueFormat);
			int[] order = null;
			if(valuesAll!=null && valuesAll.length>0)
				typeArray[0] = getDBValueChar((DbValue)valuesAll[0]);
			order = sort(valuesAll,sortOrderZ);
			valuesX = new String[valuesAll.length];
			for(int i=0;i<valuesAll.length;i++)
			{
				String t = getDbValueString((DbValue)valuesAll[order[i]],typeArray[0]);
				if(typeArray[0] == 'S')
				 	valuesX[i] = t.trim();
				else
				{
					// Date, time and timestamp values are sent as the number from get(), not as
					// formatted text.
					if(typeArray[0] == 'D' || typeArray[0] == 'T' || typeArray[0] == 'P')
						t = String.valueOf(((DbDateTime)valuesAll[order[i]]).get());
					valuesX[i] = t.trim();
				}
			}

			buf.append(valuesX.length).append('^');
			for (int i=0;i<valuesX.length;i++)
			 	buf.append($x2(valuesX[i])).append('^');

			Object[] valuesZAll = null;
			int[] orderZ = null;
			if(is3D)
			{
            	valuesZAll = is3D ? dataset[0].getZ(groupValueFormat) : null;
            	orderZ = sort(valuesZAll,sortOrderX);
            	valuesZ = new String[valuesZAll.length];
            	if(valuesZAll!=null && valuesZAll.length>0)
            		typeArray[1] = getDBValueChar((DbValue)valuesZAll[0]);
				for(int i=0;i<valuesZAll.length;i++)
				{
					String t = getDbValueString((DbValue)valuesZAll[orderZ[i]],typeArray[1]);
					if(typeArray[1] == 'S')
						valuesZ[i] = t.trim();
					else
					{
						if(typeArray[1] == 'D' || typeArray[1] == 'T' || typeArray[1] == 'P')
							t = String.valueOf(((DbDateTime)valuesZAll[orderZ[i]]).get());
						valuesZ[i] = t.trim();
					}
				}

				buf.append(valuesZ.length).append('^');
				for (int i=0;i<valuesZ.length;i++)
					buf.append($x2(valuesZ[i])).append('^');
			}

			for(int i=0;i<nseries;i++)
			{
				Object[] values = null;
				Double[][] data = null;
				if(is3D)
				{
					data = new Double[valuesX.length][];
					for (int i1=0;i1<valuesX.length;i1++)
					{
						values = dataset[i].getY(order[i1]);
						data[i1] = new Double[valuesZ.length];
						for (int i2=0;i2<values.length;i2++)
						{
							// A null value, the text "NULL" or a NaN number all end up as null and
							// are written as "NaN".
							if (values[orderZ[i2]] == null || values[orderZ[i2]].toString().equals("NULL"))
								data[i1][i2] = null;
							else
								data[i1][i2] = new Double(((DbNumber)values[orderZ[i2]]).doubleValue());
							if (data[i1][i2] != null && data[i1][i2].isNaN())
								data[i1][i2] = null;
						}
					}
	            }
	            else
	            {
	            	data = new Double[1][valuesX.length];
	            	values = dataset[i].getY(0);
					for (int i2=0;i2<values.length;i2++)
					{
						if (values[order[i2]] == null || values[order[i2]].toString().equals("NULL"))
							data[0][i2] = null;
						else
							data[0][i2] = new Double(((DbNumber)values[order[i2]]).doubleValue());
						if (data[0][i2] != null && data[0][i2].isNaN())
							data[0][i2] = null;
					}
				}

	            for(int k=0;k<data.length;k++)
		            for (int j=0;j<data[k].length;j++)
		            {
		            	Double value = data[k][j];
		                buf.append(value == null ? "NaN" : value.toString()).append('^');
		            }
			}
		}

		buf.append((String)cp.getPropertyByName("HintFormat").getObject()).append('^');
		try
		{
			buf.append(((Number)cp.getPropertyByName("StartOffset(1st Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("EndOffset(1st Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("StartOffset(2nd Data Set)").getObject()).intValue()).append('^');
			buf.append(((Number)cp.getPropertyByName("EndOffset(2nd Data Set)").getObject()).intValue()).append('^');
		}
		catch(Exception ex)
		{
			buf.append("-1^-1^-1^-1");
		}

		buf.append("\">");
		block.$l1(buf.toString());
		buf.setLength(0);

		if(cp.getPropertyByName("HyperLink")!=null &&
				cp.getPropertyByName("HyperLink").getObject()!=null)
		{
			buf.append("<param name=\"HyperLink\" value=\"")
				.append(cp.getPropertyByName("HyperLink").getObject().toString())
				.append("\">");
			block.$l1(buf.toString());
			buf.setLength(0);
		}

		if(cp.getPropertyByName("XHyperLink")!=null &&
				cp.getPropertyByName("XHyperLink").getObject()!=null)
		{
			buf.append("<param name=\"XHyperLink\" value=\"")
				.append(cp.getPropertyByName("XHyperLink").getObject().toString())
				.append("\">");
			block.$l1(buf.toString());
			buf.setLength(0);
		}

		if(cp.getPropertyByName("ZHyperLink")!=null &&
				cp.getPropertyByName("ZHyperLink").getObject()!=null)
		{
			buf.append("<param name=\"ZHyperLink\" value=\"")
				.append(cp.getPropertyByName("ZHyperLink").getObject().toString())
				.append("\">");
			block.$l1(buf.toString());
			buf.setLength(0);
		}

    	// Each map entry key is prefix_Z_X for 3D charts and prefix_X for 2D charts, with names
    	// passed through $x2. Only keys found in $I2 add an entry, written as name^url+number^.
    	if ($K1 && $I2 != null)
    	{
			String prefix = getChartDrilldownPrefix(cp);
			buf.append("<param name=\"DrilldownPrefix\" value=\"");
			buf.append(prefix);
			buf.append("\">");
			block.$l1(buf.toString());
			buf.setLength(0);
			if($I2.size()>0)
			{
				buf.append("<param name=\"DrillDownMap\" value=\"");
				block.$l1(buf.toString());
				buf.setLength(0);
				String _str=null;
				String _key=null;
				for(int j=0;j<valuesX.length;j++)
				{
					if(valuesZ != null)
					{
						for(int i=0;i<valuesZ.length;i++)
						{
							_str = $x2(valuesZ[i])+"_"+$x2(valuesX[j]);
							_key = prefix + "_" + _str;
							Integer FileNumber = (Integer)$I2.get(_key);
							if(FileNumber!=null)
							{
								buf.append(_str).append('^').append(url)
									.append(FileNumber.toString()).append('^');
								block.$l1(buf.toString());
								buf.setLength(0);
							}
						}
					}
					else
					{
						_str = $x2(valuesX[j]);
						_key = prefix + "_" + _str;
						Integer FileNumber=(Integer)$I2.get(_key);
						if(FileNumber!=null)
						{
							buf.append(_str).append('^').append(url)
								.append(FileNumber.toString()).append('^');
							block.$l1(buf.toString());
							buf.setLength(0);
						}
					}
				}
				buf.append("\">");
				block.$l1(buf.toString());
				buf.setLength(0);
			}
		}

		// The first type char is for the X values. For 3D charts a second char for the Z values
		// follows after '^'.
		buf.append("<param name=\"DataType\" value=\"");
		buf.append(typeArray[0]);
		if(cp.getChartDatasets()[0].is3D())
			buf.append('^').append(typeArray[1]);
		buf.append("\">");
	}

	public void setBackname(String s)
	{
		$L1=s;
	}

	public Stack publish() throws IOException
	{
		if($Xj<0)
			$Xj = Unit.getResolution();
		// The report resolution is switched to Unit.getResolution() while exporting. It is put
		// back both on normal exit and on IOException.
		int savedDpi = $xR.getResolution();
        $Xj = Unit.getResolution();
        $xR.setResolution(Unit.getResolution());
		$G1=1;
		try
		{
			$s2 = false;
			$A2 = new Vector();
	        $B2 = new Stack();
	        drilldownfiles = new Stack();
	        $xk = new Stack();
	        $D2 = new Stack();
	  	    $Kt = new Stack();
	    	nodes = new Stack();
	    	$81 = new Stack();
	        $F2 = new Hashtable(32);
	        $G2 = new Hashtable(8);
	    	$M2 = new IntStack();
	        $v2 = $xR.getPhysicalTotalPageNum();
	        dataStream = (DataStream)$xR.getDataStream(0);
	        Rectangle printableArea = dataStream.getPrintableArea();
	        // With noMargin the content starts at 0,0. Otherwise the width is increased by the
	        // left margin so the right edge keeps its absolute position.
	        if(noMargin)
	        {
	        	printableArea.y=0;
	        	printableArea.x=0;
	        }
	        else
	        	printableArea.width+=printableArea.x;
	        Rectangle pageArea = dataStream.getPageArea();
	        // Height grows by 4,000,000 (2,000,000 above and below) so the outermost block can
	        // hold content of any length.
	        pageArea.grow(0,2000000);
	        int bodyWidth = convertUnitToPixel(pageArea.width);
	        $vR = escapeFileName($vR);
	        $L2 = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(path,$vR+".css")),$xR.getEncoding()));
       		$L2.print("#space{\n\tcolor:#000000;\n\tfont-family:Arial;\n\tfont-size:");
			$L2.print(getFontSize(Unit.convertPixelToUnit(Block.$o1)));
			$L2.print("\n}");
	        Offset origin = new Offset(printableArea.x,printableArea.y);
	        $xk.push(origin);
   	        origin = new Offset(0, 0);
  			$D2.push(origin);
	        $K2 = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(path,$vR+".tmp")),$xR.getEncoding()));
	        // The .tmp body opens by closing the style and head elements. So it must come after
	        // the rules written to the .css file.
	        $K2.print("\n\t</style>\n</head>\n<body topmargin=0 leftmargin=0 marginwidth=0 marginheight=0");
			Color backColor = $xR.getHeaderInfo(0).background;

			if (backColor != null)
	        	$K2.print(" bgcolor=#"
	                + getColor(backColor));
	    	$K2.print('>');
	        $w2 = 1;
	        ce = new CommEnumeration($xR);
	        String str = $vR;
	        $B2.push(str);
			DSPage page = $J1;
	        $W1($vR, true, bodyWidth);
	        // The outermost container stays on nodes while $qR runs, so nested blocks can attach
	        // to it. It is popped and written once afterwards.
	        nodes.push(new BlockContainer(0,0,printableArea.width,pageArea.height,null,$Xj));
			$qR(page);
		    ((BlockContainer)nodes.pop()).output("",$K2);// write the outermost block
			$k2();
			$K2.close();
			$xk.pop();
	   	    $L2.close();

			FileOutputStream fos = new FileOutputStream(new File(path,$vR+exp));
			$K2 = new PrintWriter(new OutputStreamWriter(fos,$xR.getEncoding()));
			$z2(getTitle($vR));
			// $K2 is flushed before fos is used directly, so the buffered header bytes come before
			// the appended files.
			$K2.flush();
			$w2($vR+".css",fos);
	        $w2($vR+".tmp",fos);
	        $K2.close();
	    }
		catch(IOException ex)
		{
	    	$xR.setResolution(savedDpi);
	    	if($K2 != null)
	    		$K2.close();
	    	if($L2 != null)
	    		$L2.close();
	    	throw ex;
	    }
    	// The main HTML file is pushed last, after any image files added during the export. On
    	// IOException nothing is pushed and the exception is thrown again.
    	drilldownfiles.push(path+File.separatorChar+$vR+exp);
		$xR.setResolution(savedDpi);
		return drilldownfiles;
    }

    int $Q1(String fileName,Image image)
    {
		try
		{
			// With a null image no file is written, and 1 is returned.
			int iFormat = 1;
			if(image != null)
			{
				File imgFile = new File(path,fileName);
				if(imgFile.exists())
					imgFile.delete();
				DataOutputStream out = new DataOutputStream(new FileOutputStream(imgFile));
				try
				{
	                JImageEncoder encoder = new JImageEncoder();
	                switch(picFormat)
	   	      		{
					case 1:
						iFormat = encoder.encode(image,out,1);
	       	  			break;
	   	      		 case 2:
						iFormat = encoder.encode(image,out,2);
	       	  			break;
	    	  		default:
	    	  			iFormat = encoder.encode(image,out);
	    	      		break;
	    	      	}
	    	      	out.close();
	    	     }
	    	     catch (IOException e)
	    	     {
	    		    out.close();
	        	    throw e;
	    	     }
	             // Bit 1 means GIF and takes precedence over bit 2, JPEG. If neither bit is set,
	             // the file keeps its bare name and is not added to drilldownfiles.
	             if((iFormat & 1) == 1 || (iFormat & 2) == 2)
	    	     {
	            	String image_file=new StringBuffer().append(fileName)
	            		.append(((iFormat & 1) == 1) ? ".gif" : ".jpg").toString();
	            	drilldownfiles.push(path+File.separatorChar+image_file);
	            	File renamed = new File(path,image_file);
	            	if(renamed.exists())
	                    renamed.delete();
	            	imgFile.renameTo(renamed);
	            }
			}
			return iFormat;
		}
		catch (Throwable undeclared)
		{
			throw rethrow$(undeclared);
		}
    }

     /**
      * A BlockContainer is returned only when the subreport has a background. Otherwise its
      * sections are merged into whatever container is already on top of nodes.
      */
     BlockContainer $vR(DSSubReport element, int footerPos)
    {
    	Offset origin = (Offset)$xk.peek();
    	int x = element.getX() + origin.dx;
        int y = getY(element,footerPos) + origin.dy;
        int width = element.getWidth();
        int height = element.getHeight();

        Color backColor = (Color)element.getPropertyByName("Background").getObject();
        if(backColor != null)
        	$81.push(nodes.push(new BlockContainer(x,y,width,height,"#"+getColor(backColor),$Xj)));
   	    origin = new Offset(x, y);
   	    $xk.push(origin);
        JRObjectResult subElement=null;
		boolean invisible;
		Propertiable p;
		int pa=element.getStartYPos();

        if($C2 == null)
        	$C2 = new Stack();

        Vector grandChildren = new Vector();
        $C2.push(grandChildren);
        Vector children = new Vector();
        Vector drilldownPoints = new Vector();
        children = element.getChildren();
        int size = children.size();
        // Children are visited from last to first.
        while (--size >= 0)
        {
        	subElement = (JRObjectResult)children.elementAt(size);

        	int type = subElement.getObjectType();
        	// follow references to the object they point to
        	while (type == 8192)
        	{
        		subElement = ((DSReference)subElement).getRefData();
                type = subElement.getObjectType();
            }

        	p=subElement.getPropertyByName("Invisible");
        	invisible = (p==null)?false:((Boolean)p.getObject()).booleanValue();
        	if(!invisible)
        	{
	    		// Only sections (bit 0x200) are handled. All other child types are ignored.
	    		if (( type & 0x200) == 512)
	        	{
	         		((BlockContainer)nodes.peek()).merge($sR((DSSection)subElement,pa));
	    		}
        	}
      	}
      	grandChildren.removeAllElements();
      	$C2.pop();
   	    // Pushes and pops of the origin and $C2 are kept in pairs, so callers see the same stack
   	    // tops as before.
   	    $xk.pop();
        if(backColor!=null)
			return (BlockContainer)nodes.pop();

		return null;

    }

	void $R1(StringBuffer buf,String prefix,Color borderColor,
		int topBorder,int leftBorder,int bottomBorder,int rightBorder)
	{
		// Border widths are listed in CSS order: top, right, bottom, left. A width of 0 gives
		// "none" for that side.
		buf.append(prefix).append("border-color:#").append(ExportToHtml0.getColor(borderColor))
			.append(prefix).append("border-top-width:").append(topBorder).append("px;")
			.append(prefix).append("border-right-width:").append(rightBorder).append("px;")
			.append(prefix).append("border-bottom-width:").append(bottomBorder).append("px;")
			.append(prefix).append("border-left-width:").append(leftBorder).append("px;")
			.append(prefix).append("border-style:").append((topBorder == 0)?"none":"solid")
			.append((rightBorder == 0)?" none":" solid")
			.append((bottomBorder == 0)?" none":" solid")
			.append((leftBorder == 0)?" none":" solid").append(';');
	}

	/**
	 * Returns "sr" followed by the top of $M2. When $M2 is empty it returns an empty string.
	 */
	String $61()
	{
		String fileName = "";
		if(!$M2.empty())
			fileName=new StringBuffer().append("sr").append($M2.peek()).toString();
		return fileName;
	}

	public void setURL(String pURL)
	{
        this.url = pURL;
    }

	/**
	 * Like $vR, this returns a container only when there is a background color, and otherwise lets
	 * children draw into the current top of nodes.
	 */
	BlockContainer $wR(DSTextObj textField, int footerPos)
	{
		Offset origin = (Offset)$xk.peek();
		int x = textField.getX() + origin.dx;
		int y = getY(textField,footerPos) + origin.dy;
		int width = textField.getWidth();
		int height = textField.getHeight();
		Color backColor = (Color)textField.getPropertyByName("Background").getObject();
		if(backColor != null)
			$81.push(nodes.push(new BlockContainer(x,y,width,height,"#"+getColor(backColor),$Xj)));
		origin = new Offset(x, y);
        $xk.push(origin);

		Vector children = textField.getChildren();
		Propertiable p;
    	boolean invisible;
		JRObjectResult Element=null;
		int ei;
    	int pa=textField.getStartYPos();
    	for (int k=0;k<children.size();k++)
    	{
    		Element=(JRObjectResult)children.elementAt(k);
			ei=Element.getObjectType();
			p=Element.getPropertyByName("Invisible");
			invisible=(p==null)?false:((Boolean)p.getObject()).booleanValue();

			if(invisible==false)
				if((ei&0x80) == 128)
				{
					if(ei==128)
						$T1((DSPicture)Element,pa);
					else if(ei==129)
						$RR((DSPicture)Element,pa);
				}
				else if((ei&0x100) == 256)
					$pR((DSField)Element,ei,pa);
		}
		$xk.pop();
		if(backColor != null)
			return (BlockContainer)nodes.pop();
		return null;
    }
}
