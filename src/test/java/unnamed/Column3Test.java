/*
 * Checks that an item added to a body part takes the part's id as its group id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Column3Test {

	@Test
	void anEntryPutInAPartHasThePartsGroupId() {
		BodyPart part = new BodyPart(null);
		PlainItem item = new PlainItem(0);
		part.add(item);
		assertEquals(part.getId(), item.getGroupId());
	}
}
