/*
 * Stand-in for the CAD data exchange SDK's SolidWorks reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class SLD_Reader {
}
