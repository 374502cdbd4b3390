/*
 * Stand-in for the CAD data exchange SDK's boundary representation of a part; the SDK is not served by any
 * registry. No model is filled, so none is made.
 */
package cadex;

public abstract class ModelData_BRepRepresentation extends ModelData_Representation {
}
