/*
 * Compiles a formula expression string into a byte sequence of tokens. compile wraps the text in
 * an XYylex1 lexer and runs yyparse, a table-driven LR parser whose rule actions append bytes to
 * the shared stream out. Because an action runs only when its rule reduces, the bytes of
 * sub-expressions are written before the byte or function record of the rule that combines them,
 * which gives postfix order. Separate writer methods emit literals, cell and area references and
 * function calls, and some rule actions check argument ranges and record warnings. Three records
 * are written in order by writeAttrIf, writeAttrSkip and writeIfEnd, and each fills a two-byte
 * offset left open by the one before through the attrIfEnd and attrSkipEnd fields.
 */
package jet.report.xls;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import util.RandomAccessStream;

/**
 * All parse state lives in instance fields: stacks, lookahead, argCount, counters, buffers and
 * output. Concurrent compile calls on one instance would therefore share all of it.
 */
public class Script
{
	/**
	 * Defaults to false; when true, debug and yylexdebug print trace lines to standard output.
	 */
	boolean yydebug;
	/**
	 * Count of syntax errors in the current parse; reset at the start of yyparse and increased
	 * only when yyerrflag is 0.
	 */
	int yynerrs;
	/**
	 * Error-recovery countdown: set to 3 on a syntax error and lowered by one on each shift. A new
	 * error is reported only at 0, and while it is still 3 a failing lookahead is discarded
	 * instead.
	 */
	int yyerrflag;
	/**
	 * Lookahead token: -1 means no token has been read yet, and 0 means end of input.
	 */
	int yychar;
	/**
	 * State stack; stateptr indexes its top and is -1 when it is empty.
	 */
	int[] statestk;
	int stateptr;
	/**
	 * Value of the rule being reduced; it is preset to the first right-hand value and pushed with
	 * the goto state.
	 */
	Scriptval yyval;
	/**
	 * Value of the latest token; yylex replaces it only for tokens that carry a value, and every
	 * shift pushes it.
	 */
	Scriptval yylval;
	/**
	 * Runs parallel to statestk: each shift and each reduction pushes or drops both stacks
	 * together.
	 */
	Scriptval[] valstk;
	/**
	 * yylhs and yylen give each rule's left-hand symbol and right-hand length. yysindex, yyrindex
	 * and yygindex are base offsets into yytable whose entries count only when yycheck matches,
	 * while yydefred and yydgoto hold default reductions and default gotos.
	 */
	static final short[] yylhs = ScriptTables.yylhs;
	static final short[] yylen = ScriptTables.yylen;
	static final short[] yydefred = ScriptTables.yydefred;
	static final short[] yydgoto = ScriptTables.yydgoto;
	static final short[] yysindex = ScriptTables.yysindex;
	static final short[] yyrindex = ScriptTables.yyrindex;
	static final short[] yygindex = ScriptTables.yygindex;
	static final short[] yytable = ScriptTables.yytable;
	static final short[] yycheck = ScriptTables.yycheck;
	static final String[] yyname = ScriptTables.yyname;
	static final String[] yyrule = ScriptTables.yyrule;
	/**
	 * Items counted for the variable-argument call being parsed. An opening rule sets it to 0 and
	 * the closing rule reads it; it is one field, not a stack.
	 */
	int argCount = 0;
	/**
	 * Stream length right after writeAttrSkip's record; writeIfEnd patches the short that ends
	 * there.
	 */
	int attrSkipEnd;
	/**
	 * Scratch value for the offset that writeAttrSkip and writeIfEnd compute and then write into a
	 * placeholder.
	 */
	int patchOffset;
	/**
	 * Both counters only grow; getWarnnings and getErrors append them as totals.
	 */
	int warningCount;
	int errorCount;
	/**
	 * Created by compile for each expression; it supplies tokens and the line and character
	 * positions used in messages.
	 */
	XYylex1 yylex;
	int valptr;
	/**
	 * Collects the token bytes; compile reads it from position 0 for its whole length.
	 */
	RandomAccessStream out = new RandomAccessStream();
	/**
	 * Set by compile. Every short, int, long and string goes through it, so it must be set before
	 * the first rule reduces.
	 */
	Biff biff;
	/**
	 * Stream length right after writeAttrIf's placeholder; writeAttrSkip patches the two bytes
	 * just before it.
	 */
	int attrIfEnd;
	public static final short T = 0x16d;

