package jet.report.html;
import guitools.PainterConstants;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.ImageTools;
import jet.util.Propertiable;

public class ExportPageToHtml extends ExportToHtml0 
{
	int $E1,$F1; // defaults for shapes not attached at the top or bottom
	int $G1,$H1;
	
	String $I1; // directory prefix for image sources
	
	DSPage $J1;
	
	boolean $K1;
	
	public Stack drilldownfiles;
	
	private String $L1;
	
	String $M1=""; // current group path, levels separated by '\7'
	int $N1=0; // group level of the previous section
	
	private static Class $O1;

	// Bounds of a line or box, resolved against the objects it is attached to.
	Rectangle $J1(DSShape shape)
	{
		int type=shape.getObjectType();
		try
		{
			if(type==22||type==23)
			{
				int tax=((Number)shape.getPropertyByName("TopAttachPosX").
					getObject()).intValue();
				int tay=((Number)shape.getPropertyByName("TopAttachPosY").
					getObject()).intValue();
				int bax=((Number)shape.getPropertyByName("BottomAttachPosX").
					getObject()).intValue();
				int bay=((Number)shape.getPropertyByName("BottomAttachPosY").
					getObject()).intValue();
				
				int temp;
				// Orders both coordinate pairs so the returned width and height are never
				// negative.
				if(tax>bax) { temp=tax; tax=bax; bax=temp; }
				if(tay>bay) { temp=tay; tay=bay; bay=temp; }
				
				boolean vertical=(tax==bax);
				
				// Type 22 is only placed when it is horizontal or vertical. Any other type 22
				// returns null and is not emitted.
				if((type==22&&(tax==bax||tay==bay))||type==23)
				{
					int topindex=shape.getTopAttachIndex();
					int bottomindex=shape.getBottomAttachIndex();
					JRVisiableResult toprslt, bottomrslt;
					// Attach indexes refer to the top vector of $C2 when one is present. Otherwise
					// they refer to the enclosing DSPage.
					Vector vec=($C2==null||$C2.empty())?null:
						(Vector)$C2.peek();
					if(vec==null || vec.isEmpty())
					{
						if(topindex==-1 && bottomindex==-1)
							toprslt=bottomrslt=null;
						else
						{
							Containable p=shape.getParent();
							// Assumes some ancestor is a DSPage. A parent that is not a
							// JRObjectResult throws, and the catch below turns that into an empty
							// rectangle.
							while(!(p instanceof DSPage))
								p=((JRObjectResult)p).getParent();
							
							toprslt=topindex==-1?null:
								(JRVisiableResult)((DSPage)p).getObject(topindex);
							bottomrslt=bottomindex==-1?null:
								(JRVisiableResult)((DSPage)p).getObject(bottomindex);
						}
					}
					else
					{
						toprslt=topindex==-1?null:
							(JRVisiableResult)vec.elementAt(topindex);
						bottomrslt=bottomindex==-1?null:
							(JRVisiableResult)vec.elementAt(bottomindex);
					}

					if(toprslt!=null)
					{
						// Hiding either attached object hides the shape itself.
						if(((Boolean)toprslt.getPropertyByName("Invisible").
								getObject()).booleanValue())
							return null;
						
						Point offset=$G1(toprslt);
						tax+=offset.x;
						tay+=offset.y;
					}
					else tay=$E1;
					
					if(bottomrslt!=null)
					{
						if(((Boolean)bottomrslt.getPropertyByName("Invisible").
								getObject()).booleanValue())
							return null;
						
						// Snaps a vertical line's bottom to the bottom object's full height when
						// it ends within 0.015 inch of it.
						if(type==22&&
							Unit.convertUnitToInch(bottomrslt.getHeight())-
							Unit.convertUnitToInch(bay)<=0.01500&&
							vertical)
							bay=bottomrslt.getHeight();
						
						Point offset=$G1(bottomrslt);
						bax+=offset.x;
						bay+=offset.y;
					}
					else bay=$F1;
					
					if(type==22)
					{
						int linewidth=((Number)shape.getPropertyByName("LineWidth").
							getObject()).intValue();
						
						int minwidth=Unit.convertInchToUnit(0.01);
						
						if(linewidth<minwidth)
							linewidth=minwidth;
						
						// Spreads the width across the line, with the odd unit going to the bottom
						// or right. A width of 5 gives tax-=2 and bax+=3, so the extent is exactly
						// 5.
						if(tax==bax)
						{
							tax-=linewidth/2;
							bax+=linewidth-linewidth/2;
						}
						else
						{
							tay-=linewidth/2;
							bay+=linewidth-linewidth/2;
						}					
					}

					return new Rectangle(tax,tay,bax-tax,bay-tay);
				}	
			}
			
			return null;
		}
		catch(Exception e)
		{
			return new Rectangle(0,0,0,0);
		}
	}
	
