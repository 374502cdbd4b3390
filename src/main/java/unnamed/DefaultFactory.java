package unnamed;

/**
 * The bindings of an entry made without any: the defaults of {@link Bindings}.
 */
public class DefaultFactory implements Bindings {
}
