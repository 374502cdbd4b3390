/*
 * Stand-in for the CAD data exchange SDK's SolidWorks reader; the SDK is not served by any registry. It reads as
 * its base does: the plug-in registers it by name, and it reads no file.
 */
package cadex;

public class SLD_Reader extends Base_Reader {
}
