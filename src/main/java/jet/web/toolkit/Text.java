/*
 * Abstract text element that keeps font and text-layout settings in plain fields and turns them
 * into CSS declarations appended to the style its superclass builds. Enumerated properties are
 * stored as int indexes into the public name arrays, and text decoration is a bitmask of the flag
 * constants. Setters only store values; toStyle reads every field and emits only the non-default
 * ones, so changes show up on the next toStyle call.
 */
package jet.web.toolkit;

public abstract class Text  extends Element
{
   /**
    * Positions match NORMAL, ITALIC and OBLIQUE, because toStyle uses the stored int directly as
    * the array index.
    */
   public final static String[] STYLE =
   {   "normal", "italic", "oblique"  };

   public final static int NORMAL  = 0;
   public final static int ITALIC  = 1;
   public final static int OBLIQUE = 2;

   /**
    * Index 0 "normal" shares the NORMAL constant, and BOLD through W900 are positions 1 to 12.
    */
   public final static String[] WEIGHT =
   {  "normal", "bold", "bolder", "lighter", "100",
      "200", "300", "400", "500", "600",  "700", "800", "900"
   };
   public final static int BOLD    = 1;
   public final static int BOLDER  = 2;
   public final static int LIGHTER = 3;
   public final static int W100    = 4;
   public final static int W200    = 5;
   public final static int W300    = 6;
   public final static int W400    = 7;
   public final static int W500    = 8;
   public final static int W600    = 9;
   public final static int W700    = 10;
   public final static int W800    = 11;
   public final static int W900    = 12;

   // битовые флаги оформления текста
   public final static int NONE          = 0;
   public final static int UNDERLINE     = 1;
   public final static int OVERLINE      = 16;
   public final static int LINE_THROUGH  = 256;
   public final static int BLINK         = 4096;

   /**
    * Positions match the BASELINE through TEXT_BOTTOM constants below.
    */
   public final static String[] VALIGN =
   {   "baseline", "sub", "super", "top", "text-top", "middle", "bottom", "text-bottom" };
   public final static int BASELINE     = 0;
   public final static int SUB          = 1;
   public final static int SUPER        = 2;
   public final static int ATOP         = 3;
   public final static int TEXT_TOP     = 4;
   public final static int MIDDLE       = 5;
   public final static int ABOTTOM      = 6;
   public final static int TEXT_BOTTOM  = 7;

   public final static String[] HALIGN =
   {  "left", "center", "right", "justify"
   };

   public final static int ALEFT    = 0;
   public final static int CENTER   = 1;
   public final static int ARIGHT   = 2;
   public final static int JUSTIFY  = 3;

   /**
    * Index 0 "none" has no named constant here; zero in transform means no transform is written.
    */
   public final static String[] TRANSFORM =
   {   "none", "capitalize", "uppercase", "lowercase"    };

   public final static int CAPITALIZE  = 1;
   public final static int UPPERCASE   = 2;
   public final static int LOWERCASE   = 3;

   /**
    * fontFamily and fontSize have non-default starting values, so a fresh Text emits both. The int
    * fields start at 0, which toStyle treats as unset.
    */
   String  fontFamily   = "Arial";
   int     fontSize     = 12;
   int     fontStyle;
   int     fontWeight; //0
   int     wordSpacing;    //0
   int     letterSpacing;  //0
   int     decoration;     //0
   int     vAlign; //0
   int     hAlign;  //0
   int     transform; //0
   int     indent;  //0
   int     lineHeight;//0
   boolean underline;


