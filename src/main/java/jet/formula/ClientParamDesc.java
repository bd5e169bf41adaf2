/*
 * Parameter descriptor that adds a referedBy flag to ParamDesc; every other constructor argument
 * is passed through to the superclass unchanged.
 */
package jet.formula;

import java.util.Vector;

public class ClientParamDesc extends ParamDesc{
    /**
     * False unless set by the constructor or setReferedBy.
     */
    private boolean referedBy=false;
    public ClientParamDesc(java.lang.String name, java.lang.String paramCaption, java.lang.String defaultType, Vector selectFormula, Vector selectDisplay,
                           java.lang.String fmt, int sel,int pop,int order,java.lang.String defaultValue, Vector defaultOptions, Vector possibleTypes,
                           java.lang.String desc, boolean view,boolean multiple,boolean referedBy){
        super(name, paramCaption, defaultType, selectFormula, selectDisplay,
              fmt,  sel, pop, order, defaultValue,  defaultOptions,
              possibleTypes, desc,  view,  multiple);
        this.referedBy=referedBy;
    }
    public void setReferedBy(boolean referedby){
        this.referedBy=referedby; 
    }
    public boolean isReferedBy(){
        return this.referedBy;
    }
    
}
