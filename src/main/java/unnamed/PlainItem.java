package unnamed;

import java.util.List;

import Services.Point33;

/**
 * An item of a type whose files show no shape: it keeps what it is read from as its properties (see
 * {@link Column3#readFromString}, {@link Column3#readFromMap}, {@link Column3#readFromStream}) and has no points.
 */
public class PlainItem extends Column3 {

	private final int typeId;

	public PlainItem(int typeId) {
		this.typeId = typeId;
	}

	@Override
	public int getTypeId() {
		return typeId;
	}

	@Override
	protected List<Point33> getOutline() {
		return List.of();
	}
}
