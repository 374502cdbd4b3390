package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form over the options of a properties file: one field an option, and a save button that is enabled while an
 * option differs from the file and no field is blank. Typing in a field refreshes the form.
 */
class OptionsController extends JPanel {

	final JButton saveButton;
	boolean dirty;
	private final File file;
	private final Properties saved = new Properties();
	private final Map<String, JTextField> fields = new LinkedHashMap<>();

	/**
	 * @param file the properties file whose options the form edits
	 */
	OptionsController(File file) throws IOException {
		super(new BorderLayout());
		this.file = file;
		try (InputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		for (String key : new TreeSet<>(saved.stringPropertyNames())) {
			JTextField field = new JTextField(saved.getProperty(key), 20);
			field.addKeyListener(new OptionsFieldKeyListener(this));
			field.addKeyListener(new SaveEnabledKeyListener(this));
			fields.put(key, field);
			form.add(new JLabel(key));
			form.add(field);
		}
		saveButton = new JButton(Messages.get("save"));
		saveButton.setEnabled(false);
		saveButton.addActionListener(e -> save());
		JPanel buttons = new JPanel();
		buttons.add(saveButton);
		add(form, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/** Marks the form dirty when a field differs from the saved option. */
	void refresh() {
		dirty = false;
		for (Map.Entry<String, JTextField> e : fields.entrySet())
			if (!e.getValue().getText().equals(saved.getProperty(e.getKey())))
				dirty = true;
	}

	/** True when no field is blank. */
	boolean inputsValid() {
		for (JTextField field : fields.values())
			if (field.getText().isBlank())
				return false;
		return true;
	}

	/** Writes the fields to the file; the form is clean again. */
	private void save() {
		for (Map.Entry<String, JTextField> e : fields.entrySet())
			saved.setProperty(e.getKey(), e.getValue().getText());
		try (OutputStream out = new FileOutputStream(file)) {
			saved.store(out, null);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), Messages.get("error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		refresh();
		saveButton.setEnabled(false);
	}
}
