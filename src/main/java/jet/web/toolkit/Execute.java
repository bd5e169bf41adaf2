/*
 * Holds a growable list of commands kept in three parallel arrays indexed together: a command
 * string, a jump direction and an int array of targets, with length counting the used slots. add
 * appends and grows the arrays, merge concatenates another list, the get and replace methods read
 * or overwrite one slot, and the three export methods render all slots as nested JavaScript Array
 * constructors, written in reverse slot order, for embedding in generated HTML.
 */
package jet.web.toolkit;

/**
 * <code>Execute</code>очередь
 *
 */
public class Execute
{
   /**
    * Number of used slots; the arrays may be longer, and slots at or past length are unused.
    */
   int     length;
   int[]   top;
   int[][] target;
   String[]   exp;
   /**
    * Separator placed between double-quoted values, so two values come out as "a","b".
    */
   public final static String SP    = "\",\"";

   /** объединеие <code>Execute</code>
    * @param e  <code>Execute</code>
    * @return   <code>Execute</code>
    */
   public Execute merge(Execute e)
   {
      // An empty list takes e's arrays themselves rather than copies, so later replace calls on
      // either list show in both.
      if(length == 0)
      {  length =  e.length;
         top    =  e.top;
         target = e.target;
         exp    =    e.exp;
      } else
      if(e.length > 0)
      {
         // Otherwise the new arrays are sized exactly to the sum, with e's slots after this
         // list's: for 2 and 3 slots newLength is 5 and e's first slot lands at index 2; target
         // rows are shared with e, not copied.
         int newLength = length + e.length;
         int[] newTop = new int[newLength];
         int[][] newTarget = new int[newLength][];
         String[] newExp = new String[newLength];
         System.arraycopy(top, 0, newTop, 0, length);
         System.arraycopy(e.top, 0, newTop, length, e.length);
         System.arraycopy(target, 0, newTarget, 0, length);
         System.arraycopy(e.target, 0, newTarget, length, e.length);
         System.arraycopy(exp, 0, newExp, 0, length);
         System.arraycopy(e.exp, 0, newExp, length, e.length);
         length =  newLength;
         top    =  newTop;
         target =  newTarget;
         exp    =  newExp;
      }
      // Returns this so merges can be chained.
      return this;
   }
    /**
     * Возвращает цель
     * @param suf  номер команды
     * @return цель
     */
   public int[] getTarget(int suf)
   {
      return target[suf];
   }
    /**
     * Пеняет цель
     * @param suf номер команды
     * @param n цель
     */
   public void replaceTarget(int suf, int[] n)
   {
      target[suf] = n;
   }

   /** Конструктор
   */
   public Execute()
   {
      // Starts empty with room for four slots.
      int l = 4;
      exp = new String[l];
      top = new int[l];
      target = new int[l][];
   }
   /** Конструктор
    * @param e <code>Execute</code>
   */
   public Execute(Execute e)
   {
      // Copies e's used slots into arrays of exactly that size and copies each target row too, so
      // later changes to e's rows do not reach this list.
      final int l = length = e.length;
      top = new int[l];
      System.arraycopy(e.top, 0, top, 0, l);
      final int[][] g = target = new int[l][];
      for(int i = l; --i >= 0; )
      {
         g[i] = new int[e.target[i].length];
         System.arraycopy(e.target[i], 0, g[i], 0, e.target[i].length);
      }
      exp = new String[l];
      System.arraycopy(e.exp, 0, exp, 0, l);
   }
  /** Добавление комбинации
   * @param e  исполняемая команда
   * @param t  направление перехода
   * @param g  цель
   */
   public void add(String e, int t, int[] g)
   {
      // When full, every array is replaced by one twice the used size before the slot is written,
      // so from the default four slots the fifth add grows them to eight.
      if(length == exp.length)
      {
         int l = length + length;
         int[]   a = new int[l];
         int[][] b = new int[l][];
         String[]   c = new String[l];
         System.arraycopy(exp,   0, c, 0, length);
         System.arraycopy(top,   0, a, 0, length);
         // Only the row references are copied; the rows themselves stay shared.
         System.arraycopy(target, 0, b, 0, length);
         exp = c;
         top = a;
         target = b;
      }
      exp[length] = e;
      top[length] = t;
      // g is stored as given, so the caller's array becomes this slot's row.
      target[length++] = g;
   }
   /** Возвращает исполняемая команда
    * @param suf  номер команды
    * @return исполняемая команда
    */
   public String getexp(int suf)
   {
      return exp[suf];
   }
  /** Пеняет исполняемая команда
    * @param suf  номер команды
    * @param e  исполняемая команда
    */
   public void replaceexp(int suf, String e)
   {
      exp[suf] = e;
   }
  /** Возвраеает направление перехода
   * @param i  номер команды
   * @return   направление перехода
   */
   public int getTop(int i)
   {
      return top[i];
   }
   /** Пеняет направление перехода
   * @param suf  номер команды
   * @param t  направление перехода
   */
   public void replaceTop(int suf, int t)
   {
      top[suf] = t;
   }
   /** Представленя в виде <code>DynamicSequense</code>
   * @return <code>DynamicSequense</code>
   */
   public String exportJS()
   {
      // Same layout as export but with single quotes and the ',' separator.
      StringBuffer s = new StringBuffer(0x200);
      String a = "new&#32;Array(";
      s.append(a).append('\'');
      // Slots are written from the last down to index 1 with a separator after each, then slot 0
      // closes the list, so exp {"a","b"} gives 'b','a'.
      for(int i = length; --i > 0; )
        s.append(exp[i]).append("','");
      s.append(exp[0]).append("'),").append(a).append('\'');
      for(int i = length; --i > 0; )
          s.append(top[i]).append("','");
      s.append(top[0]).append("'),").append(a);
      for(int i = length; --i > 0; )
      {   s.append(a).append('\'');
          // Each row is also written backwards; an empty row gives one empty-string element.
          for(int j = target[i].length; --j > 0; )
              s.append(target[i][j]).append("','");
          if(target[i].length != 0)
            s.append(target[i][0]);
          s.append("'),");
      }
      // Row 0 comes last and takes no trailing comma; when the list is empty or row 0 has no
      // elements, an array holding one empty string is written in its place.
      if(length != 0 && target[0].length != 0)
      {
          s.append(a).append('\'');
          for(int j = target[0].length; --j > 0; )
              s.append(target[0][j]).append("','");
          if(target[0].length != 0)
            s.append(target[0][0]);
          s.append('\'');
      } else
          s.append(a).append("''");
      // The first parenthesis closes the row-0 array, the second closes the outer target array.
      return s.append("))").toString();
   }

