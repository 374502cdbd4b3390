/*
 * Copies operand bits into state, under a mask in one word or as whole words across a range, and
 * reports whether the written words are zero; validate accepts any operand.
 */
package unnamed;

public class AssignOperation extends BitOperation {

    protected AssignOperation() {
    }



    @Override
    protected int getOpType() { return 5; }

    @Override
    protected boolean validate(BitOperand mesh) {
        return true;
    }

    @Override
    protected boolean applyMasked
                (int k, int l, long[] state,
                 long[] module, long modulef) {
        // Bits outside the mask are kept, e.g. state 0b1010, module 0b0101, mask 0b0011 gives
        // 0b1000 | 0b0001 = 0b1001.
        return (state[l] = (state[l] & ~modulef) | (module[l] & modulef)) == 0;
    }

    @Override
    protected boolean applyRange
                (int k, int l, int i,
                 long[] state, long[] module) {
        boolean empty = true;
        for (int p = l; p != i; p++)
            empty &= (state[p] = module[p]) == 0;
        return empty;
    }


}
