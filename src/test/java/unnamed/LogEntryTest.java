package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class LogEntryTest {

	@Test
	void writesItsFieldsAsOneLine() {
		LogEntry entry = new LogEntry("title", "category", "detail", ItemKind.PROMPT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entry.writeTo(new DataOutputStream(out));
		assertEquals("title" + ItemKind.PROMPT.getType() + ItemKind.PROMPT.getCode() + "categorydetail\n", out.toString());
	}

	@Test
	void showsItsColumnsByName() {
		LogEntry entry = new LogEntry("title", "category", "detail", ItemKind.SUBSCRIPTIONNOTIFICATION);
		assertEquals("category", entry.getPropertyText("category"));
		assertEquals(ItemKind.SUBSCRIPTIONNOTIFICATION.getCode(), entry.getPropertyText("sourceCode"));
		assertEquals("", entry.getPropertyText("missing"));
	}
}
