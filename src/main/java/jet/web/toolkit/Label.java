/*
 * Renders a label tag from a text string and an optional title: the title becomes an HTML-escaped
 * title attribute, the text is written unescaped after the tab, and an attached command becomes an
 * onclick handler.
 */
package jet.web.toolkit;

public class Label  extends Text
{
   String text;
   String title;

   protected StringBuffer toStyle()
   {
     StringBuffer r = super.toStyle();
     // A disabled label gets a drop-shadow filter, an enabled one filter: none.
     r.append("; filter: ")
      .append(disable ? "DropShadow(Color=buttonhighlight, OffX=1, OffY=1)" : "none");
      return r;
   }

  public Label()
  {
     this(null);
  }

  protected StringBuffer toFunction()
  {
     StringBuffer stro = null;
     // Without a command no handler is written and null is returned.
     if(exec != null)
     {
        String js = exec.export();
        stro = new StringBuffer(32);
        StringBuffer p = stro.append(" onclick=exec(").append(js);
        p.append(')');
     }
     return stro;
  }

  public Label(String n)
  {  this(n, null);
  }

  public Label(String n, String t)
  {
     tagName  = "label";
     text  = n;
     title = t;
  }

  protected StringBuffer toAttribute()
  {
     return new StringBuffer(32)
         .append(title != null ? new StringBuffer().append(" title=\"").append(attr(title)).append('"').toString() : "");
  }

  /**
   * Escapes the five HTML-special characters, so a<b becomes a&lt;b; s must not be null, which
   * toAttribute ensures by calling it only for a non-null title.
   */
  private static String attr(String s)
  {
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

  protected StringBuffer toContent(String tab)
  {
     return new StringBuffer(32).append(tab).append(text == null ? "" : text);
  }

  public String getText()
  {
     return text;
  }

  public void setText(String n)
  {
     text = n;
  }
}
