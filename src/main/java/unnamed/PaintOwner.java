package unnamed;

/**
 * The owner of the labels that paint themselves as colour swatches ({@link InsetBorderLabel}): the component or
 * view they belong to.
 */
public interface PaintOwner {
}
