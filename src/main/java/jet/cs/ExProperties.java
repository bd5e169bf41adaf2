/*
 * Extends Properties with its own line-based reader and writer. Loading reads key=value lines in
 * the CSUtil URL encoding, or ISO-8859-1 when that is null: it skips '#' comments, joins lines
 * that end in a backslash and trims values, then records the BuildNumber key in a field. Saving to
 * a file name renames any existing file to a ".bak" backup and rewrites it from the backup's
 * lines, so comments, blank lines and key order survive; keys new to the table are appended at the
 * end. Typed overloads store ints, longs and booleans as strings, and merge, replace and delete
 * fold another instance into this one.
 */
package jet.cs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *  Properties that track a build number and keep the layout of an existing file when saved.
 */
public class ExProperties extends Properties
{

   /**
    * Set by load(InputStream) from the BuildNumber key, or -1 when that key is absent or not a
    * number.
    */
   protected int BuildNumber=0;
   public static String BUILDNUMBER = "BuildNumber";

   public void updateBuildNumber()
   {
      // Stores the fixed field value under the BuildNumber key through the int overload, so it is
      // kept as a string and written by the next save.
      BuildNumber = 732;
      setProperty( BUILDNUMBER, BuildNumber);
   }


  /**
   * propertyNames also yields keys from exp's defaults, and each value overwrites any entry
   * already held here.
   */
  public void merge( ExProperties exp )
  {
      Enumeration keys = exp.propertyNames();
      while ( keys.hasMoreElements() )
      {
         String key = (String) keys.nextElement();
	 String value = exp.getProperty(key);
	 put( key, value );
      }
  }


   /**
    * The default is used only when the key is missing; "12" gives 12, while text such as "x"
    * throws NumberFormatException instead of falling back.
    */
   public int getProperty(String key, int defaultVal)
         throws NumberFormatException
   {
      String val = getProperty(key);
      if(val != null)
         return Integer.parseInt(val);
      return defaultVal;
   }

  public long getProperty(String key, long defaultVal)
         throws NumberFormatException
   {
      String val = getProperty(key);
      if(val != null)
         return Long.parseLong(val);
      return defaultVal;
   }

   /**
    * Only the exact text "true" yields true, so "TRUE" or "yes" gives false rather than the
    * default.
    */
   public boolean getProperty(String key, boolean defaultVal)
   {
      String val = getProperty(key);
      if(val != null)
         return val.equals("true");
      return defaultVal;
   }

   public Object setProperty(String key, String value)
   {
      return put(key, value);
   }

   public void setProperty(String key, int value)
   {
      put(key, "" + value);
   }

  public void setProperty(String key, long value)
   {
      put(key, "" + value);
   }


   public void setProperty(String key, boolean value)
   {
      put(key, value ? "true" : "false");
   }

   /**
    * There is no escape handling as in Properties.load: the key is everything before the first '='
    * and is not trimmed, so "a = 1" stores key "a " with value "1". Lines without '=' are ignored,
    * and existing entries are not cleared first.
    */
   private void loadFrom(InputStream inp) throws IOException
   {
         LineNumberReader rd=null;
         if (CSUtil.getUrlEncoding()!=null)
         rd = new LineNumberReader
               (new BufferedReader(new InputStreamReader(inp, CSUtil.getUrlEncoding())));
         else
         rd = new LineNumberReader
               (new BufferedReader(new InputStreamReader(inp, "8859_1")));

         String str = null;

         while( (str = getLine(rd)) != null )
         {
            String key = null, val = null;

            // skip comments
            if(str.startsWith("#"))
            {
               continue;
            }
            int pos=str.indexOf("=");

            if(pos==-1)
               continue;
            key=str.substring(0,pos);
            val=str.substring(pos+1,str.length());
            if((key != null) && (val != null))
                put(key, val.trim() );
         }
   }


   /**
    * Comment lines are returned as they are, even when they end in a backslash. A continuation
    * drops the backslash and appends the trimmed next line, so "a=1\" followed by "  2" becomes
    * "a=12"; at end of input the backslash is kept.
    */
   private String getLine(LineNumberReader rd) throws IOException
      {
         String str =readLine(rd);
         if(str ==null) return str;
         if(str.startsWith("#")) return str;
         // join continuation lines ending with a backslash
         while(str.endsWith("\\") )
         {
           String next = readLine(rd);
           if ( next ==null ) return str;
           str = str.substring(0,str.length()-1) + next.trim() ;
         }
             return str;
   }

   public ExProperties()
   {
      super();

   }

   public ExProperties(Properties defaults)
   {
      super(defaults);
   }

   /**
    * Only keys that already exist here are updated, and keys found only in exp are ignored.
    */
   public void replace( ExProperties exp )
   {
      Enumeration keys = exp.propertyNames();

      while ( keys.hasMoreElements() )
      {
         String key = (String) keys.nextElement();

         if (this.containsKey(key))
            this.put(key, exp.getProperty(key));
      }
   }

   /**
    * Keys are written in hashtable order, not file order. A value ending in a backslash gets a
    * trailing space so that getLine does not read it as a continuation; the trim on load removes
    * the space. If the encoding is not supported, nothing is written.
    */
   protected void saveTo(OutputStream out, String header)
      {
      try {
        PrintWriter prw =null;
        if (CSUtil.getUrlEncoding()!=null)
        prw = new PrintWriter
              (new OutputStreamWriter(out, CSUtil.getUrlEncoding()));
        else
        prw = new PrintWriter
              (new OutputStreamWriter(out, "8859_1"));
      Enumeration e = keys();
      if((header!=null) && (header.length()!=0))
         writeLine( prw,"# " + header);
      while (e.hasMoreElements())
         {
         String key=(String)e.nextElement();
         String val = (String)get(key);
         if (val.endsWith("\\")) val = val+" ";
         writeLine(prw,key + "=" + val);
         }
      writeLine(prw,"");
      prw.close();
      }  catch (java.io.UnsupportedEncodingException ex) { }
      }

