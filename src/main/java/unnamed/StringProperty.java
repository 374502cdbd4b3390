/*
 * Holds a string-valued property that is serialized with DataType's string helpers instead of a
 * fixed-width number, although getByteSize still reports 8. The static block builds the type name
 * once at class load, XORing each character with 85 combined with a mask chosen by its position
 * modulo seven, and getTypeName returns the interned result.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;

public class StringProperty extends TypedProperty<String> {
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
                    mask = 115;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 92;
                    break;
            }
            // The key and mask table differ from the other property types, so each class's type
            // name is built with its own values.
            chars[index] = (char) (chars[index] ^ (85 ^ mask));
            index++;
        }
        typeName = new String(chars).intern();
    }

    public StringProperty(@Nullable DataType basicType, @NonNull Bindings properties, long offset, long id) {
        // A null Bindings becomes a new DefaultFactory before it reaches the superclass.
        super(basicType, properties == null ? new DefaultFactory() : properties, offset, id);
    }

    public StringProperty(@NonNull StringProperty dataNode) {
        super(dataNode);
    }

    @Override
    public StringProperty copy() {
        return new StringProperty(this);
    }

    @Override
    public int getByteSize() {
        return 8;
    }

    @Override
    @NonNull
    public String getValue() {
        // The raw value is converted with asString instead of being cast, so a non-string raw
        // value still gives text.
        return ValueUtils.asString(getRawValue());
    }

    @Override
    public boolean writeTo(DataOutputStream out) throws IOException {
        // writeString is called with its flag set to false, and only a positive return counts as
        // written.
        if (DataType.writeString(out, getValue(), false) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean readFrom(CacheReader in) throws IOException {
        // The string read is stored with the false flag, matching the number-based property types.
        return setValue(DataType.readString(in), false);
    }

    @Override
    public String getTypeName() {
        return typeName;
    }
}
