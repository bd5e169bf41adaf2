package jet.udo;

/**
 * A user-defined object that gives its own text to the text exports; null lets the export use
 * the object's value.
 */
public interface TextGeneratable {
    String toText();
}
