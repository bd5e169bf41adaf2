/*
 * Converts Chinese text one char at a time between simplified and traditional forms. Two lookup
 * tables are loaded lazily from a UTF-8 resource. The from and to codes choose which table is
 * used. Any other pair, and any char not in the chosen table, is copied through unchanged.
 */
package jet.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class Converter
  {
    /**
     * Code-set identifiers passed as from and to; TYPES equals the count of the four real codes.
     */
    public static int UNKNOWN = -1;
    public static int GB2312 = 0;
    public static int GBK = 1;
    public static int BIG5 = 2;
    public static int CNS11643 = 3;
    public static int TYPES = 4;
    /**
     * s2t maps a line's first char to its second char, and t2s maps each later char back to the
     * first.
     */
    public static Hashtable s2t = new Hashtable();
    public static Hashtable t2s = new Hashtable();
    static int reserved1;
    static int reserved2;

    /**
     * True while either table is empty, so a failed load makes convertString try init again on its
     * next call.
     */
    private static synchronized boolean needsInit()
      {
        return ( s2t.size() == 0 || t2s.size() == 0 );
      }

    public static String convertString( String text, int from, int to )
      {
        StringBuffer vBuffer = new StringBuffer();

        if( needsInit() )
          {
            init();
          }

        for( int vPoint = 0; vPoint < text.length(); ++vPoint )
          {
            String vChar = text.substring( vPoint, vPoint + 1 );

            // GB2312 or GBK converting to BIG5 or CNS11643 uses s2t. The reverse table is used
            // only when to is GB2312, so a target of GBK copies the text through.
            if( ( from == GB2312 || from == GBK ) && ( to == BIG5 || to == CNS11643 ) )
              {
                if( s2t.containsKey( vChar ) )
                  {
                    vBuffer.append( s2t.get( vChar.intern() ) );
                  }
                else
                  {
                    vBuffer.append( vChar );
                  }
              }
            else if( ( from == BIG5 || from == CNS11643 ) && to == GB2312 )
              {
                if( t2s.containsKey( vChar ) )
                  {
                    vBuffer.append( t2s.get( vChar.intern() ) );
                  }
                else
                  {
                    vBuffer.append( vChar );
                  }
              }
            else
              {
                vBuffer.append( vChar );
              }
          }

        return vBuffer.toString();
      }

    /**
     * Skips empty lines and lines starting with '#'. Tables are not cleared first, so a later call
     * re-puts and overwrites entries. Exceptions, including a missing resource, are printed and
     * leave the tables as filled so far.
     */
    public static synchronized void init()
      {
        try
          {
            InputStream vIs = ClassLoader.getSystemResourceAsStream( "resource/ConvertTable.txt" );
            BufferedReader vReader = new BufferedReader( new InputStreamReader( vIs, "UTF8" ) );

            String vLine;

            // each line: simplified char followed by its traditional variants
            while( ( vLine = vReader.readLine() ) != null )
              {
                if( vLine.length() != 0 && vLine.charAt( 0 ) != '#' )
                  {
                    // For a line "xyz", s2t gets x→y only, while t2s gets y→x and z→x.
                    s2t.put( vLine.substring( 0, 1 ).intern(), vLine.substring( 1, 2 ) );

                    for( int vPos = 1; vPos < vLine.length(); ++vPos )
                      {
                        // A traditional char listed on several lines keeps the mapping from the
                        // last of them.
                        t2s.put( vLine.substring( vPos, vPos + 1 ).intern(), vLine.substring( 0, 1 ) );
                      }
                  }
              }
          }
        catch( Exception e )
          {
            e.printStackTrace();
          }
      }
  }
