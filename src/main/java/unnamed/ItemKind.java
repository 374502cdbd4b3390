package unnamed;

import java.util.Arrays;
import java.util.Locale;

/**
 * The kinds of source an item (a log entry, a notification) comes from. Each kind has a short code and a type
 * text for the item tables.
 */
public enum ItemKind implements ActionRunner {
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

	/**
	 * Builds the item of this kind for {@code host} and adds it there: a notification card titled
	 * {@code provider[0]}, with the text {@code provider[1]} (if given) as its body.
	 *
	 * @throws IllegalArgumentException when the provider has no title (see {@link #canExecute})
	 */
	@Override
	public CacheItem execute(ItemHost host, Object... provider) {
		if (!canExecute(provider)) {
			throw new IllegalArgumentException("no title for a " + type + ": " + Arrays.toString(provider));
		}
		NotificationPanel card = new NotificationPanel(host);
		card.setTitle((String) provider[0]);
		if (provider.length > 1 && provider[1] != null) {
			card.setBody(provider[1].toString());
		}
		host.add(card);
		return card;
	}

	/** Whether the provider gives what an item of this kind needs: a title text first. */
	@Override
	public boolean canExecute(Object... provider) {
		return provider != null && provider.length > 0 && provider[0] instanceof String;
	}

	@Override
	public String toString() {
		return name().toLowerCase(Locale.ROOT);
	}
}