	void $K1(StringBuffer text, Vector change,
			Hashtable pps, String name)
	{
		Propertiable p=(Propertiable)pps.get(name);
		
		// Fixed colors go into the shared CSS rule. Colors that vary are listed in change so
		// style() can write them on each instance.
		if(!p.isChangeByOther())
			$bq(text,"\n\t","border-color",
				(Color)p.getObject());
		else change.addElement(name);
	}

	void $L1(Rectangle rect)
	{
		StringBuffer buf=new StringBuffer(512);
		
		// Writes the #index1 rule only when hyperlink is set.
		if(hyperlink)
		{
			int width=convertUnitToPixel(rect.width);
			convertUnitToPixel(rect.height);
			int indheight=convertUnitToPixel(ExportToHtml0.INDEXHEIGHT);

			buf.append("#index1{\n\tposition:absolute;\n\tleft:0px;");
			buf.append("\n\twidth:").append(width).append("px;\n\theight:").
					append(indheight).append("px;\n\ttext-align:center;");
			if(!$t2)
				buf.append("\n\tborder-width:").append($r2?"0px":"1px").
					append(" 0px 1px 0px;\n\tborder-style:solid;");
			buf.append("\n}");		
			
			$L2.print(buf.toString());
		}
	}
	
	/**	Parse the string, and do conversion for ' ', & etc to HTML format.
	 *	It is only in this source file.
	 */
	private String escapeString(String s)
	{
		// '&' must be replaced first. Otherwise the '&' in the entities added later would be
		// escaped again.
		s=$v2(s,'&',"&amp;");
		s=$v2(s,'<',"&lt;");
		s=$v2(s,'>',"&gt;");
		s=$v2(s,' ',"&nbsp;");
		
		return s;
	}
	
	/**	Convert &, <, > and " to HTML entities for use in attribute values.
	 */
	private String escapeAttribute(String s)
	{
		// Same order as escapeString, '&' first.
		s=$v2(s,'&',"&amp;");
		s=$v2(s,'<',"&lt;");
		s=$v2(s,'>',"&gt;");
		s=$v2(s,'"',"&quot;");
		
		return s;
	}
	
