/*
 * Checks how AssignOperation copies whole words and masked bits from an operand, and what its
 * result reports.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AssignOperationTest {

	/** Whole words take the operand's bits; within a mask only the masked bits change. */
	@Test
	void copiesAndKeepsBitsOutsideTheMask() {
		long[] state = { 0b1111, 0b1001 };
		long[] other = { 0b0101, 0b0110 };

		// Only word 0 is copied here, so 0b1111 becomes 0b0101; word 1 is left to the masked call.
		assertFalse(new AssignOperation().applyRange(0, 0, 1, state, other));
		// Word 1 keeps its upper bits 10 and takes the operand's low bits 10, so 0b1001 becomes
		// 0b1010.
		assertFalse(new AssignOperation().applyMasked(0, 1, state, other, 0b0011));
		assertArrayEquals(new long[] { 0b0101, 0b1010 }, state);

		long[] single = { 0b0100 };
		// A zero operand under mask 0b0100 clears the word's only set bit, and the result is true.
		assertTrue(new AssignOperation().applyMasked(0, 0, single, new long[1], 0b0100));
	}
}
