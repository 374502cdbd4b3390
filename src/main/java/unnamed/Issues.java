package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The issues found with an entry ({@link EntryItem#getIssues()}): a message under each kind of issue.
 */
public class Issues {

	private final Map<String, String> messages = new LinkedHashMap<>();

	public void clear() {
		messages.clear();
	}

	/** Adds the issue {@code kind} with its message, in place of an earlier one of that kind. */
	public void add(String kind, String message) {
		messages.put(kind, message);
	}

	public boolean isEmpty() {
		return messages.isEmpty();
	}

	/** The messages, each after {@code separator}; with {@code withKind}, each after its kind. */
	public String describe(String separator, boolean withKind) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> issue : messages.entrySet()) {
			text.append(separator);
			if (withKind)
				text.append(issue.getKey()).append(": ");
			text.append(issue.getValue());
		}
		return text.toString();
	}
}
