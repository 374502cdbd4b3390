package unnamed;

/**
 * The operand of a {@link BitOperation}: the set of bits that {@link BitOperation#validate} checks is given.
 */
public class BitOperand {
}
