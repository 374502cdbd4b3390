package unnamed;

import java.util.function.Consumer;

/**
 * What a page of a scan file ({@link FrameDef#createDrawer}) is drawn from: the indices of the fields that hold
 * the red, green and blue values, the three attributes, the depth and the grid row and column of a record, the
 * consumer the drawn values go to, and how the page's flags say to read them.
 */
class Drawer {

	final FrameDef page;
	final int red, green, blue, attr4, attr5, attr6, depth, row, column;
	final Consumer<Double> consumer;
	final int count;
	final boolean useActive, looping, reversed;

	Drawer(FrameDef page, int red, int green, int blue, int attr4, int attr5, int attr6, int depth, int row,
			int column, Consumer<Double> consumer, int count, boolean useActive, boolean looping, boolean reversed) {
		this.page = page;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.attr4 = attr4;
		this.attr5 = attr5;
		this.attr6 = attr6;
		this.depth = depth;
		this.row = row;
		this.column = column;
		this.consumer = consumer;
		this.count = count;
		this.useActive = useActive;
		this.looping = looping;
		this.reversed = reversed;
	}
}
