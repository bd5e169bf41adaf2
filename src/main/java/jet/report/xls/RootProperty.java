package jet.report.xls;

/**
 * RootProperty is a element of directory list of the xls file.
 */
public class RootProperty
    extends DirectoryProperty implements DataConstants {
  RootProperty() {
    super("Root Entry");
    // The root is black, has property type 5, and has start block -2, stored as FE FF FF FF.
    putValue(NODECOLOROFFSET, NODE_BLACK, 1);
    // property type byte: root entry
    putValue(66, 5, 1);
    putValue(STARTBLOCKOFFSET, -2, 4);
  }
}
