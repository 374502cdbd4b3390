/*
 * Stand-in for the CAD data exchange SDK's DXF reader; the SDK is not served by any registry. It reads as
 * Base_Reader says.
 */
package cadex;

public class DXF_Reader extends Base_Reader {
}
