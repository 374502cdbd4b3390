/*
 * Stand-in for the CAD data exchange SDK's IFC reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class IFC_Reader {
}
