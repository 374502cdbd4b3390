package unnamed;

/**
 * An item that lives in a scene {@link Context}: the planners and filters walk them and pick the kinds they handle
 * (columns, for example).
 */
public interface SceneItem {
}