   /**
    * Each property is appended as "; name: value", so the superclass buffer is extended in place
    * and returned.
    */
   protected StringBuffer   toStyle()
   {
      StringBuffer r = super.toStyle();
      if(fontFamily != null)
         r.append("; font-family: ").append(fontFamily);
      // Unlike the other checks this uses >= 0, so a size of 0 is written as "0px" and only a
      // negative size is left out.
      if(fontSize >= 0)
         r.append("; font-size: ").append(fontSize).append("px");
      // A value above the last array index throws ArrayIndexOutOfBoundsException here, while zero
      // or a negative value is skipped.
      if(fontStyle > 0)
         r.append("; font-style: ").append(STYLE[fontStyle]);
      if(fontWeight > 0)
         r.append("; font-weight: ").append(WEIGHT[fontWeight]);
      if(wordSpacing > 0)
         r.append("; word-spacing: ").append(wordSpacing).append("px");
      if(letterSpacing > 0)
         r.append("; letter-spacing: ").append(letterSpacing).append("px");
      if(decoration > 0)
      {
         // The bits are tested one by one and their names are joined by spaces, e.g.
         // UNDERLINE|LINE_THROUGH = 257 gives "; text-decoration: underline line-through".
         r.append("; text-decoration:");
         if((decoration & UNDERLINE) == UNDERLINE)
            r.append(' ').append("underline");
         if((decoration & OVERLINE) == OVERLINE)
            r.append(' ').append("overline");
             if((decoration & LINE_THROUGH) == LINE_THROUGH)
            r.append(' ').append("line-through");
         if((decoration & BLINK) == BLINK)
            r.append(' ').append("blink");
      }
      if(vAlign > 0)
         r.append("; vertical-align: ").append(VALIGN[vAlign]);
      if(hAlign > 0)
         r.append("; text-align: ").append(HALIGN[hAlign]);
      if(transform  > 0)
         r.append("; text-transform: ").append(TRANSFORM[transform]);
      if(indent > 0)
         r.append("; text-indent: ").append(indent).append("px");
      if(lineHeight > 0)
         r.append("; line-height: ").append(lineHeight).append("px");
      if(underline)
         r.append("; text-decoration: ").append("underline");
      return r;
   }

   public void setTransform(int n)
   {
      transform = n;
   }
   public int getTransform()
   {
      return transform;
   }

   public void setFontWeight(int n)
   {
      fontWeight = n;
   }
   public int getFontWeight()
   {
      return fontWeight;
   }

   /**
    * n is a bitmask of the decoration flags, e.g. UNDERLINE|OVERLINE = 17; NONE (0) turns
    * decoration off.
    */
   public void setDecoration(int n)
   {
      decoration = n;
   }
   public int getDecoration()
   {
      return decoration;
   }

   public Text()
   {
   }

   /**
    * Passes t to the Element constructor; the style fields keep their defaults.
    */
   public Text(String t)
   {
      super(t);
   }

   public void setFontFamily(String n)
   {
      fontFamily = n;
   }

   public String getFontFamily()
   {
      return fontFamily;
   }

   /**
    * A negative size removes font-size from the generated style.
    */
   public  void setFontSize(int n)
   {
      fontSize = n;
   }

   public int getFontSize()
   {
      return fontSize;
   }

   public void setWordSpacing(int n)
   {
      wordSpacing = n;
   }

   public int getWordSpacing()
   {
      return wordSpacing;
   }

   /**
    * Index into VALIGN; BASELINE (0) is never written to the style.
    */
   public void setVAlign(int n)
   {
      vAlign =  n;
   }

   public int getVAlign()
   {
      return vAlign;
   }

   /**
    * Index into HALIGN; ALEFT (0) is left out of the style, so left alignment is the unwritten
    * default.
    */
   public void setHAlign(int n)
   {
      hAlign = n;
   }

   public int getHAlign()
   {
      return hAlign;
   }

   public void setLineHeight(int n)
   {
      lineHeight = n;
   }

   public void setIndent(int n)
   {
      indent = n;
   }

   public int getIndent()
   {
      return indent;
   }

   public int getLineHeight()
   {
      return lineHeight;
   }

   public void setLetterSpacing(int n)
   {
      letterSpacing = n;
   }

   public int getLetterSpacing()
   {
      return letterSpacing;
   }

   public void setFontStyle(int n)
   {
      fontStyle = n;
   }

   public int getFontStyle()
   {
      return fontStyle;
   }
}
