/*
 * Stand-in for the CAD data exchange SDK's model, the tree of parts that a reader fills; the SDK is not served by
 * any registry. It starts empty.
 */
package cadex;

public class ModelData_Model {
}
