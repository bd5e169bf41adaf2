package jet.connect;

import java.io.File;
import java.io.IOException;

import jet.util.RAFile;

/**
 * A column whose values vary in length and live in a file of their own (or in memory), with
 * the row's cell holding the offset.
 */
public interface DbLongVariable {

    public void setByteRow(byte[] buf, int row);

    public void setBufFile(RAFile file);

    public RAFile createTempFile() throws IOException;

    public void setCacheToFile(boolean flag);

    public File getFile();
}
