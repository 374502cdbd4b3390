package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small helpers over the DOM of an XML document.
 */
public final class XmlUtil {

	private XmlUtil() {
	}

	/** The nodes of {@code nodes} as a list. */
	public static List<Node> toList(NodeList nodes) {
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(nodes.item(i));
		return list;
	}

	/** Appends a new element {@code name} holding {@code text} to {@code parent} and returns it. */
	public static Element appendElement(Element parent, String name, String text) {
		Element element = parent.getOwnerDocument().createElement(name);
		element.setTextContent(text);
		parent.appendChild(element);
		return element;
	}

	/** The text of the first element {@code name} below {@code parent}, or null when there is none. */
	public static String getChildText(Element parent, String name) {
		Node node = parent.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent();
	}
}
