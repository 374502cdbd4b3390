/*
 * Flips state bits, either only the mask bits in one word or every bit of whole words over a
 * range, ignoring the operand array; each call reports whether the result is zero.
 */
package unnamed;

public class XorOperation extends BitOperation {


    protected XorOperation() {
    }


    @Override
    protected int getOpType() { return 0; }

    @Override
    protected boolean validate(BitOperand mesh) {
        return true;
    }

    @Override
    protected boolean applyMasked
                (int k, int l, long[] state,
                 long[] module, long modulef) {
        // For example, state 0b0110 with mask 0b0011 becomes 0b0101.
        return (state[l] ^= modulef) == 0;
    }

    @Override
    protected boolean applyRange
                (int k, int l, int i,
                 long[] state, long[] module) {
        boolean empty = true;
        for (int p = l; p != i; p++)
            empty &= (state[p] ^= -1L) == 0;
        return empty;
    }


}
