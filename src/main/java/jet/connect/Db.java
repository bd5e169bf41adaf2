package jet.connect;

import java.lang.reflect.Field;
import java.sql.Types;

/**
 * SQL type helpers.
 */
public class Db {

    /**
     * The java.sql.Types name of the type code, e.g. 4 gives "INTEGER".
     */
    public static String toTypeString(int sqlType) {
        Field[] fields = Types.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // Reads the static constants; the first field with that code wins. A code with no
                // field gives e.g. "UNKNOWN(9999)".
                if (fields[i].getInt(null) == sqlType) {
                    return fields[i].getName();
                }
            } catch (IllegalAccessException e) {
            }
        }
        return "UNKNOWN(" + sqlType + ")";
    }
}
