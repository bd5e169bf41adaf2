/*
 * Grammar of the cell formulas Script compiles (Worksheet.addFormula) into BIFF8 parsed-expression
 * tokens. The rules are numbered as Script's reduce switch numbers them (mid-rule actions count as
 * rules of their own); Script holds the tables byacc/j makes from this file:
 *   byaccj -J -Jclass=ScriptTables Script.y
 * and the function tokens carry the numbers XYylex1 returns.
 */
%token COUNT 257
%token COUNTA 258
%token ISNA 259
%token ISERROR 260
%token SUM 261
%token AVERAGE 262
%token MIN 263
%token MAX 264
%token ROW 265
%token COLUMN 266
%token NA 267
%token NPV 268
%token STDEV 269
%token DOLLAR 270
%token FIXED 271
%token SIN 272
%token COS 273
%token TAN 274
%token ATAN 275
%token PI 276
%token SQRT 277
%token EXP 278
%token LN 279
%token LOG10 280
%token ABS 281
%token INT 282
%token SIGN 283
%token ROUND 284
%token LOOKUP 285
%token INDEX 286
%token REPT 287
%token MID 288
%token LEN 289
%token VALUE 290
%token TRUE 291
%token FALSE 292
%token AND 293
%token OR 294
%token NOT 295
%token MOD 296
%token DCOUNT 297
%token DSUM 298
%token DAVERAGE 299
%token DMIN 300
%token DMAX 301
%token DSTDEV 302
%token VAR 303
%token DVAR 304
%token TEXT 305
%token LINEST 306
%token TREND 307
%token LOGEST 308
%token GROWTH 309
%token RAND 310
%token MATCH 311
%token DATE 312
%token TIME 313
%token DAY 314
%token MONTH 315
%token YEAR 316
%token WEEKDAY 317
%token HOUR 318
%token MINUTE 319
%token SECOND 320
%token NOW 321
%token AREAS 322
%token ROWS 323
%token COLUMNS 324
%token SEARCH 325
%token TRANSPOSE 326
%token TYPE 327
%token ATAN2 328
%token ASIN 329
%token ACOS 330
%token CHOOSE 331
%token HLOOKUP 332
%token VLOOKUP 333
%token ISREF 334
%token LOG 335
%token CHAR 336
%token LOWER 337
%token UPPER 338
%token PROPER 339
%token LEFT 340
%token RIGHT 341
%token EXACT 342
%token TRIM 343
%token REPLACE 344
%token SUBSTITUTE 345
%token CODE 346
%token FIND 347
%token CELL 348
%token ISERR 349
%token ISTEXT 350
%token ISNUMBER 351
%token ISBLANK 352
%token N 353
%token DATEVALUE 354
%token TIMEVALUE 355
%token SLN 356
%token SYD 357
%token INDIRECT 358
%token CLEAN 359
%token MDETERM 360
%token MINVERSE 361
%token MMULT 362
%token PRODUCT 363
%token FACT 364
%token T 365
%token DPRODUCT 366
%token ISNONTEXT 367
%token STDEVP 368
%token VARP 369
%token DSTDEVP 370
%token DVARP 371
%token TRUNC 372
%token ISLOGICAL 373
%token DCOUNTA 374
%token USDOLLAR 375
%token FINDB 376
%token SEARCHB 377
%token REPLACEB 378
%token LEFTB 379
%token RIGHTB 380
%token MIDB 381
%token LENB 382
%token ROUNDUP 383
%token ROUNDDOWN 384
%token ASC 385
%token DBCS 386
%token RANK 387
%token DAYS360 388
%token TODAY 389
%token MEDIAN 390
%token SUMPRODUCT 391
%token SINH 392
%token COSH 393
%token TANH 394
%token ASINH 395
%token ACOSH 396
%token ATANH 397
%token DGET 398
%token INFO 399
%token FREQUENCY 400
%token AVEDEV 401
%token GAMMALN 402
%token FORECAST 403
%token FTEST 404
%token INTERCEPT 405
%token PEARSON 406
%token RSQ 407
%token STEYX 408
%token SLOPE 409
%token DEVSQ 410
%token LARGE 411
%token SMALL 412
%token MODE 413
%token TRIMMEAN 414
%token TINV 415
%token CONCATENATE 416
%token POWER 417
%token RADIANS 418
%token DEGREES 419
%token SUBTOTAL 420
%token SUMIF 421
%token COUNTIF 422
%token COUNTBLANK 423
%token IF 424
%token LE 500
%token GE 501
%token NE 502
%token INTEGER 504
%token BOOLEAN 505
%token NUMBER 506
%token IDENT 507
%token STRING 508
%token CELLREF 509
%token SHEETREF 511
%left '=' '<' '>' LE GE NE
%left '&'
%left '+' '-'
%left '*' '/'
%left '^'
%left '%'
%right UMINUS
%start formula
%%
formula : expr ; /* 1 */
formula : '=' expr ; /* 2 */
expr : function ; /* 3 */
expr : varea ; /* 4 */
expr : '(' expr ')' { writeByte((byte) 21); } ; /* 5 */
expr : expr '<' expr { writeByte((byte) 9); } ; /* 6 */
expr : expr LE expr { writeByte((byte) 10); } ; /* 7 */
expr : expr '=' expr { writeByte((byte) 11); } ; /* 8 */
expr : expr GE expr { writeByte((byte) 12); } ; /* 9 */
expr : expr '>' expr { writeByte((byte) 13); } ; /* 10 */
expr : expr NE expr { writeByte((byte) 14); } ; /* 11 */
expr : expr '&' expr { writeByte((byte) 8); } ; /* 12 */
expr : '(' expr error { writeByte((byte) 21); } ; /* 13 */
expr : expr '&' error { writeByte((byte) 8); } ; /* 14 */
expr : expr '+' expr { writeByte((byte) 3); } ; /* 15 */
expr : expr '-' expr { writeByte((byte) 4); } ; /* 16 */
expr : expr '*' expr { writeByte((byte) 5); } ; /* 17 */
expr : expr '/' expr { writeByte((byte) 6); } ; /* 18 */
expr : expr '^' expr { writeByte((byte) 7); } ; /* 19 */
expr : expr '%' { writeByte((byte) 20); } ; /* 20 */
expr : '-' expr %prec UMINUS { writeByte((byte) 19); } ; /* 21 */
expr : '+' expr %prec UMINUS { writeByte((byte) 18); } ; /* 22 */
crit : expr ; /* 23 */
expr : CELLREF { writeByte((byte) 68); writeCellRef(val_peek(0).sval); } ; /* 24 */
expr : area3d ; /* 25 */
expr : BOOLEAN { writeBoolean(val_peek(0).bval); } ; /* 26 */
expr : STRING { writeString(val_peek(0).sval); } ; /* 27 */
expr : INTEGER { writeInteger(val_peek(0).ival); } ; /* 28 */
expr : NUMBER { writeDouble(val_peek(0).dval); } ; /* 29 */
vlist : expr { argCount++; } ; /* 30 */
vlist : vlist ',' expr { argCount++; } ; /* 31 */
rlist : rref { argCount++; } ; /* 32 */
rlist : rlist ',' rref { argCount++; } ; /* 33 */
alist : aref { argCount++; } ; /* 34 */
alist : alist ',' aref { argCount++; } ; /* 35 */
rref : rcell ; /* 36 */
rref : rarea ; /* 37 */
rcell : CELLREF { writeByte((byte) 36); writeCellRef(val_peek(0).sval); } ; /* 38 */
ref3d : SHEETREF { writeByte((byte) 58); writeCellRef3d(val_peek(0).sval); } ; /* 39 */
rref : ref3d ; /* 40 */
varea : CELLREF ':' CELLREF { writeByte((byte) 69); writeArea(val_peek(2).sval, val_peek(0).sval); } ; /* 41 */
crit : CELLREF { writeByte((byte) 68); writeCellRef(val_peek(0).sval); } ; /* 42 */
rarea : area3d ; /* 43 */
aref : aarea ; /* 44 */
aref : CELLREF { writeByte((byte) 100); writeCellRef(val_peek(0).sval); } ; /* 45 */
rarea : CELLREF ':' CELLREF { writeByte((byte) 37); writeArea(val_peek(2).sval, val_peek(0).sval); } ; /* 46 */
area3d : SHEETREF ':' CELLREF { writeByte((byte) 59); writeArea3d(val_peek(2).sval, val_peek(0).sval); } ; /* 47 */
aarea : CELLREF ':' CELLREF { writeByte((byte) 101); writeArea(val_peek(2).sval, val_peek(0).sval); } ; /* 48 */
cref : CELLREF { writeByte((byte) 36); writeCellRef(val_peek(0).sval); } ; /* 49 */
cref : rarea ; /* 50 */
vlist : ref3d { argCount++; } ; /* 51 */
vlist : vlist ',' ref3d { argCount++; } ; /* 52 */
alist : area3d { argCount++; } ; /* 53 */
alist : alist ',' area3d { argCount++; } ; /* 54 */
tlist : texpr { argCount++; } ; /* 55 */
tlist : tlist ',' texpr { argCount++; } ; /* 56 */
function : COUNT '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 0); } ; /* 58 */
function : COUNTA '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 169); } ; /* 60 */
function : ISNA '(' expr ')' { writeFunc((short) 2); } ; /* 61 */
function : ISERROR '(' expr ')' { writeFunc((short) 3); } ; /* 62 */
function : SUM '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 4); } ; /* 64 */
function : AVERAGE '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 5); } ; /* 66 */
function : MIN '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 6); } ; /* 68 */
function : MAX '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 7); } ; /* 70 */
function : ROW '(' cref ')' { writeFuncVar((byte) 1, (short) 8); } ; /* 71 */
function : COLUMN '(' cref ')' { writeFuncVar((byte) 1, (short) 9); } ; /* 72 */
function : NA '(' ')' { writeFunc((short) 10); } ; /* 73 */
function : NPV '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 11); } ; /* 75 */
function : STDEV '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 12); } ; /* 77 */
function : DOLLAR '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 13); } ; /* 78 */
function : FIXED '(' expr ',' expr ',' BOOLEAN ')' { writeBoolean(val_peek(1).bval); writeFuncVar((byte) 3, (short) 14); } ; /* 79 */
function : SIN '(' expr ')' { writeFunc((short) 15); } ; /* 80 */
function : COS '(' expr ')' { writeFunc((short) 16); } ; /* 81 */
function : TAN '(' expr ')' { writeFunc((short) 17); } ; /* 82 */
function : ATAN '(' expr ')' { writeFunc((short) 18); } ; /* 83 */
function : PI '(' ')' { writeFunc((short) 19); } ; /* 84 */
function : SQRT '(' expr ')' { writeFunc((short) 20); } ; /* 85 */
function : EXP '(' expr ')' { writeFunc((short) 21); } ; /* 86 */
function : LN '(' expr ')' { writeFunc((short) 22); } ; /* 87 */
function : LOG10 '(' expr ')' { writeFunc((short) 23); } ; /* 88 */
function : ABS '(' expr ')' { writeFunc((short) 24); } ; /* 89 */
function : INT '(' expr ')' { writeFunc((short) 25); } ; /* 90 */
function : SIGN '(' expr ')' { writeFunc((short) 26); } ; /* 91 */
function : ROUND '(' expr ',' expr ')' { writeFunc((short) 27); } ; /* 92 */
function : LOOKUP '(' expr ',' rref ')' { writeFuncVar((byte) 2, (short) 28); } ; /* 93 */
function : INDEX '(' rref ',' INTEGER ',' INTEGER ')' { writeInteger(val_peek(3).ival); writeInteger(val_peek(1).ival); writeFuncVar((byte) 3, (short) 29); } ; /* 94 */
function : REPT '(' expr ',' expr ')' { writeFunc((short) 30); } ; /* 95 */
function : MID '(' expr ',' expr ',' expr ')' { writeFunc((short) 31); } ; /* 96 */
function : LEN '(' expr ')' { writeFunc((short) 32); } ; /* 97 */
function : VALUE '(' expr ')' { writeFunc((short) 33); } ; /* 98 */
function : TRUE '(' ')' { writeFunc((short) 34); } ; /* 99 */
function : FALSE '(' ')' { writeFunc((short) 35); } ; /* 100 */
function : AND '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 36); } ; /* 102 */
function : OR '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 37); } ; /* 104 */
function : NOT '(' expr ')' { writeFunc((short) 38); } ; /* 105 */
function : MOD '(' expr ',' expr ')' { writeFunc((short) 39); } ; /* 106 */
function : DCOUNT '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 40); } ; /* 108 */
function : DSUM '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 41); } ; /* 110 */
function : DAVERAGE '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 42); } ; /* 112 */
function : DMIN '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 43); } ; /* 114 */
function : DMAX '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 44); } ; /* 116 */
function : DSTDEV '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 45); } ; /* 118 */
function : VAR '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 46); } ; /* 120 */
function : DVAR '(' rref ',' INTEGER { writeInteger(val_peek(0).ival); } ',' rref ')' { writeFunc((short) 47); } ; /* 122 */
function : TEXT '(' expr ',' expr ')' { writeFunc((short) 48); } ; /* 123 */
function : LINEST '(' aref ',' aref ',' BOOLEAN ',' BOOLEAN ')' { writeBoolean(val_peek(3).bval); writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 49); } ; /* 124 */
function : TREND '(' aref ',' aref ',' aref ',' BOOLEAN ')' { writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 50); } ; /* 125 */
function : LOGEST '(' aref ',' aref ',' BOOLEAN ',' BOOLEAN ')' { writeBoolean(val_peek(3).bval); writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 51); } ; /* 126 */
function : GROWTH '(' aref ',' aref ',' aref ',' BOOLEAN ')' { writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 52); } ; /* 127 */
function : RAND '(' ')' { writeFunc((short) 63); } ; /* 128 */
function : MATCH '(' expr ',' rref ',' expr ')' { writeFuncVar((byte) 3, (short) 64); } ; /* 129 */
function : DATE '(' expr ',' expr ',' expr ')' { writeFunc((short) 65); } ; /* 130 */
function : TIME '(' expr ',' expr ',' expr ')' { writeFunc((short) 66); } ; /* 131 */
function : DAY '(' expr ')' { writeFunc((short) 67); } ; /* 132 */
function : MONTH '(' expr ')' { writeFunc((short) 68); } ; /* 133 */
function : YEAR '(' expr ')' { writeFunc((short) 69); } ; /* 134 */
function : WEEKDAY '(' expr ',' INTEGER ')' { if (val_peek(1).ival < 1 || val_peek(1).ival > 7) { addWarning("param2 value " + val_peek(1).ival + " is out of range [1, 7]."); } writeInteger(val_peek(1).ival); writeFuncVar((byte) 2, (short) 70); } ; /* 135 */
function : HOUR '(' expr ')' { writeFunc((short) 71); } ; /* 136 */
function : MINUTE '(' expr ')' { writeFunc((short) 72); } ; /* 137 */
function : SECOND '(' expr ')' { writeFunc((short) 73); } ; /* 138 */
function : NOW '(' ')' { writeFunc((short) 74); } ; /* 139 */
function : AREAS '(' rref ')' { writeFunc((short) 75); } ; /* 140 */
function : ROWS '(' rref ')' { writeFunc((short) 76); } ; /* 141 */
function : COLUMNS '(' rref ')' { writeFunc((short) 77); } ; /* 142 */
function : SEARCH '(' expr ',' expr ',' expr ')' { writeFuncVar((byte) 3, (short) 82); } ; /* 143 */
function : TRANSPOSE '(' CELLREF ':' CELLREF ')' { writeByte((byte) 69); writeArea(val_peek(3).sval, val_peek(1).sval); writeFunc((short) 83); } ; /* 144 */
function : TYPE '(' expr ')' { writeFunc((short) 86); } ; /* 145 */
function : ATAN2 '(' expr ',' expr ')' { writeFunc((short) 97); } ; /* 146 */
function : ASIN '(' INTEGER ')' { if (val_peek(1).ival > 1 || val_peek(1).ival < -1) { addWarning("param1 value " + val_peek(1).ival + " is out of range [-1, 1]."); } writeInteger(val_peek(1).ival); writeFunc((short) 98); } ; /* 147 */
function : ASIN '(' NUMBER ')' { if (val_peek(1).dval > 1 || val_peek(1).dval < -1) { addWarning("param1 value " + val_peek(1).dval + " is out of range [-1, 1]."); } writeDouble(val_peek(1).dval); writeFunc((short) 98); } ; /* 148 */
function : ACOS '(' INTEGER ')' { if (val_peek(1).ival > 1 || val_peek(1).ival < -1) { addWarning("param1 value " + val_peek(1).ival + " is out of range [-1, 1]."); } writeInteger(val_peek(1).ival); writeFunc((short) 99); } ; /* 149 */
function : ACOS '(' NUMBER ')' { if (val_peek(1).dval > 1 || val_peek(1).dval < -1) { addWarning("param1 value " + val_peek(1).dval + " is out of range [-1, 1]."); } writeDouble(val_peek(1).dval); writeFunc((short) 99); } ; /* 150 */
function : CHOOSE '(' INTEGER { argCount = 0; writeInteger(val_peek(0).ival); } ',' vlist ')' { if (val_peek(4).ival > argCount) { addWarning("param1 value " + val_peek(4).ival + " is out of range [1, " + argCount + "]."); } writeFuncVar((byte) (argCount + 1), (short) 100); } ; /* 152 */
function : HLOOKUP '(' expr ',' rref ',' INTEGER ',' BOOLEAN ')' { writeInteger(val_peek(3).ival); writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 101); } ; /* 153 */
function : VLOOKUP '(' expr ',' rref ',' INTEGER ',' BOOLEAN ')' { writeInteger(val_peek(3).ival); writeBoolean(val_peek(1).bval); writeFuncVar((byte) 4, (short) 102); } ; /* 154 */
function : ISREF '(' rref ')' { writeFunc((short) 105); } ; /* 155 */
function : LOG '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 109); } ; /* 156 */
function : CHAR '(' INTEGER ')' { if (val_peek(1).ival > 255 || val_peek(1).ival < 1) { addWarning("param value " + val_peek(1).ival + " is out of range [1, 255]."); } writeInteger(val_peek(1).ival); writeFunc((short) 111); } ; /* 157 */
function : LOWER '(' expr ')' { writeFunc((short) 112); } ; /* 158 */
function : UPPER '(' expr ')' { writeFunc((short) 113); } ; /* 159 */
function : PROPER '(' expr ')' { writeFunc((short) 114); } ; /* 160 */
function : LEFT '(' expr ',' INTEGER ')' { writeInteger(val_peek(1).ival); writeFuncVar((byte) 2, (short) 115); } ; /* 161 */
function : RIGHT '(' expr ',' INTEGER ')' { writeInteger(val_peek(1).ival); writeFuncVar((byte) 2, (short) 116); } ; /* 162 */
function : EXACT '(' expr ',' expr ')' { writeFunc((short) 117); } ; /* 163 */
function : TRIM '(' expr ')' { writeFunc((short) 118); } ; /* 164 */
function : REPLACE '(' expr ',' expr ',' expr ',' expr ')' { writeFunc((short) 119); } ; /* 165 */
function : SUBSTITUTE '(' expr ',' expr ',' expr ',' expr ')' { writeFuncVar((byte) 4, (short) 120); } ; /* 166 */
function : CODE '(' expr ')' { writeFunc((short) 121); } ; /* 167 */
function : FIND '(' expr ',' expr ',' expr ')' { writeFuncVar((byte) 3, (short) 124); } ; /* 168 */
function : CELL '(' STRING { writeString(val_peek(0).sval); } ',' rref ')' { writeFuncVar((byte) 2, (short) 125); } ; /* 170 */
function : ISERR '(' expr ')' { writeFunc((short) 126); } ; /* 171 */
function : ISTEXT '(' expr ')' { writeFunc((short) 127); } ; /* 172 */
function : ISNUMBER '(' expr ')' { writeFunc((short) 128); } ; /* 173 */
function : ISBLANK '(' expr ')' { writeFunc((short) 129); } ; /* 174 */
function : T '(' expr ')' { writeFunc((short) 130); } ; /* 175 */
function : N '(' expr ')' { writeFunc((short) 131); } ; /* 176 */
function : DATEVALUE '(' STRING ')' { writeString(val_peek(1).sval); writeFunc((short) 140); } ; /* 177 */
function : TIMEVALUE '(' STRING ')' { writeString(val_peek(1).sval); writeFunc((short) 141); } ; /* 178 */
function : SLN '(' expr ',' expr ',' expr ')' { writeFunc((short) 142); } ; /* 179 */
function : SYD '(' expr ',' expr ',' expr ',' expr ')' { writeFunc((short) 143); } ; /* 180 */
function : INDIRECT '(' STRING ',' BOOLEAN ')' { writeString(val_peek(3).sval); writeBoolean(val_peek(1).bval); writeFuncVar((byte) 2, (short) 148); } ; /* 181 */
function : CLEAN '(' expr ')' { writeFunc((short) 162); } ; /* 182 */
function : MDETERM '(' aref ')' { writeFunc((short) 163); } ; /* 183 */
function : MINVERSE '(' aref ')' { writeFunc((short) 164); } ; /* 184 */
function : MMULT '(' aref ',' aref ')' { writeFunc((short) 165); } ; /* 185 */
function : COUNTA '(' { argCount = 0; } alist ')' { writeFuncVar((byte) argCount, (short) 169); } ; /* 187 */
function : PRODUCT '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 183); } ; /* 189 */
function : FACT '(' expr ')' { writeFunc((short) 184); } ; /* 190 */
function : DPRODUCT '(' rref ',' expr ',' rref ')' { writeFunc((short) 189); } ; /* 191 */
function : ISNONTEXT '(' expr ')' { writeFunc((short) 190); } ; /* 192 */
function : STDEVP '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 193); } ; /* 194 */
function : VARP '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 194); } ; /* 196 */
function : DSTDEVP '(' rref ',' expr ',' rref ')' { writeFunc((short) 195); } ; /* 197 */
function : DVARP '(' rref ',' expr ',' rref ')' { writeFunc((short) 196); } ; /* 198 */
function : TRUNC '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 197); } ; /* 199 */
function : ISLOGICAL '(' expr ')' { writeFunc((short) 198); } ; /* 200 */
function : DCOUNTA '(' rref ',' expr ',' rref ')' { writeFunc((short) 199); } ; /* 201 */
function : USDOLLAR '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 204); } ; /* 202 */
function : FINDB '(' expr ',' expr ',' expr ')' { writeFuncVar((byte) 3, (short) 205); } ; /* 203 */
function : SEARCHB '(' expr ',' expr ',' expr ')' { writeFuncVar((byte) 3, (short) 206); } ; /* 204 */
function : REPLACEB '(' expr ',' expr ',' expr ',' expr ')' { writeFunc((short) 207); } ; /* 205 */
function : LEFTB '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 208); } ; /* 206 */
function : RIGHTB '(' expr ',' expr ')' { writeFuncVar((byte) 2, (short) 209); } ; /* 207 */
function : MIDB '(' expr ',' expr ',' expr ')' { writeFunc((short) 210); } ; /* 208 */
function : LENB '(' expr ')' { writeFunc((short) 211); } ; /* 209 */
function : ROUNDUP '(' expr ',' expr ')' { writeFunc((short) 212); } ; /* 210 */
function : ROUNDDOWN '(' expr ',' expr ')' { writeFunc((short) 213); } ; /* 211 */
function : ASC '(' expr ')' { writeFunc((short) 214); } ; /* 212 */
function : DBCS '(' expr ')' { writeFunc((short) 215); } ; /* 213 */
function : RANK '(' expr ',' rref ',' expr ')' { writeFuncVar((byte) 3, (short) 216); } ; /* 214 */
function : DAYS360 '(' expr ',' expr ',' BOOLEAN ')' { writeBoolean(val_peek(1).bval); writeFuncVar((byte) 3, (short) 220); } ; /* 215 */
function : TODAY '(' ')' { writeFunc((short) 221); } ; /* 216 */
function : MEDIAN '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 227); } ; /* 218 */
function : SUMPRODUCT '(' { argCount = 0; } alist ')' { writeFuncVar((byte) argCount, (short) 228); } ; /* 220 */
function : SINH '(' expr ')' { writeFunc((short) 229); } ; /* 221 */
function : COSH '(' expr ')' { writeFunc((short) 230); } ; /* 222 */
function : TANH '(' expr ')' { writeFunc((short) 231); } ; /* 223 */
function : ASINH '(' expr ')' { writeFunc((short) 232); } ; /* 224 */
function : ACOSH '(' expr ')' { writeFunc((short) 233); } ; /* 225 */
function : ATANH '(' expr ')' { writeFunc((short) 234); } ; /* 226 */
function : DGET '(' rref ',' expr ',' rref ')' { writeFunc((short) 235); } ; /* 227 */
function : INFO '(' STRING ')' { writeString(val_peek(1).sval); writeFunc((short) 244); } ; /* 228 */
function : FREQUENCY '(' aref ',' aref ')' { writeFunc((short) 252); } ; /* 229 */
function : AVEDEV '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 269); } ; /* 231 */
function : GAMMALN '(' expr ')' { writeFunc((short) 271); } ; /* 232 */
function : FORECAST '(' expr ',' aref ',' aref ')' { writeFunc((short) 309); } ; /* 233 */
function : FTEST '(' aref ',' aref ')' { writeFunc((short) 310); } ; /* 234 */
function : INTERCEPT '(' aref ',' aref ')' { writeFunc((short) 311); } ; /* 235 */
function : PEARSON '(' aref ',' aref ')' { writeFunc((short) 312); } ; /* 236 */
function : RSQ '(' aref ',' aref ')' { writeFunc((short) 313); } ; /* 237 */
function : STEYX '(' aref ',' aref ')' { writeFunc((short) 314); } ; /* 238 */
function : SLOPE '(' aref ',' aref ')' { writeFunc((short) 315); } ; /* 239 */
function : DEVSQ '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 318); } ; /* 241 */
function : LARGE '(' aref ',' INTEGER ')' { writeInteger(val_peek(1).ival); writeFunc((short) 325); } ; /* 242 */
function : SMALL '(' aref ',' INTEGER ')' { writeInteger(val_peek(1).ival); writeFunc((short) 326); } ; /* 243 */
function : MODE '(' { argCount = 0; } vlist ')' { writeFuncVar((byte) argCount, (short) 330); } ; /* 245 */
function : TRIMMEAN '(' aref ',' expr ')' { writeFunc((short) 331); } ; /* 246 */
function : TINV '(' expr ',' expr ')' { writeFunc((short) 332); } ; /* 247 */
function : CONCATENATE '(' { argCount = 0; } tlist ')' { writeFuncVar((byte) argCount, (short) 336); } ; /* 249 */
function : POWER '(' expr ',' expr ')' { writeFunc((short) 337); } ; /* 250 */
function : RADIANS '(' expr ')' { writeFunc((short) 342); } ; /* 251 */
function : DEGREES '(' expr ')' { writeFunc((short) 343); } ; /* 252 */
function : SUBTOTAL '(' INTEGER { writeInteger(val_peek(0).ival); } ',' rlist ')' { if (val_peek(4).ival < 1 || val_peek(4).ival > 11) { addWarning("param1 value " + val_peek(4).ival + " is out of range [1, 11]."); } writeFuncVar((byte) (argCount + 1), (short) 344); } ; /* 254 */
function : SUMIF '(' rref ',' crit ',' rref ')' { writeFuncVar((byte) 3, (short) 345); } ; /* 255 */
function : COUNTIF '(' rref ',' crit ')' { writeFunc((short) 346); } ; /* 256 */
function : COUNTBLANK '(' rref ')' { writeFunc((short) 347); } ; /* 257 */
function : IF '(' expr { writeAttrIf(); } ',' expr { writeAttrSkip(); } ',' expr ')' { writeIfEnd(); } ; /* 260 */
function : IDENT '(' vlist ')' { yyerror("This is a unknown function"); } ; /* 261 */
texpr : expr ; /* 262 */
%%
