package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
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
		assertEquals(100 + 2 + 12 + 8, file.length());

		file.seek(100);
		assertEquals("position 100", file.readUTF());
		assertEquals(-2L, file.readLong());
		file.seek(0);
		assertEquals(7, file.readInt());
		assertEquals(513, file.readUnsignedShort());
		assertEquals(6, file.getPosition());

		String copy = dir.resolve("copy.bin").toString();
		file.saveTo(copy);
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
		assertEquals('c', in.read());
		assertEquals(3, in.available());
		in.reset();
		assertEquals('c', in.read());
		in.close();
	}
}
