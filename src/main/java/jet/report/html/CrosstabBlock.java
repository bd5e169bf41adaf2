/*
 * Lays out crosstab cells as a grid of GridBlocks and renders the grid as one HTML table cell.
 * addGridBlock files each block into rows kept ascending by uy and columns kept ascending by ux.
 * layoutGrid then derives each block's x and y from its neighbours' sizes, sets the grid's width
 * and height, passes the blocks to BlockContainer and empties rows and columns. Field blocks given
 * to add are placed by binary search into the grid block whose unit span holds them.
 */
package jet.report.html;

import guitools.toolkit.Unit;

import java.io.PrintWriter;
import java.util.Vector;

class CrosstabBlock extends BlockContainer{
	/**
	 * Each entry is a Vector of GridBlocks that share one uy.
	 */
	Vector rows = new Vector();
	Vector columns = new Vector();
	
	/**
	 * Nothing is written for an empty span.
	 */
	void output(String shift,PrintWriter wr){
		if ( width <= 0 || height <= 0 )
			return;	

		wr.print("\n"+shift);
		wr.print("<td colspan="+width+" rowspan="+height+'>');
			super.output(shift+'\t',wr);
		wr.print("\n"+shift);
		wr.print("</td>");
	}
	
	void writeTableStart(StringBuffer sb){
		sb.append("<table cellspacing=0 cellpadding=0 border=1 align"
			+ "=\"center\""
			+ " width=").append(Unit.convertUnitToPixel(unitWidth,resolution))
			.append(" height=")
			.append(Unit.convertUnitToPixel(unitHeight,resolution))
			.append('>');		
	}
	
//	Block containing only crosstab fields
	CrosstabBlock(int a,int b,int c, int d,String h, int pw ){
		super(a,b,c,d,h,pw);
	}
	
	/**
	 * Only FieldBlocks are placed; anything else is dropped, and false is returned in both cases.
	 */
	boolean add(Block blk){
		if ( blk instanceof FieldBlock ){
			addField((FieldBlock)blk);
		}
		return false;	
	}
	
