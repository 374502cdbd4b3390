package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

/**
 * A property key of a scene item (its transform, its dimensions ...), as the property panels show and edit it.
 * Each kind of item names its keys in an enum; a key can be marked as a favourite, so that it is offered first.
 */
public interface Item extends Button {

	/** The keys marked as favourites. */
	Set<Item> FAVORITES = ConcurrentHashMap.newKeySet();

	/** This key as a {@code type} (an enum of keys), or null when it is not one. */
	default <T> T asType(Class<T> type) {
		return as(type);
	}

	/** The text that describes the key: its name, unless the key says otherwise. */
	default String getDescription() {
		return getName();
	}

	/** The icon shown with the key, or null for a key shown without one. */
	default Icon getIcon() {
		return null;
	}

	/** Whether the key is marked as a favourite. */
	default boolean isFavorite() {
		return FAVORITES.contains(this);
	}

	/** Marks the key as a favourite, or takes the mark away. */
	default void setFavorite(boolean favorite) {
		if (favorite) {
			FAVORITES.add(this);
		} else {
			FAVORITES.remove(this);
		}
	}
}
