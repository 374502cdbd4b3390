package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CompareOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Two sets compare equal over a range when they agree there, whatever they hold outside it. */
	@Test
	void comparesOnlyTheRange() {
		CompareOperation compare = new CompareOperation();
		bits(200, 3, 20, 100, 149, 199).apply(compare, bits(200, 20, 100, 149, 180), 10, 150);
		assertTrue(compare.cmp);

		bits(200, 20, 100).apply(compare, bits(200, 20, 101), 10, 150);
		assertFalse(compare.cmp);

		bits(64, 40).apply(compare, bits(64, 41), 30, 50);
		assertFalse(compare.cmp);
	}

	/** A compare needs an operand. */
	@Test
	void refusesAMissingOperand() {
		assertThrows(NullPointerException.class, () -> bits(64, 1).apply(new CompareOperation(), null, 0, 64));
	}
}
