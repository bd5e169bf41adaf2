/*
 * Holds one property value plus an optional override that getObject returns in its place. set
 * turns a string into a typed value chosen by propType, and getNormalObject fills a missing
 * boolean with false.
 */
package jet.datastream;

import java.awt.Toolkit;

import jet.util.MiscTools;
import jet.util.Propertiable;

public class PropertyValue implements Propertiable {
	private Object value = null;
	private Object changedByOther = null;
	int propType = 0;

	public void setObject(Object o) {
		value = o;
	}

	public void setChangeByObject(Object o) {
		changedByOther = o;
	}

	public boolean isChangeByOther() {
		if (changedByOther == null) {
			return false;
		}
		return true;
	}

	public Object getNormalObject() {
		if (propType == 1) {
			if (value == null) {
				try {
					value = new Boolean(false);
				} catch (Exception e) {
					;
				}
			}
		}
		return value;
	}

	public int getPropType() {
		return propType;
	}

	public Object getObject() {
		if (changedByOther != null)
			return changedByOther;
		return value;
	}

	public void set(String v)
	{
		// Unknown type codes leave value unchanged. A bad number for codes 4 and 5 is swallowed
		// and the old value kept, while code 11 lets NumberFormatException escape. For codes 4 and
		// 5, "3.7" becomes Integer 3.
		switch (propType) {
		case 2: // color
			value = MiscTools.mapStringToColor(v);
			break;
		case 4:
		case 5:
			try
			{
				value = new Integer(new Double(v).intValue());
			}catch(Exception e){;}
			break;
		case 1: // boolean
			try
			{
				value = new Boolean(v);
			}catch(Exception e){;}
			break;
		case 6: // string
			value = v;
			break;

		case 11: // double
			value = new Double(v);
			break;
		case 7: // image
			value = Toolkit.getDefaultToolkit().getImage(v.toString());

			break;

		}

	}
}
