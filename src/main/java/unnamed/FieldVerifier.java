package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Checks the fields of a {@link ScanImportDialog} as they lose the focus: a coordinate field must hold a number.
 * Each check updates the dialog's start button.
 */
public class FieldVerifier extends InputVerifier {

	private final ScanImportDialog owner;

	public FieldVerifier(ScanImportDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(JComponent input) {
		boolean valid = !(input instanceof JFormattedTextField)
				|| !Double.isNaN(NumberParser.parse(((JFormattedTextField) input).getText(), Double.NaN));
		if (valid)
			owner.validateInputs();
		return valid;
	}
}
