package model;

import unnamed.Messages;

/**
 * How far a project is on its way to publication: being designed, compiled into the output folder, or
 * published into a folder of its own.
 */
public enum ProjectState {
	DESIGN, COMPILED, PUBLISHED;

	/** The title of the state: the text of the {@code Messages} key {@code projectState.NAME}. */
	public String getLabel() {
		return Messages.get("projectState." + name());
	}
}
