package jet.datastream;

/**
 * A field template whose field is laid out as a text object.
 */
public interface TextobjFieldable
{
    void setTextobjFieldable(boolean fieldable);

    boolean isTextobjFieldable();
}
