/*
 * Checks that RAStreamInput reads whole text lines and big-endian values from a plain byte stream,
 * both with the stream's true length and with zero given as its length.
 */
package jet.ie.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class RAStreamInputTest {

	@Test
	void readLineKeepsAllCharactersOfALongLine() throws IOException {
		String line = "0123456789".repeat(30);
		// CRLF ends the first line; "end" has no terminator, so the third readLine hits end of
		// stream and yields null.
		byte[] bytes = (line + "\r\nend").getBytes("ISO-8859-1");
		RAStreamInput in = new RAStreamInput(new ByteArrayInputStream(bytes), bytes.length);
		try {
			assertEquals(line, in.readLine());
			assertEquals("end", in.readLine());
			assertNull(in.readLine());
		} finally {
			in.close();
		}
	}

	@Test
	void readsAStreamOfUnknownLengthZero() throws IOException {
		byte[] bytes = {0, 0, 1, 2, 5};
		// Zero is passed as the length while five bytes follow; bytes 0,0,1,2 still read as
		// 0x0102, then 5.
		RAStreamInput in = new RAStreamInput(new ByteArrayInputStream(bytes), 0);
		try {
			assertEquals(0x0102, in.readInt());
			assertEquals(5, in.readByte());
		} finally {
			in.close();
		}
	}
}
