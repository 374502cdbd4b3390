/*
 * Checks whether state equals the operand, masked in one word or whole over a range, without
 * modifying state. The answer accumulates in cmp, while return values report whether state words
 * are zero.
 */
package unnamed;

public class CompareOperation extends BitOperation {


    boolean cmp = false;




    protected CompareOperation() {
    }



    @Override
    protected int getOpType() { return 1; }

    @Override
    protected boolean validate(BitOperand mesh) {
        if (mesh == null)
            throw new NullPointerException();
        // validate must run first, because it resets cmp to true; later calls only AND into it, so
        // one mismatch keeps it false.
        cmp = true;
        return false;
    }

    @Override
    protected boolean applyMasked
                (int k, int l, long[] state,
                 long[] module, long modulef) {
        long modloc = state[l];
        cmp &= (modloc & modulef)
                == (module[l] & modulef);
        // Zero-ness covers the whole word, not just the masked bits.
        return modloc == 0L;
    }

    @Override
    protected boolean applyRange
                (int k, int l, int i,
                 long[] state, long[] module) {
        boolean modRet = true;
        for (int p = l; p != i; p++) {
            long modloc = state[p];
            cmp &= modloc == module[p];
            modRet &= modloc == 0L;
        }
        return modRet;
    }



}
