package unnamed;

import Services.Matrix3;

/**
 * The group item (type 1005), made by {@link ItemParser}. A group is also a coordinate format of its project: its
 * frame is the group's placement.
 */
public class GroupItem extends DisplayItem implements ImportFormat {

	@Override
	public int getTypeId() {
		return 1005;
	}

	@Override
	public String getSampleName() {
		return getName();
	}

	@Override
	public Matrix3 getFormatTransform() {
		return new Matrix3(getTransform());
	}
}
