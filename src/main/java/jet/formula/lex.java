/*
 * Splits a formula expression into tokens, one token per call. set loads the text and resets
 * position, line and column. Each getToken then skips blanks, line breaks and // comments and
 * returns a token code, with the text in sval or the numeric value in nval and ival. One buffered
 * character in lookahead carries what was read past the end of the previous token into the next
 * call. Words are matched against a shared keyword table regardless of case, and any other
 * character that starts no string, number or operator is returned as its own code.
 */
package jet.formula;

import java.util.Hashtable;

import jet.JResource;

public 
class lex{
/**
 * Shared by all instances; maps lower-case keyword text to its token code.
 */
private static final Hashtable keywords = new Hashtable(40);
public int ttype; //current symbol type
public String sval; //current lexema string
public double nval; //if current lexema is numeric value - its value 
public long ival;   //if current lexema is numeric value - its value
private char expr[] = null; 
private int exprLength = 0;
private int pos = 0; //current position in expression string
/**
 * A character already read but not yet scanned; a space means nothing is pending, because
 * whitespace is skipped and the next character comes from pos, and a negative value marks end of
 * input.
 */
private int lookahead = ' ';
private int row = 1; //number of current line
private int col = 1; //number of current column
private StringBuffer strbuf = new StringBuffer();

	static {
		keywords.put("integer"	, new Integer(formula.INTEGER));
		keywords.put("number"	, new Integer(formula.NUMBER));
		keywords.put("currency"	, new Integer(formula.CURRENCY));
		keywords.put("string"    , new Integer(formula.STRING));
		keywords.put("boolean"	, new Integer(formula.BOOLEAN));
		keywords.put("date"      , new Integer(formula.DATE));
		keywords.put("time"	, new Integer(formula.TIME));
		keywords.put("datetime"  , new Integer(formula.DATETIME));
		keywords.put("binary"	, new Integer(formula.BINARY));
		keywords.put("longstring", new Integer(formula.LONGSTRING));
		keywords.put("image" 	, new Integer(formula.IMAGE));		
		keywords.put("if"        , new Integer(formula.IF));
		keywords.put("then"      , new Integer(formula.THEN));
		keywords.put("else"      , new Integer(formula.ELSE));
		keywords.put("return"	, new Integer(formula.RETURN));
		keywords.put("global"	, new Integer(formula.GLOBAL));
		keywords.put("range", new Integer(formula.RANGE));
		keywords.put("to"	, new Integer(formula.TO));
		keywords.put("in"	, new Integer(formula.IN));
		keywords.put("like"	, new Integer(formula.LIKE));
		keywords.put("break"	, new Integer(formula.BREAK));
		keywords.put("import"	, new Integer(formula.IMPORT));
		keywords.put("from"	, new Integer(formula.FROM));
		keywords.put("true" , new Integer(formula.TRUE));
		keywords.put("false", new Integer(formula.FALSE));
		keywords.put("case", new Integer(formula.CASE));
		keywords.put("default", new Integer(formula.DEFAULT));
		keywords.put("select", new Integer(formula.SELECT));
		keywords.put("for", new Integer(formula.FOR));
		keywords.put("while", new Integer(formula.WHILE));
		keywords.put("do", new Integer(formula.DO));
		keywords.put("continue", new Integer(formula.CONTINUE));
		
		keywords.put("to_", new Integer(formula.TO_));
		keywords.put("_to", new Integer(formula._TO));
		keywords.put("_to_", new Integer(formula._TO_));
		keywords.put("upfrom", new Integer(formula.UPFROM));
		keywords.put("upfrom_", new Integer(formula.UPFROM_));
		keywords.put("upto", new Integer(formula.UPTO));
		keywords.put("upto_", new Integer(formula.UPTO_));
		
		
	}
	
	public void set(String expr){
		exprLength = expr.length();
		this.expr = new char[exprLength];
		expr.getChars(0, exprLength, this.expr, 0);
		this.pos  = 0;
		// Carriage return primes the scanner: the first getToken treats it as a line break, reads
		// the first character and sets the column to 1 without counting an extra line.
		lookahead = 13; 
		row = 1;
		col = 1;
		return;
	}

