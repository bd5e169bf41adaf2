/*
 * Describes one formula symbol: its name, expression text, data type code, kind (attr, one of the
 * int codes below), a ghost count, host, sum marker, precision and scale, plus an optional mapping
 * name. The constructors and setInfo fill the same fields, and both append "L" to the name of an
 * integer constant outside the int range. clone strips that suffix before rebuilding so the name
 * can be parsed again.
 */
package jet.formula;

public class SymbolInfo {
	public final static int CONST = 1;
	public static final int DBFLD = 2;
	public static final int LVAR = 3;
	public static final int GVAR = 4;
	public static final int OTHERS = 5;
	public static final int FMLFLD = 6;
	public static final int PARFLD = 7;
	public static final int TEMP = 8; 
	public static final int CONSTFML = 9;
	public static final int SYSGVAR = 10;	
	public final static boolean SUM = true;
	public final static int ASSIGN = -100;
	public final static int RETURN = -101;
	protected String name;
	protected String expr;
	protected int type;
	/**
	 * ghost holds the value passed as refCount. VarRegisterTable adjusts it as a field's reference
	 * count, and setAttr(OTHERS) resets it to -1.
	 */
	protected int ghost=-1;
	protected int host=-1;
	protected int attr;
	public boolean isSum;  
	/**
	 * precise and scale stay -1 unless the nine-argument constructor, setInfo or their setters
	 * supply them.
	 */
	protected int precise=-1;
	protected int scale=-1;
	private String mappingName = null;
	public void setDataType(int typeCode){
		this.type=typeCode;
	}

	public String getValue(){
		return expr;
	}

	public void setValue(String value){
		this.expr=value;
	}
	public boolean IsSum(){
		return isSum;
	}
	
	/**
	 * mappingName is not included in this text.
	 */
	public String toString() {
		return "name=" + name + "; " +
			"expr=" + expr + "; " +
			"type=" + type + "; " +
			"ghost=" + ghost + "; " +
			"attr=" + attr + "; " +
			"host=" + host+ "; " +
			"isSum=" + isSum + "; " +
			"precise=" + precise + "; " + 
			"scale=" + scale;
		
	}    
	public SymbolInfo() {
		super();
	}
	
	public SymbolInfo(
			String symName,
			String value,
			int dataTypeCode,
			int refCount,
			int flag,
			int host,
			boolean isSum,
			int precise,
			int scale) {
		this(symName,value,dataTypeCode,refCount,flag,host,isSum);
		this.precise = precise;
		this.scale = scale;
	}
	
	public SymbolInfo(
		String symName,
		String value,
		int dataTypeCode,
		int refCount,
		int flag,
		int host,
		boolean isSum) {
		super();
		this.name = symName;
		this.expr = value;
		this.type = dataTypeCode;
		this.ghost =refCount;
		this.attr = flag;
		this.host=host;
		this.isSum=isSum;
		// long constants outside the int range get an "L" suffix
		if (flag == CONST && type == DataType.INTEGER) {
			// Long.parseLong throws NumberFormatException when the name is not a plain signed
			// decimal within long range, including a name already ending in "L". Example:
			// "3000000000" becomes "3000000000L", while "2147483647" stays unchanged.
			long l = Long.parseLong(symName);
			if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)
				this.name = symName + "L";
		}
	}
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setMappingName(String s) {
		mappingName = s;
	}

	public String getMappingName() {
		return mappingName;
	}
	
	public String getSymName() {
		return name;
	}
	public void setSymName(String name) {
		this.name = name;
	}

	public int getGhost() {
		return ghost;
	}

	public void setGhost(int ghost) {
		this.ghost = ghost;
	}

	public int getHost() {
		return host;
	}

	public void setHost(int host) {
		this.host = host;
	}
	
	public void setInfo(
			String symName,
			String value,
			int dataTypeCode,
			int refCount,
			int flag,
			int host,
			boolean isSum,
			int precise,
			int scale) {
		// The seven-argument call leaves precise, scale and mappingName as they were; only precise
		// and scale are overwritten here.
		setInfo(symName,value,dataTypeCode,refCount,flag,host,isSum);
		this.precise = precise;
		this.scale = scale;	
	}
	
	public void setInfo(
		String symName,
		String value,
		int dataTypeCode,
		int refC,
		int flag,
		int host,
		boolean isSum)
	{
		this.name = symName;
		this.expr = value;
		this.type = dataTypeCode;
		this.ghost =refC;
		this.attr = flag;
		this.host=host;
		this.isSum=isSum;
		// This is the constructor's range check, so passing a name that already carries the "L"
		// suffix throws here too.
		if (flag == CONST && type == DataType.INTEGER) {
			long l = Long.parseLong(symName);
			if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)
				this.name = symName + "L";
		}
	}
	public int getAttr() {
		return attr;
	}
	public void setAttr(int attr)
	{
		this.attr=attr;
		// Only OTHERS clears ghost; other kinds keep the current count.
		if( this.attr== OTHERS){
			ghost=-1;
		}
	}
	public int getPrecise(){
		return this.precise;
	}
	public void setPrecise(int precise){
		this.precise=precise;
	}
	public Object clone(){
		// The "L" is removed first because the constructor's Long.parseLong would fail on the
		// suffixed name; the constructor then adds it back. mappingName is not a constructor
		// argument, so it is copied afterwards.
		SymbolInfo sym = new SymbolInfo(
							(this.attr == CONST && this.type == DataType.INTEGER && this.name.endsWith("L"))
								? this.name.substring(0, this.name.length() - 1) : this.name,
							this.expr,
							this.type,
							this.ghost,
							this.attr,
							this.host,
							this.isSum,
							this.precise,
							this.scale);
		sym.setMappingName(this.mappingName);
		return sym;
	}

	public void setSum(boolean b) {
		isSum = b;
	}
	public int getDataType() {
		return type;
	}

}
