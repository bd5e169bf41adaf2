package jet.export.text;

import java.io.IOException;

import jet.datastream.Communicator;

/**
 * The text export that lays each page out in characters (ExportToText), as the viewers call it
 * with the character width and height, compress, resolution and line-end choices.
 */
public class NormalText {

    /**
     * @param charWidth  width of one character in pixels, or -1 for the smallest in the report
     * @param charHeight height of one line in pixels, or -1 for the smallest in the report
     * @param compress   drop blank lines
     * @param resolution DPI to convert with, -1 for the communicator's
     * @param crlf       true for \r\n line ends, false for \n
     * @return the name of the file written
     */
    public static String export(Communicator communicator, String fileName, int charWidth, int charHeight, boolean compress, int resolution, boolean crlf) throws IOException {
        // Each call builds its own ExportToText, so no state is kept between exports.
        return new ExportToText(communicator, fileName, charWidth, charHeight, compress, resolution, crlf).publish();
    }
}
