package unnamed;

import java.util.List;

/**
 * A named set of entries kept for a user or a project (see {@link Profile}).
 */
public interface ProfileBase {

	/** The entries, the highest priority first. */
	List<ProfileEntry> getEntries();
}
