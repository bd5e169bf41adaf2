/*
 * Parses and formats boolean database values against a pattern of the form "true-text/false-text".
 * The text before the first '/' stands for true and the text after it for false; without a '/',
 * the value's own string form is used. A single value parses as true for "true" in any case and as
 * false for anything else. The delimited overloads handle arrays.
 */
package jet.util;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.connect.DbArray;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.datasource.hds.ArrayImpl;

public class BitFormat implements DbValueFormat
{
    private String pattern;

    public void parse(DbValue value, String str) throws ParseException
    {
        ((DbBit) value).set(str.equalsIgnoreCase("true"));
    }

    public void parse(DbValue value, String str, String delim) throws ParseException,
            SQLException
    {
        // Each character of delim separates tokens and empty tokens are skipped. The tokens stay
        // strings and go into an ArrayImpl typed with the value's SQL type.
        StringTokenizer token = new StringTokenizer(str, delim);
        Vector tbo = new Vector();

        while (token.hasMoreTokens())
        {
            tbo.addElement(token.nextToken());
        }

        ArrayImpl arrayImpl = new ArrayImpl();
        arrayImpl.setBaseType(value.getSqlType());
        arrayImpl.setValue(tbo);
        ((DbArray) value).set(arrayImpl);
    }

    public String format(DbValue value)
    {
        int index = pattern.indexOf('/');

        // The comparison is case-sensitive on the value's string form.
        if (value.toString().equals("true"))
        {
            if (index >= 0)
            {
                return pattern.substring(0, index);
            }
            else
            {
                return value.toString();
            }

        }
        else
        {
            if (index >= 0)
            {
                return pattern.substring(index + 1);
            }
            else
            {
                return value.toString();
            }
        }
    }

    public String format(DbValue value, String separator)
    {
        String locRet = null;
        String temp;
        int index = pattern.indexOf('/');
        boolean[] b = (boolean[]) ((DbArray) value).getValue();

        // Each element is mapped as in format(DbValue) and joined with separator; an empty array
        // returns null.
        for (int i = 0; i < b.length; i++)
        {
            if (b[i])
            {
                if (index >= 0)
                {
                    temp = pattern.substring(0, index);
                }
                else
                {
                    temp = String.valueOf(b[i]);
                }
            }
            else
            {
                if (index >= 0)
                {
                    temp = pattern.substring(index + 1);
                }
                else
                {
                    temp = String.valueOf(b[i]);
                }
            }

            if (i == 0)
            {
                locRet = temp;
            }
            else
            {
                locRet = locRet + separator + temp;
            }
        }

        return locRet;
    }

    public BitFormat()
    {
    }

    public String getLocalizedPattern()
    {
        return pattern;
    }

    public BitFormat(String p)
    {
        pattern = p;
    }

    /**
     * applyPattern, applyLocalizedPattern and the one-argument constructor all set the same field,
     * and no localization is applied.
     */
    public void applyPattern(String p)
    {
        pattern = p;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void applyLocalizedPattern(String p)
    {
        pattern = p;
    }
}
