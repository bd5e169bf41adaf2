/*
 * Stores a name-keyed property table for one object type and fills it from a binary property
 * stream. makeTemplate picks the concrete class and sets linkability, then readProperties decodes
 * a count-prefixed list of typed property records and stores each one through addProperty. When
 * the input reports an older version, renamed chart properties are mapped to their new names and
 * some values are converted. After the loop, default fill and layout properties are added for such
 * input. Lookups by short ordinal go through PropertyMapTable to the same name-keyed table.
 */
package jet.datastream;

import chart.ChartTypeInfo;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.ChangedProperties;
import jet.log.JRLogger;
import jet.util.BitmapReader;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSTemplate implements DSTemplatible {
	private int		 				objectType;
    private boolean					linkable = false;
    private static JRLogger LOGGER = (JRLogger) JRLogger.getLogger(DSTemplate.class.getName());
	/**
	 * Maps a property name to a Propertiable; a later record with the same name replaces an
	 * earlier one.
	 */
	Hashtable properties;
	
	public DSTemplate(int objectType) {
		properties = new Hashtable();
		this.objectType = objectType;
	}
	
	public int	getObjectType() {
		return objectType;
	}

    public boolean isLinkable(){ 
        return linkable;
    }
	
	/**
	 * Templates have no children, so this is always null.
	 */
	public Vector getChildren() {
		return null;
	}
	
	public static final DSTemplate makeTemplate(int objectType, boolean linkable) {
		DSTemplate r = null;
		// Bit 0x100 of the object type selects DSFieldTemplate, and the object type is passed on
		// unchanged.
		if((objectType & 0x100) == 0x100) {
			r = new DSFieldTemplate(objectType);
		} else {
			r = new DSTemplate(objectType);
        }
        r.linkable = linkable;
		return r;
	}
	
	public void readProperties(DataInput input,String[] propertiesNameTable)throws IOException {
		// Stays -1 when the input carries no version, and every version check below requires vu !=
		// -1, so such input is read with no migration.
		int vu = -1;
		if (input instanceof VersionControlable){
			vu = ((VersionControlable)input).getVersion();
		}
		short count = input.readShort();
		short valueType;
		String	name;
		boolean	changeByObject, flagChangeByOther;
		for( int x=0; x<count; x++ ) {
			valueType = input.readShort();
			// A zero type marks an empty slot, and nothing further is read for it.
			if (valueType == 0)
				continue;
			
			// With a name table the record stores a short index into it; without one it stores the
			// name itself as UTF.
			name	= (null != propertiesNameTable)?
						propertiesNameTable[input.readShort()] :
						input.readUTF();
					
			int objectType    = getObjectType();
			
			// Stays null unless an old-version record of one of the four chart types has a renamed
			// entry; most of the migration below runs only when it is set.
			String[] changedPropName = null;
			// older versions use renamed chart properties
			if (vu < 131091 && vu != -1){
				if (objectType == DSTemplatible.CHARTPLATFORM){
					changedPropName = (String[]) ChangedProperties.htDSChartPlatform.get(name);
				}else if (objectType == DSTemplatible.CHARTCOORDINATEPAPER){
					changedPropName = (String[]) ChangedProperties.htDSChartCoordinatepaper.get(name);
				}else if (objectType == DSTemplatible.CHARTLEGEND){
					changedPropName = (String[]) ChangedProperties.htDSChartLegend.get(name);
				}else if (objectType == DSTemplatible.CHARTLABEL){
					changedPropName = (String[]) ChangedProperties.htDSChartLabel.get(name);
				}
			}
			changeByObject = input.readBoolean();
			flagChangeByOther = input.readBoolean();
			PropertyValue value = new PropertyValue();
			value.propType = valueType;
			// When flagChangeByOther is set no value bytes follow, so the value holds only its
			// type.
			if (!flagChangeByOther){
				if (changeByObject) {
					// For a renamed Bold or Italic, the stored string is read and discarded to
					// keep the stream aligned, and 0 is stored instead.
					if (changedPropName != null && (name.equals("Bold") || name.equals("Italic"))) {
						input.readUTF();
						value.setObject(new Integer(0));
						if (LOGGER.isDebugEnabled())
							LOGGER.debug("Warning:\nFailed to apply the boolean type object to Bold or Italic property");
					} else {
						value.setChangeByObject(input.readUTF());
					}
				} else {
					switch (valueType) {
						case	6:
							String stringTemp = input.readUTF();
							Vector stringLstTemp = null;
							if (changedPropName != null) {
								if (ChangedProperties.vStringToVector.contains(name)) {
									stringLstTemp = new Vector();
									// Prefixes a digit chosen from the pattern: "yyyy-MM-dd"
									// becomes "2yyyy-MM-dd" and "#,##0" becomes "1#,##0". A
									// pattern containing "XX" or "..", a pattern equal to "X", and
									// anything else get 3.
									if (name.equals("GroupValueFormat")) {
										if (stringTemp.indexOf("XX") <= -1
												&& stringTemp.indexOf("..") <= -1
												&& stringTemp.equals("X") == false) {
											if (stringTemp.indexOf("yy") > -1
													|| stringTemp.indexOf("MM") > -1
													|| stringTemp.indexOf("dd") > -1
													|| stringTemp.indexOf("hh") > -1
													|| stringTemp.indexOf("mm") > -1
													|| stringTemp.indexOf("ss") > -1
													|| stringTemp.indexOf("SS") > -1) {
												stringLstTemp.addElement(new StringBuffer().append(2)
														.append(stringTemp).toString());
											} else if (stringTemp.indexOf("#") > -1 || stringTemp.indexOf("0") > -1) {
												stringLstTemp.addElement(new StringBuffer().append(1).append(stringTemp).toString());
											} else {
												stringLstTemp.addElement(new StringBuffer().append(3).append(stringTemp).toString());
											}
										} else {
											stringLstTemp.addElement(new StringBuffer().append(3)
													.append(stringTemp).toString());
										}

									} else {
										stringLstTemp.addElement(stringTemp);
									}
								}
							}
							if (stringLstTemp == null) {
								value.setObject(stringTemp);
							} else {
								value.setObject(stringLstTemp);
								// The single string becomes a one-element list, so the property
								// type changes to 9.
								value.propType = 9;
							}
							break;
						case	3:
						case	4:
						case	5:
							int intTemp = input.readInt();
							// For very old input, the listed size properties are converted from
							// pixels with Unit.convertPixelToUnit.
							if (vu < 5 && vu != -1){
								if (name.equals("FontSize") || name.equals("BorderSize")
										|| name.equals("LabelWidth") || name.equals("LineWidth")
										|| name.equals("BorderWidth")) {
									intTemp = Unit.convertPixelToUnit(intTemp);
								}
							} else if (vu < 131087 && vu != -1
									&& valueType == 4) {
								// Type-4 ints from older input are rescaled, so 65535 becomes 5760
								// and 32768 becomes 2880.
								intTemp = (int) Math.round(intTemp * 5760.0 / 65535.0);
							}
							if (changedPropName != null) {
								if (name.equals("Type")) {
									// map old chart type codes to built-in types
									switch (intTemp) {
										case 0x00000002:
											intTemp = ChartTypeInfo.BUILTINTYPES[0][3];
											break;
										case 0x00010003:
											intTemp = ChartTypeInfo.BUILTINTYPES[0][6];
											break;
										case 0x00020002:
											intTemp = ChartTypeInfo.BUILTINTYPES[0][4];
											break;
										case 0x00030002:
											intTemp = ChartTypeInfo.BUILTINTYPES[1][3];
											break;
										case 0x00040003:
											intTemp = ChartTypeInfo.BUILTINTYPES[1][6];
											break;
										case 0x00050002:
											intTemp = ChartTypeInfo.BUILTINTYPES[1][4];
											break;
										case 0x00060003:
											intTemp = ChartTypeInfo.BUILTINTYPES[2][3];
											break;
										case 0x00070002:
											intTemp = ChartTypeInfo.BUILTINTYPES[3][2];
											break;
										case 0x00080006:
											intTemp = ChartTypeInfo.BUILTINTYPES[4][1];
											break;
									}
								}
							}
							value.setObject(new Integer(intTemp));
                            break;
						case	1:
							boolean boolTemp = input.readBoolean();
                                if (changedPropName != null) {
                                    Integer enumTemp = null;
                                    // Bold and Italic merge into one integer stored under the
                                    // first renamed name, with Bold adding 1 and Italic adding 2.
                                    // The current value of that property is read first, so order
                                    // matters: Bold true gives 1, and a later Italic true turns it
                                    // into 3. An existing property must hold an Integer.
                                    if (ChangedProperties.vBooleanToEnum.contains(name)) {
                                        int enumValue = -1;
                                        Propertiable pv = (Propertiable) properties.get(changedPropName[0]);
                                        if (pv == null) {
                                            enumValue = 0;
                                        } else {
                                            enumValue = ((Integer) pv.getNormalObject()).intValue();
                                        }
                                        if (enumValue == 0) {
                                            if (name.equals("Bold")) {
                                                if (boolTemp) {
                                                    enumValue = 1;
                                                }
                                            } else if (name.equals("Italic")) {
                                                if (boolTemp) {
                                                    enumValue = 2;
                                                }
                                            }
                                        } else if (enumValue == 1) {
                                            if (name.equals("Italic")) {
                                                if (boolTemp) {
                                                    enumValue = 3;
                                                }
                                            }
                                        } else if (enumValue == 2) {
                                            if (name.equals("Bold")) {
                                                if (boolTemp) {
                                                    enumValue = 3;
                                                }
                                            }
                                        }

                                        enumTemp = new Integer(enumValue);
                                    }
                                    if (enumTemp == null) {
                                        value.setObject(new Boolean(boolTemp));
                                    } else {
                                        value.setObject(enumTemp);
                                        value.propType = 3;
                                    }
                                } else {
                                    value.setObject(new Boolean(boolTemp));
                                }
							
							break;
						case	2:
							// The int goes to Color(int) as packed RGB, so any alpha bits are
							// dropped and the color is opaque.
							value.setObject(new Color(input.readInt()));
							break;
						case	7:
							int lengthTemp = input.readInt();
							Image imageTemp = null;
							// A zero length stores a null image.
							if (lengthTemp != 0) {
								byte[] bytesTemp = new byte[lengthTemp];
								input.readFully(bytesTemp);
								// Data starting with "BM" is decoded by BitmapReader; any other
								// bytes are passed to the AWT toolkit.
								if ((bytesTemp[0] == 'B') && (bytesTemp[1] == 'M')) {
									BitmapReader bmpReader = BitmapReader.loadFromBMP(
										new DataInputStream(new ByteArrayInputStream(bytesTemp)));
									if (bmpReader != null) {
										imageTemp = Toolkit.getDefaultToolkit().createImage(
												bmpReader.getMemImgSrc());
									}
								} else {
									imageTemp = Toolkit.getDefaultToolkit().createImage(bytesTemp);
								}
								// MediaTracker blocks until the image is loaded, so it can be used
								// at once; an interrupt just ends the wait.
								MediaTracker tracker = new MediaTracker(new Canvas());
								tracker.addImage(imageTemp, 0);
								try {
									tracker.waitForID(0);
								} catch (InterruptedException ex) {}
							}
							value.setObject(imageTemp);
							
							break;
						case	8:
							lengthTemp = input.readInt();
							if (lengthTemp != 0) {
								byte[] bytesTemp = new byte[lengthTemp];
								input.readFully(bytesTemp);
								try {
									// The blob holds a UTF string and a flag before the object,
									// and the object is read only when the flag is false. Any
									// failure leaves the value object unset.
									ByteArrayInputStream bis = new ByteArrayInputStream(bytesTemp);
									ObjectInputStream objInputStream = new ObjectInputStream(bis);
									objInputStream.readUTF();
									if (!objInputStream.readBoolean()){
										value.setObject(objInputStream.readObject());
									}
									objInputStream.close();
								} catch (Exception e) {}
							}
                            break;
						case	9:
							int lengthTemp1 = input.readInt();
							Vector objectValueTemp = new Vector(lengthTemp1);
								for (int i = 0; i < lengthTemp1; i++) {
									// Renamed GroupColorList entries are padded by padHexString
									// and wrapped as "c" + hex + "000", so "0xFF" becomes
									// "c0x0000FF000".
									if (changedPropName != null && name.indexOf("GroupColorList") > -1) {
										objectValueTemp.addElement(new StringBuffer().append("").append('c')
											.append(padHexString(input.readUTF())).append("000").toString());
									} else {
										objectValueTemp.addElement(input.readUTF());
									}
								}
								
								value.setObject(objectValueTemp);
						
								break;
						case	11:
							double doubleTemp = input.readDouble();
							value.setObject(new Double(doubleTemp));
							break;
							

					}
				}
			}
			// NumberofGroups(...) is split in two. The read value goes under the second renamed
			// name. A new value under the first name is -1 when the count is not positive and the
			// value is not marked as changed by another, and 0 otherwise. The read value must hold
			// an Integer.
			if (changedPropName != null) {
                String wrongName = "NumberofGroups(";
                if (name.startsWith(wrongName)){
                    int gCount = ((Integer)value.getNormalObject()).intValue();
                    if (!value.isChangeByOther()){
                        if (gCount > 0){
                            value.setObject(new Integer(gCount));
                        }
                    }
                    addProperty(changedPropName[1], value);
                    PropertyValue pv = new PropertyValue();
                    pv.propType = value.propType;
                    if (!value.isChangeByOther() && gCount <= 0){
                        pv.setObject(new Integer(-1));
                    } else {
                        pv.setObject(new Integer(0));
                    }
                    addProperty(changedPropName[0], pv);
                } else {
                    // Every renamed name receives the same PropertyValue instance.
                    for (int idx = 0; idx < changedPropName.length; idx++){
                        addProperty(changedPropName[idx], value);
                    }
                }
             } else {
                addProperty(name, value);
             }
			
		}
		// Old chart input gets a FillPattern default: 4 for a platform with an image and 1
		// otherwise. A platform also gets ImageLayout 2.
		if (vu < 131091 && vu != -1){
			if (objectType == DSTemplatible.CHARTPLATFORM){
				PropertyValue pvFill = new PropertyValue();
				pvFill.propType = 5;
				Propertiable pvImage = (Propertiable)properties.get("Image");
				if (pvImage == null || pvImage.getObject() == null){
					pvFill.setObject(new Integer(1));
				} else {
					pvFill.setObject(new Integer(4));
				}
				addProperty("FillPattern", pvFill);
                
                PropertyValue pvLayout = new PropertyValue();
                pvLayout.propType = 5;
                pvLayout.setObject(new Integer(2));
                addProperty("ImageLayout", pvLayout);
			} else if (objectType == DSTemplatible.CHARTCOORDINATEPAPER || objectType == DSTemplatible.CHARTLEGEND
				|| objectType == DSTemplatible.CHARTLABEL){
				PropertyValue pvFill = new PropertyValue();
				pvFill.propType = 5;
				pvFill.setObject(new Integer(1));
				addProperty("FillPattern", pvFill);
				if (objectType == DSTemplatible.CHARTLEGEND){
					//show legend
					Propertiable util = (Propertiable) properties.get("ShowLegend");
					// A hidden legend becomes HideCategory and HideSeries, both true, and both
					// share one value object.
					if (util != null){
						boolean value = ((Boolean) util.getNormalObject()).booleanValue();
						if (!value) {	//show legend is false
							pvFill = new PropertyValue();
							pvFill.propType = 1;
							pvFill.setObject(new Boolean(true));
							addProperty("HideCategory", pvFill);
							addProperty("HideSeries", pvFill);
						}
					}
				}
			}
		}
	}
	
	public Propertiable	getProperty( short ord ) {
		String name = PropertyMapTable.getPropertyName( ord );
		return getPropertyByName( name );
	}
	
	/**
	 * Returns the live table, so callers' changes affect this template.
	 */
	public Hashtable getProperties(){
		return this.properties;
	}
	
	public Propertiable getPropertyByName( String name ) {
		return (Propertiable)properties.get( name );
	}
	
	public void addProperty( String name, Propertiable property ){
		properties.put( name, property );
	}

	/**
	 * Resolves the ordinal through PropertyMapTable and stores under that name, so both
	 * addProperty forms fill the same table.
	 */
	public void addProperty( short ord, Propertiable property ){
		String name = PropertyMapTable.getPropertyName( ord );
		properties.put( name, property );
	}

	/**
	 * For inputs of 2 to 7 characters, drops the first two characters, left-pads the rest with
	 * zeros and prefixes "0x", giving 8 characters: "0xFF" becomes "0x0000FF". Inputs of 8 or more
	 * characters are returned unchanged.
	 */
	private String padHexString( String hexString ) {
		String pad = "";
		switch( 8 - hexString.length() )
		{
		case	1:
			pad	= "0";
			break;
		case	2:
			pad	= "00";
			break;
		case	3:
			pad	= "000";
			break;
		case	4:
			pad	= "0000";
			break;
		case	5:
			pad	= "00000";
			break;
		case	6:
			pad	= "000000";
			break;
		}
		if( 8 - hexString.length() > 0 )
			return "0x" + pad + hexString.substring( 2 );
		else
			return hexString;
	}

}
