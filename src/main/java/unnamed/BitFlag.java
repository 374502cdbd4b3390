/*
 * Maps a constant to the bit 1 << ordinal, tests that bit in a flag word, and ORs it into
 * RenameOptions flags.
 */
package unnamed;

interface BitFlag {
    int ordinal();
    
    default int bitMask() {
        return 1 << this.ordinal();
    }
    
    default boolean isSet(final int flags) {
        final int mask = this.bitMask();
        return (flags & mask) == mask;
    }
    
    default void addTo(final RenameOptions renameOptions) {
        renameOptions.setFlags(renameOptions.getFlags() | this.bitMask());
    }
}
