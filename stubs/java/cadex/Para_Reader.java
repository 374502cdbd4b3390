/*
 * Stand-in for the CAD data exchange SDK's Parasolid reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class Para_Reader {
}
