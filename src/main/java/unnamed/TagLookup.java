package unnamed;

import java.util.List;

/**
 * Finds tagged nodes of a {@link Book} by tag, among the tagged nodes in the order the book keeps them.
 */
public class TagLookup {

	private final List<NodeProperties> tagged;

	/** A lookup over {@code tagged}, the tagged nodes of a book in order (a live view). */
	public TagLookup(List<NodeProperties> tagged) {
		this.tagged = tagged;
	}

	/**
	 * The first node from index {@code from} (inclusive) to {@code to} (exclusive) whose tag is {@code tag}
	 * (ignoring case), or {@code fallback} when there is none. The range is cut to the nodes there are.
	 */
	public NodeProperties find(String tag, int from, int to, NodeProperties fallback) {
		int end = Math.min(to, tagged.size());
		for (int i = Math.max(0, from); i < end; i++) {
			NodeProperties node = tagged.get(i);
			if (node.getTag() != null && node.getTag().equalsIgnoreCase(tag))
				return node;
		}
		return fallback;
	}
}
