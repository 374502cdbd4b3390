/*
 * Groups a label, a type, source and target points and a scale.
 */
package unnamed;

import Services.Point3;
import Services.Point32;

public record FieldBinding(String label, Point3 type, Point32 source, Point32 target, double scale) {}
