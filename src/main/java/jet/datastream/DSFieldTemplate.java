/*
 * Template for field objects that adds one flag telling whether its fields sit inside a text
 * object; DSField.isTextobjFieldable reads it to choose its stored layout.
 */
package jet.datastream;

/**
 * DSTemplateを継承したオブジェクトです。
 * 
 */
public class DSFieldTemplate extends DSTemplate implements TextobjFieldable {
    /**
     * Defaults to false, so fields use the ordinary layout unless the flag is set.
     */
    boolean textobjFieldable = false;

    /**
     * インスタンスを構築します。
     * @nc
     */
    public DSFieldTemplate(int t) {
        super(t);
    }

    /**
     * フィールドがテキストオブジェクトに入れるかどうかの設定をします。
     * @param fieldable *true*であれば、テキストオブジェクトに入れることが可能です。
     * @nc
     */
    public void setTextobjFieldable(boolean fieldable) {
        textobjFieldable = fieldable;
    }

    /**
     * フィールドがテキストオブジェクトに入れるかどうかの取得をします。
     * @return *true*であれば、テキストオブジェクトに入れることが可能です。
     * @nc
     */
    public boolean isTextobjFieldable() {
        return textobjFieldable;
    }

}
