/*
 * Defines the contract for word-wise bit operations on a long[] state against an operand array.
 * applyMasked edits word l under a mask, applyRange edits whole words from l up to but excluding
 * i, and each reports whether the touched words are zero.
 */
package unnamed;

public abstract class BitOperation {

    final static int FLAG_1 = 1, FLAG_2 = 2, FLAG_4 = 4, FLAG_8 = 8;



    private static boolean enabled;
    static {
        // enabled starts false, so this load-time check always switches it on.
        if(isDisabled()) setEnabled(true);
    }



    protected BitOperation() {
    }



    protected abstract int getOpType();
    protected abstract boolean validate(BitOperand mesh);
    protected abstract boolean applyMasked
                        (int k, int l, long[] state,
                         long[] module, long modulef);
    /**
     * Implementations loop with p != i, so callers need l <= i <= state.length.
     */
    protected abstract boolean applyRange
                        (int k, int l, int i,
                         long[] state, long[] module);
    protected void onRange(int k, int l) { }
    /**
     * Returns true for an empty array as well as an all-zero one.
     */
    protected final boolean isZero(long[] state) {
        for (long s : state) {
            if (s != 0)
                return false;
        }
        return true;
    }



    public static void setEnabled(boolean enabled) {
        BitOperation.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

}
