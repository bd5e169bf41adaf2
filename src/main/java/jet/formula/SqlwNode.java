/*
 * Builds a binary tree of operator and operand nodes and writes it to, or reads it from, a data
 * stream. The low byte of attrBits holds one of the codes below and is read through getAttr; bit
 * 0x200 marks a left child and 0x100 a right child. toByteArray writes each node before its
 * children, left then right, and setByteArray reads them back in that same order.
 */
package jet.formula;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SqlwNode {
	public static final short ADD = 0;
	public static final short MIN = 1;
	public static final short MUL = 2;
	public static final short DIV = 3;
	public static final short PER = 4;
	public static final short ASN = 5;
	public static final short CMPL = 6;
	public static final short CMPG = 7;
	public static final short CMPE = 8;
	public static final short CMPLE = 9;
	public static final short CMPGE = 10;
	public static final short CMPNE = 11;
	public static final short AND = 12;
	public static final short OR = 13;
	public static final short NOT = 14;
	public static final short ARY = 15;
	public static final short RNG = 16;
	public static final short IDX = 17;
	public static final short SUBSET = 18;
	public static final short IN = 19;
	public static final short CONST = 20;
	public static final short DBPARA = 21;
	private SqlwNode lchild;
	private SqlwNode rchild;
	private String value;
	private short attrBits;
	public SqlwNode getLchild() {
		return lchild;
	}
	public SqlwNode getRchild() {
		return rchild;
	}
	public String getValue() {
		return value;
	}
	public SqlwNode() {
		attrBits = CONST;
	}
	public SqlwNode(SqlwNode lchild, short attr, SqlwNode rchild) {
		this.lchild = lchild;
		this.rchild = rchild;
		// Example: ADD with both children gives 0x300, while getAttr still returns 0.
		attrBits = (short)(lchild == null ? attr : (attr | 0x200));
		attrBits = (short)(rchild == null ? attrBits: (attrBits | 0x100));
	}
	public SqlwNode(String value, short attr) {
		this.value = value;
		attrBits = attr;
	}
	public short getAttr() {
		return (short)(attrBits & 0xff);
	}
	public void toByteArray(DataOutputStream stream) throws IOException {
		stream.writeShort(attrBits);
		// A null value is written as an empty string, so after reading back getValue returns ""
		// rather than null.
		stream.writeUTF(value == null ? "":value);
		if (lchild != null) lchild.toByteArray(stream);
		if (rchild != null) rchild.toByteArray(stream);
	}
	public SqlwNode setByteArray(DataInputStream stream) throws IOException {
		attrBits = stream.readShort();
		value = stream.readUTF();
		// The high byte says which subtrees follow: 1 means right only, 2 left only and 3 both.
		// Any other value reads none.
		switch(attrBits >> 8) {
		case 0:
			break;
		case 1:
			rchild = new SqlwNode().setByteArray(stream);
			break;
		case 2:
			lchild = new SqlwNode().setByteArray(stream);
			break;
		case 3:
			lchild = new SqlwNode().setByteArray(stream);
			rchild = new SqlwNode().setByteArray(stream);
			break;
		}
		return this;
	}
}
