package unnamed;

/**
 * A view that follows the changes of the items and image nodes it shows, once registered with the application
 * context ({@link AppContext2#register(ViewPart)}).
 */
public interface ViewPart extends ItemEventListener, ModelListener {
}
