/*
 * Stand-in for the CAD data exchange SDK's FBX reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class FBX_Reader {
}
