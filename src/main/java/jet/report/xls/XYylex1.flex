/*
 * Lexer of the cell formulas Script compiles; XYylex1.java is made from this file by JFlex
 * (jflex XYylex1.flex). Function names count only when a '(' follows; TRUE and FALSE without one
 * are the logical values. Token numbers are those of Script.y.
 */
package jet.report.xls;

%%

%class XYylex1
%int
%line
%char
%unicode
%caseless

%{
	/** value of the last INTEGER */
	int integerValue;
	/** value of the last BOOLEAN */
	boolean booleanValue;
	/** value of the last NUMBER */
	double numberValue;
	/** text of the last STRING, quotes removed and doubled quotes made single */
	StringBuffer stringValue;

	XYylex1(java.io.InputStream in)
	{
		this(new java.io.InputStreamReader(in));
	}

	int getYyline()
	{
		return yyline;
	}

	int getYychar()
	{
		return yychar;
	}

	String getYytext()
	{
		return yytext();
	}
%}

CELL = \$?[A-Za-z][A-Za-z]?\$?[0-9]+
CALL = [ \t]*"("

%%

[ \t\r\n]+                  { }
"Sheet"[0-9]+"!"{CELL}      { return 511; }
{CELL}                      { return 509; }
"CONCATENATE" / {CALL}      { return 416; }
"SUBSTITUTE" / {CALL}       { return 345; }
"SUMPRODUCT" / {CALL}       { return 391; }
"COUNTBLANK" / {CALL}       { return 423; }
"TRANSPOSE" / {CALL}        { return 326; }
"DATEVALUE" / {CALL}        { return 354; }
"TIMEVALUE" / {CALL}        { return 355; }
"ISNONTEXT" / {CALL}        { return 367; }
"ISLOGICAL" / {CALL}        { return 373; }
"ROUNDDOWN" / {CALL}        { return 384; }
"FREQUENCY" / {CALL}        { return 400; }
"INTERCEPT" / {CALL}        { return 405; }
"DAVERAGE" / {CALL}         { return 299; }
"ISNUMBER" / {CALL}         { return 351; }
"INDIRECT" / {CALL}         { return 358; }
"MINVERSE" / {CALL}         { return 361; }
"DPRODUCT" / {CALL}         { return 366; }
"USDOLLAR" / {CALL}         { return 375; }
"REPLACEB" / {CALL}         { return 378; }
"FORECAST" / {CALL}         { return 403; }
"TRIMMEAN" / {CALL}         { return 414; }
"SUBTOTAL" / {CALL}         { return 420; }
"ISERROR" / {CALL}          { return 260; }
"AVERAGE" / {CALL}          { return 262; }
"WEEKDAY" / {CALL}          { return 317; }
"COLUMNS" / {CALL}          { return 324; }
"HLOOKUP" / {CALL}          { return 332; }
"VLOOKUP" / {CALL}          { return 333; }
"REPLACE" / {CALL}          { return 344; }
"ISBLANK" / {CALL}          { return 352; }
"MDETERM" / {CALL}          { return 360; }
"PRODUCT" / {CALL}          { return 363; }
"DSTDEVP" / {CALL}          { return 370; }
"DCOUNTA" / {CALL}          { return 374; }
"SEARCHB" / {CALL}          { return 377; }
"ROUNDUP" / {CALL}          { return 383; }
"DAYS360" / {CALL}          { return 388; }
"GAMMALN" / {CALL}          { return 402; }
"PEARSON" / {CALL}          { return 406; }
"RADIANS" / {CALL}          { return 418; }
"DEGREES" / {CALL}          { return 419; }
"COUNTIF" / {CALL}          { return 422; }
"COUNTA" / {CALL}           { return 258; }
"COLUMN" / {CALL}           { return 266; }
"DOLLAR" / {CALL}           { return 270; }
"LOOKUP" / {CALL}           { return 285; }
"DCOUNT" / {CALL}           { return 297; }
"DSTDEV" / {CALL}           { return 302; }
"LINEST" / {CALL}           { return 306; }
"LOGEST" / {CALL}           { return 308; }
"GROWTH" / {CALL}           { return 309; }
"MINUTE" / {CALL}           { return 319; }
"SECOND" / {CALL}           { return 320; }
"SEARCH" / {CALL}           { return 325; }
"CHOOSE" / {CALL}           { return 331; }
"PROPER" / {CALL}           { return 339; }
"ISTEXT" / {CALL}           { return 350; }
"STDEVP" / {CALL}           { return 368; }
"RIGHTB" / {CALL}           { return 380; }
"MEDIAN" / {CALL}           { return 390; }
"AVEDEV" / {CALL}           { return 401; }
"COUNT" / {CALL}            { return 257; }
"STDEV" / {CALL}            { return 269; }
"FIXED" / {CALL}            { return 271; }
"LOG10" / {CALL}            { return 280; }
"ROUND" / {CALL}            { return 284; }
"INDEX" / {CALL}            { return 286; }
"VALUE" / {CALL}            { return 290; }
"FALSE" / {CALL}            { return 292; }
"TREND" / {CALL}            { return 307; }
"MATCH" / {CALL}            { return 311; }
"MONTH" / {CALL}            { return 315; }
"AREAS" / {CALL}            { return 322; }
"ATAN2" / {CALL}            { return 328; }
"ISREF" / {CALL}            { return 334; }
"LOWER" / {CALL}            { return 337; }
"UPPER" / {CALL}            { return 338; }
"RIGHT" / {CALL}            { return 341; }
"EXACT" / {CALL}            { return 342; }
"ISERR" / {CALL}            { return 349; }
"CLEAN" / {CALL}            { return 359; }
"MMULT" / {CALL}            { return 362; }
"DVARP" / {CALL}            { return 371; }
"TRUNC" / {CALL}            { return 372; }
"FINDB" / {CALL}            { return 376; }
"LEFTB" / {CALL}            { return 379; }
"TODAY" / {CALL}            { return 389; }
"ASINH" / {CALL}            { return 395; }
"ACOSH" / {CALL}            { return 396; }
"ATANH" / {CALL}            { return 397; }
"FTEST" / {CALL}            { return 404; }
"STEYX" / {CALL}            { return 408; }
"SLOPE" / {CALL}            { return 409; }
"DEVSQ" / {CALL}            { return 410; }
"LARGE" / {CALL}            { return 411; }
"SMALL" / {CALL}            { return 412; }
"POWER" / {CALL}            { return 417; }
"SUMIF" / {CALL}            { return 421; }
"ISNA" / {CALL}             { return 259; }
"ATAN" / {CALL}             { return 275; }
"SQRT" / {CALL}             { return 277; }
"SIGN" / {CALL}             { return 283; }
"REPT" / {CALL}             { return 287; }
"TRUE" / {CALL}             { return 291; }
"DSUM" / {CALL}             { return 298; }
"DMIN" / {CALL}             { return 300; }
"DMAX" / {CALL}             { return 301; }
"DVAR" / {CALL}             { return 304; }
"TEXT" / {CALL}             { return 305; }
"RAND" / {CALL}             { return 310; }
"DATE" / {CALL}             { return 312; }
"TIME" / {CALL}             { return 313; }
"YEAR" / {CALL}             { return 316; }
"HOUR" / {CALL}             { return 318; }
"ROWS" / {CALL}             { return 323; }
"TYPE" / {CALL}             { return 327; }
"ASIN" / {CALL}             { return 329; }
"ACOS" / {CALL}             { return 330; }
"CHAR" / {CALL}             { return 336; }
"LEFT" / {CALL}             { return 340; }
"TRIM" / {CALL}             { return 343; }
"CODE" / {CALL}             { return 346; }
"FIND" / {CALL}             { return 347; }
"CELL" / {CALL}             { return 348; }
"FACT" / {CALL}             { return 364; }
"VARP" / {CALL}             { return 369; }
"MIDB" / {CALL}             { return 381; }
"LENB" / {CALL}             { return 382; }
"DBCS" / {CALL}             { return 386; }
"RANK" / {CALL}             { return 387; }
"SINH" / {CALL}             { return 392; }
"COSH" / {CALL}             { return 393; }
"TANH" / {CALL}             { return 394; }
"DGET" / {CALL}             { return 398; }
"INFO" / {CALL}             { return 399; }
"MODE" / {CALL}             { return 413; }
"TINV" / {CALL}             { return 415; }
"SUM" / {CALL}              { return 261; }
"MIN" / {CALL}              { return 263; }
"MAX" / {CALL}              { return 264; }
"ROW" / {CALL}              { return 265; }
"NPV" / {CALL}              { return 268; }
"SIN" / {CALL}              { return 272; }
"COS" / {CALL}              { return 273; }
"TAN" / {CALL}              { return 274; }
"EXP" / {CALL}              { return 278; }
"ABS" / {CALL}              { return 281; }
"INT" / {CALL}              { return 282; }
"MID" / {CALL}              { return 288; }
"LEN" / {CALL}              { return 289; }
"AND" / {CALL}              { return 293; }
"NOT" / {CALL}              { return 295; }
"MOD" / {CALL}              { return 296; }
"VAR" / {CALL}              { return 303; }
"DAY" / {CALL}              { return 314; }
"NOW" / {CALL}              { return 321; }
"LOG" / {CALL}              { return 335; }
"SLN" / {CALL}              { return 356; }
"SYD" / {CALL}              { return 357; }
"ASC" / {CALL}              { return 385; }
"RSQ" / {CALL}              { return 407; }
"NA" / {CALL}               { return 267; }
"PI" / {CALL}               { return 276; }
"LN" / {CALL}               { return 279; }
"OR" / {CALL}               { return 294; }
"IF" / {CALL}               { return 424; }
"T" / {CALL}                { return 365; }
"N" / {CALL}                { return 353; }
"TRUE"                      { booleanValue = true; return 505; }
"FALSE"                     { booleanValue = false; return 505; }
[0-9]+                      { try { integerValue = Integer.parseInt(yytext()); return 504; } catch (NumberFormatException e) { numberValue = Double.parseDouble(yytext()); return 506; } }
[0-9]+"."[0-9]*([eE][+-]?[0-9]+)? | [0-9]+[eE][+-]?[0-9]+ | "."[0-9]+([eE][+-]?[0-9]+)?  { numberValue = Double.parseDouble(yytext()); return 506; }
\"([^\"]|\"\")*\"           { stringValue = new StringBuffer(yytext().substring(1, yylength() - 1).replace("\"\"", "\"")); return 508; }
"<="                        { return 500; }
">="                        { return 501; }
"<>"                        { return 502; }
[A-Za-z_][A-Za-z0-9_.]*     { return 507; }
[^]                         { return yycharat(0); }
