package selection;

import unnamed.Artifact;
import unnamed.ClConstants;
import unnamed.Column3;
import unnamed.EdgeSource;

/**
 * An artifact that a search takes with a mode ({@link ClConstants}): an entry whose room is kept out of
 * ({@link ClConstants#EXCLUDE}) or taken as it is ({@link ClConstants#NONE}).
 */
public class FilteredArtifact extends Artifact implements EdgeSource {

	private final Column3 item;
	private final int mode;

	/** The artifact of {@code item}, taken with {@code mode}. */
	public FilteredArtifact(Column3 item, int mode) {
		super(item);
		this.item = item;
		this.mode = mode;
	}

	@Override
	public int getMode() {
		return this.mode;
	}

	@Override
	public boolean contains(double x, double y, double z) {
		return this.item.containsPoint(x, y, z);
	}
}
