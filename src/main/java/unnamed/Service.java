package unnamed;

/**
 * A service of the program; a {@link ServiceBinding} names the classes that offer one.
 */
public interface Service {
}
