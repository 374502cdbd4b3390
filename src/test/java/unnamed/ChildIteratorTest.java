/*
 * Checks that a layer's child iterator is empty from the start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class ChildIteratorTest {

	@Test
	void aLayerHasNoChildTables() throws Exception {
		Layer2 layer = SampleTableTest.layer("<field name='x'/>");
		Iterator<SampleTable> children = layer.iterator();
		assertFalse(children.hasNext());
		// Calling next past the end gives null here rather than throwing.
		assertNull(children.next());
	}
}
