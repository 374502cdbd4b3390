/*
 * Checks how a log entry writes itself as a single line and looks up column text by property name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class LogEntryTest {

	@Test
	void writesItsFieldsAsOneLine() {
		LogEntry entry = new LogEntry("title", "category", "detail", ItemKind.SUBSCRIPTIONNOTIFICATION);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entry.writeTo(new DataOutputStream(out));
		// The fields are joined with no separators: title, kind type, kind code, category, detail,
		// then a newline.
		assertEquals("title" + ItemKind.SUBSCRIPTIONNOTIFICATION.getType() + ItemKind.SUBSCRIPTIONNOTIFICATION.getCode() + "categorydetail\n", out.toString());
	}

	@Test
	void showsItsColumnsByName() {
		LogEntry entry = new LogEntry("title", "category", "detail", ItemKind.SUBSCRIPTIONNOTIFICATION);
		assertEquals("category", entry.getPropertyText("category"));
		assertEquals(ItemKind.SUBSCRIPTIONNOTIFICATION.getCode(), entry.getPropertyText("sourceCode"));
		// An unknown column gives an empty string, not null.
		assertEquals("", entry.getPropertyText("missing"));
	}
}
