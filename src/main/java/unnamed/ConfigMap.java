package unnamed;

/**
 * A map of settings read from configuration text: a {@link PropertyMap} whose values are texts, text lists,
 * lists of entries (maps) or the objects made from them (images).
 */
public class ConfigMap extends PropertyMap {

	/** An empty map. */
	public ConfigMap() {
	}
}