	void $M1(DSShape shape, int level)
	{
		int type=shape.getObjectType();
		if(type==22||type==23)
		{
			Rectangle rect=$J1(shape);
			
			if(rect!=null)
			{
				Offset offset=new Offset(0,0);
				int tax=convertUnitToPixel(rect.x+offset.dx);
				int tay=convertUnitToPixel(rect.y+offset.dy);
				int width=convertUnitToPixel(rect.width);
				int height=convertUnitToPixel(rect.height);
				
				String realname=
					(shape.getTopAttachIndex()==shape.getBottomAttachIndex())?"":
						(Integer.toString(rect.width)+'x'+rect.height);
				
				boolean vertical=false;
					
				Hashtable pps=shape.getTemplate().getProperties();
				String name;
				Vector change;
				if(type==22)
				{
					int tax1=((Number)((Propertiable)pps.get("TopAttachPosX")).getObject()).
						intValue();
					int bax1=((Number)((Propertiable)pps.get("BottomAttachPosX")).getObject()).
						intValue();
						
					vertical=tax1==bax1;
				
					name="line"+rect.width+'x'+rect.height+realname+
						shape.getTemplateIndex()+$61();
						
					// The CSS rule is printed only once per name. $F2 keeps its change list so
					// later instances with the same name reuse it.
					change=(Vector)$F2.get(name);
					if(change==null)
					{
						change=new Vector();
					
						StringBuffer buf=new StringBuffer(128);
						buf.append("\n#").append(name).append('{').
							append("\n\tposition:absolute;\n\twidth:").
							append(width).append("px;\n\theight:").
							append(height).append("px;\n\tmargin:0px 0px 0px 0px;\n"+
								"\tpadding:0px 0px 0px 0px;\n\tfont-size:1px;"+
								"\n\tborder-width:");
					
						// A vertical line is drawn as top and left borders of its width. Any other
						// line is drawn as a top border of its height.
						if(vertical)
							buf.append(width).append("px 0px 0px ").append(width).
								append("px;\n\tfont-size:0px;");
						else
							buf.append(height).append("px 0px 0px 0px;");
						
						$K1(buf,change,pps,"LineColor");
						$R1(buf,change,pps,"LineStyle");			
						
						buf.append("\n}");		
			
						$L2.print(buf.toString());
						$F2.put(name,change);
					}
				}
				else
				{
					name="box"+rect.width+'x'+rect.height+realname+
						shape.getTemplateIndex()+$61();
						
					change=(Vector)$F2.get(name);
					if(change==null)
					{
						change=new Vector();
					
						StringBuffer buf=new StringBuffer(128);
						buf.append("\n#").append(name).append('{').
							append("\n\tposition:absolute;\n\twidth:").
							append(width).append("px;\n\theight:").
							append(height).append("px;\n\tmargin:0px 0px 0px 0px;\n"+
								"\tpadding:0px 0px 0px 0px;\n\tfont-size:0px;");
						
						$K1(buf,change,pps,"BorderColor");
						$R1(buf,change,pps,"BorderStyle");
						
						Propertiable p=(Propertiable)pps.get("BorderWidth");
						if(!p.isChangeByOther())
						{
							Propertiable ps=(Propertiable)pps.get("BorderStyle");
							// A border width is written only when the style is fixed and non-zero.
							if(!ps.isChangeByOther()&&((Number)ps.getObject()).
								intValue()!=0)
							{
								buf.append("\n\tborder-width:").
									append(convertUnitToPixel(((Number)p.getObject()).
										intValue())).append("px;");
							}
						}
						else change.addElement("BorderWidth");
						
						buf.append("\n}");		
			
						$L2.print(buf.toString());
						$F2.put(name,change);
					}
				}

				// Reset an pixel for line's left and top!
				if(type==22 && !vertical)
				{
					tax+=1;
					tay+=1;
				}

				StringBuffer buf=new StringBuffer(128);
				indent(buf,level);
				buf.append("<div id=").append(name).append(" style=\"left:").
					append(tax).append("px; top:").append(tay).append("px;");

				style(buf,shape,change);
			
				buf.append("\">");
			
				$cq(buf,level);
				$K2.print(buf.toString());	
			}
		}
	}
	
