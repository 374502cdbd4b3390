/*
 * Stand-in for the CAD data exchange SDK's mesh of a part; the SDK is not served by any registry. No model is
 * filled, so none is made.
 */
package cadex;

public abstract class ModelData_PolyRepresentation extends ModelData_Representation {
}
