/*
 * Checks that a separator placed in a group takes the width of its sibling, and that measuring the
 * group ends.
 */
package h;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Shape2Test {

	@Test
	void aSeparatorSpansItsGroupWithoutEndlessMeasuring() {
		Nullable group = new Nullable(null);
		group.addChild(new Vector2(30, null));
		Shape2 separator = new Shape2();
		group.addChild(separator);
		// With one child 30 wide, the group measures 30 plus Item.GAP on each side, while the
		// separator spans 30.
		assertEquals(30 + 2 * Item.GAP, group.getItemWidth());
		assertEquals(30, separator.getItemWidth());
	}
}
