/*
 * Holds page size, flags, margins and the page entry offsets.
 */
package jet.ie;

public class PageDecl
{
    int width;
    int height;
    int pageFlags;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    int pageCount;
    long[] pageEntries;
}
