package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class XorOperationTest {

	/** Every bit of the words in the range flips, and the mask's bits flip in the masked word; the other words stay. */
	@Test
	void flipsTheBitsInRangeAndMask() {
		long[] state = { 0b1100, 0b1100, 0b1100 };
		long[] other = { 0b0110, 0b0110, 0b0110 };

		assertFalse(new XorOperation().applyRange(0, 0, 1, state, other));
		assertFalse(new XorOperation().applyMasked(0, 1, state, other, 0b0011));
		assertArrayEquals(new long[] { ~0b1100L, 0b1111, 0b1100 }, state);
	}

	/** A word whose bits are all set, or equal to the mask, becomes empty, and the result says so. */
	@Test
	void fullWordsBecomeEmpty() {
		long[] state = { -1L, -1L, 0b0110 };
		assertTrue(new XorOperation().applyRange(0, 0, 2, state, new long[3]));
		assertTrue(new XorOperation().applyMasked(0, 2, state, new long[3], 0b0110));
		assertArrayEquals(new long[] { 0, 0, 0 }, state);
	}
}
