/*
 * Stand-in for the CAD data exchange SDK's STL reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class STL_Reader {
}
