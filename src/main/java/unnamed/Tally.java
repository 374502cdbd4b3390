/*
 * Counts passed and failed items; toString renders passed, total and failed through a format
 * string decoded when the class loads.
 */
package unnamed;

/**
 * Counts passed and failed items.
 * Provides a summary string and simple aggregation helpers.
 */
public class Tally {

  private int passed;
  private int failed;

  private static final String format;

  static {
    int[] mask = {103, 87, 48, 85, 73, 9, 119};
    char[] chars = "".toCharArray();
    int index = 0;
    do {
      // Each character is XORed with 39 and the mask entry at its position modulo 7.
      chars[index] = (char) (chars[index] ^ (39 ^ mask[index % 7]));
      index++;
    } while (index < chars.length);
    format = new String(chars).intern();
  }

  public Tally() {
    this(0, 0);
  }

  public Tally(int passed, int failed) {
    this.passed = passed;
    this.failed = failed;
  }

  public void incrementPassed() {
    addPassed(1);
  }

  /**
   * Any amount is added without checks, negative ones included.
   */
  public void addPassed(int passed) {
    this.passed += passed;
  }

  public void incrementFailed() {
    addFailed(1);
  }

  public void addFailed(int failed) {
    this.failed += failed;
  }

  /**
   * An empty tally also counts as all passed.
   */
  public boolean allPassed() {
    return getFailed() == 0;
  }

  public int getFailed() {
    return failed;
  }

  /**
   * The int sum can overflow for very large counts.
   */
  public int getTotal() {
    return failed + passed;
  }

  @Override
  public String toString() {
    // Arguments are ordered passed, total, failed to match the format.
    return CollectionUtils.format(format, new Object[] {this.passed, this.getTotal(), this.failed});
  }
}
