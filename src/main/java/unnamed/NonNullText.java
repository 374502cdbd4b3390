/*
 * Wraps a string that must not be null and exposes it through Described. The static block builds,
 * once at class load, the message used when that check fails. The explicit canonical constructor
 * performs the check, so every instance, however it is made, holds a non-null text.
 */
package unnamed;

import annotations.NonNull;

import java.util.Objects;

public record NonNullText(String text) implements Described {
  private static final String nullMessage;

  // XOR-decodes the message text in place
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 7) {
        case 0:
          key = 12;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 7;
          break;
        case 4:
          key = 111;
          break;
        case 5:
          key = 51;
          break;
        default:
          key = 21;
          break;
      }
      // Each char is XORed with 4 ^ key, with the key chosen by index % 7.
      chars[index] = (char) (chars[index] ^ (4 ^ key));
      index++;
    } while (index < chars.length);
    nullMessage = new String(chars).intern();
  }

  public NonNullText(@NonNull String text) {
    // A null text throws NullPointerException carrying nullMessage, so no instance is created.
    this.text = Objects.requireNonNull(text, nullMessage);
  }
}
