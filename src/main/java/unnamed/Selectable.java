package unnamed;

/**
 * The selection state of a view: what is selected in it and what lies under the mouse. Views hand it to the code
 * that draws and hit-tests their content (see {@link RenderContext}).
 */
public interface Selectable {
}