	public int getToken()throws FormulaLexemErrorException {
	int c = lookahead;
	int expSign;

		sval = null; 
		nval =  0;

		if (c < 0){
			return (ttype = -1);
		}
		for(;;){
			//white spaces & comments
			if (c == '\n' || c == '\r'){
				if (c == '\n') row++;
				c = pos == exprLength ? -1 : expr[pos++];
				col = 1;
				continue;
			} else 
				if (c != ' ' && c != '\t') break;

			if (pos == exprLength) c = -1;
			else {
				c = expr[pos++];
				col++;
			}
		}

		// A second slash makes the rest of the line a comment, skipped before scanning again;
		// otherwise the slash is a division token and the character after it stays pending.
		if (c == '/') { //possible comments
			c = pos == exprLength ? -1 : expr[pos++];
			if (c == '/'){
				for (;c != '\n' && c != '\r' && c != -1; c = pos == exprLength ? -1 : expr[pos++]);
				lookahead = c;
				return getToken();
			}
			else{
				lookahead = c;
				return (ttype = '/');
			}
		}
		
		// Вычитывание идентификаторов

		if (c == '_' || Character.isLetter((char)c)) {
			// Identifiers start with a letter or underscore and go on with letters, digits or
			// underscores; Amount_2 gives IDENT, while IF gives the IF keyword because isKeyword
			// lowercases first.
			strbuf.setLength(0);
			do {
				strbuf.append((char)c);
				if (pos == exprLength) c = -1;
				else {
					c = expr[pos++];
					col++;
				}
			}while (c == '_' || Character.isLetterOrDigit((char)c));
			lookahead = c;
			sval = strbuf.toString();
			if (!isKeyword(sval)){
				return  (ttype = formula.IDENT);
			}
			return ttype;
		}

		// Processing of strings
		if ((c == '\"') || (c == '\'')){
			strbuf.setLength(0);
			// Either quote may open a string, and only the same quote closes it; a line break or
			// end of input also stops it, and the missing close is reported after sval is set.
			int quote = c;
			if (pos == exprLength) c = -1;
			else {
				c = expr[pos++];
				col++;
			}
			while (c != quote && c != -1 && c != '\n' && c != '\r'){
				if (c != '\\')
				    strbuf.append((char)c);
				else{
					// The character after a backslash is only peeked: n, t, r and a backslash
					// become one escaped character, while any other character keeps the backslash
					// and is then read normally, so \q yields the two characters \ and q.
					switch (c = pos == exprLength ? -1 : expr[pos]){
						case 'n' : strbuf.append('\n');
								pos++;
								col++;
								c = pos == exprLength ? -1 : expr[pos++];
								continue;
						case 't' : strbuf.append('\t');
								pos++;
								col++;
								c = pos == exprLength ? -1 : expr[pos++];
								continue;
						case 'r' : strbuf.append('\r');
								pos++;
								col++;
								c = pos == exprLength ? -1 : expr[pos++];
								continue;
						case '\\': strbuf.append('\\');
								pos++;
								col++;
								c = pos == exprLength ? -1 : expr[pos++];
								continue;
						default  : strbuf.append('\\');
					} //switch (c)
				}
				if (pos == exprLength) c = -1;
				else {
					c = expr[pos++];
					col++;
				}
			} //while
			
			if (pos == exprLength) lookahead = -1;
			else{
				lookahead = expr[pos++];
				col++;
			}
			sval = strbuf.toString();
			ttype = formula.STRING_LITERAL;
			if (quote != c)
				throw new FormulaLexemErrorException(JResource.getMessage("FML_0"));
			return ttype; 
		}

		// getting numbers

		if (c >= '0' && c <= '9' || c == '.'){
			// Digits build up in a double and expSign counts those after the dot, so 12.5 gives
			// nval 125 and expSign 1, then 12.5 as a REAL_LITERAL.
			expSign = 0;

			// A leading dot followed by digits gives a real, so .25 is 0.25; a lone dot is
			// returned as the '.' token.
			if (c == '.'){
				c = pos == exprLength ? -1 : expr[pos++];
				col += (pos == exprLength ? 0 : 1);
				if (c >= '0' && c <= '9'){
					do {
						nval = nval * 10 + (c - '0');
						expSign++;
						c = pos == exprLength ? -1 : expr[pos++];
						col += (pos == exprLength ? 0 : 1);
					}while (c >= '0' && c <= '9');

					lookahead = c;
					nval = nval / Math.pow(10, expSign);
					ttype = formula.REAL_LITERAL;
					return ttype;
				}else {
					lookahead = c;
					return (ttype = (int)'.');
				}
			}

		boolean firstDot = false;

        int nextPos;
			do {
				// Only the first dot is a decimal point, so 1.2.3 yields 1.2 with the second dot
				// pending; a dot without a digit after it still makes the number real, so 3.x
				// lexes as real 3 and then identifier x.
				if (c == '.'){
					if (firstDot == false) {
						firstDot = true;
							c = pos == exprLength ? -1 : expr[pos++];
							col += (pos == exprLength ? 0 : 1);
							nextPos = pos;
							if (c >= '0' && c <=  '9') {
								continue;
							} else {
								col -= (pos-nextPos);
								pos = nextPos;
								break;
							}
					} else{ 
						break;
					}
				}
				else if (c < '0' || c > '9') 
					break;

				nval = nval * 10 + (c - '0');
				if (firstDot)
					expSign++;

				c = pos == exprLength ? -1 : expr[pos++];
				col += (pos == exprLength ? 0 : 1);
			}while (true);
				
			lookahead  = c;

			nval = nval / Math.pow(10, expSign);
			if (firstDot) {
				ttype = formula.REAL_LITERAL;
				return ttype; 
			}

			ttype = formula.INT_LITERAL;
			// Integers are accumulated in a double, so ival is exact only up to 2^53.
			ival = (long)nval;
			return ttype;
		}

		// <=, >=, ==, != and <> map to comparison tokens, and || and && to OR and AND; otherwise
		// the first character is returned with the next one pending, so a>b gives '>' with 'b'
		// pending.
		switch (c){
			case '!':
			case '=':
			case '>':
			case '<':{
				ttype = c;
				c = pos == exprLength ? -1 : expr[pos++];
				col += (pos == exprLength ? 0 : 1);
				if (c == '=') {
					lookahead = ' ';
					switch (ttype){
						case '<' : return formula.LE;
						case '>' : return formula.GE;
						case '=' : return formula.EQ;
						case '!' : return formula.NE;
						default  : return -1;
					}
				} else {
					if (c == '>'){
						lookahead = ' ';
						if (ttype == '<') return formula.NE;
						lookahead = c;
						return ttype;
					}
			    	else {
						lookahead = c;
						return ttype;
			    	}
				}
			}
			case '|':{
				ttype = c;
				c = pos == exprLength ? -1 : expr[pos++];
				col += (pos == exprLength ? 0 : 1);
				if (c == '|') {
					lookahead = ' ';
					return formula.OR;
				}
				else{
					lookahead = c;
					return ttype;
			    	}
			}
			case '&':{
				ttype = c;
				c = pos == exprLength ? -1 : expr[pos++];
				col += (pos == exprLength ? 0 : 1);
				if (c == '&') {
					lookahead = ' ';
					return formula.AND;
				}
				else{
					lookahead = c;
					return ttype;
			    	}
			}
		} //switch
		// Any other character, including -1 at end of input, is returned as its own code.
		lookahead = ' ';
		return (ttype = c);
	} //getToken

	public String toString(){
		return "ttype=" + ttype + "; sval=" + sval + "; nval=" + nval + "; lookahead=" + pos + "; row=" + row + "\n\n" + expr[pos];
	} //toString

	public int getCurrentPosition(){
		return pos;
	}
	
	public int Ln(){
		return row;
	}
	
	/**
	 * Makes the current token code the next character to scan, which reproduces the token only
	 * when that code is its own character, such as '+'.
	 */
	public void pushBack(){
		lookahead = ttype;
	}

	public int Col(){
		return col;
	}

	private boolean isKeyword(String lexeme){
	String lowerLex = lexeme.toLowerCase();
	Integer token = (Integer)keywords.get(lowerLex);
		if (token != null) {
			ttype = token.intValue();
			return true;
		}

		return false;
	} //isKeyword
	
} // class
