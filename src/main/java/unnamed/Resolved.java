package unnamed;

/**
 * What a path of layer labels leads to ({@link PluginHost#resolveTarget}): a part, and the entry found in it.
 */
public class Resolved {

	public BodyPart body;
	public Column3 column;
}
