/*
 * Stand-in for the CAD data exchange SDK's STEP reader; the SDK is not served by any registry. It reads as
 * Base_Reader says.
 */
package cadex;

public class STEP_Reader extends Base_Reader {
}