	/**
	 * Table-driven parse loop: shifts tokens, reduces rules and emits the code
	 * for each reduced rule. Returns 0 on accept, 1 on an unrecoverable error.
	 */
	int yyparse()
	{
		// Fresh stacks on each run so that a parse never sees a previous one's states.
		init_stacks();
		yynerrs = 0;
		yyerrflag = 0;
		// -1 makes the first pass read a token.
		yychar = -1;
		short state = 0;
		// Only the state is pushed, so the value stack holds one entry fewer than the state stack
		// for the whole parse.
		state_push(state);
		while (true)
		{
			// 1 means a reduction by the rule held in action follows; a shift sets it to 0 so the
			// outer loop restarts from the new state.
			int doReduce = 1;
			if (yydebug)
			{
				debug("loop");
			}
			// A nonzero entry is a default reduction rule that is taken without reading a token.
			int action = yydefred[state];
			// no default reduction for this state: consult the shift/reduce tables
			while (action == 0)
			{
				if (yydebug)
				{
					debug(new StringBuffer().append("yyn:").append(action).append("  state:").append(state).append("  char:")
							.append(yychar).toString());
				}
				if (yychar < 0)
				{
					// A token is read only when none is pending, so a default reduction never
					// consumes input.
					yychar = yylex();
					if (yychar < 0)
					{
						// Any negative lexer result is treated as end of input.
						yychar = 0;
						if (yydebug)
						{
							yylexdebug(state, yychar);
						}
					}
				}
				short shiftBase = yysindex[state];
				// A table slot belongs to this state only when the check table holds the same
				// token; the bounds test keeps the index within the 0..YYTABLESIZE range of the packed
				// tables.
				if (shiftBase != 0 && (action = shiftBase + yychar) >= 0 && action <= ScriptTables.YYTABLESIZE && yycheck[action] == yychar)
				{
					if (yydebug)
					{
						debug(new StringBuffer().append("state ").append(state).append(", shifting to state ")
								.append(yytable[action]).append("").toString());
					}
					// Shift: push the target state with the token's value, then clear yychar so
					// the next pass reads a new token.
					state = yytable[action];
					state_push(state);
					val_push(yylval);
					yychar = -1;
					if (yyerrflag > 0)
					{
						yyerrflag--;
					}
					doReduce = 0;
					break;
				}
				// No shift here, so look for a reduction on the same lookahead in the same way.
				short reduceBase = yyrindex[state];
				int reduceIndex;
				if (reduceBase == 0 || (reduceIndex = reduceBase + yychar) < 0 || reduceIndex > ScriptTables.YYTABLESIZE || yycheck[reduceIndex] != yychar)
				{
					// While recovering, the error is neither reported nor counted again.
					if (yyerrflag == 0)
					{
						yyerror("syntax error");
						yynerrs++;
					}
					if (yyerrflag < 3)
					{
						yyerrflag = 3;
						// pop states until one can shift the error token (256)
						while (true)
						{
							if (stateptr < 0)
							{
								yyerror("stack underflow. aborting...");
								return 1;
							}
							// 256 is the error token: find the nearest state on the stack that can
							// shift it.
							int errorIndex = yysindex[state_peek(0)];
							if (errorIndex != 0)
							{
								errorIndex += 256;
								if (errorIndex >= 0 && errorIndex <= ScriptTables.YYTABLESIZE && yycheck[errorIndex] == 256)
								{
									if (yydebug)
									{
										debug(new StringBuffer().append("state ").append(state_peek(0))
												.append(", error recovery shifting to state ").append(yytable[errorIndex])
												.append(" ").toString());
									}
									// Recovery pushes the current yylval as the error token's
									// value.
									state = yytable[errorIndex];
									state_push(state);
									val_push(yylval);
									doReduce = 0;
									break;
								}
							}
							if (yydebug)
							{
								debug(new StringBuffer().append("error recovery discarding state ").append(state_peek(0))
										.append(" ").toString());
							}
							if (stateptr < 0)
							{
								yyerror("Stack underflow. aborting...");
								return 1;
							}
							state_pop();
							val_pop();
						}
					}
					else
					{
						// Still recovering: drop the lookahead. At end of input there is nothing
						// to drop, so the parse fails with 1.
						if (yychar == 0)
						{
							return 1;
						}
						if (yydebug)
						{
							String tokenName = null;
							// Only codes up to 512 are looked up in yyname.
							if (yychar <= 512)
							{
								tokenName = yyname[yychar];
							}
							if (tokenName == null)
							{
								tokenName = "illegal-symbol";
							}
							debug(new StringBuffer().append("state ").append(state)
									.append(", error recovery discards token ").append(yychar).append(" (").append(tokenName)
									.append(")").toString());
						}
						yychar = -1;
					}
					// Retry from the current state with its default action.
					action = yydefred[state];
					continue;
				}
				if (yydebug)
				{
					debug("reduce");
				}
				// The matching yytable entry is the rule number that the switch below acts on.
				action = yytable[reduceIndex];
				doReduce = 1;
				break;
			}
			if (doReduce != 0)
			{
				short ruleLength = yylen[action];
				if (yydebug)
				{
					debug(new StringBuffer().append("state ").append(state).append(", reducing ").append(ruleLength)
							.append(" by rule ").append(action).append(" (").append(yyrule[action]).append(")").toString());
				}
				// val_peek(ruleLength - 1) is the first right-hand value; an empty rule keeps
				// whatever yyval held before.
				if (ruleLength > 0)
				{
					yyval = val_peek(ruleLength - 1);
				}
				// val_peek(k) reads the value k places below the top; values are dropped only
				// after the switch, so they are still readable. For a three-symbol rule,
				// val_peek(2) is the first symbol and val_peek(0) the third.
				switch (action)
				{
					// Each of these rules writes one byte; its operands reduced earlier, so their
					// bytes already precede it.
					case 5:
						writeByte((byte) 21);
						break;
					case 6:
						writeByte((byte) 9);
						break;
					case 7:
						writeByte((byte) 10);
						break;
					case 8:
						writeByte((byte) 11);
						break;
					case 9:
						writeByte((byte) 12);
						break;
					case 10:
						writeByte((byte) 13);
						break;
					case 11:
						writeByte((byte) 14);
						break;
					case 12:
						writeByte((byte) 8);
						break;
					case 13:
						writeByte((byte) 21);
						break;
					case 14:
						writeByte((byte) 8);
						break;
					case 15:
						writeByte((byte) 3);
						break;
					case 16:
						writeByte((byte) 4);
						break;
					case 17:
						writeByte((byte) 5);
						break;
					case 18:
						writeByte((byte) 6);
						break;
					case 19:
						writeByte((byte) 7);
						break;
					case 20:
						writeByte((byte) 20);
						break;
					case 21:
						writeByte((byte) 19);
						break;
					case 22:
						writeByte((byte) 18);
						break;
					// One byte, then the row and column shorts parsed from the cell text.
					case 24:
						writeByte((byte) 68);
						writeCellRef(val_peek(0).sval);
						break;
					// Literal values taken from the token just reduced; each writer adds its own
					// marker byte.
					case 26:
						writeBoolean(val_peek(0).bval);
						break;
					case 27:
						writeString(val_peek(0).sval);
						break;
					case 28:
						writeInteger(val_peek(0).ival);
						break;
					case 29:
						writeDouble(val_peek(0).dval);
						break;
					case 30:
						// These rules only count items, such as arguments, in argCount; the rule that
						// opens the list resets it to 0 and the closing rule passes the count on.
						argCount++;
						break;
					case 31:
						argCount++;
						break;
					case 32:
						argCount++;
						break;
					case 33:
						argCount++;
						break;
					case 34:
						argCount++;
						break;
					case 35:
						argCount++;
						break;
					// Reference rules: one byte, then either one cell (row, column) or an area
					// (two rows, then two columns). Rules 39 and 47 put a sheet index first.
					case 38:
						writeByte((byte) 36);
						writeCellRef(val_peek(0).sval);
						break;
					case 39:
						writeByte((byte) 58);
						writeCellRef3d(val_peek(0).sval);
						break;
					case 41:
						writeByte((byte) 69);
						writeArea(val_peek(2).sval, val_peek(0).sval);
						break;
					case 42:
						writeByte((byte) 68);
						writeCellRef(val_peek(0).sval);
						break;
					case 45:
						writeByte((byte) 100);
						writeCellRef(val_peek(0).sval);
						break;
					case 46:
						writeByte((byte) 37);
						writeArea(val_peek(2).sval, val_peek(0).sval);
						break;
					case 47:
						writeByte((byte) 59);
						writeArea3d(val_peek(2).sval, val_peek(0).sval);
						break;
					case 48:
						writeByte((byte) 101);
						writeArea(val_peek(2).sval, val_peek(0).sval);
						break;
					case 49:
						writeByte((byte) 36);
						writeCellRef(val_peek(0).sval);
						break;
					case 51:
						argCount++;
						break;
					case 52:
						argCount++;
						break;
					case 53:
						argCount++;
						break;
					case 54:
						argCount++;
						break;
					case 55:
						argCount++;
						break;
					case 56:
						argCount++;
						break;
					// Paired rules: the first resets argCount when a list opens, and the second
					// writes the call with the count gathered by the counting rules in between.
					case 57:
						argCount = 0;
						break;
					case 58:
						// The count is cast to a byte, so only its low 8 bits are written.
						writeFuncVar((byte) argCount, (short) 0);
						break;
					case 59:
						argCount = 0;
						break;
					case 60:
						writeFuncVar((byte) argCount, (short) 169);
						break;
					// writeFunc writes no count byte, unlike writeFuncVar.
					case 61:
						writeFunc((short) 2);
						break;
					case 62:
						writeFunc((short) 3);
						break;
					case 63:
						argCount = 0;
						break;
					case 64:
						writeFuncVar((byte) argCount, (short) 4);
						break;
					case 65:
						argCount = 0;
						break;
					case 66:
						writeFuncVar((byte) argCount, (short) 5);
						break;
					case 67:
						argCount = 0;
						break;
					case 68:
						writeFuncVar((byte) argCount, (short) 6);
						break;
					case 69:
						argCount = 0;
						break;
					case 70:
						writeFuncVar((byte) argCount, (short) 7);
						break;
					// writeFuncVar with a fixed count, whatever argCount holds.
					case 71:
						writeFuncVar((byte) 1, (short) 8);
						break;
					case 72:
						writeFuncVar((byte) 1, (short) 9);
						break;
					case 73:
						writeFunc((short) 10);
						break;
					case 74:
						argCount = 0;
						break;
					case 75:
						writeFuncVar((byte) argCount, (short) 11);
						break;
					case 76:
						argCount = 0;
						break;
					case 77:
						writeFuncVar((byte) argCount, (short) 12);
						break;
					case 78:
						writeFuncVar((byte) 2, (short) 13);
						break;
					case 79:
						// The boolean literal is written at reduction time, after the bytes of the
						// arguments reduced before it and just ahead of the call record.
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 3, (short) 14);
						break;
					case 80:
						writeFunc((short) 15);
						break;
					case 81:
						writeFunc((short) 16);
						break;
					case 82:
						writeFunc((short) 17);
						break;
					case 83:
						writeFunc((short) 18);
						break;
					case 84:
						writeFunc((short) 19);
						break;
					case 85:
						writeFunc((short) 20);
						break;
					case 86:
						writeFunc((short) 21);
						break;
					case 87:
						writeFunc((short) 22);
						break;
					case 88:
						writeFunc((short) 23);
						break;
					case 89:
						writeFunc((short) 24);
						break;
					case 90:
						writeFunc((short) 25);
						break;
					case 91:
						writeFunc((short) 26);
						break;
					case 92:
						writeFunc((short) 27);
						break;
					case 93:
						writeFuncVar((byte) 2, (short) 28);
						break;
					case 94:
						// Two integer literals, written in the order they appear, then a fixed
						// count of 3.
						writeInteger(val_peek(3).ival);
						writeInteger(val_peek(1).ival);
						writeFuncVar((byte) 3, (short) 29);
						break;
					case 95:
						writeFunc((short) 30);
						break;
					case 96:
						writeFunc((short) 31);
						break;
					case 97:
						writeFunc((short) 32);
						break;
					case 98:
						writeFunc((short) 33);
						break;
					case 99:
						writeFunc((short) 34);
						break;
					case 100:
						writeFunc((short) 35);
						break;
					case 101:
						argCount = 0;
						break;
					case 102:
						writeFuncVar((byte) argCount, (short) 36);
						break;
					case 103:
						argCount = 0;
						break;
					case 104:
						writeFuncVar((byte) argCount, (short) 37);
						break;
					case 105:
						writeFunc((short) 38);
						break;
					case 106:
						writeFunc((short) 39);
						break;
					// Writes the integer at the top when this rule reduces, so it precedes the
					// bytes of anything reduced later.
					case 107:
						writeInteger(val_peek(0).ival);
						break;
					case 108:
						writeFunc((short) 40);
						break;
					case 109:
						writeInteger(val_peek(0).ival);
						break;
					case 110:
						writeFunc((short) 41);
						break;
					case 111:
						writeInteger(val_peek(0).ival);
						break;
					case 112:
						writeFunc((short) 42);
						break;
					case 113:
						writeInteger(val_peek(0).ival);
						break;
					case 114:
						writeFunc((short) 43);
						break;
					case 115:
						writeInteger(val_peek(0).ival);
						break;
					case 116:
						writeFunc((short) 44);
						break;
					case 117:
						writeInteger(val_peek(0).ival);
						break;
					case 118:
						writeFunc((short) 45);
						break;
					case 119:
						argCount = 0;
						break;
					case 120:
						writeFuncVar((byte) argCount, (short) 46);
						break;
					case 121:
						writeInteger(val_peek(0).ival);
						break;
					case 122:
						writeFunc((short) 47);
						break;
					case 123:
						writeFunc((short) 48);
						break;
					case 124:
						// Two boolean literals in source order, then a fixed count of 4.
						writeBoolean(val_peek(3).bval);
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 49);
						break;
					case 125:
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 50);
						break;
					case 126:
						writeBoolean(val_peek(3).bval);
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 51);
						break;
					case 127:
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 52);
						break;
					case 128:
						writeFunc((short) 63);
						break;
					case 129:
						writeFuncVar((byte) 3, (short) 64);
						break;
					case 130:
						writeFunc((short) 65);
						break;
					case 131:
						writeFunc((short) 66);
						break;
					case 132:
						writeFunc((short) 67);
						break;
					case 133:
						writeFunc((short) 68);
						break;
					case 134:
						writeFunc((short) 69);
						break;
					case 135:
						// A value outside 1..7 is reported through addWarning, but the value is still
						// emitted and the reduction continues.
						if (val_peek(1).ival < 1 || val_peek(1).ival > 7)
						{
							addWarning(new StringBuffer().append("param2 value ").append(val_peek(1).ival)
									.append(" is out of range [").append(1).append(", ").append(7).append("].")
									.toString());
						}
						writeInteger(val_peek(1).ival);
						writeFuncVar((byte) 2, (short) 70);
						break;
					case 136:
						writeFunc((short) 71);
						break;
					case 137:
						writeFunc((short) 72);
						break;
					case 138:
						writeFunc((short) 73);
						break;
					case 139:
						writeFunc((short) 74);
						break;
					case 140:
						writeFunc((short) 75);
						break;
					case 141:
						writeFunc((short) 76);
						break;
					case 142:
						writeFunc((short) 77);
						break;
					case 143:
						writeFuncVar((byte) 3, (short) 82);
						break;
					case 144:
						writeByte((byte) 69);
						writeArea(val_peek(3).sval, val_peek(1).sval);
						writeFunc((short) 83);
						break;
					case 145:
						writeFunc((short) 86);
						break;
					case 146:
						writeFunc((short) 97);
						break;
					case 147:
						// Out-of-range values outside -1..1 only add a warning; the value is
						// written either way. Rule 148 does the same check on a double.
						if (val_peek(1).ival > 1 || val_peek(1).ival < -1)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(1).ival)
									.append(" is out of range [-1, 1].").toString());
						}
						writeInteger(val_peek(1).ival);
						writeFunc((short) 98);
						break;
					case 148:
						if (val_peek(1).dval > 1.0 || val_peek(1).dval < -1.0)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(1).dval)
									.append(" is out of range [-1, 1].").toString());
						}
						writeDouble(val_peek(1).dval);
						writeFunc((short) 98);
						break;
					case 149:
						if (val_peek(1).ival > 1 || val_peek(1).ival < -1)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(1).ival)
									.append(" is out of range [-1, 1].").toString());
						}
						writeInteger(val_peek(1).ival);
						writeFunc((short) 99);
						break;
					case 150:
						if (val_peek(1).dval > 1.0 || val_peek(1).dval < -1.0)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(1).dval)
									.append(" is out of range [-1, 1].").toString());
						}
						writeDouble(val_peek(1).dval);
						writeFunc((short) 99);
						break;
					case 151:
						// Resets the count and writes the integer at the top, so counting starts
						// fresh for the items that follow it.
						argCount = 0;
						writeInteger(val_peek(0).ival);
						break;
					case 152:
						// The first argument may not exceed the number of items counted so far, so
						// the reported range is 1..argCount; the call then passes argCount+1, counting
						// that first argument too.
						if (val_peek(4).ival > argCount)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(4).ival)
									.append(" is out of range [").append(1).append(", ").append(argCount).append("].")
									.toString());
						}
						writeFuncVar((byte) (argCount + 1), (short) 100);
						break;
					case 153:
						writeInteger(val_peek(3).ival);
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 101);
						break;
					case 154:
						writeInteger(val_peek(3).ival);
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 4, (short) 102);
						break;
					case 155:
						writeFunc((short) 105);
						break;
					case 156:
						writeFuncVar((byte) 2, (short) 109);
						break;
					case 157:
						if (val_peek(1).ival > 255 || val_peek(1).ival < 1)
						{
							addWarning(new StringBuffer().append("param value ").append(val_peek(1).ival)
									.append(" is out of range [").append(1).append(", ").append(255).append("].")
									.toString());
						}
						writeInteger(val_peek(1).ival);
						writeFunc((short) 111);
						break;
					case 158:
						writeFunc((short) 112);
						break;
					case 159:
						writeFunc((short) 113);
						break;
					case 160:
						writeFunc((short) 114);
						break;
					case 161:
						writeInteger(val_peek(1).ival);
						writeFuncVar((byte) 2, (short) 115);
						break;
					case 162:
						writeInteger(val_peek(1).ival);
						writeFuncVar((byte) 2, (short) 116);
						break;
					case 163:
						writeFunc((short) 117);
						break;
					case 164:
						writeFunc((short) 118);
						break;
					case 165:
						writeFunc((short) 119);
						break;
					case 166:
						writeFuncVar((byte) 4, (short) 120);
						break;
					case 167:
						writeFunc((short) 121);
						break;
					case 168:
						writeFuncVar((byte) 3, (short) 124);
						break;
					case 169:
						writeString(val_peek(0).sval);
						break;
					case 170:
						writeFuncVar((byte) 2, (short) 125);
						break;
					case 171:
						writeFunc((short) 126);
						break;
					case 172:
						writeFunc((short) 127);
						break;
					case 173:
						writeFunc((short) 128);
						break;
					case 174:
						writeFunc((short) 129);
						break;
					case 175:
						writeFunc((short) 130);
						break;
					case 176:
						writeFunc((short) 131);
						break;
					case 177:
						writeString(val_peek(1).sval);
						writeFunc((short) 140);
						break;
					case 178:
						writeString(val_peek(1).sval);
						writeFunc((short) 141);
						break;
					case 179:
						writeFunc((short) 142);
						break;
					case 180:
						writeFunc((short) 143);
						break;
					case 181:
						writeString(val_peek(3).sval);
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 2, (short) 148);
						break;
					case 182:
						writeFunc((short) 162);
						break;
					case 183:
						writeFunc((short) 163);
						break;
					case 184:
						writeFunc((short) 164);
						break;
					case 185:
						writeFunc((short) 165);
						break;
					case 186:
						argCount = 0;
						break;
					case 187:
						writeFuncVar((byte) argCount, (short) 169);
						break;
					case 188:
						argCount = 0;
						break;
					case 189:
						writeFuncVar((byte) argCount, (short) 183);
						break;
					case 190:
						writeFunc((short) 184);
						break;
					case 191:
						writeFunc((short) 189);
						break;
					case 192:
						writeFunc((short) 190);
						break;
					case 193:
						argCount = 0;
						break;
					case 194:
						writeFuncVar((byte) argCount, (short) 193);
						break;
					case 195:
						argCount = 0;
						break;
					case 196:
						writeFuncVar((byte) argCount, (short) 194);
						break;
					case 197:
						writeFunc((short) 195);
						break;
					case 198:
						writeFunc((short) 196);
						break;
					case 199:
						writeFuncVar((byte) 2, (short) 197);
						break;
					case 200:
						writeFunc((short) 198);
						break;
					case 201:
						writeFunc((short) 199);
						break;
					case 202:
						writeFuncVar((byte) 2, (short) 204);
						break;
					case 203:
						writeFuncVar((byte) 3, (short) 205);
						break;
					case 204:
						writeFuncVar((byte) 3, (short) 206);
						break;
					case 205:
						writeFunc((short) 207);
						break;
					case 206:
						writeFuncVar((byte) 2, (short) 208);
						break;
					case 207:
						writeFuncVar((byte) 2, (short) 209);
						break;
					case 208:
						writeFunc((short) 210);
						break;
					case 209:
						writeFunc((short) 211);
						break;
					case 210:
						writeFunc((short) 212);
						break;
					case 211:
						writeFunc((short) 213);
						break;
					case 212:
						writeFunc((short) 214);
						break;
					case 213:
						writeFunc((short) 215);
						break;
					case 214:
						writeFuncVar((byte) 3, (short) 216);
						break;
					case 215:
						writeBoolean(val_peek(1).bval);
						writeFuncVar((byte) 3, (short) 220);
						break;
					case 216:
						writeFunc((short) 221);
						break;
					case 217:
						argCount = 0;
						break;
					case 218:
						writeFuncVar((byte) argCount, (short) 227);
						break;
					case 219:
						argCount = 0;
						break;
					case 220:
						writeFuncVar((byte) argCount, (short) 228);
						break;
					case 221:
						writeFunc((short) 229);
						break;
					case 222:
						writeFunc((short) 230);
						break;
					case 223:
						writeFunc((short) 231);
						break;
					case 224:
						writeFunc((short) 232);
						break;
					case 225:
						writeFunc((short) 233);
						break;
					case 226:
						writeFunc((short) 234);
						break;
					case 227:
						writeFunc((short) 235);
						break;
					case 228:
						writeString(val_peek(1).sval);
						writeFunc((short) 244);
						break;
					case 229:
						writeFunc((short) 252);
						break;
					case 230:
						argCount = 0;
						break;
					case 231:
						writeFuncVar((byte) argCount, (short) 269);
						break;
					case 232:
						writeFunc((short) 271);
						break;
					case 233:
						writeFunc((short) 309);
						break;
					case 234:
						writeFunc((short) 310);
						break;
					case 235:
						writeFunc((short) 311);
						break;
					case 236:
						writeFunc((short) 312);
						break;
					case 237:
						writeFunc((short) 313);
						break;
					case 238:
						writeFunc((short) 314);
						break;
					case 239:
						writeFunc((short) 315);
						break;
					case 240:
						argCount = 0;
						break;
					case 241:
						writeFuncVar((byte) argCount, (short) 318);
						break;
					case 242:
						writeInteger(val_peek(1).ival);
						writeFunc((short) 325);
						break;
					case 243:
						writeInteger(val_peek(1).ival);
						writeFunc((short) 326);
						break;
					case 244:
						argCount = 0;
						break;
					case 245:
						writeFuncVar((byte) argCount, (short) 330);
						break;
					case 246:
						writeFunc((short) 331);
						break;
					case 247:
						writeFunc((short) 332);
						break;
					case 248:
						argCount = 0;
						break;
					case 249:
						writeFuncVar((byte) argCount, (short) 336);
						break;
					case 250:
						writeFunc((short) 337);
						break;
					case 251:
						writeFunc((short) 342);
						break;
					case 252:
						writeFunc((short) 343);
						break;
					case 253:
						writeInteger(val_peek(0).ival);
						break;
					case 254:
						// Same shape as rule 152, but with a fixed range of 1..11 instead of one
						// based on argCount.
						if (val_peek(4).ival < 1 || val_peek(4).ival > 11)
						{
							addWarning(new StringBuffer().append("param1 value ").append(val_peek(4).ival)
									.append(" is out of range [").append(1).append(", ").append(11).append("].")
									.toString());
						}
						writeFuncVar((byte) (argCount + 1), (short) 344);
						break;
					case 255:
						writeFuncVar((byte) 3, (short) 345);
						break;
					case 256:
						writeFunc((short) 346);
						break;
					case 257:
						writeFunc((short) 347);
						break;
					case 258:
						// These three rules must reduce in this order, because each writer reads
						// the position stored by the one before.
						writeAttrIf();
						break;
					case 259:
						writeAttrSkip();
						break;
					case 260:
						writeIfEnd();
						break;
					case 261:
						// Records an error but still completes the reduction, so parsing goes on.
						yyerror("This is a unknown function");
						break;
					default:
						break;
				}
				if (yydebug)
				{
					debug("reduce");
				}
				// Pop the rule's states and values; topState is the state now exposed, and the
				// goto is taken from it.
				state_drop(ruleLength);
				int topState = state_peek(0);
				val_drop(ruleLength);
				short lhs = yylhs[action];
				// reducing to the start symbol from state 0 moves to the final state
				if (topState == 0 && lhs == 0)
				{
					// debug checks yydebug itself, so this prints only in debug mode.
					debug(new StringBuffer().append("After reduction, shifting from state 0 to state ").append(ScriptTables.YYFINAL)
							.append("").toString());
					state = ScriptTables.YYFINAL;
					state_push(ScriptTables.YYFINAL);
					val_push(yyval);
					// Read ahead so acceptance happens only when the input is exhausted.
					if (yychar < 0)
					{
						yychar = yylex();
						if (yychar < 0)
						{
							yychar = 0;
						}
						if (yydebug)
						{
							yylexdebug(state, yychar);
						}
					}
					if (yychar == 0)
					{
						return 0;
					}
					// More input follows, so parsing continues from YYFINAL.
					continue;
				}
				// Goto: yygindex plus the exposed state, valid when yycheck matches; otherwise the
				// default yydgoto entry.
				short gotoBase = yygindex[lhs];
				int gotoIndex;
				if (gotoBase != 0 && (gotoIndex = gotoBase + topState) >= 0 && gotoIndex <= ScriptTables.YYTABLESIZE && yycheck[gotoIndex] == topState)
				{
					state = yytable[gotoIndex];
				}
				else
				{
					state = yydgoto[lhs];
				}
				debug(new StringBuffer().append("after reduction, shifting from state ").append(state_peek(0))
						.append(" to state ").append(state).append("").toString());
				// The goto state is pushed with the value built by the action.
				state_push(state);
				val_push(yyval);
			}
		}
	}

    /**
     * Allocates 500 slots (val_push doubles them when full) and resets valptr to -1 and both
     * values to Scriptval(0).
     */
    void val_init() {
		valstk = new Scriptval[500];
		yyval = new Scriptval(0);
		yylval = new Scriptval(0);
		valptr = -1;
		
	}
    /**
     * Holds one "(line,char) warning: ..." line per addWarning call.
     */
    StringBuffer warnning = new StringBuffer(64);
    StringBuffer error = new StringBuffer(64);

    /**
     * Appends "(line,char) error: message" with CRLF. The position comes from yylex, so the lexer
     * must exist before this is called.
     */
    void yyerror(String s) {
		errorCount++;
		error.append('(').append(yylex.getYyline()).append(',').append(
				yylex.getYychar()).append(") error: ").append(s).append('\r')
				.append('\n');
	}
	
	/**
	 * Appends the total to the buffer itself and returns it, so each call adds another total line.
	 */
	public StringBuffer getErrors() {
		return error.append("Total errors: ").append(errorCount);
	}

	
	void debug(String s) {
		if (yydebug) {
			System.out.println(s);
		}
	}

	/**
	 * Values up to 0xFFFF take three bytes, a marker and a short; for example 70000 goes out as
	 * the double 70000.0 in nine bytes.
	 */
	void writeInteger(int l) {
		if(l <= 0xFFFF){
			writeByte((byte) 0x1E);
			writeShort((short) l);
		}else{
			// writeDouble emits the 0x1F marker itself
			writeDouble(l);
		}
	}

	
	/**
	 * Returns -1 on an empty stack instead of throwing.
	 */
	int state_pop() {
		if (stateptr < 0) {
			return -1;
		}
		return statestk[stateptr--];
	}

	/**
	 * Returns a Scriptval(-1) placeholder on an empty stack.
	 */
	Scriptval val_pop() {
		if (valptr < 0) {
			return new Scriptval(-1);
		}
		return valstk[valptr--];
	}

	/**
	 * Example: with attrSkipEnd at 17 and a three-byte branch after it, the first record ends at
	 * 24, so patchOffset is 24 - 17 + 3 = 10, written at 15 (low byte) and 16 (high byte).
	 */
	void writeIfEnd() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x08);
		writeShort((short) 3);
		// Stream length after the first four-byte record.
		patchOffset = out.getLength();

		writeByte((byte) 0x42);
		writeByte((byte) 0x03);
		writeShort((short) 1);
		// Distance from just after the writeAttrSkip record to the end of this record plus 3; it is patched
		// little-endian into the placeholder at attrSkipEnd - 2.
		patchOffset = patchOffset - attrSkipEnd + 3;

		// patch the offset that was left open by writeAttrSkip
		out.seek(attrSkipEnd - 2);
		out.writeByte((byte) (patchOffset & 0xff));
		out.writeByte((byte) ((patchOffset >>> 8) & 0xff));

	}

	/**
	 * A negative code is shown as 0; codes above 512 or codes with no name print as
	 * illegal-symbol.
	 */
	void yylexdebug(int state, int c) {
		String s = null;
		if (c < 0)
			c = 0;
		if (c <= 512)
			s = yyname[c];
		if (s == null)
			s = "illegal-symbol";
		debug("state " + state + ", reading " + c + " (" + s + ")");
	}

	/**
	 * l counts down from the top; a position below the bottom gives -1.
	 */
	int state_peek(int l) {
		int p = stateptr - l;
		if (p < 0)
			return -1;
		return statestk[p];
	}

	/**
	 * A position below the bottom gives a Scriptval(-1) placeholder rather than an exception.
	 */
	Scriptval val_peek(int l) {
		int p = valptr - l;
		if (p < 0)
			return new Scriptval(-1);
		return valstk[p];
	}

	/**
	 * Writes a zero placeholder and records in attrIfEnd the position right after it, for writeAttrSkip to patch.
	 */
	void writeAttrIf() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x02);
		writeShort((short) 0);
		// Must be taken after the placeholder, so that attrIfEnd - 2 addresses its two bytes.
		attrIfEnd = out.getLength();
	}

	/**
	 * Example: "B$3" gives column 2 - 1 = 1 with 0x4000 set (no '$' before B) and row 2 with no
	 * 0x8000 flag. "AA10" gives column 1 * 26 + 1 - 1 = 26 with both flags set and row 9.
	 */
	int[] parseCellRef(String ref) {
		// returns { column with relative flags, row }
		int length = ref.length();
		int i = 0, j = 0, pos = 0;
		int[] reCd = new int[2];

		// A leading '$' marks the column as fixed and is skipped.
		if (ref.charAt(pos) == '$') {
			pos = 1;
		}
		for (i = pos; i < length; i++) {
			// Letters of either case give 10..35, digits give 0..9 and '$' gives -1, so the loop
			// stops at the first digit or '$'.
			int rangNum = Character.getNumericValue(ref.charAt(i));
			if (rangNum <= 9)
				break;

			if (j == 0) {
				// Base-26 letters with A = 1, so the column is 1-based here.
				reCd[0] = reCd[0] + (rangNum - 9);
			} else {
				reCd[0] = reCd[0] * 26 + (rangNum - 9);
			}
			j++;
		}
		// No '$' before the column sets 0x4000; either way the column becomes 0-based.
		if (pos == 0) {
			reCd[0] = ((reCd[0] - 1) | 0x4000);
		} else {
			reCd[0] = reCd[0] - 1;
		}

		String valString;
		// '$' before the row digits marks the row as fixed; without it, 0x8000 is set on the
		// column word.
		if (ref.charAt(pos + j) == '$') {
			valString = ref.substring(pos + j + 1);
		} else {
			valString = ref.substring(pos + j);
			reCd[0] |= 0x8000;
		}
		// The 1-based row becomes 0-based; text that is not a number throws NumberFormatException.
		reCd[1] = new Integer(valString).intValue() - 1;

		return reCd;
	}

	/**
	 * Adapts the lexer to the parser: it returns the token code and sets yylval when the token
	 * carries a value.
	 */
	int yylex() {
		try {
			// Token codes 504..511 carry a semantic value, which is left in yylval for the parser.
			final short c = (short) yylex.yylex();
			switch (c) {
			case 504:
				yylval = new Scriptval(yylex.integerValue);
				break;
			case 505:
				yylval = new Scriptval(yylex.booleanValue);
				break;
			case 506:
				yylval = new Scriptval(yylex.numberValue);
				break;
			case 508:
				yylval = new Scriptval(yylex.stringValue.toString());
				break;
			case 509:
				yylval = new Scriptval(yylex.getYytext());
				break;
			case 511:
				yylval = new Scriptval(yylex.getYytext());
				break;
			// Other tokens leave yylval unchanged, so their shift pushes the previous value again.
			default:
				break;
			}
			return c;
		} catch (IOException e) {
			e.printStackTrace(System.out);
			// An I/O failure is printed and then ends the input.
			return yylex.YYEOF;
		}
	}

	/**
	 * One marker byte, then the function number as a short.
	 */
	void writeFunc(short sid) {
		writeByte((byte) 0x41);
		writeShort(sid);
	}

	/**
	 * Resets both stacks to empty with 500 initial slots each.
	 */
	boolean init_stacks() {
		statestk = new int[500];
		stateptr = -1;
		val_init();
		return true;

	}

	/**
	 * Byte order is left to biff; any throwable is rethrown unchanged through rethrow$, so checked
	 * exceptions pass without a throws clause.
	 */
	void writeShort(short v) {
		try {
			biff.writeShort(out, v);
		} catch (Throwable t) {
			throw rethrow$(t);
		}

	}

	/**
	 * One marker byte, then the 64-bit IEEE bits of v written by biff as a long.
	 */
	void writeDouble(double v) {
		try {
			writeByte((byte) 0x1F);
			biff.writeLong(out, Double.doubleToLongBits(v));

		} catch (Throwable t) {
			throw rethrow$(t);
		}

	}

	/**
	 * Runs a full parse over the expression and returns the collected bytes, or null when nothing
	 * was written.
	 */
	public byte[] compile(String expression, Biff paramBiff) throws IOException {
		ByteArrayInputStream bais = null;
		biff = paramBiff;

		try {
			// getBytes uses the platform default charset.
			bais = new ByteArrayInputStream(expression.getBytes());
			yylex = new XYylex1(bais);
			// The parse result is not checked here; syntax errors show up only through getErrors.
			yyparse();
			bais.close();
		} catch (Exception e) {
			// Exceptions from parsing or from the writers end here; the bytes written before the
			// failure are still returned below.
			e.printStackTrace(System.out);
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace(System.out);
				}
			}
		}

		int lengthOfExpression = out.getLength();
		if (lengthOfExpression > 0) {
			out.seek(0);
			return out.readByteArray(lengthOfExpression);
		}
		// Nothing was written, so an error is recorded and null is returned.
		yyerror(" The parameters of input formula are not supported now.");
		return null;
	}

	/**
	 * Like getErrors, each call appends another total line to the warning buffer.
	 */
	public StringBuffer getWarnnings() {
		return warnning.append("Total warnnings: ").append(warningCount);
	}

	void writeString(String v) {
		try {
			// The string is emitted by BUnicode through biff after the marker byte;
			// setHighByte(false) is applied first.
			BUnicode bs = new BUnicode(v, true);
			bs.setHighByte(false);
			writeByte((byte) 0x17); // string
			bs.output(out, biff);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}
	
	/**
	 * Two bytes: a marker and then 1 for true or 0 for false.
	 */
	void writeBoolean(boolean flag) {
		//0- false; 1- true;
		writeByte((byte) 0x1D);
		if(flag){
			writeByte((byte) 0x01);
		}else{
			writeByte((byte) 0x00);
		}
	}
	
	/**
	 * The text from index 5 up to '!' is a 1-based sheet number made 0-based, and the rest is a
	 * cell. Writes sheet, row, column; without '!', substring throws.
	 */
	void writeCellRef3d(String ref) {
		int index = ref.indexOf("!");
		String sheetNo = ref.substring(5,index);
		int sheetIndex = new Integer(sheetNo).intValue() - 1;
		int[] reCd = this.parseCellRef(ref.substring(index+1));
		writeShort((short)(sheetIndex & 0xffff));
		writeShort((short) (reCd[1] & 0xffff));
		writeShort((short) (reCd[0] & 0xffff));
	}
	/**
	 * Only the first reference carries the sheet part, and parm is a plain cell. Writes sheet,
	 * first row, last row, first column, last column.
	 */
	void writeArea3d(String rangeRef, String parm) {
		int index = rangeRef.indexOf("!");
		String sheetNo = rangeRef.substring(5,index);
		int sheetIndex = new Integer(sheetNo).intValue() - 1;
		int[] reCd = this.parseCellRef(rangeRef.substring(index+1));
		int[] reCd2 = this.parseCellRef(parm);
		writeShort((short)(sheetIndex & 0xffff));
		writeShort((short) (reCd[1] & 0xffff));//start
		writeShort((short) (reCd2[1] & 0xffff));//end
		writeShort((short) (reCd[0] & 0xffff));
		writeShort((short) (reCd2[0] & 0xffff));
		
	}

	/**
	 * Delegates to biff, and any throwable is rethrown unchanged as in writeShort.
	 */
	void writeInt(int v) {
		try {
			biff.writeInt(out, v);

		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	/**
	 * Must run after writeAttrIf: it fills the short left at attrIfEnd - 2 with the distance from there to the
	 * end of this record. It then seeks back to the end so later writes append.
	 */
	void writeAttrSkip() {
		writeByte((byte) 0x19);
		writeByte((byte) 0x08);
		writeShort((short) 0);
		// Example: with attrIfEnd at 10 and a three-byte branch, this record ends at 17, so 7 is
		// written at 8 and 9.
		attrSkipEnd = out.getLength();

		// patch the offset that was left open by writeAttrIf
		patchOffset = attrSkipEnd - attrIfEnd;
		out.seek(attrIfEnd - 2);
		out.writeByte((byte) (patchOffset & 0xff));
		out.writeByte((byte) ((patchOffset >>> 8) & 0xff));

		// Return to the end so that later writes append instead of overwriting.
		out.seek(attrSkipEnd);
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast is erased, so nothing is checked at run time. The RuntimeException return type
		// lets callers write throw rethrow$(t) so the compiler sees the branch end.
		throw (T) thrown;
	}

	/**
	 * Pushes a state on the state stack, growing it when full.
	 */
	void state_push(int state) {
		// Full stack: capacity doubles, for example from 500 to 1000, and the old entries are
		// copied.
		if (++stateptr >= statestk.length) {
			int[] grown = new int[statestk.length * 2];
			System.arraycopy(statestk, 0, grown, 0, statestk.length);
			statestk = grown;
		}
		statestk[stateptr] = state;
	}

	/**
	 * Pushes a semantic value on the value stack, growing it when full.
	 */
	void val_push(Scriptval v) {
		// Same doubling as state_push, so values can nest past the initial 500.
		if (++valptr >= valstk.length) {
			Scriptval[] grown = new Scriptval[valstk.length * 2];
			System.arraycopy(valstk, 0, grown, 0, valstk.length);
			valstk = grown;
		}
		valstk[valptr] = v;
	}

	/**
	 * Records a warning; unlike yyerror it does not count as an error.
	 */
	void addWarning(String s) {
		// Warnings do not change the parse or the output bytes; they are only collected for
		// getWarnnings.
		warningCount++;
		warnning.append('(').append(yylex.getYyline()).append(',').append(
				yylex.getYychar()).append(") warning: ").append(s).append('\r')
				.append('\n');
	}

	/**
	 * Writes the row and the column (with its relative flags) of a cell reference such as B$3.
	 */
	void writeCellRef(String ref) {
		// Row first, then column; both are masked to 16 bits.
		int[] reCd = parseCellRef(ref);
		writeShort((short) (reCd[1] & 0xffff));
		writeShort((short) (reCd[0] & 0xffff));
	}

	/**
	 * Pops n states.
	 */
	void state_drop(int n) {
		// No bounds check; yyparse drops exactly the rule length it has just read from the stack.
		stateptr -= n;
	}

	/**
	 * Pops n semantic values.
	 */
	void val_drop(int n) {
		// No bounds check; yyparse calls it with the same count as state_drop.
		valptr -= n;
	}

	/**
	 * Writes an area from two cell references: first row, last row, first column, last column.
	 */
	void writeArea(String from, String to) {
		// Each end is parsed on its own, so each keeps its own relative flags.
		int[] reCd = parseCellRef(from);
		int[] reCd2 = parseCellRef(to);
		writeShort((short) (reCd[1] & 0xffff));
		writeShort((short) (reCd2[1] & 0xffff));
		writeShort((short) (reCd[0] & 0xffff));
		writeShort((short) (reCd2[0] & 0xffff));
	}

	/**
	 * A call of a function taking a variable number of arguments (tFuncVar): the argument count,
	 * then the function number.
	 */
	void writeFuncVar(byte argc, short func) {
		// Four bytes: a marker, the count and the function number as a short.
		writeByte((byte) 0x42);
		writeByte(argc);
		writeShort(func);
	}

	/**
	 * Writes at the stream's current position, which the patch methods move with seek.
	 */
	void writeByte(byte b) {
		out.writeByte(b);
	}
}
