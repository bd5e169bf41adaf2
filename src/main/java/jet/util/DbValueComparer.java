/*
 * Holds one filter condition (column, operator, value) and evaluates it against Records. The
 * column index is resolved on the first compare and cached. IN tests list or "|"-separated
 * membership, and the other operators test the sign of a comparison. Static helpers map operator
 * symbols to codes and tell which JDBC type pairs can be compared. toString renders the condition
 * as SQL-like text.
 */
package jet.util;

import java.sql.Types;
import java.util.StringTokenizer;

import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetObject;

public class DbValueComparer
  {
    /**
     * One string with every name comma-separated, so the array has one element.
     */
    public static final String[] opers = { "Equal,NotEquals,Less,Great,LessEqual,GreatEqual,IN" };
    public static final int EQUALS = 0;
    public static final int NOTEQUALS = 1;
    public static final int LESS = 2;
    public static final int GREAT = 3;
    public static final int LESSEQUALS = 4;
    public static final int GREATEQUALS = 5;
    public static final int IN = 6;
    /**
     * Indexed by the operator constants, e.g. strOper[LESSEQUALS] is "<=".
     */
    public static final String[] strOper = { "=", "<>", "<", ">", "<=", ">=", "IN" };
    public String columnName;
    public DbValue value;
    public int operator;
    /**
     * -1 until compare resolves columnName; after that the first record's layout is assumed for
     * every later record.
     */
    private int columnIndex = -1;

    public DbValue getValue()
      {
        return value;
      }

    /**
     * e.g. "dbvaluecom:NAME = 'x'" for EQUALS on a quoted type.
     */
    public String toString()
      {
        return new StringBuffer().append( "dbvaluecom:" ).append( columnName )
               .append( " " ).append( getOperString() ).append( " " ).append( getValueString() )
               .toString();
      }

    /**
     * Groups are BIT, numeric, character and date/time. INTEGER with DOUBLE gives true and CHAR
     * with DATE false, and any type outside these groups gives false even paired with itself.
     */
    public static boolean canCompare( int type1, int type2 )
      {
        boolean comparable = false;

        switch( type1 )
          {
            case Types.BIT:

              if( type2 == Types.BIT )
                {
                  comparable = true;
                }

              break;
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:

              if( type2 == Types.BIGINT || type2 == Types.TINYINT || type2 == Types.NUMERIC || type2 == Types.DECIMAL || type2 == Types.INTEGER ||
                  type2 == Types.SMALLINT || type2 == Types.FLOAT || type2 == Types.REAL || type2 == Types.DOUBLE )
                {
                  comparable = true;
                }

              break;
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:

              if( type2 == Types.CHAR || type2 == Types.VARCHAR || type2 == Types.LONGVARCHAR )
                {
                  comparable = true;
                }

              break;
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:

              if( type2 == Types.DATE || type2 == Types.TIME || type2 == Types.TIMESTAMP )
                {
                  comparable = true;
                }

              break;
            default:
              ;
          }

        return comparable;
      }

    /**
     * For types that need quotes, each single quote is doubled and the text wrapped in single
     * quotes: it's becomes 'it''s'.
     */
    public String getValueString()
      {
        String vValue = value.toString();

        if( JetObject.isNeedQuotes( value.getSqlType() ) )
          {
            StringBuffer vVbuff = new StringBuffer( vValue );
            int vR = vValue.indexOf( 39 );

            int vNum = 0;
            while( vR != -1 )
              {
                // vNum counts quotes already inserted, shifting later positions: "a'b'c" gets
                // inserts at 1 and 4.
                vVbuff.insert( vR + vNum, '\'' );
                vR = vValue.indexOf( 39, ++vR );
                ++vNum;
              }

            vValue = new String( vVbuff );
            vNum = vValue.indexOf( 34 );
            int vShift = 0;

            while( vNum != -1 )
              {
                vVbuff.insert( vNum + vShift, '"' );
                vNum = vValue.indexOf( 34, ++vNum );
                ++vShift;
              }

            vValue = new StringBuffer().append( "'" ).append( vValue ).append( "'" ).toString();
          }

        return vValue;
      }

    public String getColumnName()
      {
        return columnName;
      }

    /**
     * '<' maps to GREAT, '>' to LESS, '<=' to GREATEQUALS and '>=' to LESSEQUALS. '=', '<>' and IN
     * in any case map to their own codes, and anything else throws RuntimeException.
     */
    public static int getOperatorForName( String name )
      {
        if( name.equals( "=" ) )
          {
            return 0;
          }
        else if( name.equals( "<>" ) )
          {
            return 1;
          }
        else if( name.equals( "<" ) )
          {
            return 3;
          }
        else if( name.equals( ">" ) )
          {
            return 2;
          }
        else if( name.equals( "<=" ) )
          {
            return 5;
          }
        else if( name.equals( ">=" ) )
          {
            return 4;
          }
        else if( name.equalsIgnoreCase( "IN" ) )
          {
            return 6;
          }
        else
          {
            throw new RuntimeException();
          }
      }

    /**
     * Each symbol maps to its own constant: '<' to LESS and '>' to GREAT.
     */
    public static int getOperatorForNameLeft( String name )
      {
        if( name.equals( "=" ) )
          {
            return 0;
          }
        else if( name.equals( "<>" ) )
          {
            return 1;
          }
        else if( name.equals( ">" ) )
          {
            return 3;
          }
        else if( name.equals( "<" ) )
          {
            return 2;
          }
        else if( name.equals( ">=" ) )
          {
            return 5;
          }
        else if( name.equals( "<=" ) )
          {
            return 4;
          }
        else if( name.equalsIgnoreCase( "IN" ) )
          {
            return 6;
          }
        else
          {
            throw new RuntimeException();
          }
      }

    /**
     * Any Exception during lookup returns false and leaves the index unset, so it is tried again
     * next time. An unknown column throws Error, which this catch does not take, so it escapes.
     */
    public boolean compare( Record record )
      {
        if( columnIndex == -1 )
          {
            try
              {
                columnIndex = record.getRecordModel().indexOfCell( columnName );

                if( columnIndex == -1 )
                  {
                    throw new Error( new StringBuffer().append( "Undefined column name " )
                                     .append( columnName ).toString() );
                  }
              }
            catch( Exception e )
              {
                return false;
              }
          }

        DbValue vCell = record.getCell( columnIndex );
        int vCompare;

        if( operator == IN )
          {
            vCompare = 0;
            String vValue = value.toString();

            // Value "('a','b')" gives tokens "'a'" and "'b'", each stripped of its first and last
            // char. Tokens are not trimmed, so a space after a comma prevents a match.
            if( vValue.startsWith( "(" ) )
              {
                // list form: each item is stripped of its enclosing quotes
                StringTokenizer vTo = new StringTokenizer( vValue.substring( 1, vValue.length() - 1 ), "," );
                String vCellString = vCell.toString();

                while( vTo.hasMoreTokens() )
                  {
                    String vToken = vTo.nextToken();

                    if( vToken.substring( 1, vToken.length() - 1 ).equals( vCellString ) )
                      {
                        vCompare = 1;
                        break;
                      }
                  }
              }
            else
              {
                // Without parentheses, the cell text is split on "|": a cell "x|y" with value "y"
                // is true.
                StringTokenizer vTo = new StringTokenizer( vCell.toString(), "|" );

                while( vTo.hasMoreTokens() )
                  {
                    String vToken = vTo.nextToken();

                    if( vToken.equals( vValue ) )
                      {
                        vCompare = 1;
                        break;
                      }
                  }
              }

            return vCompare == 1;
          }

        if( vCell instanceof DbNumber )
          {
            // value must also be a DbNumber here, or the cast fails.
            vCompare = ( (DbNumber)vCell ).compare( (DbNumber)value );
          }
        else
          {
            vCompare = vCell.compareTo( value );
          }

        boolean vResult;

        // Ordering tests accept exactly -1 or 1, so a comparison result of any other magnitude
        // satisfies only NOTEQUALS.
        switch( operator )
          {
            case EQUALS:
              vResult = vCompare == 0;
              return vResult;
            case NOTEQUALS:
              vResult = vCompare != 0;
              return vResult;
            case LESS:
              vResult = vCompare == -1;
              return vResult;
            case GREAT:
              vResult = vCompare == 1;
              return vResult;
            case LESSEQUALS:
              vResult = vCompare == 0 || vCompare == -1;
              return vResult;
            case GREATEQUALS:
              vResult = vCompare == 0 || vCompare == 1;
              return vResult;
            default:
              // IN was handled above, so any code outside 0-5 ends here.
              throw new Error( new StringBuffer().append( "Unknow operator " ).append( operator ).toString() );
          }
      }

    /**
     * An operator outside 0-6 throws ArrayIndexOutOfBoundsException.
     */
    public String getOperString()
      {
        return strOper[operator];
      }
  }
