/*
 * Models an element that holds an ordered list of child elements and an optional title label, and
 * writes them out as nested markup. children is a growable array whose first length entries are
 * the children. insert and remove keep each child's parent field in step with the array, so adding
 * a child that already has a parent first takes it out of that parent. export writes the opening
 * tag the way Element does, then the title, the content string, each child one tab deeper, the
 * streamed content and the closing tag. Subclasses supply updateSize.
 */
package jet.web.toolkit;

import java.io.IOException;
import java.io.PrintWriter;

public abstract class Block extends Element
{
	/**
	 * Number of used entries in children; entries at or past it are not read.
	 */
	int length;
    /**
     * Starts with room for four; insert doubles it when full.
     */
    Element [] children = new Element[4];

    /**
     * Minimum height reserved for the title by getTitleHeight.
     */
    int titleInterval;
    Label title;
	
    /**
     * Returns null for any index outside 0..length-1.
     */
    public Element getChild(int i)   
    { return  i >= 0 && i < length ? children[i] : null; }

    /**
     * Unlike Element.export, this ignores empty and always writes a closing tag.
     */
    public void export( String indent, PrintWriter out ) throws IOException
    {
        String content_ind = new StringBuffer().append(indent).append('\t').toString();
     	out.print( indent );
     	out.print('<');
     	out.print( tagName );
     	if( clazz != null && clazz.length() > 0 )
        {
            out.print(" class=\"");
            out.print(clazz);
            out.print('"');
        }
     	if( id != null && id.length() > 0 )
        {
            out.print(" id=\"");
            out.print(id);
            out.print('"');
        }
        StringBuffer content = toAttribute();
        if( content != null )
            out.print(content);
        content = toStyle();
        if( content != null )
        {
            out.print(content);
            out.print('"');
        }

        content = toFunction();
        if( content != null )
            out.print(content);

        out.print('>');
        if( title != null )
            title.export(content_ind,out);
        content = toContent(content_ind);
        if( content != null )
            out.print(content);

        // Children are exported in array order, after the title and the content string and before
        // the streamed content.
        for( int i=0; i < length; i++ )
            children[i].export(content_ind,out);

        toContent(content_ind,out);

        out.print( indent );
     	out.print("</");
     	out.print(tagName);
     	out.print('>');
    }

    public Block()
    {
    }

    public Block(String tag)
    {
        super(tag);
    }

    public Block(Label title)
    {
        setTitle(title);
    }

    /**
     * Unlike setTitle, this needs a non-null t because it sets t.parent directly.
     */
    public Block(String name, Label t)
    {
        super(name);
        title = t;
        t.parent = this;
    }

    public void add(Element child)
    {
        insert( child, length );
    }

    /**
     * Accepts 0..length inclusive; returns false otherwise, without adding. The child is removed
     * from its old parent before it is stored. When it moves within this block, index is shifted
     * to account for that removal.
     */
    public boolean insert(Element child, int index )
    {
        if( index >= 0 && index <= length )
        {
            if( child.parent != null )
            {
                // Example: children [a,b,c], insert(a,3): a is at 0, which is below 3, so index
                // becomes 2. Removal leaves [b,c], and a is appended, giving [b,c,a].
                if( child.parent == this && indexOf(child) < index )
                    index--;
                child.parent.remove(child);
            }
            // Full array: capacity doubles, for example from 4 to 8.
            if( children.length == length )
            {
                Element [] content = new Element[length+length];
                System.arraycopy(children,0,content,0,length);
                children = content;
            }
            if( index < length )
            { 
                // Shifts entries index..length-1 right by one to open the slot.
                System.arraycopy(children,index,children,index+1,length-index);
                children[index] = child;
                length++;
            }
            else
                children[length++] = child;

            child.parent = this;
            return true;
        }
        else
            return false;
    }

    public abstract void updateSize();

    /**
     * Searches from the end. When child is absent the loop stops at -1, which remove(int) treats
     * as out of range.
     */
    public int indexOf( Element child )
    {
        int index;
        for( index=length-1; index >= 0; index-- )
            if( children[index] == child )
                break;
        return index;
    }

    public Element [] getChildren()
    {
        Element [] array = new Element[length];
        System.arraycopy(children,0,array,0,length);
        return array;
    }

    public int getTitleInterval()
    { return titleInterval; }

    public void setTitleInterval(int x)
    { titleInterval = x; }

    /**
     * Largest child width, or 0 with no children; negative widths, which toStyle writes as
     * percentages, never raise it above 0.
     */
    protected int minWidth()
    {
        int max = 0;
        for( int i = length-1; i >= 0; --i)
        {
            int width = children[i].width;
            if( width > max )
                max = width;
        }
        return max;
    }

    public Label getTitle()
    { return title; }

    public void setTitle(Label val)
    {
        title = val;
        if( val != null )
            val.parent = this;
    }

    /**
     * Bottom edge of the title or titleInterval, whichever is larger. Example: a title at y=2 with
     * height 20 gives 22; with titleInterval 30, the result is 30.
     */
    protected int getTitleHeight()
    {
        int height = title == null ? 0 : title.y+title.height;
        if( titleInterval > height )
            height = titleInterval; 
        return height;
    }

    public int getLength()
    { return length; }

    /**
     * False when child is not in this block.
     */
    public boolean remove( Element child )
    { return remove(indexOf(child)) != null; }

    /**
     * Clears the child's parent and closes the gap by shifting later entries left.
     */
    public Element remove(int index)
    {
        if( index >= 0 && index < length )
        {
            Element child = children[index];
            child.parent = null;
            if( index < length - 1 )
                System.arraycopy(children,index+1,children,index,length-index-1);
            length--;
            return child;
        }
        else
            return null;
    }
}
