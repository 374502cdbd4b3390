package unnamed;

/**
 * The bindings of several items edited together (a multiple selection): their settings panel offers only what
 * applies to all of them.
 */
public interface SharedBindings extends Bindings {
}
