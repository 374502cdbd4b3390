package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AndNotOperationTest {

	/** The bits set in the operand are cleared, whole words and within the mask; the rest stays. */
	@Test
	void clearsTheOperandsBits() {
		long[] state = { 0b1111, 0b1100, 0b0110 };
		long[] other = { 0b0101, 0b1100, 0b0011 };

		assertFalse(new AndNotOperation().applyRange(0, 0, 2, state, other));
		assertArrayEquals(new long[] { 0b1010, 0, 0b0110 }, state);

		assertFalse(new AndNotOperation().applyMasked(0, 2, state, other, 0b0001));
		assertArrayEquals(new long[] { 0b1010, 0, 0b0110 }, state);
		assertTrue(new AndNotOperation().applyMasked(0, 1, state, other, -1L));
	}

	/** A missing operand is refused. */
	@Test
	void refusesNoOperand() {
		assertTrue(BitOperation.isEnabled());
		assertThrows(NullPointerException.class, () -> new AndNotOperation().validate(null));
	}
}
