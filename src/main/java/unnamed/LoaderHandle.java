package unnamed;

/**
 * A handle on a loader ({@link BaseLoader#createHandle()}).
 */
public record LoaderHandle(BaseLoader loader) {
}
