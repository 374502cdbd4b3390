package unnamed;

/** The item of type 1001, made by {@link ItemParser}. */
public class SceneNode extends PlainItem {

	public SceneNode() {
		super(1001);
	}
}
