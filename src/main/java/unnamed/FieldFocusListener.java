package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Edits a form field as a whole: its text is selected when it gets the focus, and when it loses it the entry is
 * applied (as by Enter) and the application's windows are redrawn.
 */
public class FieldFocusListener implements FocusListener {

	private final JTextField field;
	private final AppContext2 context;

	public FieldFocusListener(JTextField field, AppContext2 context) {
		this.field = field;
		this.context = context;
	}

	@Override
	public void focusGained(FocusEvent e) {
		field.selectAll();
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (field.isEditable()) {
			field.postActionEvent();
			context.refresh();
		}
	}
}
