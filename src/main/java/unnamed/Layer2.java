package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The schema of a data layer of a {@code FileUtil} container: its name, the number of records it
 * holds and the names of the fields each record has, in record order.
 * <p>
 * It is read from the layer's XML element: the name from its {@code name} attribute (the element's
 * tag when it has none), the record count from its {@code count} attribute, and one field per
 * child element, named by that child's {@code name} attribute or else its text.
 */
public class Layer2 implements Iterable<SampleTable> {

	/** The name of the layer. */
	public final String name;

	/** The field names, in the order of the values of a record. */
	public final List<String> fieldNames;

	/** The number of records in the layer. */
	public long recordCount;

	/**
	 * Reads the schema from the layer's element.
	 *
	 * @param owner the container (a {@code FileUtil}) the element was read from
	 */
	public Layer2(Object owner, Element element) {
		String layerName = element.getAttribute("name");
		this.name = layerName.isEmpty() ? element.getTagName() : layerName;
		String count = element.getAttribute("count").trim();
		this.recordCount = count.isEmpty() ? 0L : Long.parseLong(count);
		List<String> fields = new ArrayList<>();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element field = (Element) child;
				String fieldName = field.getAttribute("name");
				fields.add(fieldName.isEmpty() ? field.getTextContent().trim() : fieldName);
			}
		}
		this.fieldNames = Collections.unmodifiableList(fields);
	}

	/** The number of fields of a record. */
	public int fieldCount() {
		return fieldNames.size();
	}

	/** Whether records of this layer have a field of that name. */
	public boolean hasAttribute(String fieldName) {
		return fieldNames.contains(fieldName);
	}

	/** The sample tables of the layer's child layers. */
	@Override
	public Iterator<SampleTable> iterator() {
		return new ChildIterator(this);
	}
}
