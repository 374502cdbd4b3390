/*
 * A record whose raw value is treated as a date: getTimestamp turns it into epoch milliseconds,
 * toString appends the date, and getKey appends a suffix. The suffix is built once at class load
 * by XORing each character with 99 combined with a mask picked by its position modulo seven.
 */
package unnamed;

import annotations.NonNull;

import java.util.Date;

public class TimedItem extends Record {
    private static final String suffix;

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
                    mask = 87;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (99 ^ mask));
            index++;
        }
        suffix = new String(chars).intern();
    }

    public TimedItem(DataType basicType, Bindings properties, long offset, long id) {
        // A null Bindings is swapped for a new DefaultFactory, as in the property types.
        super(basicType, properties == null ? new DefaultFactory() : properties, offset, id);
    }

    public TimedItem(@NonNull TimedItem dataNode) {
        super(dataNode);
    }

    @Override
    public TimedItem copy() {
        return new TimedItem(this);
    }

    @Override
    public Long getTimestamp() {
        Date date = ValueUtils.toDate(getRawValue());
        // When no date can be derived, 0 is returned, so toString prints the epoch start instead
        // of failing.
        return date == null ? 0L : date.getTime();
    }

    @Override
    public String toString() {
        // The Date is rebuilt from the millisecond timestamp, so it shows the same instant as
        // getTimestamp.
        return super.toString() + " " + new Date(getTimestamp());
    }

    @Override
    public String getKey() {
        // Appending keeps the Record key as a prefix, so a timed item's key starts with what the
        // superclass would return.
        return super.getKey() + suffix;
    }
}