   protected String readLine(LineNumberReader rd) throws IOException
   {
    return rd.readLine();

   }

   /**
    * The stream is closed before any IOException from loading is thrown again.
    */
   public void load(String inputstring) throws IOException
   {
          Throwable exec=null;
          InputStream is = new BufferedInputStream(new FileInputStream(inputstring));
          try
          {
             load(is);
          }
          catch (IOException ex)
          {
             exec = ex;
          }
          finally
          {
             is.close();
          }
          if (exec!=null) throw (IOException) exec;
   }

   public void load(InputStream inp) throws IOException
   {
      loadFrom(inp);
      try
        { this.BuildNumber = this.getProperty(BUILDNUMBER,-1);}
        catch( java.lang.NumberFormatException ex)
        {
            this.BuildNumber = -1;
        }
   }

   public void load(File fl) throws IOException
   {
      load(fl.getPath ());
   }

   protected void writeLine(PrintWriter prw, String s)
   {
      prw.println(s);
   }

   public void save(String outputstring, String comment) throws IOException
   {
      backUpAndSave(outputstring,comment);
   }

   public void save(OutputStream out, String comment)
   {
      saveTo(out, comment);
   }

   public int getBuildNumber()
   {
      return this.BuildNumber;
   }

   public void save(File fl, String comment) throws IOException
   {
      save(fl.getPath (),comment);
   }

   /**
    * Every key named in exp is removed here, whatever its value.
    */
   public void delete ( ExProperties exp )
   {
      Enumeration e = exp.propertyNames();

      while ( e.hasMoreElements() )
      {
         String AKey = (String) e.nextElement ();
         remove (AKey);
      }
   }

   /**
    * If the file exists, it becomes the backup and is merged line by line; otherwise the whole
    * table is written with saveTo.
    */
   protected void backUpAndSave(String filename, String comment) throws IOException
    {
    File outputfile = new File(filename);
    File backupfile = new File(filename + ".bak");
    Throwable exec=null;
    //replace an existing backup file with the current file
    if(outputfile.exists ())
    {
       // Deletes the old backup first, so the rename has a free target.
       backupfile.delete();
       outputfile.renameTo(backupfile);
       backupfile = new File(filename + ".bak");
     }
    // Also taken when the rename failed, so the file is still written in full.
    if(!backupfile.exists())
      {
      FilterOutputStream fos = new BufferedOutputStream(new FileOutputStream(filename));
      saveTo(fos,comment);
      fos.close();
      }
    else  //we have to copy lines one by one
    {
      LineNumberReader rd=null;
      if (CSUtil.getUrlEncoding()!=null)
        rd = new LineNumberReader
              (new BufferedReader
               (new InputStreamReader(new FileInputStream(backupfile), CSUtil.getUrlEncoding())));
        else
        rd = new LineNumberReader
             (new BufferedReader
              (new InputStreamReader(new FileInputStream(backupfile), "8859_1")));
      BufferedWriter bw=null;
      if (CSUtil.getUrlEncoding()!=null)
        bw = new BufferedWriter
             (new OutputStreamWriter
              (new FileOutputStream(filename), CSUtil.getUrlEncoding()));
        else
        bw = new BufferedWriter
              (new OutputStreamWriter
              (new FileOutputStream(filename), "8859_1"));
      PrintWriter prw = new PrintWriter(bw);
      try
      {
         // Starts as the full table; each key met in the old file is removed, so the final loop
         // appends only keys the file did not contain.
         Hashtable clon = (Hashtable)this.clone ();
         if( (comment!=null) && (comment.length()!=0) )
         {
               writeLine(prw,"# " + comment);
               writeLine(prw,"");
         }
         String str = null;


      while( (str = getLine(rd)) != null)
         {
         String key = null, val = null;
         // Blank and comment lines are copied unchanged, and so are lines that have no '='.
         if(str.equals("") || str.equals("\n") || str.startsWith("#"))
            {
            //copy lines without modifications
            }
         else  //those with keys
         {
            int pos=str.indexOf("=");
            if(pos!=-1)
            {
               key=str.substring(0,pos);
               val=str.substring(pos+1,str.length()).trim();
               if((key!=null) && (val!=null))
               {
                  // For example, if the old file holds "a=1" and "b=2" and the table holds a=5 and
                  // c=3, the output keeps "a=5", drops the b line and appends "c=3".
                  if (this.containsKey(key))
                  {
                     //update the value of a key
                     clon.remove(key);
                     String sval = (String)get(key);
                     if (sval.endsWith("\\")) sval = sval+" ";
                     str = key + "=" + sval;
                  }
                  else
                  {
                     //eliminate this value
                     str = "";
                  }
               }
            }
         }
         if(str != "")
            writeLine(prw,str);
         prw.flush();
         }
      //add the additional keys
      Enumeration e = clon.keys();
      while (e.hasMoreElements())
         {
         String key=(String)e.nextElement();
         String val = (String)get(key);
         if (val.endsWith("\\")) val = val+" ";
         writeLine(prw,key + "=" + val);
         }
      }
      catch (IOException ex)
      {
        exec = ex;
      }
      finally
      {
        rd.close();
        prw.close();
      }
      // The reader and writer are closed before an IOException raised while copying is thrown
      // again.
      if (exec!=null) throw (IOException) exec;
    }
   }
 }
