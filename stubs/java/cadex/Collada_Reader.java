/*
 * Stand-in for the CAD data exchange SDK's Collada reader; the SDK is not served by any registry. The plug-in
 * registers the class by name only.
 */
package cadex;

public class Collada_Reader {
}
