package unnamed;

/**
 * An object of bound properties that also does a piece of work with them: a button or menu entry runs it through
 * a {@link CommandAction}.
 */
public interface BindingCommand extends Bindings {

	/** Does the work. */
	void execute();
}
