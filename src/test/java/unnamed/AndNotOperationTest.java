package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AndNotOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Over bits 10..150 (three words) the bits set in the operand are cleared; the rest stays. */
	@Test
	void clearsTheOperandsBitsInTheRange() {
		BitOperand state = bits(200, 3, 12, 13, 70, 71, 149, 150);
		BitOperand other = bits(200, 3, 12, 70, 149, 150);

		assertFalse(state.apply(new AndNotOperation(), other, 10, 150));

		for (int bit = 0; bit < 200; bit++)
			assertEquals(bit == 3 || bit == 13 || bit == 71 || bit == 150, state.get(bit), "bit " + bit);
	}

	/** The result tells whether the touched words became zero; a missing operand is refused. */
	@Test
	void tellsEmptyWordsAndRefusesNoOperand() {
		BitOperand state = bits(64, 5, 6);
		assertTrue(state.apply(new AndNotOperation(), bits(64, 5, 6), 0, 64));
		assertTrue(BitOperation.isEnabled());

		assertThrows(NullPointerException.class, () -> state.apply(new AndNotOperation(), null, 0, 64));
	}
}