	/**
	 * Scanning from the end keeps rows ascending. For rows at uy 0, 20, 40 and a block at 30, the
	 * scan passes 40, stops at 20 and inserts a new row at index 2. With no smaller uy it inserts
	 * at index 0. A new row is empty, so the caller must add the block before the next search
	 * reads elementAt(0).
	 */
	Vector findRow(GridBlock blk){
		int i;
		Vector v;
		GridBlock row;
		i = rows.size();
		while (--i >= 0){
			v = (Vector)rows.elementAt(i);
			row = (GridBlock)v.elementAt(0);
			if ( blk.uy == row.uy )
				return v;
			if ( blk.uy > row.uy ){
				v = new Vector();
				rows.insertElementAt(v,i+1);
				return v;
			}
		}
		v = new Vector();
		rows.insertElementAt(v,i+1);
		return v;
	}
	Vector findColumn( GridBlock blk){
		int i;
		Vector v;
		GridBlock col;
		i = columns.size();
		while (--i >= 0){
			v = (Vector)columns.elementAt(i);
			col = (GridBlock)v.elementAt(0);
			if ( blk.ux == col.ux )
				return v;
			if ( blk.ux > col.ux ){
				v = new Vector();
				columns.insertElementAt(v,i+1);
				return v;
			}
		}
		v = new Vector();
		columns.insertElementAt(v,i+1);
		return v;		
	}
	/**
	 * Needs at least one row and one column, otherwise elementAt(-1) throws.
	 */
	void layoutGrid(){
		Vector row, col, last;
		GridBlock first, second;
		int i, j, k, i_rows, n_columns, height;
		
		
		i_rows = rows.size();
		n_columns = columns.size();
		last = (Vector)rows.elementAt(i_rows-1);
		for ( i = i_rows; --i>=0;){
			row = (Vector)rows.elementAt(i);
			k=this.x;
			// A shorter row lacks its leading columns and is offset by the last row's widths. With
			// 3 columns, a 1-block row starts at this.x plus the widths of last-row blocks 0 and
			// 1. Columns are offset the same way below.
			for ( j =n_columns -row.size(); --j>=0;){
				k+= ((GridBlock)last.elementAt(j)).width;
			}
			((GridBlock)row.elementAt(0)).x = k;
		}

		
		last = (Vector)columns.elementAt(n_columns-1);
		for ( i = n_columns; --i>=0;){
			col = (Vector)columns.elementAt(i);
			k=this.y;
			for ( j =i_rows -col.size(); --j>=0;){
				k+= ((GridBlock)last.elementAt(j)).height;
			}
			((GridBlock)col.elementAt(0)).y = k;
		}

		
		
//		Blocks of each row are placed side by side, those of each column one below another
		
		for ( i = i_rows; --i>=0;){
			row = (Vector)rows.elementAt(i);
			for ( j=0;j<row.size()-1;j++){
				first = (GridBlock)row.elementAt(j);
				second = (GridBlock)row.elementAt(j+1);
				second.x = first.x + first.width;
			}
		}
		for ( i = n_columns; --i>=0;){
			col = (Vector)columns.elementAt(i);
			for ( j=0;j<col.size()-1;j++){
				first = (GridBlock)col.elementAt(j);
				second = (GridBlock)col.elementAt(j+1);
				second.y = first.y + first.height;
			}
		}

		row = (Vector)rows.elementAt(i_rows-1);
		first = (GridBlock)row.elementAt(row.size()-1);
		width = (first.x+first.width) - this.x;

		col = (Vector)columns.elementAt(n_columns-1);
		first = (GridBlock)col.elementAt(col.size()-1);
		
		// This local height shadows the field, which keeps the old value until the assignment
		// below.
		height = (first.y+first.height) - this.y;
		// children is shrunk from the front, or padded with empty vectors at the end, by the
		// difference between the old and new height.
		if ( height < this.height ){
			for ( i = this.height - height; --i>=0;){
				children.removeElementAt(0);
			}
		}
		else if ( height >this.height ){
			for ( i = height - this.height; --i>=0;){
				this.children.addElement(new Vector());
			}
		}
		this.height = height;

		for ( i = rows.size(); --i>=0;){
			row = (Vector)rows.elementAt(i);
			for ( j = row.size(); --j>=0;){
				// super.add is used because this class's add accepts only FieldBlocks.
				super.add((GridBlock)row.elementAt(j));
			}
		}
		
		rows.removeAllElements();
		columns.removeAllElements();
	}
	
	void addField(FieldBlock blk){
		Vector row;
		Block field;
		int n, i, bs, be;
		blk.cell = false;
		n = 0;
		bs = 0;
		be = children.size();
//	Binary search for the row containing the field
		while ( bs < be ){
			// With rows at uy 0, 10, 20 of unitHeight 10 and a field at uy 15, the first probe n=1
			// spans 10 to 20 and stops there. If no row spans the field, n ends at the insertion
			// point.
			n = (bs + be)/2;
			row = (Vector)children.elementAt(n);
			field = (Block )row.elementAt(0);
			if ( blk.uy < field.uy  )
				be = n;
			else if ( blk.uy < field.uy + field.unitHeight )
				break;
			else{
				n++;
				bs = n;
			}	
		}
		row = (Vector)children.elementAt(n);
		bs = 0;
		i = 0;
		be = row.size();
//	Binary search for the cell of the row containing the field
		while ( bs < be ){
			i = (bs + be)/2;
			field = (Block)row.elementAt(i);
			if ( blk.ux < field.ux )
				be = i;
			else if ( blk.ux < field.ux + field.unitWidth )
				break;
			else{
				i++;
				bs = i;
			}
		}
		((GridBlock)row.elementAt(i)).add(blk);
	}
	
	/**
	 * Within its column a block goes after the last one whose y is not greater, so blocks with
	 * equal y keep their arrival order.
	 */
	void addGridBlock( GridBlock blk){
		Vector row;
		int i;
		
//	Add block to a row
		row = findRow(blk);
		add(blk,row);
		row = findColumn(blk);
		i = row.size();
		GridBlock iterated;
		while (--i >= 0){
			iterated = (GridBlock)row.elementAt(i);
			if ( blk.y >= iterated.y ){
				break;
			}
		}
		row.insertElementAt(blk,i+1);
	}
	
}
