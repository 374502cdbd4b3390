/*
 * Checks that SceneNodes adds books to a registry as copies and removes a book only once, while
 * the registry still finds the removed book by id. It also checks that re-adding puts back a fresh
 * copy with the same id and properties after the items already there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class SceneNodesTest {

	@Test
	void aRemovedBookIsRecordedAndComesBackAsACopyWithItsProperties() {
		ItemRegistry registry = new ItemRegistry();
		PropertyMap root = new PropertyMap();
		root.put("unit", "m");
		Book first = new Book(1, "plans", "2", root);
		Book second = new Book(2, "sections", "2", null);
		SceneNodes.addNode(registry, second);
		registry.add(first);
		// addNode stores a copy of the book, while registry.add stores the object itself.
		assertNotSame(second, registry.items().get(0));

		SceneNodes.removeNode(registry, first);
		// Removing the same book again leaves the count at 1.
		SceneNodes.removeNode(registry, first);
		assertEquals(1, registry.items().size(), "a node that is not there is not taken out again");
		// get(1) looks the book up by id, not by list position.
		assertSame(first, registry.get(1), "the history keeps the removed book");

		SceneNodes.addNode(registry, first);
		Book back = (Book) registry.items().get(1);
		assertNotSame(first, back);
		assertEquals(1, back.getId());
		assertEquals("m", back.getProperties().getString("unit", null));
		assertEquals(2, ((Book) registry.items().get(0)).getId());
	}
}
