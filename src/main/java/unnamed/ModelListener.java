package unnamed;

/**
 * Told of the changes of the image nodes of the open projects (see {@link AppContext2#addModelListener}). Each
 * change has its own handler; a listener overrides those it acts on, and the others ignore the change.
 */
public interface ModelListener {

	default void a(ModelEvent event) {
	}

	default void b(ModelEvent event) {
	}

	default void c(ModelEvent event) {
	}

	default void d(ModelEvent event) {
	}

	default void e(ModelEvent event) {
	}

	default void f(ModelEvent event) {
	}

	default void g(ModelEvent event) {
	}

	default void h(ModelEvent event) {
	}

	default void i(ModelEvent event) {
	}

	default void j(ModelEvent event) {
	}

	default void k(ModelEvent event) {
	}

	/** The node {@link ModelEvent#getItem()} was taken out of its project. */
	default void l(ModelEvent event) {
	}

	default void m(ModelEvent event) {
	}

	default void n(ModelEvent event) {
	}

	default void o(ModelEvent event) {
	}

	default void p(ModelEvent event) {
	}

	default void q(ModelEvent event) {
	}

	default void r(ModelEvent event) {
	}

	default void s(ModelEvent event) {
	}

	default void t(ModelEvent event) {
	}
}
