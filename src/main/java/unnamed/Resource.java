package unnamed;

/**
 * A resource that events use (a room, a person, a machine). Two events that use the same resource at the same
 * time make an {@link Overlap}.
 */
public class Resource {

	private final Entry record;

	/** A resource with the record id {@code id}, shown as {@code text}. */
	public Resource(String id, String text) {
		this.record = new Entry(id, text);
	}

	/** The data record of the resource. */
	public Entry getRecord() {
		return record;
	}

	@Override
	public String toString() {
		return record.getText();
	}

	/** The data record of a resource: its id and the text it is shown with. */
	public static final class Entry {

		private final String id;
		private final String text;

		Entry(String id, String text) {
			this.id = id;
			this.text = text;
		}

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		/** Whether this record has the id {@code id}: records with one id stand for one resource. */
		public boolean matches(String id) {
			return this.id != null && this.id.equals(id);
		}
	}
}
