/*
 * Lays out a parsed HTML node chain into nested GUI blocks for an HTMLBrowser.
 * compose(HTMLBaseFont) resets the per-pass state, walks the nodes through their next links and
 * hands each one to compose(HTMLNode), which dispatches on the token number. The field block is
 * the current insertion point in a tree of BlockInfo, PInfo, TableInfo, TabInfo and CellInfo
 * objects rooted at body. Handlers open child blocks with updateInfo then addBlock, and climb back
 * out through parent. Stacks for fonts, anchors, lists, list counters and tables track open
 * elements, and breakBlock can abort the whole pass when the browser asks for a recompose.
 */
package html;

import guitools.toolkit.IntStack;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

import jet.cs.CSUtil;

public class HTMLCompositor implements HTMLToken{

public static final int INITIAL=0;
public static final int TITLE=1;

/**
 * Used for nested lists, which shift right by this amount, and for indented blocks and paragraphs,
 * which also lose the same width on the right side.
 */
public static final int INDENT=40;		// indentation of nested blocks

  /**
   * Set by breakBlock when the browser requests a recompose; the node loop in
   * compose(HTMLBaseFont) checks it after every node and returns without calling endCompose.
   */
  boolean		stopped;
  /**
   * INITIAL or TITLE; while TITLE, text nodes are appended to title instead of being laid out.
   */
  int			state;
  String		title;
  Dimension		size;
  /**
   * Holds the nodes that set the current font; currentFont casts the top one to HTMLFont, so only
   * font-carrying nodes may be pushed here.
   */
  private Stack		fontStack;
  private Stack		anchorStack;
  private Stack		lists;
  private Stack		tableStack;
  /**
   * Next item number for each open list, pushed and popped in step with lists; bullet lists also
   * get an entry so the pops stay paired.
   */
  IntStack		start;
  URL			baseUrl;
  HTMLNode		currentNode;
  HTMLBrowser		browser;
  HTMLBaseFont		root;
  BlockInfo		block;
  BodyInfo		body;
  /**
   * List label made by a list item; newParagraph puts it at the start of the next paragraph it
   * creates and then clears it.
   */
  GUIContent		pendingContent;


/**
 * Returns true if the current block cannot take y more pixels. In that case the block is closed
 * and the cursor climbs to the first ancestor that still has room, so the caller must fetch its
 * paragraph again.
 */
private boolean isFull(int y){
  if (block.isFull(y)){
    breakBlock();
    while (block.isFull(y))
      block=block.parent;
    return true;
  }
  return false;
}

public HTMLCompositor(HTMLBrowser aBrowser){
  browser=aBrowser;
}

/**
 * Moves the current word s[2] onto the pending text s[1] and drops it from the remains s[0]. For
 * example, s[0]="foo bar" with s[2]="foo" gives s[1]="foo", s[0]=" bar". When the word was all
 * that remained, s[0] becomes null.
 */
private void consumeWord(String[] s){
  s[1]+=s[2];
  if (isLastWord(s))
    s[0]=null;
  else
    s[0]=s[0].substring(s[2].length());
  s[2]="";
}

/**
 * Puts the next word of s[0] into s[2] without consuming it. A leading space stays attached to the
 * word, because the search for the next space starts at index 1. So " bar baz" yields " bar". A
 * null remainder yields an empty word, which is what ends the text loop.
 */
public void getFirstWord(PInfo p,String[] s){
  if (s[0]==null){
    s[2]="";
  }else
  // if it's on the line start, and starts with space, the space is consumed
  if (p.isLineEmpty() && s[0].charAt(0)==' ' && s[0].length()==1){
    if (s[0].length()==1){
      s[0]=null;
      s[2]=" ";
    }else{
      s[0]=s[0].substring(1);
      int i=s[0].indexOf(' ');
      s[2]=(i==-1)?s[0]:s[0].substring(0,i);
    }
  }else{
    int i=s[0].indexOf(' ',s[0].charAt(0)==' '?1:0);
    s[2]=(i==-1)?s[0]:s[0].substring(0,i);
  }
}


/**
 * True when no text remains, or when the current word is the whole remainder.
 */
private boolean isLastWord(String[] s){
  return (s[0]==null) || s[2].length()==s[0].length();
}

/**
 * Creates a paragraph as a child of the current block and makes it the insertion point.
 */
private PInfo newParagraph(){
  PInfo p=new PInfo(browser.textInfos);
  block.updateInfo(p,0);
  block=block.addBlock(p);
  if (pendingContent!=null){
    p.addContent(pendingContent);
    pendingContent=null;
  }
  return p;
}

/**
 * Lays out the whole document in one pass. Tiny views, 40 pixels or less wide or high, skip layout
 * and only call endCompose. A pass stopped by breakBlock returns early, and browser.recompose is
 * expected to start a new one.
 */
public void compose(HTMLBaseFont root){
  this.root=root;
  if (browser.contentWidth<=40 || browser.getClientSize().height<=40){
    browser.endCompose();

    return;
  }
  browser.startCompose();
  browser.clearTextObjects();
  state=INITIAL;
  title="";
  currentNode=root;
  // The body is the root of the block tree; every climb through parent ends here.
  body=new BodyInfo(browser.hyperlinkable,browser.contentWidth,currentNode);
  block=body;
  body.panel.setForeground(SystemColor.windowText);

  fontStack=new Stack();
  anchorStack=new Stack();
  lists=new Stack();
  tableStack=new Stack();

  // Images in this pass resolve their sources against this value, read once per pass.
  baseUrl=browser.getBase();
  start=new IntStack();
  stopped=false;

  while(true){
    compose(currentNode);
    if (stopped)
      return;
    // The token -1 node ends the chain; only then is the built body handed to the browser.
    if (currentNode.token==-1){	// end of document
      browser.setBody((GUIBody)body.panel);
      browser.setBackground(SystemColor.window);
      break;
    }
    currentNode=currentNode.next;
  }
  browser.endCompose();
}

