package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClearOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Clearing bits 10..150 (three words) empties the range and keeps the bits around it. */
	@Test
	void clearsTheRangeAndKeepsTheRest() {
		BitOperand state = bits(200, 3, 20, 64, 70, 140, 149, 150, 199);

		assertFalse(state.apply(new ClearOperation(), null, 10, 150));

		for (int bit = 0; bit < 200; bit++)
			assertEquals(bit == 3 || bit == 150 || bit == 199, state.get(bit), "bit " + bit);
	}

	/** Within one word only the masked bits are cleared; the result tells whether the word is then empty. */
	@Test
	void maskedWordReportsWhetherItIsEmpty() {
		BitOperand state = bits(64, 1, 40);
		assertFalse(state.apply(new ClearOperation(), null, 30, 50));
		assertTrue(state.get(1));
		assertFalse(state.get(40));

		assertTrue(bits(64, 40).apply(new ClearOperation(), null, 30, 50));
	}
}
