/*
 * Turns DbValues into display text by re-decoding a string. The string's chars become ISO-8859-1
 * bytes, which are then decoded with the charset named by the pattern. A pattern starting with "X"
 * uses the platform default charset instead, and one starting with "UTF8" leaves text as it is.
 * Parsing stores text directly, or splits it into tokens and stores them as an array value.
 */
package jet.util;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.datasource.hds.ArrayImpl;

public class CharBinaryFormat implements DbValueFormat
  {
    /**
     * Serves both as the pattern and as the charset name passed to new String.
     */
    private String pattern;
    /**
     * False when the pattern starts with "X", selecting the platform default charset.
     */
    private boolean useCharset;
    private boolean utf8;

    public void parse( DbValue value, String text )
        throws ParseException
      {
        value.setValue( text );
      }

    /**
     * Splits "a,,b" with "," into two tokens, since StringTokenizer skips empty ones. It builds an
     * ArrayImpl whose base type is value's SQL type. value must be a DbArray.
     */
    public void parse( DbValue value, String text, String delimiters )
        throws ParseException, SQLException
      {
        StringTokenizer vToken = new StringTokenizer( text, delimiters );
        Vector vVector = new Vector();

        while( vToken.hasMoreTokens() )
          {
            vVector.addElement( vToken.nextToken() );
          }

        ArrayImpl vImpl = new ArrayImpl();
        vImpl.setBaseType( value.getSqlType() );
        vImpl.setValue( vVector );
        ( (DbArray)value ).set( vImpl );
      }

    public String format( DbValue value )
      {
        String valueChar = value.toString();
        return format( valueChar );
      }

    /**
     * Joins the formatted elements with separator: ["a","b"] with ";" gives "a;b". An empty array
     * gives null, and getValue must return a String[].
     */
    public String format( DbValue value, String separator )
      {
        String vChar = null;
        String[] vInchar = (String[])( (DbArray)value ).getValue();

        for( int vCount = 0; vCount < vInchar.length; ++vCount )
          {
            if( vCount == 0 )
              {
                vChar = format( vInchar[vCount] );
              }
            else
              {
                vChar = new StringBuffer().append( vChar ).append( separator )
                        .append( format( vInchar[vCount] ) ).toString();
              }
          }

        return vChar;
      }

    /**
     * Each char 0-255 becomes one byte, which is then decoded with the pattern's charset. Any
     * exception, such as an unknown charset name, is swallowed and the input returned unchanged.
     */
    public String format( String text )
      {
        if( !utf8 )
          {
            try
              {
                byte[] vCh = text.getBytes( "8859_1" );

                if( useCharset )
                  {
                    text = new String( vCh, pattern );
                  }
                else
                  {
                    text = new String( vCh );
                  }
              }
            catch( Exception e )
              {
              }
          }

        return text;
      }

    /**
     * Pattern stays null and both flags false, so format decodes with the platform default
     * charset.
     */
    public CharBinaryFormat()
      {
      }

    public String getLocalizedPattern()
      {
        return pattern;
      }

    /**
     * Fails on a null pattern, as do the two apply methods below.
     */
    public CharBinaryFormat( String newPattern )
      {
        pattern = newPattern;
        useCharset = ( pattern.startsWith( "X" ) ? false : true );
        utf8 = pattern.startsWith( "UTF8" );
      }

    public void applyPattern( String newPattern )
      {
        pattern = newPattern;
        useCharset = ( pattern.startsWith( "X" ) ? false : true );
        utf8 = pattern.startsWith( "UTF8" );
      }

    public String getPattern()
      {
        return pattern;
      }

    public void applyLocalizedPattern( String newPattern )
      {
        pattern = newPattern;
        useCharset = ( pattern.startsWith( "X" ) ? false : true );
        utf8 = pattern.startsWith( "UTF8" );
      }
  }
