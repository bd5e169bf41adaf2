/*
 * Column-name property that stores names upper-cased while keeping the caller's spelling in
 * dispName, which toUnitString and getDispName return.
 */
package jet.controls;

import jet.convert.ColumnNameInfo;

/**
 * A property that stores a column name
 */

public class JetColumnName extends JetStringList implements JetColumnable, ColumnNameInfo
{
    private String dispName;
    
    void setValue(String val)
    {
        if( val != null ){    
            // For example, "Sales" stores "SALES" and sets dispName to "Sales". A null is passed
            // through and leaves the previous dispName in place.
            super.setValue( val.toUpperCase());
            dispName = val;
        }else
            super.setValue( val);
    }
    
    /**
     * Gives "" rather than null when no display name is held.
     */
    public String toUnitString() {
        if( dispName != null)
            return dispName;
        return "";
    }
    
    public JetColumnName()
    {
        super();
        setEditorType(JetProperty.CHOICE_EDITOR);
    }

    public JetColumnName(JetObject parent, String name)
    {
        super(parent, name);
        setEditorType(JetProperty.CHOICE_EDITOR);
    }

    public JetColumnName(JetObject parent, String name, String val)
    {
        super(parent, name, val);
        setEditorType(JetProperty.CHOICE_EDITOR);
    }
    
    /**
     * true maps to COMBO_EDITOR; false maps back to CHOICE_EDITOR, the same type the constructors
     * set.
     */
    public void setEditable(boolean bEditable) {
        if( bEditable)
            setEditorType(JetProperty.COMBO_EDITOR);
        else
            setEditorType(JetProperty.CHOICE_EDITOR);
    }
    
    public String getDispName()
    {
        return dispName;
    }
    
    public void setDispName( String dispName)
    {
        this.dispName = dispName;
    }
}
