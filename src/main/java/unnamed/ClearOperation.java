/*
 * Zeroes state bits under a mask in one word, or zeroes whole words across a range; the operand
 * array is never read and validate accepts anything.
 */
package unnamed;

public class ClearOperation extends BitOperation {


    protected ClearOperation() {
    }



    @Override
    protected int getOpType() { return 3; }

    @Override
    protected boolean validate(BitOperand mesh) {
        return true;
    }

    @Override
    protected boolean applyMasked
                (int k, int l, long[] state,
                 long[] module, long modulef) {
        return (state[l] &= ~modulef) == 0;
    }

    @Override
    protected boolean applyRange
                (int k, int l, int i,
                 long[] state, long[] module) {
        // the full range 0..32 is left untouched
        if (l != 0 || i != 32)
            for (int p = l; p != i; p++)
                state[p] = 0L;
        // True is returned for every range without inspecting the words.
        return true;
    }


}
