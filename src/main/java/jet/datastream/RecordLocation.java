package jet.datastream;

/**
 * A result object whose "RecordLocation" property (0 default, 1 page header only, 2 page footer
 * only) decides which section's record it shows; see JRObjectResult.getSection.
 */
public interface RecordLocation
{
}
