/*
 * Tests code points and strings against the NCName rules. The first character must pass
 * isNCNameStart, and each later one must pass isNCName, which adds digits, '-', '.', 0xB7 and
 * combining ranges.
 */
package jet.export.xml.xs;

/**
 * Character classes of XML 1.0 (fifth edition) names, as needed to make report names into
 * NCNames (names without a colon).
 */
public class XMLChar
{
  public static boolean isNCNameStart(int c)
  {
    return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_'
      || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
      || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
      || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
      || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD);
  }

  public static boolean isNCName(int c)
  {
    return isNCNameStart(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
      || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
  }

  public static boolean isValidNCName(String name)
  {
    // Null and empty fail before charAt(0) is read. A surrogate pair fails, since 0xD800-0xDFFF
    // lies in neither set.
    if (name == null || name.length() == 0 || !isNCNameStart(name.charAt(0)))
      return false;
    for (int i = 1; i < name.length(); i++)
    {
      if (!isNCName(name.charAt(i)))
        return false;
    }
    return true;
  }
}