  /** Размеры очереди
   * @return размеры очереди
   */
   public int getLength()
   {
      return length;
   }
   /** Представленя в виде <code>Sequense</code> соответсующая HTML
   * @return <code>Sequense</code>
   */
   public String exportHTML()
   {
      // Same layout as export but with a literal space after new instead of &#32;.
      StringBuffer s = new StringBuffer(0x200);
      String a = "new Array(";

      s.append(a).append('"');
      for(int i = length; --i > 0; )
        s.append(exp[i]).append(SP);
      s.append(exp[0]).append("\"),").append(a).append('"');
      for(int i = length; --i > 0; )
          s.append(top[i]).append(SP);
      s.append(top[0]).append("\"),").append(a);
      for(int i = length; --i > 0; )
      {   s.append(a).append('"');
          for(int j = target[i].length; --j > 0; )
              s.append(target[i][j]).append(SP);
          if(target[i].length != 0)
            s.append(target[i][0]);
          s.append("\"),");
      }
      if(length != 0 && target[0].length != 0)
      {
          s.append(a).append('"');
          for(int j = target[0].length; --j > 0; )
              s.append(target[0][j]).append(SP);
          if(target[0].length != 0)
            s.append(target[0][0]);
          s.append('"');
      } else
          s.append(a).append("\"\"");
      return s.append("))").toString();
   }
   /** Представленя в виде <code>Sequense<code>
   * @return <code>Sequense</code>
   */
   public String export() {
      // &#32; is the HTML reference for a space, so the result holds no literal space; Label and
      // TreeNode put it inside unquoted onclick=... attributes, where a space would end the value.
      StringBuffer s = new StringBuffer(0x200);
      String a = "new&#32;Array(";

      s.append(a).append('"');
      for(int i = length; --i > 0; )
        s.append(exp[i]).append(SP);
      s.append(exp[0]).append("\"),").append(a).append('"');
      for(int i = length; --i > 0; )
          s.append(top[i]).append(SP);
      s.append(top[0]).append("\"),").append(a);
      // For exp {"a","b"}, top {1,2} and target {{3},{}} the result is
      // new&#32;Array("b","a"),new&#32;Array("2","1"),new&#32;Array(new&#32;Array(""),new&#32;Array("3")).
      for(int i = length; --i > 0; )
      {   s.append(a).append('"');
          for(int j = target[i].length; --j > 0; )
              s.append(target[i][j]).append(SP);
          if(target[i].length != 0)
            s.append(target[i][0]);
          s.append("\"),");
      }
      if(length != 0 && target[0].length != 0)
      {
          s.append(a).append('"');
          for(int j = target[0].length; --j > 0; )
              s.append(target[0][j]).append(SP);
          if(target[0].length != 0)
            s.append(target[0][0]);
          s.append('"');
      } else
          s.append(a).append("\"\"");
      return s.append("))").toString();
   }
}
