package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClearOperationTest {

	/**
	 * Whole words are emptied; within a mask only the masked bits are cleared, and the result tells whether the
	 * word is then empty.
	 */
	@Test
	void clearsTheRangeAndTheMaskedBits() {
		long[] state = { 0b1111, 0b1010, 0b0110 };

		assertTrue(new ClearOperation().applyRange(0, 1, 2, state, null));
		assertFalse(new ClearOperation().applyMasked(0, 2, state, null, 0b0010));
		assertArrayEquals(new long[] { 0b1111, 0, 0b0100 }, state);

		assertTrue(new ClearOperation().applyMasked(0, 2, state, null, 0b0100));
	}
}
