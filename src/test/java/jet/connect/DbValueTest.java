/*
 * Checks that DbValue.makeDbValue picks a value class from a column descriptor's SQL type and
 * flags, and that each class parses and prints its own text. Each class must also order values
 * with null below any set value. The parameterized test sends every listed type code through one
 * sequence: make the value, check null, set it from text, compare both ways, clone it, then set it
 * from another value. Separate tests cover numeric comparison and assignment across kinds, refused
 * text, array and large-object columns, and date-like arrays read from strings.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

/**
 * Values made for a column type, parsed from their text and compared, nulls first.
 */
class DbValueTest {

    /**
     * Only type, precision and scale vary between cases; the name C and the last argument 1 are
     * the same for every value built here.
     */
    static DbValue make(int type, int precision, int scale) {
        return DbValue.makeDbValue(new DbColDesc("C", type, precision, scale, 1));
    }

    /**
     * Each row gives a java.sql.Types code, the expected simple class name, and two texts where
     * the first must sort below the second. Both texts must also print back unchanged, so the
     * decimal 5.50 keeps its trailing zero and the timestamp pair differs only in the ninth
     * fractional digit.
     */
    @ParameterizedTest
    @CsvSource({
        "-7, DbBit, false, true",
        "-6, DbTinyInt, -5, 100",
        "5, DbSmallInt, -300, 2000",
        "4, DbInteger, -7, 123456",
        "-5, DbBigInt, 9, 10000000000",
        "7, DbReal, -1.5, 2.25",
        "8, DbDouble, 0.001, 1.0E10",
        "3, DbDecimal, -12.34, 5.50",
        "12, DbChar, Apple, apple",
        "91, DbDate, 1999-12-31, 2000-01-01",
        "92, DbTime, 09:30:00, 18:00:01",
        "93, DbTimestamp, 2001-02-03 04:05:06.7, 2001-02-03 04:05:06.700000001",
        "-2, DbBinary, 00FF, 0100"
    })
    void eachKindParsesItsTextAndSortsNullsFirst(int type, String kind, String low, String high) {
        // Precision 20 and scale 2 are used for every kind; scale 2 is what lets -12.34 and 5.50
        // print back exactly as given.
        DbValue a = make(type, 20, 2), b = make(type, 20, 2), nul = make(type, 20, 2);
        assertEquals(kind, a.getClass().getSimpleName());
        assertTrue(nul.isNull());
        assertEquals("NULL", nul.toString());

        a.setValue(low);
        b.setValue(high);
        assertFalse(a.isNull());
        assertEquals(low, a.toString());
        assertEquals(high, b.toString());
        // The assertions pin the results to exactly -1 and 1, not just to some negative or
        // positive number.
        assertEquals(-1, a.compareTo(b));
        assertEquals(1, b.compareTo(a));
        // Null sorts first: it is below any set value, and two nulls compare as 0.
        assertEquals(-1, nul.compareTo(a));
        assertEquals(1, a.compareTo(nul));
        assertEquals(0, nul.compareTo(make(type, 20, 2)));

        // The clone must compare and test equal to its source, and must not equal the lower value.
        DbValue copy = (DbValue) b.clone();
        assertEquals(0, copy.compareTo(b));
        assertTrue(copy.equals(b));
        assertFalse(copy.equals(a));
        // setValue also takes another DbValue, and afterwards the copy compares equal to that
        // value.
        copy.setValue(a);
        assertEquals(0, copy.compareTo(a));
    }

    @Test
    void numbersOfDifferentKindsCompareAndConvertByNumber() {
        DbBigInt big = new DbBigInt(3);
        DbDouble dbl = new DbDouble(2.5);
        DbDecimal dec = (DbDecimal) make(Types.DECIMAL, 10, 2);
        dec.setValue("3.00");
        // Comparison across kinds goes by number: 3 against 2.5 gives 1, 3 against 3.00 gives 0
        // whatever the scale, and 2.5 against 3.00 gives -1.
        assertEquals(1, big.compare(dbl));
        assertEquals(0, big.compare(dec));
        assertEquals(-1, dbl.compare(dec));

        dbl.setValue(dec);
        assertEquals(3.0, dbl.value);
        // Setting an integer kind from a double drops the fraction, so 7.9 becomes 7, not 8.
        big.setValue(new DbDouble(7.9));
        assertEquals(7, big.value);
        dec.setValue(new DbBigInt(12));
        assertEquals("12", dec.toString());
        // A character value holding null makes the decimal null instead of failing.
        dec.setValue(new DbChar((String) null));
        assertTrue(dec.isNull());
    }

    @Test
    void textThatIsNotOfTheKindIsRefused() {
        assertThrows(NumberFormatException.class, () -> make(Types.INTEGER, 10, 0).setValue("12a"));
        assertThrows(IllegalArgumentException.class, () -> make(Types.DATE, 10, 0).setValue("31/12/1999"));
    }

    @Test
    void columnFlagsAndOtherTypesPickTheirKind() {
        // The array flag wins over the INTEGER type; below it, BLOB, CLOB and FLOAT map to the
        // binary, character and real kinds.
        DbColDesc arr = new DbColDesc("A", Types.INTEGER, 10, 0, 1);
        arr.setArray(true);
        assertSame(DbArray.class, DbValue.makeDbValue(arr).getClass());
        assertSame(DbBinary.class, make(Types.BLOB, 0, 0).getClass());
        assertSame(DbChar.class, make(Types.CLOB, 0, 0).getClass());
        assertSame(DbReal.class, make(Types.FLOAT, 0, 0).getClass());
    }

    @Test
    void dateTimeAndTimestampArraysParseTheirTextWithoutAFormat() throws Exception {
        // Each value's toString gives the JDBC escape form of its type, and the array holds those
        // strings. DbArray.set must parse them back into milliseconds, so element 0 of the long[]
        // equals getTime() of the original.
        java.util.Date[] values = {java.sql.Date.valueOf("1999-12-31"), java.sql.Time.valueOf("09:30:00"),
            java.sql.Timestamp.valueOf("2001-02-03 04:05:06.7")};
        int[] types = {Types.DATE, Types.TIME, Types.TIMESTAMP};
        for (int i = 0; i < types.length; i++) {
            jet.datasource.hds.ArrayImpl text = new jet.datasource.hds.ArrayImpl(types[i], null);
            text.setValue(new java.util.Vector<>(java.util.List.of(values[i].toString())));
            DbArray arr = new DbArray(new DbColDesc("A", types[i], 20, 0, 1));
            arr.set(text);
            assertEquals(values[i].getTime(), ((long[]) arr.getValue())[0]);
        }
    }
}