	void $RR(DSPicture picture, int level, int index)
	{
		Color c = null;
		
		Offset offset=(Offset)$xk.peek();
		int tax=picture.getX()+offset.dx;
		int tay=getY(picture, index)+offset.dy;
		int width=picture.getWidth();
		int height=picture.getHeight();
		
		int tax1=tax;
		int tay1=tay;
		int width1=width;
		int height1=height;

		
		Hashtable pps=picture.getTemplate().getProperties();
		
		Propertiable bl[]=new Propertiable[4];
		int bw[]=new int[4],i;
		for(i=0;i<4;i++)
		{
			bl[i]=(Propertiable)pps.get(ExportToHtml0.BORDERLINENAME[i]);
			bw[i]=((Number)picture.getPropertyByName(ExportToHtml0.BORDERLINENAME[i]).
				getObject()).intValue();	
		}
		
		Propertiable pbw=(Propertiable)pps.get("BorderWidth");
		int bw1=((Number)picture.getPropertyByName("BorderWidth").
			getObject()).intValue();
		
		Propertiable pshadow=(Propertiable)pps.get("Shadow");
		boolean shadow=((Boolean)picture.getPropertyByName("Shadow").
			getObject()).booleanValue();
		// The visible box shrinks by the shadow width. tax1..height1 keep the full bounds for
		// drawing the shadow afterwards.
		if(shadow) 
		{
			width-=PainterConstants.DEFAULT_SHADOW_WIDTH;
			height-=PainterConstants.DEFAULT_SHADOW_WIDTH;
		}
		
		{
			// The name uses the full size, including any shadow, so pictures that differ only in
			// shadow share one rule.
			String name="mediafield"+picture.getWidth()+'x'+picture.getHeight()+
				picture.getTemplateIndex()+$61();
		
			Vector change=(Vector)$F2.get(name);
			if(change==null)
			{
				change=new Vector();
			
				StringBuffer buf=new StringBuffer(128);
				buf.append("\n#").append(name).append('{').append("\n\tposition:absolute;");
		
				// Size and a fixed background go in the shared rule only when Shadow is fixed.
				// Otherwise they are written on each element.
				if(!pshadow.isChangeByOther())
				{
					buf.append("\n\twidth:").append(guitools.toolkit.Unit.convertUnitToPixel(width)).
					append("px;\n\theight:").append(guitools.toolkit.Unit.convertUnitToPixel(height)).
					append("px;\n\tmargin:0px 0px 0px 0px;\n\tpadding:0px 0px 0px 0px;");
		
					Propertiable bg=(Propertiable)pps.get("Background");
					if(bg!=null&&!bg.isChangeByOther())
						$bq(buf,"\n\t","background-color",
							(Color)bg.getObject());
						
				}
		
				// Border widths and styles are shared only when all four border lines are fixed.
				// Otherwise each element carries its own.
				if(!bl[0].isChangeByOther()&&!bl[2].isChangeByOther()
					&&!bl[1].isChangeByOther()&&!bl[3].isChangeByOther())
				{
					if(!pbw.isChangeByOther())
						$F1(buf,"\n\t",bw,bw1);
		
					$R1(buf,"\n\t",bw);
				}	

				$K1(buf,change,pps,"BorderColor");
				
				buf.append("\n}");		
	
				$L2.print(buf.toString());
				$F2.put(name,change);
			}
		
			StringBuffer buf=new StringBuffer(256);
			indent(buf,level);
			buf.append("<div id=").append(name).append(" style=\"left:").
				append(Unit.convertUnitToPixel(tax)).append("px; top:").
				append(Unit.convertUnitToPixel(tay)).append("px;");
				
			if(pshadow.isChangeByOther())
				buf.append(" width:").
					append(guitools.toolkit.Unit.convertUnitToPixel(width)).
					append("px; height:").
					append(guitools.toolkit.Unit.convertUnitToPixel(height)).
					append("px;");
			Propertiable bg=(Propertiable)pps.get("Background");
			if(bg!=null)
			{
				Color c1=(Color)picture.getPropertyByName("Background").getObject();
				if(c1!=null)
				{
					if(bg.isChangeByOther()||pshadow.isChangeByOther())
						$bq(buf," ","background-color",c1);
				}
			}
			if(!bl[0].isChangeByOther()&&!bl[2].isChangeByOther()
				&&!bl[1].isChangeByOther()&&!bl[3].isChangeByOther())
			{
				if(pbw.isChangeByOther())
					$F1(buf," ",bw,bw1);
			}
			else
			{
				$F1(buf," ",bw,bw1);
				$R1(buf," ",bw);
			}

			style(buf,picture,change);
			buf.append("\">");
	
			if(bw[1]!=0)
			{
				int innerX=tax+bw1;
				width-=bw1;
			}
			if(bw[0]!=0)
			{
				int innerY=tay+bw1;
				height-=bw1;
			}
			if(bw[3]!=0)
			{
				int innerWidth=width-bw1;
			}
			if(bw[2]!=0)
			{
				int innerHeight=height-bw1;
			}

			String imageName = "";
			
			Dimension d = new Dimension();
			Image image = ImageTools.getClipScaleImage(picture,d,new Container());
			if (image != null) {
				int cornerWidth = convertUnitToPixel(d.width);
				int cornerHeight = convertUnitToPixel(d.height);
				
				Integer key=$S2.generate(image);
			
				// $G2 caches an ImageInfo per generated key, so the same image maps to a single
				// file name.
				ImageInfo ii = (ImageInfo)$G2.get(key);
				if(ii==null)
				{
					StringBuffer buf1= new StringBuffer();
					buf1.append((String)$B2.peek()).append('_').append(key);//_1
					String fullimgName = buf1.toString();
					ii = new ImageInfo(fullimgName, true);
					ii.type = $1R(ii.$12(), image);
					$G2.put(key,ii);
				}

				imageName = ii.$22();


				indent(buf,level+1);
				buf.append("<img width=").append(cornerWidth).
					append(" height=").append(cornerHeight);

				String alt = null;
				if(imageName != null && imageName.length() > 0)
				{
					buf.append(" src=\"");
					// With $T2 set, the image is referenced by MIME content-id instead of by file
					// path.
					if (!$T2)
					{
						if($I1!=null && $I1.length()!=0)
							buf.append($I1).append("\\");
						buf.append(imageName);
					}
					else
						buf.append("cid:").append(imageName).append(".mail@inline.example");
					alt=(String)picture.getPropertyByName("Alt").getObject();
					// Falls back to the image name when the picture has no Alt text.
					if(alt==null||alt.length()==0)
						alt= imageName;

					buf.append("\"").append(" alt=\"").append(escapeAttribute(alt)).append('"');
				}
				buf.append(">");
			}
		
			$cq(buf,level);
			$K2.print(buf.toString());
		}
		
		// The shadow is drawn after the picture's element, using the bounds from before the shadow
		// was removed.
		if(shadow)
			$H1(picture,pps,level,tax1,tay1,width1,height1,pshadow);	
	}


