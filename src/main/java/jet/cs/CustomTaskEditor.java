package jet.cs;

/**
 * The editor (a special dialog) registered with CustomTaskManager for a custom task class.
 */
public interface CustomTaskEditor {
}
