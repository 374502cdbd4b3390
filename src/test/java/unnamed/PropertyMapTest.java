/*
 * Checks that PropertyMap's copy constructor carries over the second value stored by putPair, not
 * only the first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PropertyMapTest {

	@Test
	void copyKeepsSecondValues() {
		PropertyMap map = new PropertyMap();
		map.putPair("node", "body", "layer");

		assertEquals("layer", new PropertyMap(map).getSecond("node"));
	}
}
