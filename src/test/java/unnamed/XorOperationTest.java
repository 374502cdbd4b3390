package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class XorOperationTest {

	private static BitOperand bits(int size, int... set) {
		BitOperand operand = new BitOperand(size);
		for (int bit : set)
			operand.set(bit);
		return operand;
	}

	/** Over bits 10..150 the operand's bits flip the state's; bits outside the range and unset bits stay. */
	@Test
	void flipsTheOperandsBitsInTheRange() {
		BitOperand state = bits(200, 3, 12, 13, 70, 149, 150);
		BitOperand other = bits(200, 3, 12, 71, 100, 149, 150);

		state.apply(new XorOperation(), other, 10, 150);

		for (int bit = 0; bit < 200; bit++)
			assertEquals(bit == 3 || bit == 13 || bit == 70 || bit == 71 || bit == 100 || bit == 150, state.get(bit),
					"bit " + bit);
	}

	/** A state equal to the operand becomes empty, and the result says so. */
	@Test
	void equalBitsCancel() {
		BitOperand state = bits(64, 5, 6);
		assertTrue(state.apply(new XorOperation(), bits(64, 5, 6), 0, 64));
		assertEquals(false, state.get(5));
	}
}
