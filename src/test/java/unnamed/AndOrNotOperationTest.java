package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AndOrNotOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Over bits 10..150 only the bits also set in the operand stay; bits outside the range are kept. */
	@Test
	void intersectsWithinTheRange() {
		BitOperand state = bits(200, 3, 12, 13, 70, 71, 149, 150);
		BitOperand other = bits(200, 12, 71, 100);

		assertFalse(state.apply(new AndOrNotOperation(), other, 10, 150));

		for (int bit = 0; bit < 200; bit++)
			assertEquals(bit == 3 || bit == 12 || bit == 71 || bit == 150, state.get(bit), "bit " + bit);
	}

	/** Within one word: empty when nothing is left; a missing operand is refused. */
	@Test
	void tellsEmptyWordAndRefusesNoOperand() {
		BitOperand state = bits(64, 20, 21);
		assertTrue(state.apply(new AndOrNotOperation(), bits(64), 0, 64));

		assertThrows(NullPointerException.class, () -> state.apply(new AndOrNotOperation(), null, 0, 8));
	}
}
