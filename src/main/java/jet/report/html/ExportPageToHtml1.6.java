package jet.report.html;
import guitools.PainterConstants;
import guitools.toolkit.Offset;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.connect.DbBinary;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.util.BitmapReader;
import jet.util.Propertiable;

public class ExportPageToHtml1 extends ExportToHtml0
{
	Stack nodes;
	boolean $K1 = false;
	boolean noMargin; 
	// current group path, levels separated by '\u0007'
	String $M1 = "";
	// group level of the last section seen
	int $N1 = 0;
	
	public ExportPageToHtml1(Communicator c, DSPage page, String drillPath, String imagePath, boolean single, boolean nested, boolean layout)
	{
		super(c, drillPath, imagePath, single, nested);
		this.page = page;
		this.nested = nested;
		$K1 = layout;
	}

	public ExportPageToHtml1(Communicator c, DSPage page, String drillPath, String imagePath, boolean single, boolean nested, boolean layout, boolean noMarign)
	{
		super(c, drillPath, imagePath, single, nested);
		this.page = page;
		this.nested = nested;
		$K1 = layout;
		this.noMargin = noMarign;
	}
	
	public ExportPageToHtml1(Communicator c, String drillPath, String imagePath, boolean single, boolean nested)
	{
		super(c, drillPath, imagePath, single, nested);
	}	
	
	public void setExp(String exp){
		this.exp = exp;
	}


