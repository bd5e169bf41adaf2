package jet.web.toolkit;

/** картинка добавленная на HTML страницу
*/
public class Img  extends Element
{
   /**
    * The value of src is always written. alt is written only when non-null, so an empty alt still
    * appears.
    */
   String  src;
   String  alt;
   String  map;

   /** Конструктор
    * @param s адрес картинки
    */
   public Img(String s) {
      this(s, null);
   }
/** Конструктор
 * @param s  адрес картинки
 * @param a  альтернативный текст
 */
  public Img(String s, String a)
  {
     super("img");
     tagName  =  "img";
     empty = true;
     src =  s;
     alt =  a;
  }
  /** Adress of <code>Map</code> usemap=*.
   * @return adress of <code>Map</code>
   */
  public String getMap()
  {
     return map;
  }
/** Adress of <code>Map</code> usemap=*.
 * @param n adress of <code>Map</code>
 */
  public void setMap(String n)
  {
     map = n;
  }

  /** Преобразует все положительные аттрибуты в текст
   * @return <code>StringBuffer</code>
   */
  protected StringBuffer toAttribute()
  {
     StringBuffer r = new StringBuffer(0x40).append(" src=\"").append(attr(src)).append('"');
     if(alt != null)
         r.append(" alt=\"").append(attr(alt)).append('"');
     if(map != null && map.length() > 0)
        r.append(" usemap=\"").append(attr(map.charAt(0) == '#' ? map : "#" + map)).append('"');
     return r;
  }

  /**
   * Escapes & < > " and ' so the value cannot end the quoted attribute. Returns null for null.
   */
  private static String attr(String s)
  {
     if(s == null)
        return null;
     StringBuffer b = new StringBuffer(s.length() + 16);
     for(int i = 0; i < s.length(); i++)
     {
        char c = s.charAt(i);
        switch(c)
        {
           case '&':  b.append("&amp;");  break;
           case '<':  b.append("&lt;");   break;
           case '>':  b.append("&gt;");   break;
           case '"':  b.append("&quot;"); break;
           case '\'': b.append("&#39;");  break;
           default:   b.append(c);
        }
     }
     return b.toString();
  }
/** Преобразует стиль позитивный в текст
 * @return <code>StringBuffer</code>
 */
  protected StringBuffer toStyle()
  {
      StringBuffer s = super.toStyle();
      // Disabled images are drawn gray with a light shadow.
      s.append("; filter: ")
       .append(disable ? "Gray() DropShadow(Color=buttonhighlight, OffX=1, OffY=1)" : "none")
       .append("; font-family: Arial; font-size: 0px; line-height: 0px");
       return s;
  }
}
