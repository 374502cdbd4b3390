package unnamed;

import java.util.Locale;

/**
 * The kinds of source an item (a log entry, a notification) comes from. Each kind has a short code and a type
 * text for the item tables.
 */
public enum ItemKind {
	/** A notification about a subscription. */
	SUBSCRIPTIONNOTIFICATION("SUB", "notification");

	private final String code;
	private final String type;

	ItemKind(String code, String type) {
		this.code = code;
		this.type = type;
	}

	/** The short code of the kind. */
	public String getCode() {
		return code;
	}

	/** The type text of the kind. */
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return name().toLowerCase(Locale.ROOT);
	}
}
