package unnamed;

import cadex.ModelData_PropertyTable;

/**
 * Collects the properties of an element of a CAD model into a property set, which the scene walk puts on the
 * project element made for it.
 */
public class PropertyCollector implements ModelData_PropertyTable.VoidVisitor {

	private final int depth;
	private final ImageLoadListener properties = new ImageLoadListener();

	/** @param depth how deep in the model's tree the element is, for the log */
	public PropertyCollector(int depth) {
		this.depth = depth;
	}

	@Override
	public void Visit(String name, Object value) {
		properties.put(name, value);
		Log.logger.trace("{}{} = {}", "  ".repeat(depth), name, value);
	}

	/** The properties collected. */
	public ImageLoadListener result() {
		return properties;
	}
}
