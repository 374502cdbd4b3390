/*
 * Checks the record layout a payload writes into a buffer: an int type code, an int byte count,
 * then the bytes, with successive payloads placed back to back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class EntryPayloadTest {

	/** A payload writes its type's code, its length and its bytes, one record after the other. */
	@Test
	void writesTypedRecords() {
		byte[] point = { 1, 2, 3 };
		// An environment block whose first string ends in a NUL byte followed by more data, 18
		// bytes in all.
		byte[] env = "PATH=/usr/bin\0rest".getBytes(StandardCharsets.ISO_8859_1);
		ByteBuffer buf = ByteBuffer.allocate(64);
		new EntryPayload(EntryType.USER_DEFINED, point, point.length).writeTo(buf);
		new EntryPayload(EntryType.ENVIRONMENT_PROPS, env, env.length).writeTo(buf);
		buf.flip();
		// USER_DEFINED is written as code 2 and ENVIRONMENT_PROPS as code 3.
		assertEquals(2, buf.getInt());
		assertEquals(3, buf.getInt());
		byte[] read = new byte[3];
		buf.get(read);
		assertArrayEquals(point, read);
		assertEquals(3, buf.getInt());
		assertEquals(env.length, buf.getInt());
		// readString stops at the NUL, consuming "PATH=/usr/bin" (13 bytes) plus the terminator.
		assertEquals("PATH=/usr/bin", ManifestReader.readString(buf, false));
		// 18 - 14 = 4 bytes, the trailing "rest", are left unread.
		assertEquals(env.length - 14, buf.remaining());
	}
}