  /**
   * Handles one node. Each case may move block, which is the point where later content goes, and
   * may push or pop the font, anchor, list and table stacks that later cases read.
   */
  void compose(HTMLNode node){
    switch(node.token){
      case -1:		// end of document
        breakBlock();
        return ;
      case 32: {		// run of spaces
        HTMLFont f=currentFont();
        String count=" ";
        // Builds count spaces; a count of 3 gives "   ", and a count of 0 or less still gives one
        // space.
        for (int i=0;i<((HTMLSpace)node).count-1;i++)
          count+=' ';
        GUIText t=new GUIText(browser.hyperlinkable,f.getFont(),f.getProperty("color"),count);
        applyLink(t);
        Dimension size=t.getPreferredSize();
        isFull(size.height);
        PInfo p=currentParagraph();
        // Wraps to a new line only if the run does not fit and something is already on the line,
        // so a run wider than an empty line is still placed.
        if (p.remains()<size.width && !p.isLineEmpty()){
          p.breakContent();
          if (isFull(size.height))
            p=currentParagraph();
        }
        p.addContent(t);
        break;
      }
    case 260: {		// text
        if (state==TITLE){
          title+=((HTMLText)node).text;
          break;
        }
        // A single space between blocks, where no paragraph is open, would otherwise create an
        // empty paragraph.
        if (((HTMLText)node).text.length()==1 && ((HTMLText)node).text.charAt(0)==' '
          && !(block instanceof PInfo)){
          // ignore
          break;
        }
        String[] s=new String[3];
        s[0]=((HTMLText)node).text;
        // s[0] is the remains
        // s[1] is the word to be written
        // s[2] is the current word
        s[1]="";

        // The text is measured with the font on top of the font stack, and the line height used
        // for overflow checks is ascent plus descent.
        HTMLFont f=currentFont();
        Font font=f.getFont();
        String color=f.getProperty("color");
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
        isFull(fm.getAscent()+fm.getDescent());

        PInfo p=currentParagraph();

        getFirstWord(p,s);
        // For collapsible text whose first word does not fit, that word is written on the current
        // line and the line is then broken before the loop starts.
        if (((HTMLText)node).collapsible && p.remains()<=fm.stringWidth(s[2])){
          consumeWord(s);
          addText(p,s,font,color,true);	// break!
          isFull(fm.getAscent()+fm.getDescent());

          p=currentParagraph();
          getFirstWord(p,s);
        }

        // Words build up in s[1] until the line is full, so each GUIText holds a whole line chunk.
        // The loop ends once the remains, the pending text and the current word are all empty.
        while ((s[0]!=null) || s[1].length()>0 || s[2].length()>0){
          int remains=p.remains();
          int width=fm.stringWidth(s[1])+fm.stringWidth(s[2]);
          // The last word also has to leave room for extraWidth.
          if (isLastWord(s))
            width+=((HTMLText)node).extraWidth;
          // The pending text fills the line: it is written and the line is broken. The current
          // word then starts the pending text of the next line, and a lone space there is dropped
          // by getFirstWord.
          if (remains<width){
            addText(p,s,font,color,true);	// break
            if (isFull(fm.getAscent()+fm.getDescent()))
              p=currentParagraph();

            getFirstWord(p,s);
            consumeWord(s);
            getFirstWord(p,s);
          }else if (remains==width){
             // break if this is the last word and
             // the maximum size is reached
             if (isLastWord(s) && p.isFull(((HTMLText)node).maxWidth)){
               addText(p,s,font,color,true);	// break
               isFull(((HTMLText)node).maxWidth);
               p=currentParagraph();
               getFirstWord(p,s);
               consumeWord(s);
               addText(p,s,font,color,false);
             }else{
               consumeWord(s);
               // After consuming, isLastWord is true only at the end of the text. The line breaks
               // unless this was the final word and the text asks for extraWidth.
               addText(p,s,font,color,
                 ((HTMLText)node).extraWidth==0 || !isLastWord(s));
             }
          }else{ // remains>width
             // The last word fits, so all pending text is written without a line break. The
             // following getFirstWord sets s[2] to empty because s[0] is now null, and that ends
             // the loop.
             if (isLastWord(s)){
               // break if the maximum size is reached
               if (p.isFull(((HTMLText)node).maxWidth)){
               addText(p,s,font,color,true);	// break
               isFull(((HTMLText)node).maxWidth);
               p=currentParagraph();
               getFirstWord(p,s);
             }
               consumeWord(s);
               // here don't break in any case
               addText(p,s,font,color,false);
               getFirstWord(p,s);
            }else{
              // The word fits and more text follows: it is only queued, and nothing is written
              // yet.
              consumeWord(s);
              getFirstWord(p,s);
            }
          }
        } // while all the text is not consumed
        break;
      }

      case 265:		// <title>
        state=TITLE;
        break;

      case 266:		// </title>
        browser.setTitle(title);
        state=INITIAL;
        break;

      case 268: {	// <body.... >
        body.background=node.getProperty("background");
        String s=node.getProperty("bgcolor");
        if (s!=null){
          // The body colour is copied to the browser so the area outside the panel matches it.
          body.panel.setBackground(HTMLColor.getColor(s));
          browser.setBackground(body.panel.getBackground());
        }
        s=node.getProperty("text");
        if (s!=null)
          body.panel.setForeground(HTMLColor.getColor(s));
        s=node.getProperty("link");
        if (s!=null)
          browser.linkC=HTMLColor.getColor(s);
        s=node.getProperty("alink");
        if (s!=null)
          browser.alinkC=HTMLColor.getColor(s);
        s=node.getProperty("vlink");
        if (s!=null)
          browser.vlinkC=HTMLColor.getColor(s);
        break;
      }
      case 272: {
        breakBlock();
        BlockInfo b=new BlockInfo("center",node);
        block.updateInfo(b,0);
        // Tokens 273, 311, 319, 334 and 346 below close a block opened by a matching token; the
        // root body is never left.
        block=block.addBlock(b);
        break;
      }
      case 273:
      case 311:
      case 319:
      case 334:
      case 346:
        breakBlock();
        if (block.parent!=null)
          block=block.parent;
        break;
      case 276:
      case 277:
      case 278:
      case 279:
      case 280:
      // Opens an aligned block with a font-ascent top margin, and pushes the node as the font for
      // its contents.
      case 281: {
        breakBlock();
        BlockInfo b=new BlockInfo(node.getProperty("align"),node);
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        block.updateInfo(b,fm.getAscent());
        block=block.addBlock(b);
        fontStack.push(node);
        break;
      }
      case 282:
      case 283:
      case 284:
      case 285:
      case 286:
      case 287:
        // Closes the block opened by tokens 276 to 281, then falls through so that the font those
        // tokens pushed is popped as well.
        breakBlock();
        if (block.parent!=null)
          block=block.parent;
        // falls through: the font is closed too
      case 289:
      case 293:
      case 295:
      case 297:
      case 299:
      case 301:
      case 303:
      case 305:
      case 307:
      case 322:
      case 378:
      case 380:
      case 382:
      case 384:
      case 386:
      case 388:
      case 390:
      case 392:
      case 394:
      case 396:
      case 398:
        // The empty check keeps unmatched closing tags from throwing EmptyStackException.
        if (!fontStack.isEmpty())
          fontStack.pop();
        break;
      case 288:
      case 292:
      case 294:
      case 296:
      case 298:
      case 300:
      case 302:
      case 304:
      case 306:
      case 321:
      case 377:
      case 379:
      case 381:
      case 383:
      case 385:
      case 387:
      case 389:
      case 391:
      case 393:
      case 395:
      case 397: {
        fontStack.push(node);
        break;
      }
      // Indented block: shifted right by INDENT and narrowed by twice INDENT. A width of 500
      // becomes 420.
      case 310: {
        breakBlock();
        BlockInfo b=new BlockInfo();
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        block.updateInfo(b,fm.getAscent());
        Point point=b.panel.getLocation();
        point.x+=INDENT;
        b.panel.setLocation(point);
        b.bw-=2*INDENT;
        block=block.addBlock(b);
        break;
      }
      case 318:
      case 333: {
        breakBlock();
        BlockInfo b=new BlockInfo(node.getProperty("align"),node);
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        block.updateInfo(b,fm.getAscent());
        block=block.addBlock(b);
        break;
      }
      case 320: {	// <br>
        HTMLFont f=currentFont();
        PInfo p=currentParagraph();
        p.addContent(new GUIBreak(browser.hyperlinkable,f.getFont(),f.getProperty("color")));
        // Without a clear attribute only the line is broken; with one the whole block is closed,
        // so content continues below it.
        if (node.getProperty("clear")==null){
          p.breakContent();
          break;
        }
        breakBlock();
        break;
      }
      case 327:
      case 329:
      case 339:
      case 341: {	// list start
        breakBlock();
        BlockInfo b=new BlockInfo(node.getProperty("align"),node);
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        // A nested list gets no top margin, and is shifted right and narrowed by one INDENT.
        block.updateInfo(b,lists.size()>0 ? 0 : fm.getAscent());
        block=block.addBlock(b);
        if (lists.size()>0){
          // nested list: indent it
          Point point=block.panel.getLocation();
          point.x+=INDENT;
          block.panel.setLocation(point);
          block.bw-=INDENT;
        }
        lists.push(node);
        int i=1;
        // Only token 329 reads the start attribute, and a non-numeric value throws
        // NumberFormatException; other lists count from 1.
        if (node.token==329){
          String s=node.getProperty("start");
          if (s!=null)
            i=Integer.parseInt(s);
        }
        start.push(i);
        break;
      }
      case 328:
      case 330:
      case 340:
      case 342:		// list end
        // Climbs to the block opened by a list of the same token as the one popped, then one level
        // above it, which also closes any item paragraphs inside.
        if (!lists.isEmpty()){
        // this two lines close a blockstack
          breakBlock();
          HTMLNode n=(HTMLNode)lists.pop();
          while (block.parent!=null && block.node.token!=n.token)
            block=block.parent;
          if (block.parent!=null)
            block=block.parent;
          if (!start.empty())
            start.pop();
        }
        break;
      case 331: {	// list item
        if (lists.isEmpty())
          break;
        breakBlock();
        // Item content goes directly under the innermost list's block.
        while (block.parent!=null && block.node!=lists.peek())
          block=block.parent;
        HTMLNode n=(HTMLNode)lists.peek();
        String s=node.getProperty("type");
        if (s==null)
          s=n.getProperty("type");
        int type;
        // Tokens 327, 339 and 341 get bullet labels; any other list gets a number taken from, and
        // advanced on, the counter stack.
        if (n.token!=327 && n.token!=341 && n.token!=339){
          // numbered label
          int count=start.pop();
          GUINumLbl lbl=new GUINumLbl(browser.hyperlinkable,currentFont().getFont(),
            currentFont().getProperty("color"),HTMLListType.getType(s,false),
            count);
          // A class attribute on the list keeps the number label but empties its text.
          if (n.getProperty("class")!=null){
            // PLAIN
            lbl.text="";
          }
          start.push(++count);
          lbl.setSize(lbl.getPreferredSize());
          pendingContent=lbl;
        }else{
          if (n.getProperty("class")!=null)
            type=-1;	// PLAIN
          else{
            if (s==null){
              // Without a type, the bullet type defaults to 5 at the first level and 7 when
              // nested. The nearest enclosing token-327 list then decides instead: its type plus
              // one if known and below 7, otherwise 6. The loop variable i is reused for that
              // type, which is safe only because the loop breaks right after.
              type=(lists.size()==1)? 5 : 7;
              for (int i=lists.size()-2;i>=0;--i){
                n=(HTMLNode)lists.elementAt(i);
                if (n.token==327){
                  s=n.getProperty("type");
                  i=HTMLListType.getType(s,true);
                  if (s!=null && i<7)
                    type=i+1;
                  else
                    type=6;
                  break;
                }
              }
            }else{
              type=HTMLListType.getType(s,true);
            }
          }
          GUIListLabel l=new GUIListLabel(browser.hyperlinkable,
            currentFont().getFont(),type);
          l.setSize(l.getPreferredSize());
          pendingContent=l;
        }
        break;
      }

      // Returns the cursor to the innermost list's block, as at the start of an item.
      case 332:
        if (lists.isEmpty())
          break;
        breakBlock();
        while (block.parent!=null && block.node!=lists.peek())
          block=block.parent;
        break;
      case 335:
        breakBlock();
        break;
      case 336:
      case 338:
        breakBlock();
        break;
      // Starts a fresh paragraph narrowed by twice INDENT and shifted right by INDENT.
      case 337: {
        breakBlock();
        PInfo p=currentParagraph();
        p.bw-=2*INDENT;
        Point point=p.panel.getLocation();
        point.x+=INDENT;
        p.panel.setLocation(point);
        break;
      }

      case 343: {	// <table>
        breakBlock();
        // Outside a cell the table goes into the parent of the current block; inside a cell it
        // nests in that cell.
        if (block.parent!=null && !(block instanceof CellInfo))	// table in a cell
          block=block.parent;
        TableInfo b=new TableInfo(node.getProperty("align"),node,(HTMLTable)node);
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        int width=block.panel.getSize().width;
        // A block panel that has not been sized yet reports width 0, so the body width is used
        // instead.
        if (width==0)
          width=body.bw;
        block.updateInfo(b,fm.getAscent());
        block=block.addBlock(b);
        b.setTableWidth(width);
        HTMLTable t=(HTMLTable)node;
        tableStack.push(t);
        break;
      }
      case 344:		// </table>
        breakBlock();
        if (!tableStack.isEmpty()){
          // The cursor climbs to the table's row container, TabInfo, or to the table itself. A
          // TabInfo is closed and left, and one more step leaves the table.
          while (! (block instanceof TabInfo) && !(block instanceof TableInfo))
            block=block.parent;
          if (block instanceof TabInfo){
            breakBlock();
            block=block.parent;
          }
          // table
          block=block.parent;
          // parent block

          tableStack.pop();
          HTMLTable t=tableStack.isEmpty() ? null : (HTMLTable)tableStack.peek();
        }
        break;
      case 345: {
        breakBlock();
        String s=node.getProperty("align");
        if (s==null)
          s="center";
        BlockInfo b=new BlockInfo(s,node);
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont());
        block.updateInfo(b,fm.getAscent());
        block=block.addBlock(b);
        break;
      }
      case 356: {	// table row
        breakBlock();
        if (!tableStack.isEmpty()){
          // The row container is created on the first row, or on the first cell if no row came
          // first. Later rows reuse it, and addTr starts a new row.
          while (! (block instanceof TableInfo) && !(block instanceof TabInfo))
            block=block.parent;
          breakBlock();
          if (block instanceof TableInfo){
            HTMLTable t=(HTMLTable)tableStack.peek();
            TabInfo b=new TabInfo(t,((TableInfo)block).table.border,
              ((TableInfo)block).getTableWidth(),((TableInfo)block).table.cellSpacing);
            FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(
              currentFont().getFont());
            block.updateInfo(b,fm.getDescent());
            block=block.addBlock(b);
          }
          ((TabInfo)block).addTr();
        }
        break;
      }
      case 357:
        if (!tableStack.isEmpty()){
          breakBlock();
          while (! (block instanceof TableInfo) && !(block instanceof TabInfo))
            block=block.parent;
          breakBlock();
        }
        break;

      // Token 358 pushes its node as a font before opening a cell like 360; the matching 359 pops
      // it before closing the cell.
      case 358:
        fontStack.push(node);
        // falls through: a cell is opened too
      case 360: {	// table cell
        if (!tableStack.isEmpty()){
          if (! (block instanceof TableInfo) && !(block instanceof TabInfo))
            breakBlock();
          // The climb stops at the table, at its row container, or at a row block, and the cell
          // that getCellInfo returns becomes the insertion point.
          while (! (block instanceof TableInfo) && !(block instanceof TabInfo)
            && block.node.token!=356)
            block=block.parent;
          if (block instanceof TableInfo){
            HTMLTable t=(HTMLTable)tableStack.peek();
            TabInfo b=new TabInfo(t,((TableInfo)block).table.border,
              ((TableInfo)block).getTableWidth(),((TableInfo)block).table.cellSpacing);
            FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(
              currentFont().getFont());
            block.updateInfo(b,fm.getDescent());
            block=block.addBlock(b);
          }
          block=((TabInfo)block).getCellInfo(node);
        }
        break;
      }

      case 359:
        if (!fontStack.isEmpty())
          fontStack.pop();
        // falls through: the cell is closed too
      case 361: {	// table cell end
        if (!tableStack.isEmpty()){
          if (! (block instanceof TableInfo) && !(block instanceof TabInfo))
            breakBlock();
          // The climb leaves only the innermost cell, and stops early at a table or row container.
          while (! (block instanceof TableInfo) && !(block instanceof TabInfo))
            if (block instanceof CellInfo){
              block=block.parent;
              break;
            }else
              block=block.parent;
        }
        break;
      }

      // Anchors nest; applyLink always uses the innermost one.
      case 362: {			// <a ...>
        anchorStack.push(node);
        break;
      }
      case 363:			// </a>
        if (!anchorStack.isEmpty())
          anchorStack.pop();
        break;
      case 365: {
        String s=node.getProperty("href");
        if (s!=null){
          URL url;
          try{
            // Only an absolute URL is accepted. A malformed href leaves browser.baseUrl unchanged.
            url=new URL(s);
          }catch(MalformedURLException e){
            break;
          }
          // The new base is stored on the browser only; the baseUrl field used by images in this
          // pass is not changed.
          browser.baseUrl=url;
        }
        break;
      }
      case 366: {	// <img>
        GUIImage img=new GUIImage(browser.hyperlinkable,node.getProperty("src"),
          node.getProperty("alt"),((HTMLImage)node).getImage(baseUrl,browser));
        applyLink(img);
        String s=node.getProperty("height");
        // A height or width that parseInt can't read is ignored. The other numeric attributes go
        // through parseInt, so a non-numeric value throws NumberFormatException.
        img.height=CSUtil.parseInt(s, img.height);
        s=node.getProperty("width");
        img.width=CSUtil.parseInt(s, img.width);
        s=node.getProperty("border");
        if (s!=null)
          img.border=Integer.parseInt(s);
        s=node.getProperty("hspace");
        if (s!=null)
          img.marginX=Integer.parseInt(s);
        s=node.getProperty("vspace");
        if (s!=null)
          img.marginY=Integer.parseInt(s);
        Dimension size=img.getPreferredSize();
        s=node.getProperty("align");
        // A left or right image floats. It is placed at the bottom of the block: at x 0 for left,
        // or against the right edge for right. If room is left beside it, a side paragraph of that
        // width and of the image's height follows. With bw 400 and an image 100 wide, the
        // paragraph is 300 wide, and for left it starts at x 100.
        if (s!=null && (s.equals("left") || s.equals("right"))){
          breakBlock();
          isFull(size.height);
          img.setSize(size);
          Dimension d=block.panel.getSize();
          int x=block.bw-size.width;
          // If the image is wider than the block, it is placed at 0 whatever the alignment.
          img.setLocation(s.equals("left") || x<0 ? 0 : x,d.height);
          block.panel.add(img);
          if (x>0){
            BlockInfo b=new PInfo(browser.textInfos);
            block.updateInfo(b,0);
            b.bw=x;
            b.bh=size.height;
            if (s.equals("left"))
              b.panel.setLocation(size.width,d.height);
            d.height+=size.height;
            d.width=size.width;
            block.panel.setSize(d);
            block=block.addBlock(b);
          }else{
            d.height+=size.height;
            d.width=size.width;
            block.panel.setSize(d);
          }
          break;
        }
        if (s!=null)
          img.align=HTMLAlign.create(s);
        // An inline image wraps like text: to a new line only if it does not fit and the line
        // already has content.
        isFull(size.height);

        PInfo p=currentParagraph();
        if (p.remains()<size.width  && !p.isLineEmpty()){
          p.breakContent();
          if (isFull(size.height))
            p=currentParagraph();
        }
        p.addContent(img);
        break;
      }
      case 400:	{	// <hr>
        breakBlock();
        // This block is only measured, for the available width and left offset; it is never added
        // to the tree.
        BlockInfo b=new BlockInfo();
        block.updateInfo(b,0);
        Dimension d=block.panel.getSize();
        int w;
        String s=node.getProperty("width");
        if (s!=null)
          if (s.charAt(s.length()-1)=='%')
            w=(int)(b.bw*Integer.parseInt(s.substring(0,s.length()-1))/100.0);
          else
            w=Integer.parseInt(s);
        else
          w=b.bw;
        s=node.getProperty("size");
        int thick=(s==null) ? 3 : Integer.parseInt(s);
        GUIHRuler h=new GUIHRuler();
        int descent=Toolkit.getDefaultToolkit().getFontMetrics(currentFont().
          getFont()).getDescent();

        // The rule sits one font descent below the block's current bottom.
        int y=d.height + descent;

        s=node.getProperty("align");
        int x=b.panel.getLocation().x;
        if (s!=null)
          if (s.equals("right"))
            x+=b.bw-w;
          else if (s.equals("center"))
            x+=(b.bw-w)/2;
        h.setBounds(x,y,w,thick);
        s=node.getProperty("noshade");
        if (s!=null && !s.equals("false"))
          h.filled=true;
        block.panel.add(h);
        // The block grows by descent, thickness and descent; for example 3, 3 and 3 give 9 pixels.
        d.height+=descent+thick+descent;
        if (d.width<w)
          d.width=w;
        block.panel.setSize(d);
        breakBlock();
        break;
      }
      default:
        break;
    }
  }

  /**
   * Closes the current block. If closing it changed the layout and the browser's scroll update
   * asks for a recompose, the pass is marked stopped and a new one is requested. Otherwise the
   * cursor climbs out of any paragraph blocks, so later content opens a fresh paragraph.
   */
  private void breakBlock(){
    if (block.breakBlock()){
      if (browser.updateScroll(body.panel.getSize().height)){
        stopped=true;
        browser.recompose();
        return;
      }
    }
    while(block.parent!=null && (block instanceof PInfo))
      block=block.parent;
  }

  /**
   * Returns the open paragraph, or creates one under the current block.
   */
  private PInfo currentParagraph(){
    return (block instanceof PInfo) ? (PInfo)block : newParagraph();
  }

  /**
   * An empty s[1] adds nothing, but the line break is still applied when cr is set.
   */
  private void addText(PInfo p,String[] s,Font f,String color,boolean cr){
  // writes the pending text s[1] and optionally breaks the line
    if (s[1].length()>0){
      // A leading space is not drawn at the start of a line.
      if (p.isLineEmpty() && s[1].charAt(0)==' ')
        s[1]=s[1].substring(1);
      GUIText t=new GUIText(browser.hyperlinkable,f,color,s[1]);

      p.addContent(t);

      applyLink(t);
      s[1]="";
    }
    if (cr){
      p.breakContent();
    }
  }

  private HTMLFont currentFont(){
    // With no font node open, the document's root font is used.
    return (fontStack.size()>0) ? (HTMLFont)fontStack.peek() : root;
  }

  /**
   * Gives content the href and name of the innermost open anchor, if any anchor is open.
   */
  private void applyLink(GUIContent t){
    if (!anchorStack.isEmpty()){
      HTMLNode n=(HTMLNode)anchorStack.peek();
      t.setHRef(n.getProperty("href"));
      t.setAnchor(n.getProperty("name"));
    }
  }
}
