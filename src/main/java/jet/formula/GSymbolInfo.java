/*
 * Extends SymbolInfo with the name of the formula that declares the symbol and a separate mapping
 * name. The constructors and setInfo overloads pass the remaining arguments to SymbolInfo and set
 * only the formula name.
 */
package jet.formula;

public class GSymbolInfo extends SymbolInfo {

    //global Symbol
    private String formulaname = "";
    /**
     * Starts empty and changes only through its setter; neither the constructors nor setInfo reset
     * it.
     */
    private String mappingName = "";

    public GSymbolInfo(String formulaname, String name, String expr, int type, int ghost, int attr, int host, boolean issum, int precise, int scale) {
        super(name, expr, type, ghost, attr, host, issum, precise, scale);
        this.formulaname = formulaname;
    }

    public GSymbolInfo(String formulaname, String name, String expr, int type, int ghost, int attr, int host, boolean issum) {
        super(name, expr, type, ghost, attr, host, issum);
        this.formulaname = formulaname;
    }

    public String getDeclareFormula() {
        return formulaname;
    }

    public String getDeclareFormulaMappingName() {
        return mappingName;
    }

    public void setDeclareFormulaMappingName(String mappingName){
        this.mappingName = mappingName;
    }

    public void setInfo(String formulaname, String name, String expr, int type, int ghost, int attr, int host, boolean issum, int precise, int scale) {
        super.setInfo(name, expr, type, ghost, attr, host, issum,precise,scale);
        this.formulaname = formulaname;
    }

    public void setInfo(String formulaname, String name, String expr, int type, int ghost, int attr, int host, boolean issum) {
        super.setInfo(name, expr, type, ghost, attr, host, issum);
        this.formulaname = formulaname;
    }
     /**
      * Rebuilds through the ten-argument constructor so precise and scale are copied, then copies
      * mappingName, which the constructor does not take.
      */
     public Object clone(){
          GSymbolInfo result = new GSymbolInfo(formulaname, name,expr,type,ghost,attr,host,isSum,precise,scale);
          result.setDeclareFormulaMappingName(mappingName);
          return result;
     }
}