	void $RR(DSPicture obj, int baseline)
	{
		Offset offset = (Offset)offsets.peek();
		int x = obj.getX()+offset.dx;
		int y = getY(obj, baseline)+offset.dy;
		int width = obj.getWidth(), height = obj.getHeight();

		Hashtable ht = obj.getTemplate().getProperties();
		Propertiable[] borderColor = new Propertiable[4];
		int[] borderWidth = new int[4];
		for(int i=0; i<4; i++){
			borderColor[i] = ((Propertiable)ht.get(BORDERLINENAME[i]));
			borderWidth[i] = ((Number)obj.getPropertyByName(BORDERLINENAME[i]).getObject()).intValue();
		}
		Propertiable mShadow = (Propertiable)ht.get("Shadow");
		boolean shadow = ((Boolean)obj.getPropertyByName("Shadow").getObject()).booleanValue();
		int shadowWidth = PainterConstants.DEFAULT_SHADOW_WIDTH, lineWidth = ((Number)obj.getPropertyByName("BorderWidth").getObject()).intValue();
		if(!mShadow.isChangeByOther() && shadow){
			width -= shadowWidth;
			height -= shadowWidth;
		}		
		
		short templateId = obj.getTemplateIndex();
		
		String name = "mediafield"+width+'x'+height+templateId+$61();
		
		Vector vChange = (Vector)mediaCache.get(name);
		if(vChange == null){
			vChange = new Vector();
			StringBuffer buffer = new StringBuffer(128);
			if(borderWidth[0] != 0 || borderWidth[1] != 0 || borderWidth[2] != 0 || borderWidth[3] != 0)
			{
				buffer.append("\n#").append(name).append('{');				
				
				if(((Propertiable)ht.get("BorderColor")).isChangeByOther() || 
					((Propertiable)ht.get("BorderWidth")).isChangeByOther() || 
					borderColor[0].isChangeByOther() || borderColor[3].isChangeByOther() || 
					borderColor[2].isChangeByOther() || borderColor[1].isChangeByOther())
				{
					vChange.addElement("BorderWidth");
				}else
				{				
					int borderWidthPixel = 
						convertUnitToPixel(((Number)obj.getPropertyByName("BorderWidth").getObject()).intValue());	
					buffer.append("\n\tborder-color:#").append(getColor((Color)((Propertiable)ht.get("BorderColor")).getObject())).append(';');
					buffer.append("\n\tborder-top-width:").append(borderWidth[0]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-right-width:").append(borderWidth[3]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-bottom-width:").append(borderWidth[2]!=0 ? borderWidthPixel : 0).append("px;");
					buffer.append("\n\tborder-left-width:").append(borderWidth[1]!=0 ? borderWidthPixel : 0).append("px;");
	
					buffer.append("\n\tborder-style:").append(borderWidth[0]!=0 ? "solid" : "none")
								.append(borderWidth[3]!=0 ? " solid" : " none")
								.append(borderWidth[2]!=0 ? " solid" : " none")
								.append(borderWidth[1]!=0 ? " solid" : " none").append(';');
				}
				buffer.append("\n}");
				//已得到CSS样式在这里,将已得到的STYLE写入文件
				printer.print(buffer.toString());
						
			}
			mediaCache.put(name, vChange);
		}
		
		if(mShadow.isChangeByOther() && shadow){
			width -= shadowWidth;
			height -= shadowWidth;
		}

		String url = "";
		DbBinary dbBinary = (DbBinary)obj.getRecord().getCell((String)obj.getPropertyByName("ColumnName").getObject());
		if(dbBinary.isNull()) return;
		byte[] data = dbBinary.get();
		Integer hashCode = hasher.generate(data);
		ImageInfo image = (ImageInfo)imageCache.get(hashCode);

		if(image == null)
		{
			image = new ImageInfo((String)pageNameStack.peek()+"_"+hashCode, true);
			int mediaType = ((Number)obj.getPropertyByName("MediaType").getObject()).intValue();
			if(data != null)
			{
				if(mediaType == 2)
				{
					if(data[0] == 'B' && data[1] == 'M')//bmp
						mediaType = 1;
					else if(data[0] == 'G' && data[1] == 'I' && data[2] == 'F')//gif
					{
						mediaType = 0;
						image.type = 1;
					}
					else if(data[0] == -1 && data[1] == -40 && data[2] == -1 && data[3] == -32)//jpg
					{
						mediaType = 0;
						image.type = 2;
					}
					else if(data[0] == -1 && data[1] == -40 && data[2] == -1 && data[3] == -2)//jpg
					{
						mediaType = 0;
						image.type = 2;
					}
				}

				if(mediaType == 0)
				{
					url = image.getName();
					url += (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') ? ".gif" : ".jpg";
					$1R(url, data);
				}else if(mediaType == 1)
				{
					MediaTracker mTracker = new MediaTracker(new Container());
					BitmapReader bitmap = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(data)));
					if(bitmap != null)
					{
						Image imgs = Toolkit.getDefaultToolkit().createImage(bitmap.getMemImgSrc());
						if(imgs != null)
						{
							mTracker.addImage(imgs, 0);
							try{
								mTracker.waitForID(0);
							}catch(InterruptedException ex){}
							image.type = $1R(image.getName(), imgs);
							url = image.getUrl();
						}
					}
				}
			}
			imageCache.put(hashCode, image);
		}else if(image != null)
			url = image.getUrl();
		if(url.length() > 0){
			BlockContainer container1 = (BlockContainer)nodes.peek();

			String alt = (String)obj.getPropertyByName("Alt").getObject();
			if(alt == null || alt.length()==0)
				alt = url;
			ImageBlock block = new ImageBlock(x, y, width, height, this.getBackground(container1.defaultBackground, obj), url, imageDir, alt, imageLink);
			container1.add(block);
			
			StringBuffer style = new StringBuffer(128);
			this.style(style, obj, vChange, borderWidth);
			if(style.length() > 0)
				block.setStyle(style.toString());

			if(borderWidth[0] != 0 || borderWidth[1] != 0 || borderWidth[2] != 0 || borderWidth[3] != 0)
				block.setId(name);
		}
	}

	public String getFullGroupValue(DSSection obj, String groupName) {
		String str = "";
		if(obj.getObjectType() == 515 || obj.getObjectType() == 518) {
			if(obj.groupLevel < $N1) {
				int level = -1;
				for(int k=0; k<obj.groupLevel; ++k)//按照每个分组的层级到 $M1 字串中找到所要截取的字串的末尾位置
					level = $M1.indexOf('\u0007',level+1);
				$M1 = level > 0 ? $M1.substring(0, level):"";//截取$M1 字串生成所要的$M1
			} else if(obj.groupLevel == $N1) {
				$M1 = $M1.substring(0, $M1.lastIndexOf('\u0007'));
			}

			str = (obj.groupValue == null?$M1 +'\u0007'+"NULL":$M1 +'\u0007'+obj.groupValue.toString().trim());
			str = $M1.equals("")?($M1 = str) + '\u0007'+ obj.groupLevel:($M1 = str);

			$N1 = obj.groupLevel;
			str = groupName + str;
			return replaceChars(str, '\u0007', "_");
		}else return null;
	}

	public Stack drilldownfiles;

	String getBackground(String defaultValue, JRObjectResult obj){
		Propertiable p = obj.getPropertyByName("Background");
		if(p != null){
			Color color = (Color)p.getObject();
			if(color != null)
				defaultValue = new StringBuffer().append("#").append(getColor(color)).toString();
		}

		return defaultValue;
	}

	private int[] sort(Object[] dataArray, int method) {
		int[] indexes = null;
		if (dataArray != null) {
			boolean isNotFinished = true;
			int low = 0;
			int len = dataArray.length;
			int temp = 0;
			indexes = new int[len];
			for (int i = 0; i < len; ++i)
				indexes[i] = i;
			if (method == 0)
				return indexes;
			for (; isNotFinished;) {
				isNotFinished = false;
				for (int j = low; j < len-1; ++j) {
					int res = ((DbValue)dataArray[indexes[j]]).compareTo(((DbValue)dataArray[indexes[j+1]]));
					if (( method == 1 && res ==  1)||( method == 2 && res == -1)) {
						temp = indexes[j]; indexes[j] = indexes[j + 1]; indexes[j + 1] = temp; isNotFinished = true;
					}
				}
			}
		}
		return indexes;
	}

	void $O1()
	{
		try
		{
			String sourceName = Env.libPath + "chart.jar";
			File source = new File(sourceName);
			File target = new File(path, "chart.jar");
			if(!source.exists() && target.exists())
			{
				drilldownfiles.push(path+File.separatorChar+"chart.jar");
				return;
			}
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(target);
			try
			{
				byte[] data = new byte[4096];
				int length;
				while((length = fis.read(data)) != -1)
					fos.write(data, 0, length);
				fis.close();
				fos.close();
			}catch(IOException ex)
			{
				fis.close();
				fos.close();
				throw ex;
			}
			drilldownfiles.push(path+File.separatorChar+"chart.jar");
		}catch(Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
}
