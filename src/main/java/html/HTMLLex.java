/*
 * Splits an HTML byte stream into tokens, one per getToken call, and leaves each token's text in
 * buf between head and end for getString, getFirstWord and getLength. getToken runs a state
 * machine over bytes from getByte. getByte refills or grows buf through read, drops carriage
 * returns and tracks row and column. consume drops the previous token, retreat pushes one byte
 * back to be read again, and removeLast, setByte and removeRange edit text in place to fold
 * whitespace and decode entities. Tags are matched through the static keywords table, and reserve
 * maps codes back to text. setStream must be called before getToken.
 */
package html;

import guitools.toolkit.IntStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLLex implements HTMLToken {

	public final static int UNKNOWN=-1;
	
	/**
	 * Maps token codes back to printable text; the static block builds it by inverting keywords
	 * and then adding names for codes that have no key, such as 260.
	 */
	public final static Hashtable reserve=new Hashtable();
	
	/**
	 * Keys are lower-case start-tag openings without '>', whole end tags with '>', and named
	 * entities with their '&' and ';'. Values are token codes, or for an entity the character it
	 * decodes to.
	 */
	public final static Hashtable keywords=new Hashtable();

	/**
	 * Values for state; UNKNOWN is also used as the state after the final text token at end of
	 * input.
	 */
	public final static int INITIAL=0,COMMENT=1,COMMENT0=2,TKBEGIN=3,ATTRIBUTE=4,EQUALS=5,ATRVAL=6,ATRVAL0=7,TKEND=8,AMPERSAND=9,NBSP=10;
	
	/**
	 * Initial size of buf, and the step by which read grows it.
	 */
	public final static int BUFFER=512;

	private byte[] buf=new byte[BUFFER];
	
	/**
	 * head is where the current token's text starts, end is one past the last byte read into it,
	 * and length counts loaded bytes from head, so new input goes to head+length; head <= end <=
	 * head+length.
	 */
	private int head,length,end;

	private boolean eof;

	private InputStream in;

	private int column;

	/**
	 * Byte count of each finished line, newline included, pushed by getByte; column counts the
	 * bytes on the current line.
	 */
	private IntStack lineLengths=new IntStack();

	private int state;

	/**
	 * Last code found, which is also used as a mode: UNKNOWN skips bytes up to the next '>', and
	 * 432, 434 and 436 route bytes to the comment branch until a closing code replaces them.
	 */
	private int token;

	public int getToken() throws IOException{
	    // The previous token's text is dropped first, so getString must be read before the next
	    // getToken.
	    consume();
	    while(true){
		byte b=getByte();
		if(eof){
		    // Text still pending at end of input is returned once as 260; state becomes UNKNOWN,
		    // so the next call closes the stream and returns UNKNOWN.
		    if(state==INITIAL && head<end){
			state=UNKNOWN;
			return 260;
		    }
		    in.close();
		    return UNKNOWN;
		}
		// Inside an unrecognised tag each byte is discarded until '>', which returns the lexer to
		// plain text.
		if(token==UNKNOWN){
		    if((char)b=='>'){
			state=INITIAL;
			token=INITIAL;
		    }
		    consume();
		    continue;
		}
		if(token!=432 && token!=436 && token!=434){
		    switch((char)b){
		    case '<': 
			// A '<' after some text ends that text: the '<' is pushed back and the text is
			// returned as 260, so the next call starts the tag with '<'.
			if((state==INITIAL || state==AMPERSAND) && end-head > 1){
			    retreat();
			    return 260;
			}
			state=TKBEGIN;
			break;
		    case '/':
			if(state==TKBEGIN)
			    state=TKEND;
			break;
		    case '!':
			if(state==TKBEGIN){
			    // The text so far is "<!" here; a match switches to the 434 mode, which either
			    // skips a declaration or opens a comment.
			    int key=keywordToken();
			    if(key==434){
				token=434;
				state=COMMENT;
				consume();
			    }
			}
			break;
		    case ' ':	    
			switch(state){
			case TKBEGIN:
			    // A start tag ends at its first space: the space is removed and "<name" is looked
			    // up, so "<td width" returns the td code with text "<td". An unknown name is
			    // dropped, and the rest is skipped up to '>'.
			    if(end-head==1){
				state=INITIAL;
				break;
			    }
			    removeLast();
			    token=keywordToken();
			    if(token==UNKNOWN){
				state=INITIAL;
				consume();
				break;
			    }
			    state=ATTRIBUTE;
			    return token;
			    
			// Between attributes a space is removed, and a name of at least two bytes that reached
			// a space without '=' is returned as 259.
			case ATTRIBUTE:
			    removeLast();
			    if(end-head>1)
				return 259;
			    break;
			    
			// A space ends an unquoted value, which is returned as 258 without the space.
			case ATRVAL0:
			    if(end-head>1){
				state=ATTRIBUTE;
				removeLast();
				return 258;
			    }
			    consume();
			    break;

			case NBSP:
			    //&nbsp; 
			    state=INITIAL;
			    return ' ';

			// Runs of spaces in text fold to one: byteAt(end-2) is the byte before this space, and
			// if it is also a space, the new one is removed.
			case INITIAL:
			    if(end-head > 1 && byteAt(end-2)==' ')
				removeLast();
			    break;
			}
			break;	    	    
		    case '>':
			switch(state){			    
			case TKBEGIN: 
			    {
				state=INITIAL;
				// For a known tag with no attributes, such as "<b>", the '>' is pushed back, so
				// the code is returned with text "<b" and the next call returns '>' alone.
				retreat();
				token=keywordToken();
				if(token==UNKNOWN){
				    // For an unknown tag the '>' is read again and discarded with the tag text; the
				    // tag is then over, so the text after it is read as usual.
				    getByte();
				    consume();
				    token=INITIAL;
				    break;	
				}
			    }				    
			    return token;
			    
			case TKEND:
			    state=INITIAL;
			    // End tags are looked up whole, '>' included, as in "</b>".
			    token=keywordToken();
			    if(token!=UNKNOWN)
				return token;
			    // An unknown end tag is dropped whole, and the text after it is kept.
			    consume();
			    token=INITIAL;
			    break;

			case ATTRIBUTE:
			    // The '>' is pushed back so it is returned by itself, after any pending bare
			    // attribute name has come out as 259.
			    retreat();
			    state=INITIAL;
			    if(end-head>0)
				return 259;
			    break;
			    
			case ATRVAL: case ATRVAL0:
			    // A value ended by '>' is returned as 258, and the '>' is read again on the next
			    // call.
			    state=INITIAL;
			    retreat();
			    return 258;

			case INITIAL: case EQUALS: 
			    // A '>' in text, or right after '=', is returned as the character itself.
			    state=INITIAL;
			    return '>';
			}
			break;
		    case '=':
			switch(state){
			case ATTRIBUTE: 
			    // For "width=10" the name is returned as 257 with text "width", the next call
			    // returns '=', and the value then follows as 258.
			    retreat();
			    state=EQUALS;
			    return 257;
			case EQUALS:
			    return '=';			    		   
			}
			break;
		    case '"':
			switch(state){
			case EQUALS: 
			    // The opening quote is dropped so the value's text starts after it, and the
			    // closing quote in ATRVAL is removed the same way; spaces inside stay in the
			    // value, but a '>' still ends it.
			    consume();
			    state=ATRVAL;
			    break;				
			case ATRVAL:
			    if(end-head>1){
				state=ATTRIBUTE;
				removeLast();
				return 258;
			    }
			    consume();
			    break;
			}
			break;
		    case '\t': 		    
			// A tab is rewritten as a space and pushed back, so the next pass runs it through the
			// space rules above.
			setByte(end-1,(byte)' ');
			retreat();
			break;				
		    case '\n':
			switch(state){
			case NBSP:
			    //&nbsp
			    removeLast();
			    state=INITIAL;
			    return ' ';
			// In states not listed here, such as ATTRIBUTE and ATRVAL, a newline is removed.
			default:
			    removeLast();
			    break;
			// In text a newline acts as a space: it is removed after a space and otherwise
			// overwritten with one, so "a\nb" reads as "a b".
			case INITIAL: 
			    if(end-head>1){
				if(buf[end-2]==' '){
				    removeLast();
				} else {
				    buf[end-1]=(byte)' ';
				}
			    }  else
				buf[end-1]=(byte)' ';
			    break;
			case ATRVAL0:
			    if(end-head>1){
				state=ATTRIBUTE;
				removeLast();
				return 258;
			    }
			    removeLast();
			    break;
			case TKBEGIN:	
			    // A newline after a tag name works like a space, but the newline is pushed back
			    // rather than removed, and it is then removed on the next call in ATTRIBUTE state.
			    if(end-head>1){
				retreat();
				token=keywordToken();				
				if(token==UNKNOWN){
				    state=INITIAL;
				    consume();
				    break;
				}
				state=ATTRIBUTE;
				return token;
			    }
			    // A newline right after a bare '<' ends the tag attempt, and the '<' stays as
			    // text.
			    retreat();
			    state=INITIAL;
			    break;
			}
			break;
		    case ';':
			//numbered and lexical entities
			if(state!=AMPERSAND)
			    break;
			// The entity text runs from the last '&' to the ';'; for "&#65;" offset points at '&'
			// and the digits are offset+2 with length end-offset-3, which is 2.
			int offset=lastIndexOf((byte)'&');
			if(byteAt(offset+1)=='#'){
			    try{
				token=parseNumber(offset+2,end-offset-3);
				//133 is the ellipsis character
				if(token==133){
				    setByte(offset++,(byte)'.');
				    setByte(offset++,(byte)'.');
				    setByte(offset++,(byte)'.');
				} else if(token==145 || token==146){
				    setByte(offset++,(byte)'\'');
				} else {
				    setByte(offset++,(byte)token);
				}
				// For "&#133;" the three dots fill the bytes from '&', and removeRange drops the
				// other three bytes up to end, leaving "..." as the text.
				removeRange(offset,end-offset);
			    } catch(NumberFormatException e){
				// A malformed number, such as "&#;" or "&#zz;", leaves the entity text unchanged.
				state=INITIAL;
				break;
			    }
			} else {
			    // Named entities are matched with their '&' and ';', as in "&lt;".
			    token=lookupKeyword(offset,end-offset);
			    if(token!=UNKNOWN){
				setByte(offset++,(byte)token);
				removeRange(offset,end-offset);
				if(token==' '){
				    // &nbsp; is held back so a space is returned by itself, after any text in
				    // front of it has been returned as 260.
				    retreat();
				    state=NBSP;
				    if(end>head)
					return 260;
				    break;
				}
			    } else {
				offset++;
				token=lookupKeyword(offset,end-offset);
				if(token!=UNKNOWN){
				    setByte(offset-1,(byte)token);
				    removeRange(offset,end-offset);
				} else
				    token=0;
			    }
			}
			state=INITIAL;
			break;
		    case '&':
			// Only an '&' in text starts an entity, so a ';' elsewhere is kept as text.
			if(state==INITIAL)
			    state=AMPERSAND;
			break;
		    default:
			// The first byte after '=' that is not a quote begins an unquoted value.
			if(state==EQUALS)
			    state=ATRVAL0;
			break;
		
		    }
		} else {
		    // Comment modes: bytes are consumed as they come, except those that must be seen again
		    // to detect the end.
		    switch((char)b){
		    case '>':
			// A comment opened by "<!--" ends at a '>' whose previous byte is '-'; that byte is
			// still in the text because '-' is not consumed in this mode. The code becomes 433 and
			// normal lexing resumes.
			if(token==432){
			    if(end-head>1 && byteAt(end-2)=='-'){
				state=INITIAL;
				token=433;
			    }
			} else if(token==434){
			    token=435;
			    state=INITIAL;
			} else if(state==TKEND){
			    int key=keywordToken();
			    if(key==437){
				token=437;
				state=INITIAL;
			    }
			}		    
			consume();
			break;
		    case '-':
			// Only two dashes in a row right after "<!" turn it into a comment with code 432; any
			// other byte between them resets state to INITIAL through the default case.
			if(token==434){
			    if(state==COMMENT)
				state=COMMENT0;
			    else if(state==COMMENT0){
				token=432;
				state=INITIAL;
			    }
			    consume();
			}
			break;
		    case '/':
			if(state==TKBEGIN){
				state=TKEND;
		    }else 
				state=INITIAL;
		    consume();
		    break;
		    default:
			if(state!=TKEND){
		    state=INITIAL;
		    consume();
			}
			break;
		    case '<':
			// In 436 a '<' is kept so that a following '/' can move to TKEND; in the other modes
			// it is discarded.
			if(token==436){
		    state=TKBEGIN;
		    break;
			}else{
		    consume();
		    state=INITIAL;
		    break;
			}
		    }
		}
		
	    }

	}

	/**
	 * Returns UNKNOWN for positions outside the current text and for the last byte read, so
	 * callers see only bytes before the current one.
	 */
	private byte byteAt(int i){
	    if(i<head || i>=end-1)
		return UNKNOWN;
	    return buf[i];
	}

	private int keywordToken(){
	    return lookupKeyword(head,end-head);
	}

	/**
	 * Drops the first byte of the current token's text by moving head forward; returns false when
	 * the text is empty.
	 */
	public boolean backward(){
	    if(head<end){
		head++;
		length--;
		return true;
	    }
	    return false;
	}

	public void setStream(InputStream in){
	    // Reusing the lexer resets every position, line and state field, and a grown buffer is
	    // replaced by one of BUFFER bytes.
	    if(this.in!=null){
		//release memory
		if(buf.length>BUFFER)
		    buf=new byte[BUFFER];
		head=0;
		length=0;
		end=0;
		eof=false;
		column=0;
		lineLengths.clear();
		state=INITIAL;
		token=INITIAL;
	    }
	    this.in=in;
	}

	public String getString(){
	    // Decodes head..end with the platform default charset.
	    if(head<end){
		return new String(buf,head,end-head);
	    }
	    return "";
	}

	/**
	 * Lower-cases the bytes before the lookup, so "<TABLE" and "&LT;" match; a range outside the
	 * current text returns UNKNOWN.
	 */
	private int lookupKeyword(int offset,int length){
	    if(offset<head || offset+length>end)
		return UNKNOWN;	    
	    String word=new String(buf,offset,length).toLowerCase();
	    Integer key=(Integer)keywords.get(word);
	    if(key!=null){
		return key.intValue();
	    }
	    return UNKNOWN;
	}

	static{
	    keywords.put("&nbsp;",new Integer(' '));
	    keywords.put("&lt;",new Integer('<'));
	    keywords.put("&gt;",new Integer('>'));
	    keywords.put("&quot;",new Integer('"'));
	    keywords.put("&amp;",new Integer('&'));  
	    keywords.put("<html",new Integer(261));
	    keywords.put("</html>",new Integer(262));
	    keywords.put("<head",new Integer(263));
	    keywords.put("</head>",new Integer(264));
	    keywords.put("<title",new Integer(265));
	    keywords.put("</title>",new Integer(266));
	    keywords.put("<meta",new Integer(267));
	    keywords.put("<body",new Integer(268));	
	    keywords.put("</body>",new Integer(269));
	    keywords.put("<div",new Integer(270));		
	    keywords.put("</div>",new Integer(271));		
	    keywords.put("<center",new Integer(272));		
	    keywords.put("</center>",new Integer(273));		
	    keywords.put("<span",new Integer(274));		
	    keywords.put("</span>",new Integer(275));	
	    keywords.put("<h1",new Integer(276));  
	    keywords.put("<h2",new Integer(277));
	    keywords.put("<h3",new Integer(278));
	    keywords.put("<h4",new Integer(279));
	    keywords.put("<h5",new Integer(280));
	    keywords.put("<h6",new Integer(281));
	    keywords.put("</h1>",new Integer(282));  
	    keywords.put("</h2>",new Integer(283));
	    keywords.put("</h3>",new Integer(284));
	    keywords.put("</h4>",new Integer(285));
	    keywords.put("</h5>",new Integer(286));
	    keywords.put("</h6>",new Integer(287));	
	    keywords.put("<address",new Integer(288));		
	    keywords.put("</address>",new Integer(289));	
	    keywords.put("<bdo",new Integer(290));		
	    keywords.put("</bdo>",new Integer(291));				
	    keywords.put("<em",new Integer(292));
	    keywords.put("</em>",new Integer(293));
	    keywords.put("<strong",new Integer(294));
	    keywords.put("</strong>",new Integer(295));
	    keywords.put("<dfn",new Integer(296));
	    keywords.put("</dfn>",new Integer(297));
	    keywords.put("<code",new Integer(298));
	    keywords.put("</code>",new Integer(299));
	    keywords.put("<samp",new Integer(300));
	    keywords.put("</samp>",new Integer(301));
	    keywords.put("<kbd",new Integer(302));
	    keywords.put("</kbd>",new Integer(303));
	    keywords.put("<var",new Integer(304));
	    keywords.put("</var>",new Integer(305));
	    keywords.put("<cite",new Integer(306));
	    keywords.put("</cite>",new Integer(307));
	    keywords.put("<abbr",new Integer(308));
	    keywords.put("</abbr>",new Integer(309));
	    keywords.put("<blockquote",new Integer(310));
	    keywords.put("</blockquote>",new Integer(311));
	    keywords.put("<q",new Integer(312));
	    keywords.put("</q>",new Integer(313));	
	    keywords.put("<sub",new Integer(314));
	    keywords.put("</sub>",new Integer(315));	
	    keywords.put("<sup",new Integer(316));
	    keywords.put("</sup>",new Integer(317));				
	    keywords.put("<p",new Integer(318));
	    keywords.put("</p>",new Integer(319));
	    keywords.put("<br",new Integer(320));
	    keywords.put("<pre",new Integer(321));
	    keywords.put("</pre>",new Integer(322));
	    keywords.put("<ins",new Integer(323));
	    keywords.put("</ins>",new Integer(324));
	    keywords.put("<del",new Integer(325));
	    keywords.put("</del>",new Integer(326));	    
	    keywords.put("<ul",new Integer(327));
	    keywords.put("</ul>",new Integer(328));
	    keywords.put("<ol",new Integer(329));
	    keywords.put("</ol>",new Integer(330)); 
	    keywords.put("<li",new Integer(331));
	    keywords.put("</li>",new Integer(332));
	    keywords.put("<dl",new Integer(333));
	    keywords.put("</dl>",new Integer(334));
	    keywords.put("<dt",new Integer(335));
	    keywords.put("</dt>",new Integer(336));
	    keywords.put("<dd",new Integer(337));
	    keywords.put("</dd>",new Integer(338));
	    keywords.put("<dir",new Integer(339));
	    keywords.put("</dir>",new Integer(340));
	    keywords.put("<menu",new Integer(341));
	    keywords.put("</menu>",new Integer(342));
	    keywords.put("<table",new Integer(343));
	    keywords.put("</table>",new Integer(344));
	    keywords.put("<caption",new Integer(345));
	    keywords.put("</caption>",new Integer(346));
	    keywords.put("<thead",new Integer(347));
	    keywords.put("</thead>",new Integer(348));
	    keywords.put("<tfoot",new Integer(349));
	    keywords.put("</tfoot>",new Integer(350));
	    keywords.put("<tbody",new Integer(351));
	    keywords.put("</tbody>",new Integer(352));
	    keywords.put("<colgroup",new Integer(353));
	    keywords.put("</colgroup>",new Integer(354));
	    keywords.put("<col",new Integer(355));
	    keywords.put("<tr",new Integer(356));
	    keywords.put("</tr>",new Integer(357));
	    keywords.put("<th",new Integer(358));
	    keywords.put("</th>",new Integer(359));	    
	    keywords.put("<td",new Integer(360));
	    keywords.put("</td>",new Integer(361));
	    keywords.put("<a",new Integer(362));
	    keywords.put("</a>",new Integer(363));
	    keywords.put("<link",new Integer(364));
	    keywords.put("<base",new Integer(365));
	    keywords.put("<img",new Integer(366));	    
	    keywords.put("<object",new Integer(367));
	    keywords.put("</object>",new Integer(368));	    
	    keywords.put("<param",new Integer(369));
	    keywords.put("<applet",new Integer(370));
	    keywords.put("</applet>",new Integer(371));
	    keywords.put("<map",new Integer(372));
	    keywords.put("</map>",new Integer(373));
	    keywords.put("<area",new Integer(374));
	    keywords.put("<style",new Integer(375));
	    keywords.put("</style>",new Integer(376));
	    keywords.put("<listing",new Integer(377));
	    keywords.put("</listing>",new Integer(378));
	    keywords.put("<xmp",new Integer(379));
	    keywords.put("</xmp>",new Integer(380));
	    keywords.put("<tt",new Integer(381));
	    keywords.put("</tt>",new Integer(382));
	    keywords.put("<i",new Integer(383));
	    keywords.put("</i>",new Integer(384));
	    keywords.put("<b",new Integer(385));
	    keywords.put("</b>",new Integer(386));
	    keywords.put("<u",new Integer(387));
	    keywords.put("</u>",new Integer(388));
	    keywords.put("<s",new Integer(389));
	    keywords.put("</s>",new Integer(390));
	    keywords.put("<strike",new Integer(391));
	    keywords.put("</strike>",new Integer(392));
	    keywords.put("<big",new Integer(393));
	    keywords.put("</big>",new Integer(394));
	    keywords.put("<small",new Integer(395));
	    keywords.put("</small>",new Integer(396));
	    keywords.put("<font",new Integer(397));
	    keywords.put("</font>",new Integer(398));
	    keywords.put("<basefont",new Integer(399));
	    keywords.put("<hr",new Integer(400));
	    keywords.put("<frameset",new Integer(401));
	    keywords.put("</frameset>",new Integer(402));
	    keywords.put("<frame",new Integer(403));
	    keywords.put("<noframes",new Integer(404));
	    keywords.put("</noframes>",new Integer(405));
	    keywords.put("<iframe",new Integer(406));
	    keywords.put("</iframe>",new Integer(407));
	    keywords.put("<form",new Integer(408));
	    keywords.put("</form>",new Integer(409));
	    keywords.put("<input",new Integer(410));
	    keywords.put("<isindex",new Integer(411));
	    keywords.put("<button",new Integer(412));
	    keywords.put("</button>",new Integer(413));
	    keywords.put("<select",new Integer(414));
	    keywords.put("</select>",new Integer(415));
	    keywords.put("<optgroup",new Integer(416));
	    keywords.put("</optgroup>",new Integer(417));
	    keywords.put("<option",new Integer(418));
	    keywords.put("</option>",new Integer(419));
	    keywords.put("<textarea",new Integer(420));
	    keywords.put("</textarea>",new Integer(421));
	    keywords.put("<label",new Integer(422));
	    keywords.put("</label>",new Integer(423));
	    keywords.put("<fieldset",new Integer(424));
	    keywords.put("</fieldset>",new Integer(425));
	    keywords.put("<legend",new Integer(426));
	    keywords.put("</legend>",new Integer(427));
	    keywords.put("<script",new Integer(428));
	    keywords.put("</script>",new Integer(429));
	    keywords.put("<noscript",new Integer(430));
	    keywords.put("</noscript>",new Integer(431));
	    keywords.put("<!",new Integer(434));
	    keywords.put("->",new Integer(433));
	    keywords.put("<comment",new Integer(436));
	    keywords.put("</comment>",new Integer(437));
	    // Fills reserve with the inverse of keywords by walking elements() and keys() side by
	    // side, which relies on both enumerations visiting entries in the same order.
	    Enumeration k=keywords.elements();
	    Enumeration e=keywords.keys();
	    while(k.hasMoreElements()){
		reserve.put(k.nextElement(),e.nextElement());
	    }
	    // These puts come after the loop, so they win for any code the loop has already inverted.
	    reserve.put(new Integer(260),"<text>");
	    reserve.put(new Integer(257),"<attribute>");
	    reserve.put(new Integer(258),"<value>");
	    reserve.put(new Integer(UNKNOWN),"<end of file>");
	    reserve.put(new Integer(432),"<!--");	   
	    reserve.put(new Integer(433),"->");
	    reserve.put(new Integer(434),"<!");
	    reserve.put(new Integer(435),">");
	    reserve.put(new Integer(436),"<comment");
	    reserve.put(new Integer(437),"</comment>");
	}
    
	public String getFirstWord(){
	    // Returns the text up to the first space, or all of it when there is no space, in which
	    // case indexOf gives UNKNOWN, which is -1.
	    int offset=indexOf((byte)' ');
	    if(offset==-1)
		offset=end;
	    if(head<offset){
		return new String(buf,head,offset-head);
	    } 
	    return "";
	}

	public int indexOf(byte b){
	    return indexOf(b,head);
	}

	public int indexOf(byte b,int offset){
	    // Scans forward from offset to end; an offset outside the current text returns UNKNOWN.
	    if(offset<head || offset>=end)
		return UNKNOWN;	   
	    for(int i=offset;i<end;i++){
		if(buf[i]==b){
		    return i;
		}
	    }	
	    return UNKNOWN;
	}

	private void setByte(int pos,byte b){
	    // Writes outside the current text are ignored.
	    if(pos<head || pos >= end)
		return;
	    buf[pos]=b;
	}

	private void removeRange(int offset,int length){
	    // Clamps the range to the loaded bytes, shifts the bytes after it down over it, and pulls
	    // end back to offset when end lay past it; the callers pass ranges that end at end, so the
	    // token then ends where the removal began.
	    if(length>this.length)
		length=this.length;
	    if(offset<head){
		length=offset+length-head;
		offset=head;		
	    }else if(offset+length>head+this.length)
		length=this.length-offset;		
	    if(length>0){
		System.arraycopy(buf,offset+length,buf,offset,head+this.length-(offset+length));
		if(offset<end){		
		    end-=end-offset;
		}
		this.length-=length;
	    }
	}

	private void read() throws IOException{	
		// A full buffer means one token spans all of it with head at 0, so buf grows by BUFFER and
		// only the new space is filled. Otherwise the bytes from head move to the front and the
		// free tail is filled. A -1 from read sets eof.
		if(length==buf.length){
		    byte[] b=new byte[buf.length+BUFFER];
		    System.arraycopy(buf,0,b,0,length);
		    int rc=in.read(b,length,BUFFER);
		    if(rc!=-1){
			length+=rc;	
			buf=b;
		    } else
			eof=true;
		} else {
		    if(head!=0){  
			if(head<buf.length)
			    System.arraycopy(buf,head,buf,0,length);
			end-=head;
			head=0;
		    }
		    int rc=in.read(buf,length,buf.length-length);
		    if(rc!=-1)
			length+=rc;
		    else
			eof=true;
		}
	}

	private byte getByte() throws IOException{
	    // All loaded bytes have been read, so read is called; at end of input the byte returned
	    // carries no data, and callers must test eof.
	    if(end==head+length){
		read();
		if(eof)
		    return (byte)UNKNOWN;
	    }
	    // A carriage return is removed and the next byte is read instead, either by shifting later
	    // bytes down when text precedes it, or by moving head and end past it when the text is
	    // empty.
	    if(buf[end]==(byte)'\r'){
		if(end>head){
		    System.arraycopy(buf,end+1,buf,end,head+length-end-1);
		} else {
		    head++;
		    end++;
		}		    
		length--;
		return getByte();
	    }
	    // Each newline records the finished line's length, newline counted, and restarts column at
	    // 0.
	    column++;
	    if(buf[end]==(byte)'\n'){
		lineLengths.push(column);
		column=0;
	    } 
	    return buf[end++];
	}
	
	public int lastIndexOf(byte b){
	    return lastIndexOf(b,end-1);
	}
	

	private void consume(){
	    // Drops the current text but keeps unread bytes; length is counted from head, so it
	    // shrinks by the amount dropped.
	    length-=end-head;
	    head=end;
	}
    
	public int getRow(){
	    // Counts finished lines, plus the current one if it has bytes: after "ab\ncd" one length
	    // is stored and column is 2, giving row 2.
	    return lineLengths.getSize()+(column==0 ? 0 : 1);
	}

	public int lastIndexOf(byte b,int offset){
	    // Scans backward from offset to head; an offset outside the current text returns UNKNOWN.
	    if(offset<head || offset>=end)
		return UNKNOWN;	   
	    for(int i=offset;i>=head;i--){
		if(buf[i]==b)
		    return i;
	    }	
	    return UNKNOWN;
	}

	private int parseNumber(int offset,int length){
	    // Out-of-range requests throw NumberFormatException, so the entity handler's catch treats
	    // them like bad digits; "x41" parses in base 16 as 65.
	    if(offset<head || offset+length>end)
		throw new NumberFormatException("out of buffer range");
	    char c=(char)buf[offset];
	    //hexadecimal form: skip the leading 'x'
	    if(c=='x' || c=='X')
		return Integer.parseInt(new String(buf,offset+1,length-1),16);
	    return Integer.parseInt(new String(buf,offset,length),10);
	}

	public int getHead(){
	    return head;
	}

	private void removeLast(){
	    // Deletes the last byte read and moves later bytes down; if that byte was a newline just
	    // counted, the stored length of that line is cut by one.
	    if(end>head){	    
		if(column==0 && buf[end-1]=='\n') {
		    column=lineLengths.pop()-1;
		    lineLengths.push(column);
		    column=0;
		}     
		if(end<head+length)
		    System.arraycopy(buf,end,buf,end-1,head+length-end);
		length--;
		end--;
	    }
	}
    
	public int getLength(){
	    return end-head;
	}
    
	private void retreat(){
	    // Steps end back so the last byte is read again, and undoes its column count so that
	    // getByte's next increment is not counted twice.
	    if(end > head){ 
		end--;
		if(column > 0)
		    column--;	    
	    }
	}
    
	public int getColumn(){
	    // Column of the next byte to be read, counting from 1.
	    return column+1;
	}
}
