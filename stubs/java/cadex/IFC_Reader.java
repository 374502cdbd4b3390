/*
 * Stand-in for the CAD data exchange SDK's IFC reader; the SDK is not served by any registry. It reads as
 * its base does: the plug-in registers it by name, and it reads no file.
 */
package cadex;

public class IFC_Reader extends Base_Reader {
}
