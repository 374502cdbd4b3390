package core;

import unnamed.Messages;

/**
 * The kinds of demo display whose patch settings the user edits: the virtual view, the patched view, the
 * flattened high-quality view and the augmented view; DISABLED when a project is published without a demo display.
 */
public enum DemoType {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT, DISABLED;

	/** The title of this kind: the text of the {@code Messages} key {@code demoType.NAME}. */
	public String getTitle() {
		return Messages.get("demoType." + name());
	}
}
