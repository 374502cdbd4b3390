package unnamed;

/**
 * Takes a drop on the options of {@link FileDumpFrame} as its input, like a drop on the input panel: the output
 * files are written next to the input.
 */
class OutputDropListener extends InputDropListener {

	OutputDropListener(FileDumpFrame owner) {
		super(owner);
	}
}
