package unnamed;

import java.util.EventListener;

/**
 * Told of the edits of a sequence in its {@link SequenceEditorDialog}.
 */
public interface EditListener extends EventListener {

	/** The position of the sequence changed; the event holds the new position. */
	void onPositionChanged(PositionEvent event);
}
