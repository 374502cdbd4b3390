/*
 * Stand-in for the CAD data exchange SDK's named properties of an element; the SDK is not served by any registry.
 */
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelData_PropertyTable {

	private final Map<String, Object> values;

	public ModelData_PropertyTable(Map<String, Object> values) {
		this.values = new LinkedHashMap<>(values);
	}

	/** Hands each property to {@code visitor}, in order. */
	public void Accept(VoidVisitor visitor) {
		values.forEach(visitor::Visit);
	}

	/** Takes the properties of a table one by one. */
	public interface VoidVisitor {

		void Visit(String name, Object value);
	}
}
