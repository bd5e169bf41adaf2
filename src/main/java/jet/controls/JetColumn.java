package jet.controls;

/**
 * A report object that stands for a column of the report's records (a formula or summary).
 */
public abstract class JetColumn extends JetObject
{
}
