/*
 * Stand-in for the CAD data exchange SDK's IFC reader; the SDK is not served by any registry. It reads as
 * Base_Reader says.
 */
package cadex;

public class IFC_Reader extends Base_Reader {
}
