package unnamed;

/**
 * A model archive that a remote-controlled application ({@link PluginHost}) loads from a URL: how far its load is,
 * and the part and layer it is loaded into.
 */
public class CacheEntry4 {

	public volatile LoadState state = LoadState.LOADING;
	public BodyPart body;
	public LayerBuilder group;

	/**
	 * The archive of {@code url}, kept under {@code extension}: nothing reads them back from the entry, so they are
	 * not kept.
	 */
	public CacheEntry4(String url, String extension) {
	}
}
