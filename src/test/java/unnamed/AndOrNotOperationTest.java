package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AndOrNotOperationTest {

	/** Whole words keep only the bits also set in the operand; within a mask the bits outside it are kept. */
	@Test
	void intersectsWithinTheMask() {
		long[] state = { 0b1111, 0b0110 };
		long[] other = { 0b0101, 0b0000 };

		assertFalse(new AndOrNotOperation().applyRange(0, 0, 1, state, other));
		assertFalse(new AndOrNotOperation().applyMasked(0, 1, state, other, 0b0010));
		assertArrayEquals(new long[] { 0b0101, 0b0100 }, state);

		assertTrue(new AndOrNotOperation().applyMasked(0, 1, state, other, -1L));
	}

	/** A missing operand is refused. */
	@Test
	void refusesNoOperand() {
		assertThrows(NullPointerException.class, () -> new AndOrNotOperation().validate(null));
	}
}
