/*
 * Checks that an id above the int range survives a round trip through the property map.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BookTest {

	@Test
	void recordKeepsALongId() {
		Book book = new Book(5_000_000_000L, "book", "1", null);

		assertEquals(5_000_000_000L, Book.fromPropertyMap(book.toPropertyMap()).getId());
	}
}
