package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * When the popup menu of a {@link PopupEditorPanel} closes, the editor is hidden too (it no longer takes the key
 * events).
 */
public class EditorPopupListener implements PopupMenuListener {

	private final PopupEditorPanel editor;

	public EditorPopupListener(PopupEditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		editor.setVisible(false);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		editor.setVisible(false);
	}
}
