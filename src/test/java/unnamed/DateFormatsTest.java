/*
 * Checks that the formatted timestamp matches the pattern's length and, parsed back with the same
 * pattern, falls between the times read before and after the call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class DateFormatsTest {

	@Test
	void formatsTheCurrentTimeInTheGivenPattern() throws Exception {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// Truncated to whole seconds because the stamp has no milliseconds: a call at 12:00:00.700
		// gives a stamp that parses to 12:00:00.000, which must still be no earlier than before.
		long before = System.currentTimeMillis() / 1000 * 1000;
		String stamp = DateFormats.formatTimestamp(pattern);
		long after = System.currentTimeMillis();
		assertEquals(pattern.length(), stamp.length());
		long parsed = new SimpleDateFormat(pattern).parse(stamp).getTime();
		assertTrue(parsed >= before && parsed <= after, stamp);
	}
}