	public String getFullGroupValue(DSSection section, String fullname)
	{
		String key="";
		int l;
		// Only sections of type 515 or 518 get a group key. Every other section returns null.
		if(
			(section.getObjectType() != 515) &&
      			(section.getObjectType() != 518)
		) return null;
		// Keeps the first groupLevel-1 segments of the path, since the new value replaces the
		// current level. From level 3 with path "\7A\7B\7C", entering level 2 keeps "\7A". Going
		// back to level 1 empties the path.
		if( section.groupLevel<$N1){
	      		l= -1;
	      		for(int i= 0;i<section.groupLevel;i++)
		  		l= $M1.indexOf(7, l+1);
	      		$M1= (l> 0)?$M1.substring(0,l): "";
	  	}
	  	else if ( section.groupLevel==$N1)
		  	$M1= $M1.substring(0,$M1.lastIndexOf(7));
		// A null group value is keyed as "NULL". Other values are trimmed.
		if( section.groupValue == null)
	  		key= $M1+ '\7'+"NULL";                
		else
	  		key= $M1+ '\7'+ section.groupValue.toString().trim();
		// Only a top-level key gets its level appended. With fullname "r", level 1 value "A" gives
		// "r_A_1", then level 2 value "B" gives "r_A_B".
		if( $M1.equals(""))
		{
			$M1= key;
			key= key+ '\7'+ section.groupLevel;
		}
		else
			$M1= key;

		$N1= section.groupLevel;
		key=fullname+key;
		key= $v2(key,'\7',"_");
		return key;
	}
	
	void $N1(StringBuffer buffer, String name, int level, JRVisiableResult rslt, Offset offset, Vector change, int index)
	{
		$N1(buffer,name,null,level,rslt,offset,change,index);
	}	

	void $N1(StringBuffer buffer, String name, String style, int level, JRVisiableResult rslt, Offset offset, Vector change, int index)
	{
		indent(buffer,level);
		buffer.append("<div id=").append(name).append(" style=\"left:").
			append(Unit.convertUnitToPixel(rslt.getX()+offset.dx,$Xj)).append("px; top:");
		// An index of -1 places the element at offset.dy alone and ignores the object's own y.
		if(index==-1)
			buffer.append(Unit.convertUnitToPixel(offset.dy,$Xj)).append("px;");
		else
			buffer.append(Unit.convertUnitToPixel(getY(rslt,index)+offset.dy,$Xj)).append("px;");
		if(style!=null&&style.length()!=0)
			buffer.append(' ').append(style);
		style(buffer,rslt,change);
		
		if(rslt instanceof JHyperLinkRslt)
		{
			String text=(String)rslt.getPropertyByName("toolTipText").getObject();
				
			if(text!=null&&text.length()>0)
				buffer.append("\"").append(' ').append("title=\"").append(escapeAttribute(text));
		}

		buffer.append("\">");
	}
	
	//copy the chart.jar from Env.libPath
	void $O1()
	{
    	try
    	{
			String sourcefileStr = Env.libPath + "chart.jar";
			File sourcefile = new File(sourcefileStr);
			
			File fullPath = new File(path, "chart.jar");
			
			// If no source jar exists but one is already in path, that copy is reused. Its path is
			// recorded all the same.
			if ( !sourcefile.exists() && fullPath.exists() )
			{
				drilldownfiles.push(path + File.separatorChar + "chart.jar");
				return;				
			}
				
			// A missing source with no existing target throws here. The throw is passed on by
			// rethrow$.
			FileInputStream fis = new FileInputStream(sourcefile);
			FileOutputStream fos = new FileOutputStream(fullPath);

			try
			{
				byte[] buf = new byte[1024*4];
				int i = 0;
				while ((i = fis.read(buf)) != -1)
				{
					fos.write(buf, 0, i);
				}
				fis.close();
				fos.close();					
			}
			catch (IOException e)
			{
				fis.close();
				fos.close();
				throw e;
			}
			
    		// Records the copied jar in drilldownfiles, the same as the reuse case above.
    		drilldownfiles.push(path+File.separatorChar+"chart.jar");
    	}
    	catch(Throwable e)
    	{
    		throw rethrow$(e);
    	}
	}
}
