package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class XorOperationTest {

	/** The operand's bits flip the state's, whole words and within the mask; the other bits stay. */
	@Test
	void flipsTheOperandsBits() {
		long[] state = { 0b1100, 0b1100 };
		long[] other = { 0b0110, 0b0110 };

		assertFalse(new XorOperation().applyRange(0, 0, 1, state, other));
		assertFalse(new XorOperation().applyMasked(0, 1, state, other, 0b0011));
		assertArrayEquals(new long[] { 0b1010, 0b1110 }, state);
	}

	/** A state equal to the operand becomes empty, and the result says so. */
	@Test
	void equalBitsCancel() {
		long[] state = { 0b0110 };
		assertTrue(new XorOperation().applyRange(0, 0, 1, state, new long[] { 0b0110 }));
		assertArrayEquals(new long[] { 0 }, state);
	}
}
