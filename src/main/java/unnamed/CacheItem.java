package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * A piece of work the user is told about (an export, an import, a notification): it takes log messages and ends
 * in success or failure, and it can be shown as a card in the hover popup or the list of items
 * ({@link #applyDisplayMode}). An item that keeps no log of its own sends its messages to the application log; an
 * item that keeps no display state of its own has its mode and names kept here.
 */
public interface CacheItem extends TaskHandle {

	/** Adds a message to the item's log: by default the application log, after the item's title. */
	default void logMessage(String message) {
		Log.logger.info(getTitle() + ": " + message);
	}

	/** Records how the work ended. */
	default void setSuccess(boolean success) {
		logMessage(success ? "done" : "failed");
	}

	/** Adds a message of the given level to the item's log (its level named in front of it). */
	default void log(LogLevel level, String message) {
		logMessage(level.getKey() + ": " + message);
	}

	/** Adds the text of {@code message} to the item's log. */
	default void logMessage(Messages message) {
		logMessage(message.toString());
	}

	/** Adds the text of {@code message} to the item's log at {@code level} (see {@link #log}). */
	default void report(LogLevel level, Messages message) {
		log(level, message.toString());
	}

	/** Same as {@link #logMessage(String)}. */
	default void info(String message) {
		logMessage(message);
	}

	/** Adds an error message (see {@link #log}). */
	default void error(String message) {
		log(LogLevel.ERROR, message);
	}

	/** Adds the description of {@code e} as an error message. */
	default void logException(Exception e) {
		error(Log.describe(e));
	}

	/** Records that the work is over (whatever its outcome). */
	default void finish() {
		logMessage("finished");
	}

	/** The title the item is shown under: by default its text. */
	default String getTitle() {
		return toString();
	}

	/** Sets the title; an item that shows no title of its own logs it. */
	default void setTitle(String title) {
		logMessage(title);
	}

	/** Shows {@code title} as the item's title. */
	default void applyTitle(String title) {
		setTitle(title);
	}

	/** Same as {@link #applyTitle(String)}. */
	default void updateTitle(String title) {
		applyTitle(title);
	}

	/** Tells the item news about its work: a new title, and a text that is logged. */
	default void handleUpdate(String title, String body) {
		applyTitle(title);
		logMessage(body);
	}

	/** Sets the mode the item is shown in (-1 while it is not shown). */
	default void setMode(int mode) {
		State.of(this).mode = mode;
	}

	/** The mode the item is shown in (-1 while it is not shown). */
	default int getMode() {
		return State.of(this).mode;
	}

	/** The id of the item in its host: the mode it is shown in (-1 while it is not shown in any host). */
	@Override
	default int getId() {
		return getMode();
	}

	/** Sets the id of the item in its host, as the mode it is shown in. */
	@Override
	default void setId(int id) {
		setMode(id);
	}

	/** Same as {@link #applyDisplayMode(ComponentSpec)}. */
	@Override
	default Component getComponent(ComponentSpec spec) {
		return applyDisplayMode(spec);
	}

	/** The runner that built items of this kind, or null for an item that no runner built. */
	default ActionRunner getNotificationType() {
		return null;
	}

	/** The component that shows the item in {@code displayMode}: by default a label with its title. */
	default Component applyDisplayMode(ComponentSpec displayMode) {
		return new JLabel(getTitle());
	}

	/** Tells the item that it was changed or chosen by the user. */
	default void onActivated() {
		Log.logger.debug("activated: " + getTitle());
	}

	/** The button that opens or closes the item, or null for an item shown without one. */
	default AbstractButton getMainButton() {
		return null;
	}

	/** The names the item concerns (a live list). */
	default List<String> getItems() {
		return State.of(this).items;
	}

	default void addItem(String itemName) {
		getItems().add(itemName);
	}

	default void addItems(String[] itemNames) {
		for (String itemName : itemNames) {
			addItem(itemName);
		}
	}

	default void removeItem(String itemName) {
		getItems().remove(itemName);
	}

	default void removeItems(String[] itemNames) {
		for (String itemName : itemNames) {
			removeItem(itemName);
		}
	}

	/** Tells the item that it was closed: the state kept for it here is dropped. */
	default void notifyClosed() {
		State.drop(this);
	}

	/** The details of the item's work, or null when it keeps none. */
	default MultiValueLog getDetails() {
		return null;
	}

	/** The display state of items that keep none of their own (items are held weakly). */
	final class State {
		private static final Map<CacheItem, State> BY_ITEM = new WeakHashMap<>();

		private int mode = -1;
		private final List<String> items = new ArrayList<>();

		private State() {
		}

		static synchronized State of(CacheItem item) {
			return BY_ITEM.computeIfAbsent(item, i -> new State());
		}

		static synchronized void drop(CacheItem item) {
			BY_ITEM.remove(item);
		}
	}
}
