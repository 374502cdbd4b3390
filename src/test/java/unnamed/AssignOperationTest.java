package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AssignOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Assigning bits 10..150 (three words) copies the operand there and keeps the bits around the range. */
	@Test
	void copiesTheRangeAndKeepsTheRest() {
		BitOperand state = bits(200, 3, 20, 70, 140, 199);
		BitOperand other = bits(200, 5, 12, 64, 149, 150);

		assertFalse(state.apply(new AssignOperation(), other, 10, 150));

		for (int bit = 0; bit < 200; bit++) {
			boolean expected = bit >= 10 && bit < 150 ? other.get(bit) : bit == 3 || bit == 199;
			assertEquals(expected, state.get(bit), "bit " + bit);
		}
	}

	/** Within one word only the masked bits change; the result tells whether the word is all zero. */
	@Test
	void maskedWordKeepsBitsOutsideTheMask() {
		BitOperand state = bits(64, 1, 40);
		assertFalse(state.apply(new AssignOperation(), bits(64), 30, 50));
		assertTrue(state.get(1));
		assertFalse(state.get(40));

		BitOperand single = bits(64, 40);
		assertTrue(single.apply(new AssignOperation(), bits(64), 30, 50));
	}
}
