package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host of the scene views: it knows the viewpoint each document is viewed from. A host that shows no view
 * yet has no viewpoints.
 */
public class ViewHost {

	private final Viewpoints viewpoints;

	/** A host whose views show each document of {@code byDocument} from its viewpoint (null: no view yet). */
	public ViewHost(Map<Document3, Viewpoint> byDocument) {
		this.viewpoints = byDocument == null ? null : new Viewpoints(byDocument);
	}

	/** The viewpoints of the views, or null while the host shows none. */
	public Viewpoints getViewpoints() {
		return viewpoints;
	}

	/** The viewpoints of a host's views, one per document. */
	public static final class Viewpoints {

		private final Map<Document3, Viewpoint> byDocument;

		Viewpoints(Map<Document3, Viewpoint> byDocument) {
			this.byDocument = new LinkedHashMap<>(byDocument);
		}

		/** The viewpoint {@code document} is viewed from, or null when no view shows it. */
		public Viewpoint forDocument(Document3 document) {
			return byDocument.get(document);
		}
	}
}
