/*
 * Static helpers look up a named property on a report result object and cast its value to the
 * wanted Java type. Each getter casts getObject directly, so the stored value must already have
 * that type or a ClassCastException follows.
 */
package jet.report.rtf;

import java.awt.Color;
import java.awt.Image;

import jet.datastream.JRObjectResult;
import jet.util.Propertiable;

public class RTFMacro {
   public static int getIntPropertyByName(JRObjectResult obj, String name) {
      return ((Number)obj.getPropertyByName(name).getObject()).intValue();
   }

   public static boolean getBooleanPropertyByName(JRObjectResult obj, String name) {
      // Only Invisible and ShowBottomLine tolerate a missing property, returning false; other
      // names call getObject on the lookup result unchecked. ShowBottomLine is looked up by that
      // exact spelling, while Invisible uses the caller's spelling.
      if (name.equalsIgnoreCase("Invisible")) {
         Propertiable p = obj.getPropertyByName(name);
         return p == null ? false : (Boolean)p.getObject();
      } else if (name.equalsIgnoreCase("ShowBottomLine")) {
         Propertiable p = obj.getPropertyByName("ShowBottomLine");
         return p == null ? false : (Boolean)p.getObject();
      } else {
         return (Boolean)obj.getPropertyByName(name).getObject();
      }
   }

   public static Image getImagePropertyByName(JRObjectResult obj, String name) {
      return (Image)obj.getPropertyByName(name).getObject();
   }

   public static Color getColorPropertyByName(JRObjectResult obj, String name) {
      return (Color)obj.getPropertyByName(name).getObject();
   }

   public static boolean getSpecBooleanPropertyByName(JRObjectResult obj, String name) {
      // This works like getBooleanPropertyByName, except that a missing Invisible property counts
      // as true here.
      if (name.equalsIgnoreCase("Invisible")) {
         Propertiable p = obj.getPropertyByName(name);
         return p == null ? true : (Boolean)p.getObject();
      } else {
         return (Boolean)obj.getPropertyByName(name).getObject();
      }
   }

   public static String getStringPropertyByName(JRObjectResult obj, String name) {
      return (String)obj.getPropertyByName(name).getObject();
   }
}
