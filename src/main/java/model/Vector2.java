package model;

import unnamed.Messages;

/**
 * The category a project is published under; NONE while none is chosen.
 */
public enum Vector2 {
	NONE, BUILDING, SITE, OBJECT, OTHER;

	/** The title of the category: the text of the {@code Messages} key {@code category.NAME}. */
	public String getLabel() {
		return Messages.get("category." + name());
	}
}
