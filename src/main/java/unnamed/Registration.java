package unnamed;

/**
 * Keeps a remote-controlled front end ({@link PluginHost}) from holding a model archive whose part is gone: when an
 * entry of the part the archive was loaded into is taken out of its project, the archive is no longer kept loaded.
 */
public class Registration implements ItemEventListener {

	private final PluginHost host;
	private final String extension;
	private final CacheEntry4 entry;

	/** Watches the part of {@code entry}, kept by {@code host} under {@code extension}. */
	public Registration(PluginHost host, String extension, CacheEntry4 entry) {
		this.host = host;
		this.extension = extension;
		this.entry = entry;
	}

	@Override
	public void onItemEvent(ItemEvent4 event) {
		if (event.getType() == EventType.ITEM_DELETED && entry.body != null
				&& event.getItem().getParentPart() == entry.body) {
			host.cacheEntries.remove(extension, entry);
		}
	}
}
