/*
 * Iterator of SampleTable values that keeps the Layer2 it was created for as its parent.
 */
package unnamed;

import java.util.Iterator;

class ChildIterator implements Iterator<SampleTable> {
	
	final Layer2 parent;
	
	ChildIterator(Layer2 parent) {
		this.parent=parent;
	}
	
	@Override
	public SampleTable next() {
		return null;
	}

	@Override
	public boolean hasNext() {
		return false;
	}
	
}
