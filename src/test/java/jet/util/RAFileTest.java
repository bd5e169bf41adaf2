/*
 * Exercises random writes and reads at seek positions in RAFile, its stream view RAFInputStream
 * with mark and reset, and the in-memory RandomByteArrayInputOutput. The file cases use files in a
 * JUnit temp folder.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class RAFileTest
{
	@TempDir
	Path dir;

	@Test
	void readsBackWhatWasWrittenAtAPosition() throws Exception
	{
		File f = dir.resolve("data.bin").toFile();
		RAFile file = new RAFile(f, "rw");
		file.writeInt(7);
		file.seek(100);
		file.writeUTF("position 100");
		file.writeLong(-2L);
		file.seek(4);
		file.writeShort(513);
		// writeUTF at 100 writes a 2-byte length and 12 bytes, then the long adds 8, giving 122;
		// the writes at 0 and 4 lie inside that.
		assertEquals(100 + 2 + 12 + 8, file.length());

		file.seek(100);
		assertEquals("position 100", file.readUTF());
		assertEquals(-2L, file.readLong());
		file.seek(0);
		assertEquals(7, file.readInt());
		// 513 is 0x0201, read back as an unsigned short written after the int; the position is
		// then 4 + 2 = 6.
		assertEquals(513, file.readUnsignedShort());
		assertEquals(6, file.getPosition());

		String copy = dir.resolve("copy.bin").toString();
		file.saveTo(copy);
		// saveTo leaves the read position where it was.
		assertEquals(6, file.getPosition());
		file.close();
		assertEquals(Files.size(f.toPath()), new File(copy).length());
	}

	@Test
	void streamViewSeeksBackToMark() throws Exception
	{
		File f = dir.resolve("text.bin").toFile();
		Files.write(f.toPath(), "abcdef".getBytes("ASCII"));
		InputStream in = new RAFInputStream(f);
		in.skip(2);
		in.mark(0);
		// After skipping 2, the mark sits at 'c'; after reading it, three bytes ('d', 'e', 'f')
		// remain.
		assertEquals('c', in.read());
		assertEquals(3, in.available());
		in.reset();
		assertEquals('c', in.read());
		in.close();
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void memoryStoreReadsBackWhatWasWrittenAndEndsAtItsLength() throws Exception
	{
		RandomByteArrayInputOutput mem = new RandomByteArrayInputOutput();
		mem.write(new byte[] {(byte) 0xE9, 'x', 'y', 'z'});
		// The byte 0xE9 comes back as 233, not as a negative value.
		assertEquals(0xE9, mem.read());
		byte[] two = new byte[2];
		mem.read(two, 0, 2);
		assertArrayEquals(new byte[] {'x', 'y'}, two);
		mem.seek(2);
		// At position 2 this overwrites 'y' and 'z' and appends '!', so the length grows from 4 to
		// 5.
		mem.write(new byte[] {'Y', 'Z', '!'});
		assertEquals(5, mem.length());
		mem.seek(0);
		// Each byte becomes one char, so 0xE9 reads as é; the second readLine is null at the end.
		assertEquals("\u00e9xYZ!", mem.readLine());
		assertNull(mem.readLine());
		mem.seek(3);
		// Four bytes from position 3 would run past the length of 5, so readFully throws
		// EOFException.
		assertThrows(EOFException.class, () -> mem.readFully(new byte[4]));
		mem.seek(5);
		// A write as long as CACHE_SIZE from position 5 grows the store past one cache; the 10 s
		// timeout on a separate thread ends the test if this does not return.
		mem.write(new byte[RandomByteArrayInputOutput.CACHE_SIZE]);
		assertEquals(5 + RandomByteArrayInputOutput.CACHE_SIZE, mem.length());
	}
}
