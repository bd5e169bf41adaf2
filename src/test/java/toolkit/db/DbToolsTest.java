/*
 * Checks the SQL text helpers of DbTools: finding named parameters, cutting them out one at a
 * time, quoting literals and identifiers, and several lookups and labels.
 */
package toolkit.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The SQL text helpers on a few statements.
 */
class DbToolsTest {

    @Test
    void parameterNamesAreFoundOutsideQuotedLiterals() {
        // Names come from :p1, from @"Start Date" (quoted, so it keeps its space) and from @x; the
        // ':no' inside single quotes is skipped.
        assertEquals(Arrays.asList("p1", "Start Date", "x"), DbTools.getMappingNamesInRawSql(
                "select * from t where a = :p1 and b = @\"Start Date\" and c = ':no' and d=@x"));
    }

    @Test
    void firstParameterIsCutFromTheStatementOneAtATime() {
        StringBuffer sql = new StringBuffer("select \"a:b\" from t where x = :p1 and y = @\"p 2\"");
        StringBuffer pure = new StringBuffer();
        // The first name is returned, the text before it goes into pure with its double quotes
        // removed, and the rest stays in sql. The colon in "a:b" is not taken as a parameter.
        assertEquals("p1", DbTools.getFirstParameterNameInString(sql, pure));
        assertEquals("select a:b from t where x = ", pure.toString());
        assertEquals(" and y = @\"p 2\"", sql.toString());
        assertEquals("p 2", DbTools.getFirstParameterNameInString(sql, pure));
        // pure holds only the text before the second name, so each call replaces its content
        // rather than adding to it.
        assertEquals(" and y = ", pure.toString());
        // With no parameter left, the call returns null.
        assertNull(DbTools.getFirstParameterNameInString(sql, pure));
    }

    @Test
    void literalsAndIdentifiersAreQuotedOnlyWhenNeeded() {
        // A single quote is doubled inside the literal, and null gives the empty literal.
        assertEquals("'it''s'", DbTools.makeSqlString("it's"));
        assertEquals("''", DbTools.makeSqlString(null));
        String escaped = "a''b";
        // A string whose quotes are already doubled comes back as the same object.
        assertSame(escaped, DbTools.replaceQuotes(escaped));

        // A plain name stays bare, while a name with a space or the keyword select is wrapped in
        // the quote string.
        assertEquals("emp_1", DbTools.quotedWhenNeed("emp_1", "", "\"", ""));
        assertEquals("\"order date\"", DbTools.quotedWhenNeed("order date", "", "\"", ""));
        assertEquals("\"select\"", DbTools.quotedWhenNeed("select", "", "\"", ""));
        // With "#" as the second argument, a#b is wrapped when the quote is a backtick but left
        // bare when it is a double quote.
        assertEquals("`a#b`", DbTools.quotedWhenNeed("a#b", "#", "`", ""));
        assertEquals("a#b", DbTools.quotedWhenNeed("a#b", "#", "\"", ""));
    }

    @Test
    void lookupsAndLabelsGiveTheirOwnAnswers() {
        assertEquals(DbTools.ROLE_NAME, DbTools.isSpecialField("rolename"));
        assertTrue(DbTools.hasJdbcOdbcBridge("jdbc:odbc:Sales"));
        assertEquals("Default(JDBC)", DbTools.getExtraNamePatternFromInt(DbTools.EXTRA_NAME_JDBC));
        assertEquals("2Part", DbTools.getQualifyOptionStringFromInt(DbTools.OPT_2P));
        Vector cols = new Vector();
        cols.addElement(new PsqlSelColumn("id", null));
        // The column was made with a null table, so a lookup by table "emp" finds nothing.
        assertNull(DbTools.getPsqlSelColumnByTableAndName("emp", "id", cols));
    }

    @Test
    void negationsAndCorrelationNamesMakeValidSql() {
        assertEquals("not exists", DbTools.getNotOperator("exists"));
        // The correlation name for table 2 with suffix _tmp begins with an underscore.
        assertTrue(DbTools.getCorrelationNameOfTable(2, "_tmp").startsWith("_"));
    }
}
