/*
 * Test an implementation applies to decide whether an ExportVariant is accepted.
 */
package unnamed;

public interface ItemFilter {
	boolean accepts(ExportVariant v);
}
