/*
 * Keeps each row's long binary value either in a random-access file or in an in-memory array,
 * depending on cacheToFile. In file mode, buffer[row] holds the file offset of that row's record,
 * which is a 4-byte length followed by the bytes. updateCell writes a DbBinary's bytes and
 * refreshFromCell reads them back into a DbBinary. A file must be attached through createTempFile
 * or setBufFile before any file-mode call, and setCacheToFile must run before in-memory use
 * because it allocates values.
 */
package jet.connect;

import java.io.File;
import java.io.IOException;

import jet.Env;
import jet.util.RAFile;
import jet.util.TempFile;

public class DbLongVarBinaryColumnBuffer extends DbLongColumnBuffer implements DbLongVariable {

	private RAFile bufFile;

	/**
	 * File mode is the default, and values stays null until setCacheToFile runs.
	 */
	private boolean cacheToFile = true;

	private byte values[][];

	TempFile tempFile;

	private File file;

	public void setBufFile(RAFile bufFile) {
		this.bufFile = bufFile;
	}

	public DbLongVarBinaryColumnBuffer(DbColDesc cd, int pageSize) {
		super(cd, pageSize);
	}

	public void updateCell(int row, DbValue dv) {
		try {
			byte b[] = ((DbBinary) dv).get();

			if (cacheToFile) {

				// A row with no stored value gets a new record at the current end of the file. For
				// example, with a file length of 100 and a 5-byte value, the record starts at 100
				// and ends at 109.
				if (!isReady(row)) {
					buffer[row] = bufFile.length();
				} else {
					bufFile.seek(buffer[row]);

					int oldLength = 0;

					try {
						bufFile.readInt();
					} catch (Exception e) {

					}

					if (oldLength < b.length)
						buffer[row] = bufFile.length();
				}

				// The layout written here, a length prefix and then the bytes, is what
				// refreshFromCell reads back.
				bufFile.seek(buffer[row]);
				bufFile.writeInt(b.length);
				bufFile.write(b);
			} else {
				values[row] = b;
			}
		} catch (IOException e) {

		}
	}

	public void setByteRow(byte[] b, int row) {
		// The row is wrapped into the page's slot range, so with 50 slots, row 123 goes to slot
		// 23.
		row = row % buffer.length;
		values[row] = b;
	}

	public RAFile createTempFile() throws IOException {

		tempFile = new TempFile(Env.temporaryPath, "lonvarbin");
		// The file goes under Env.temporaryPath, is opened read-write and replaces any earlier
		// bufFile.
		file = tempFile.createTempFile();

		bufFile = new RAFile(file, "rw");
		return bufFile;
	}

	public void setCacheToFile(boolean cacheToFile) {
		this.cacheToFile = cacheToFile;
		// A fresh array is allocated on every call, which drops any values held before.
		values = new byte[buffer.length][];
	}

	public void refreshFromCell(int row, DbValue dv) {
		try {
			byte b[];

			if (cacheToFile) {
				// Reads the length prefix written by updateCell, then that many bytes.
				bufFile.seek(buffer[row]);
				int length = bufFile.readInt();
				b = new byte[length];
				bufFile.read(b);
			} else
				b = values[row];

			((DbBinary) dv).set(b);

		} catch (IOException e) {

		}
	}

	protected void finalize() {
		// Only a file made by createTempFile is deleted; setBufFile leaves file null.
		if (file != null)
			file.delete();
	}

	public void clearMem() {
		super.clearMem();
		values = null;
	}

	public File getFile() {
		return file;
	}

}
