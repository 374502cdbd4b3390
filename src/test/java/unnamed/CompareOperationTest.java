package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CompareOperationTest {

	/** Two sets compare equal when they agree in the whole words and within the mask, whatever is outside it. */
	@Test
	void comparesOnlyTheRange() {
		CompareOperation compare = new CompareOperation();
		compare.validate(new BitOperand());
		compare.applyRange(0, 0, 1, new long[] { 0b0110, 0b1001 }, new long[] { 0b0110, 0b0011 });
		compare.applyMasked(0, 1, new long[] { 0b0110, 0b1001 }, new long[] { 0b0110, 0b0011 }, 0b0001);
		assertTrue(compare.cmp);

		compare.applyMasked(0, 1, new long[] { 0b0110, 0b1001 }, new long[] { 0b0110, 0b0011 }, 0b1000);
		assertFalse(compare.cmp);
	}

	/** A compare needs an operand. */
	@Test
	void refusesAMissingOperand() {
		assertThrows(NullPointerException.class, () -> new CompareOperation().validate(null));
	}
}
