/*
 * Answers whether a name, such as a column name, is an SQL keyword. It uppercases the name and
 * looks it up in a keyword table that is filled once when the class loads. A second set of words,
 * given as a comma-separated string, is held in shared static fields and checked by the
 * one-argument isKeywords. The two-argument isKeywords instead parses its own comma list on each
 * call and leaves the shared fields alone. Until setDBMSExtraKeywords has been called, the
 * one-argument check knows only the built-in words.
 */
package toolkit.db;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class SQLKeywords {
    /**
     * Keys are uppercase keyword strings and the values are placeholders, so only containsKey
     * matters. The reference is final but the table itself is public and can still be changed by
     * any caller. It holds both groups of words put in the static block, so a lookup cannot tell
     * an SQL-92 word from a later one.
     */
    final public static Hashtable SQL92Keywords =new java.util.Hashtable();
    /**
     * This declaration has to stay above the static block. Static initializers run in textual
     * order, and Hashtable rejects null values. If the field came later it would still be null
     * when the block ran, the first put would throw NullPointerException, and class initialization
     * would fail. Each put stores the reference the field holds at that moment, so assigning the
     * field later does not change entries already stored.
     */
    static String tempValue="";
   static {
       // Runs once, during class initialization. Putting a key that is already present only
       // replaces its value, so a word that appears twice in this list still yields one entry, and
       // lookups behave the same.
       SQL92Keywords.put("ABSOLUTE",tempValue);
       SQL92Keywords.put("ACTION",tempValue);
       SQL92Keywords.put("ADD",tempValue);
       SQL92Keywords.put("ALL",tempValue);
       SQL92Keywords.put("ALLOCATE",tempValue);
       SQL92Keywords.put("ALTER",tempValue);
       SQL92Keywords.put("AND",tempValue);
       SQL92Keywords.put("ANY",tempValue);
       SQL92Keywords.put("ARE",tempValue);
       SQL92Keywords.put("AS",tempValue);
       SQL92Keywords.put("ASC",tempValue);
       SQL92Keywords.put("ASSERTION",tempValue);
       SQL92Keywords.put("AT",tempValue);
       SQL92Keywords.put("AUTHORIZATION",tempValue);
       SQL92Keywords.put("AVG",tempValue);
       SQL92Keywords.put("BEGIN",tempValue);
       SQL92Keywords.put("BETWEEN",tempValue);
       SQL92Keywords.put("BIT",tempValue);
       SQL92Keywords.put("BIT_LENGTH",tempValue);
       SQL92Keywords.put("BOTH",tempValue);
       SQL92Keywords.put("BY",tempValue);
       SQL92Keywords.put("CASCADE",tempValue);
       SQL92Keywords.put("CASCADED",tempValue);
       SQL92Keywords.put("CASE",tempValue);
       SQL92Keywords.put("CAST",tempValue);
       SQL92Keywords.put("CATALOG",tempValue);
       SQL92Keywords.put("CHAR",tempValue);
       SQL92Keywords.put("CHARACTER",tempValue);
       SQL92Keywords.put("CHAR_LENGTH",tempValue);
       SQL92Keywords.put("CHARACTER_LENGTH",tempValue);
       SQL92Keywords.put("CHECK",tempValue);
       SQL92Keywords.put("CLOSE",tempValue);
       SQL92Keywords.put("COALESCE",tempValue);
       SQL92Keywords.put("COLLATE",tempValue);
       SQL92Keywords.put("COLLATION",tempValue);
       SQL92Keywords.put("COLUMN",tempValue);
       SQL92Keywords.put("COMMIT",tempValue);
       SQL92Keywords.put("CONNECT",tempValue);
       SQL92Keywords.put("CONNECTION",tempValue);
       SQL92Keywords.put("CONSTRAINT",tempValue);
       SQL92Keywords.put("CONSTRAINTS",tempValue);
       SQL92Keywords.put("CONTINUE",tempValue);
       SQL92Keywords.put("CONVERT",tempValue);
       SQL92Keywords.put("CORRESPONDING",tempValue);
       SQL92Keywords.put("COUNT",tempValue);
       SQL92Keywords.put("CREATE",tempValue);
       SQL92Keywords.put("CROSS",tempValue);
       SQL92Keywords.put("CURRENT",tempValue);
       SQL92Keywords.put("CURRENT_DATE",tempValue);
       SQL92Keywords.put("CURRENT_TIME",tempValue);
       SQL92Keywords.put("CURRENT_TIMESTAMP",tempValue);
       SQL92Keywords.put("CURRENT_USER",tempValue);
       SQL92Keywords.put("CURSOR",tempValue);
       SQL92Keywords.put("DATE",tempValue);
       SQL92Keywords.put("DAY",tempValue);
       SQL92Keywords.put("DEALLOCATE",tempValue);
       SQL92Keywords.put("DEC",tempValue);
       SQL92Keywords.put("DECIMAL",tempValue);
       SQL92Keywords.put("DECLARE",tempValue);
       SQL92Keywords.put("DEFAULT",tempValue);
       SQL92Keywords.put("DEFERRABLE",tempValue);
       SQL92Keywords.put("DEFERRED",tempValue);
       SQL92Keywords.put("DELETE",tempValue);
       SQL92Keywords.put("DESC",tempValue);
       SQL92Keywords.put("DESCRIBE",tempValue);
       SQL92Keywords.put("DESCRIPTOR",tempValue);
       SQL92Keywords.put("DIAGNOSTICS",tempValue);
       SQL92Keywords.put("DISCONNECT",tempValue);
       SQL92Keywords.put("DISTINCT",tempValue);
       SQL92Keywords.put("DOMAIN",tempValue);
       SQL92Keywords.put("DOUBLE",tempValue);
       SQL92Keywords.put("DROP",tempValue);
       SQL92Keywords.put("DESCRIBE",tempValue);
       SQL92Keywords.put("DESCRIPTOR",tempValue);
       SQL92Keywords.put("DIAGNOSTICS",tempValue);
       SQL92Keywords.put("ELSE",tempValue);
       SQL92Keywords.put("END",tempValue);
       SQL92Keywords.put("END-EXEC",tempValue);
       SQL92Keywords.put("ESCAPE",tempValue);
       SQL92Keywords.put("EXCEPT",tempValue);
       SQL92Keywords.put("EXCEPTION",tempValue);
       SQL92Keywords.put("EXEC",tempValue);
       SQL92Keywords.put("EXECUTE",tempValue);
       SQL92Keywords.put("EXISTS",tempValue);
       SQL92Keywords.put("EXTERNAL",tempValue);
       SQL92Keywords.put("EXTRACT",tempValue);
       SQL92Keywords.put("FALSE",tempValue);
       SQL92Keywords.put("FETCH",tempValue);
       SQL92Keywords.put("FIRST",tempValue);
       SQL92Keywords.put("FLOAT",tempValue);
       SQL92Keywords.put("FOR",tempValue);
       SQL92Keywords.put("FOREIGN",tempValue);
       SQL92Keywords.put("FOUND",tempValue);
       SQL92Keywords.put("FROM",tempValue);
       SQL92Keywords.put("FULL",tempValue);
       SQL92Keywords.put("GET",tempValue);
       SQL92Keywords.put("GLOBAL",tempValue);
       SQL92Keywords.put("GO",tempValue);
       SQL92Keywords.put("GOTO",tempValue);
       SQL92Keywords.put("GRANT",tempValue);
       SQL92Keywords.put("GROUP",tempValue);
       SQL92Keywords.put("HAVING",tempValue);
       SQL92Keywords.put("HOUR",tempValue);
       SQL92Keywords.put("IDENTITY",tempValue);
       SQL92Keywords.put("IMMEDIATE",tempValue);
       SQL92Keywords.put("IN",tempValue);
       SQL92Keywords.put("INDICATOR",tempValue);
       SQL92Keywords.put("INITIALLY",tempValue);
       SQL92Keywords.put("INNER",tempValue);
       SQL92Keywords.put("INPUT",tempValue);
       SQL92Keywords.put("INSENSITIVE",tempValue);
       SQL92Keywords.put("INSERT",tempValue);
       SQL92Keywords.put("INT",tempValue);
       SQL92Keywords.put("INTEGER",tempValue);
       SQL92Keywords.put("INTERSECT",tempValue);
       SQL92Keywords.put("INTERVAL",tempValue);
       SQL92Keywords.put("INTO",tempValue);
       SQL92Keywords.put("IS",tempValue);
       SQL92Keywords.put("ISOLATION",tempValue);
       SQL92Keywords.put("JOIN",tempValue);
       SQL92Keywords.put("KEY",tempValue);
       SQL92Keywords.put("LANGUAGE",tempValue);
       SQL92Keywords.put("LAST",tempValue);
       SQL92Keywords.put("LEADING",tempValue);
       SQL92Keywords.put("LEFT",tempValue);
       SQL92Keywords.put("LEVEL",tempValue);
       SQL92Keywords.put("LIKE",tempValue);
       SQL92Keywords.put("LOCAL",tempValue);
       SQL92Keywords.put("LOWER",tempValue);
       SQL92Keywords.put("MATCH",tempValue);
       SQL92Keywords.put("MAX",tempValue);
       SQL92Keywords.put("MIN",tempValue);
       SQL92Keywords.put("MINUTE",tempValue);
       SQL92Keywords.put("MODULE",tempValue);
       SQL92Keywords.put("MONTH",tempValue);
       SQL92Keywords.put("NAMES",tempValue);
       SQL92Keywords.put("NATIONAL",tempValue);
       SQL92Keywords.put("NATURAL",tempValue);
       SQL92Keywords.put("NCHAR",tempValue);
       SQL92Keywords.put("NEXT",tempValue);
       SQL92Keywords.put("NO",tempValue);
       SQL92Keywords.put("NOT",tempValue);
       SQL92Keywords.put("NULL",tempValue);
       SQL92Keywords.put("NULLIF",tempValue);
       SQL92Keywords.put("NUMERIC",tempValue);
       SQL92Keywords.put("OCTET_LENGTH",tempValue);
       SQL92Keywords.put("OF",tempValue);
       SQL92Keywords.put("ON",tempValue);
       SQL92Keywords.put("ONLY",tempValue);
       SQL92Keywords.put("OPEN",tempValue);
       SQL92Keywords.put("OPTION",tempValue);
       SQL92Keywords.put("OR",tempValue);
       SQL92Keywords.put("ORDER",tempValue);
       SQL92Keywords.put("OUTER",tempValue);
       SQL92Keywords.put("OUTPUT",tempValue);
       SQL92Keywords.put("OVERLAPS",tempValue);
       SQL92Keywords.put("PAD",tempValue);
       SQL92Keywords.put("PARTIAL",tempValue);
       SQL92Keywords.put("POSITION",tempValue);
       SQL92Keywords.put("PRECISION",tempValue);
       SQL92Keywords.put("PREPARE",tempValue);
       SQL92Keywords.put("PRESERVE",tempValue);
       SQL92Keywords.put("PRIMARY",tempValue);
       SQL92Keywords.put("PRIOR",tempValue);
       SQL92Keywords.put("PRIVILEGES",tempValue);
       SQL92Keywords.put("PROCEDURE",tempValue);
       SQL92Keywords.put("PUBLIC",tempValue);
       SQL92Keywords.put("READ",tempValue);
       SQL92Keywords.put("REAL",tempValue);
       SQL92Keywords.put("REFERENCES",tempValue);
       SQL92Keywords.put("RELATIVE",tempValue);
       SQL92Keywords.put("RESTRICT",tempValue);
       SQL92Keywords.put("REVOKE",tempValue);
       SQL92Keywords.put("RIGHT",tempValue);
       SQL92Keywords.put("ROLLBACK",tempValue);
       SQL92Keywords.put("ROWS",tempValue);
       SQL92Keywords.put("SCHEMA",tempValue);
       SQL92Keywords.put("SCROLL",tempValue);
       SQL92Keywords.put("SECOND",tempValue);
       SQL92Keywords.put("SECTION",tempValue);
       SQL92Keywords.put("SELECT",tempValue);
       SQL92Keywords.put("SESSION",tempValue);
       SQL92Keywords.put("SESSION_USER",tempValue);
       SQL92Keywords.put("SET",tempValue);
       SQL92Keywords.put("SIZE",tempValue);
       SQL92Keywords.put("SMALLINT",tempValue);
       SQL92Keywords.put("SOME",tempValue);
       SQL92Keywords.put("SPACE",tempValue);
       SQL92Keywords.put("SQL",tempValue);
       SQL92Keywords.put("SQLCODE",tempValue);
       SQL92Keywords.put("SQLERROR",tempValue);
       SQL92Keywords.put("SQLSTATE",tempValue);
       SQL92Keywords.put("SUBSTRING",tempValue);
       SQL92Keywords.put("SUM",tempValue);
       SQL92Keywords.put("SYSTEM_USER",tempValue);
       SQL92Keywords.put("TABLE",tempValue);
       SQL92Keywords.put("TEMPORARY",tempValue);
       SQL92Keywords.put("THEN",tempValue);
       SQL92Keywords.put("TIME",tempValue);
       SQL92Keywords.put("TIMESTAMP",tempValue);
       SQL92Keywords.put("TIMEZONE_HOUR",tempValue);
       SQL92Keywords.put("TIMEZONE_MINUTE",tempValue);
       SQL92Keywords.put("TO",tempValue);
       SQL92Keywords.put("TRAILING",tempValue);
       SQL92Keywords.put("TRANSACTION",tempValue);
       SQL92Keywords.put("TRANSLATE",tempValue);
       SQL92Keywords.put("TRANSLATION",tempValue);
       SQL92Keywords.put("TRIM",tempValue);
       SQL92Keywords.put("TRUE",tempValue);
       SQL92Keywords.put("UNION",tempValue);
       SQL92Keywords.put("UNIQUE",tempValue);
       SQL92Keywords.put("UNKNOWN",tempValue);
       SQL92Keywords.put("UPDATE",tempValue);
       SQL92Keywords.put("UPPER",tempValue);
       SQL92Keywords.put("USAGE",tempValue);
       SQL92Keywords.put("USER",tempValue);
       SQL92Keywords.put("USING",tempValue);
       SQL92Keywords.put("VALUE",tempValue);
       SQL92Keywords.put("VALUES",tempValue);
       SQL92Keywords.put("VARCHAR",tempValue);
       SQL92Keywords.put("VARYING",tempValue);
       SQL92Keywords.put("VIEW",tempValue);
       SQL92Keywords.put("WHEN",tempValue);
       SQL92Keywords.put("WHENEVER",tempValue);
       SQL92Keywords.put("WHERE",tempValue);
       SQL92Keywords.put("WITH",tempValue);
       SQL92Keywords.put("WORK",tempValue);
       SQL92Keywords.put("WRITE",tempValue);
       SQL92Keywords.put("YEAR",tempValue);
       SQL92Keywords.put("ZONE",tempValue);

       //  sql99 keywords //

       SQL92Keywords.put("AFTER",tempValue);
       // The words in this second group go into the same table as the first. The one-argument and
       // two-argument checks therefore treat them exactly like the SQL-92 words, and neither group
       // can be turned off on its own.
       SQL92Keywords.put("ALIAS",tempValue);
       SQL92Keywords.put("ASYNC",tempValue);
       SQL92Keywords.put("BEFORE",tempValue);
       SQL92Keywords.put("BOOLEAN",tempValue);
       SQL92Keywords.put("BREADTH",tempValue);
       SQL92Keywords.put("COMPLETION",tempValue);
       SQL92Keywords.put("CALL",tempValue);
       SQL92Keywords.put("CYCLE",tempValue);
       SQL92Keywords.put("DATA",tempValue);
       SQL92Keywords.put("DEPTH",tempValue);
       SQL92Keywords.put("DICTIONARY",tempValue);
       SQL92Keywords.put("EACH",tempValue);
       SQL92Keywords.put("ELSEIF",tempValue);
       SQL92Keywords.put("EQUALS",tempValue);
       SQL92Keywords.put("GENERAL",tempValue);
       SQL92Keywords.put("IF",tempValue);
       SQL92Keywords.put("IGNORE",tempValue);
       SQL92Keywords.put("LEAVE",tempValue);
       SQL92Keywords.put("LESS",tempValue);
       SQL92Keywords.put("LIMIT",tempValue);
       SQL92Keywords.put("LOOP",tempValue);
       SQL92Keywords.put("MODIFY",tempValue);
       SQL92Keywords.put("NEW",tempValue);
       SQL92Keywords.put("NONE",tempValue);
       SQL92Keywords.put("OBJECT",tempValue);
       SQL92Keywords.put("OFF",tempValue);
       SQL92Keywords.put("OID",tempValue);
       SQL92Keywords.put("OPERATION",tempValue);
       SQL92Keywords.put("OPERATORS",tempValue);
       SQL92Keywords.put("OTHERS",tempValue);
       SQL92Keywords.put("PARAMETERS",tempValue);
       SQL92Keywords.put("PENDANT",tempValue);
       SQL92Keywords.put("PREORDER",tempValue);
       SQL92Keywords.put("PRIVATE",tempValue);
       SQL92Keywords.put("PROTECTED",tempValue);
       SQL92Keywords.put("RECURSIVE",tempValue);
       SQL92Keywords.put("REF",tempValue);
       SQL92Keywords.put("REFERENCING",tempValue);
       SQL92Keywords.put("REPLACE",tempValue);
       SQL92Keywords.put("RESIGNAL",tempValue);
       SQL92Keywords.put("RETURN",tempValue);
       SQL92Keywords.put("RETURNS",tempValue);
       SQL92Keywords.put("ROLE",tempValue);
       SQL92Keywords.put("ROUTINE",tempValue);
       SQL92Keywords.put("ROW",tempValue);
       SQL92Keywords.put("SAVEPOINT",tempValue);
       SQL92Keywords.put("SEARCH",tempValue);
       SQL92Keywords.put("SENSITIVE",tempValue);
       SQL92Keywords.put("SEQUENCE",tempValue);
       SQL92Keywords.put("SIGNAL",tempValue);
       SQL92Keywords.put("SIMILAR",tempValue);
       SQL92Keywords.put("SQLEXCEPTION",tempValue);
       SQL92Keywords.put("SQLWARNING",tempValue);
       SQL92Keywords.put("STRUCTURE",tempValue);
       SQL92Keywords.put("TEST",tempValue);
       SQL92Keywords.put("THERE",tempValue);
       SQL92Keywords.put("TRIGGER",tempValue);
       SQL92Keywords.put("TYPE",tempValue);
       SQL92Keywords.put("UNDER",tempValue);
       SQL92Keywords.put("VARIABLE",tempValue);
       SQL92Keywords.put("VIRTUAL",tempValue);
       SQL92Keywords.put("VISIBLE",tempValue);
       SQL92Keywords.put("WAIT",tempValue);
       SQL92Keywords.put("WHILE",tempValue);
       SQL92Keywords.put("WITHOUT",tempValue);
   }
   /**
    * Keeps, unchanged, the last string passed to setDBMSExtraKeywords, including any spaces or
    * lowercase letters. The lookups in this class read only the parsed table, never this string.
    * Both static fields initialize after the static block above, which is harmless because the
    * block uses neither of them.
    */
   public static String strExtraKeywords = "";
   /**
    * Keys are stored exactly as the tokenizer returns them, with no uppercasing or trimming.
    * Lookups, however, uppercase the name they are given, so only an uppercase key written without
    * surrounding spaces can ever match. The table is public and static, so all callers in the
    * process share one set.
    */
   public static Hashtable DBMSExtraKeywords = new Hashtable();

   /**
    * Returns true when the uppercased name is in the built-in table or in the current extra set.
    * For example, "select" becomes "SELECT", which is built in, so the result is true. "customer"
    * becomes "CUSTOMER", which is found in neither table unless it was added as an extra word, so
    * the result is false.
    */
   public static boolean isKeywords(String colName) {
       // toUpperCase() follows the default locale, so the uppercase form and thus the match can
       // vary with it. A null name throws NullPointerException here, before any lookup.
       colName = colName.toUpperCase();
       // Hashtable synchronizes each call, but the two containsKey calls are separate calls. They
       // can also interleave with a setDBMSExtraKeywords running on another thread, which may
       // briefly leave the extra set empty or only partly filled.
       if(SQL92Keywords.containsKey(colName)
               ||DBMSExtraKeywords.containsKey(colName) )
           return true;
       else return false;
   }

   /**
    * Replaces the shared extra set with the words in a comma-separated string. This affects every
    * later one-argument isKeywords call in the process.
    */
   public static void setDBMSExtraKeywords(String extraKeywords) {
       // Clearing first makes each call a full replacement rather than an addition: "TOP" followed
       // by "ROWNUM" leaves only ROWNUM. Because the clear and the assignment come before the
       // tokenizer, a null argument still empties the table and stores null before StringTokenizer
       // throws NullPointerException.
       DBMSExtraKeywords.clear();
       strExtraKeywords = extraKeywords;
       // Commas are the only delimiter, and empty tokens are skipped. ",,TOP," gives just "TOP",
       // and an empty string gives no tokens, which leaves the set empty. Spaces are kept as part
       // of a token: "TOP, ROWNUM" stores "TOP" and " ROWNUM", and the latter never matches an
       // uppercased name.
       StringTokenizer tokenizer = new StringTokenizer(strExtraKeywords,",");
       // Each token becomes a key with a placeholder value. A word listed twice collapses into one
       // key.
       while(tokenizer.hasMoreTokens()) {  DBMSExtraKeywords.put(tokenizer.nextToken(),"");  }
   }

   /**
    * Checks one name against the built-in table plus a comma-separated list given for this call
    * only. For example, ("TOP,ROWNUM", "rownum") uppercases the name to "ROWNUM", finds it in the
    * per-call table and returns true. ("top", "top") returns false, because "TOP" is neither built
    * in nor equal to the stored key "top".
    */
   public static boolean isKeywords(String extraKeywords, String colName)
   {
       // A new table is built and discarded on every call, so the list is parsed again each time
       // and the shared DBMSExtraKeywords is neither read nor changed.
       Hashtable extraKeywordTable = new Hashtable();
       // Uses the same tokenizing rules as setDBMSExtraKeywords: commas only, empty tokens
       // skipped, and no trimming or case change. A null list throws NullPointerException here.
       StringTokenizer tokenizer = new StringTokenizer(extraKeywords,",");
       while(tokenizer.hasMoreTokens()) {  extraKeywordTable.put(tokenizer.nextToken(),"");  }

       // The name is uppercased after the list is parsed but the list itself is not, so extra
       // words must already be uppercase to match. A null name throws NullPointerException at this
       // point.
       colName = colName.toUpperCase();
       // Consults only the built-in table and this call's list. Words set earlier through
       // setDBMSExtraKeywords have no effect on this result.
       if(SQL92Keywords.containsKey(colName)
               || extraKeywordTable.containsKey(colName) )
           return true;
       else return false;
   }
}
