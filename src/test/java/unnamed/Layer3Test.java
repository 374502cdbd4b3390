/*
 * Checks that interpolating between two key points of a layer, the second with no axis, changes
 * only the translation.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import e.F;

class Layer3Test {

	@Test
	void aKeyPointWithoutAxisOnlyMoves() {
		Layer3 layer = new Layer3("path");
		layer.addPoint(0, new F(), 30F, "z", 100L, "a");
		F to = new F();
		to.set(2, 0, 0);
		layer.addPoint(1, to, 0F, null, 100L, "b");
		// Halfway from x = 0 to x = 2, the x translation m03 is 1.
		assertEquals(1.0, layer.frameTransform(1, 0.5F).m03, 1e-9);
	}
}
