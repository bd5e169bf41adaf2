package jet.datastream;

/**
 * Marks a result field that shows a system variable (page number, print date and time, ...).
 */
public interface SystemVariableConstants
{
}
