/*
 * Holds a short-valued property that is written to and read from a stream as a number of
 * getByteSize() bytes through DataType's number helpers. The static block builds the type name
 * once at class load, XORing each character with 84 combined with a mask picked by its position
 * modulo seven, and getTypeName returns that interned result.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;

public class ShortProperty extends TypedProperty<Short> {
    private static final String typeName;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // strings of at most one character are decoded once before the length check
        boolean skipCheck = length <= 1;
        while (skipCheck || index < length) {
            skipCheck = false;
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 98;
                    break;
            }
            // Positions 0 through 6 take the seven masks in turn, and position 7 starts again with
            // the first.
            chars[index] = (char) (chars[index] ^ (84 ^ mask));
            index++;
        }
        typeName = new String(chars).intern();
    }

    public ShortProperty(@Nullable DataType basicType, @NonNull Bindings properties, long offset, long id) {
        // A null Bindings is replaced by a new DefaultFactory, so the superclass receives a
        // factory even when null is passed.
        super(basicType, properties == null ? new DefaultFactory() : properties, offset, id);
    }

    public ShortProperty(@NonNull ShortProperty dataNode) {
        super(dataNode);
    }

    @Override
    public ShortProperty copy() {
        return new ShortProperty(this);
    }

    @Override
    public int getByteSize() {
        return 8;
    }

    @Override
    public Short getValue() {
        // The default given here is a short zero, so the default keeps the Short type expected by
        // callers.
        return ValueUtils.getOrDefault(getRawValue(), (short)0);
    }

    @Override
    public boolean writeTo(DataOutputStream out) throws IOException {
        // Success requires writeNumber to report a positive count; zero or less returns false.
        if (DataType.writeNumber(out, getValue(), getByteSize()) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean readFrom(CacheReader in) throws IOException {
        // The number read is narrowed through int to short, which keeps only its low 16 bits, and
        // is stored with setValue's flag set to false.
        return setValue((short)((int)DataType.readNumber(in, getByteSize())), false);
    }

    @Override
    public String getTypeName() {
        return typeName;
    }
}
