/*
 * Stand-in for the CAD data exchange SDK's DXF reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class DXF_Reader {
}
