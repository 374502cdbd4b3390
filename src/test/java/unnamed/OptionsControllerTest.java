/*
 * Builds an options form from a temporary properties file and checks that its save button follows
 * unsaved edits and that saving writes them back. Setup writes two options, builds the form on the
 * event thread and gathers its text fields in component-tree order. The tests rely on field 0
 * editing "name" and field 1 editing "size". Typing sets the text and then hands the field's own
 * key listeners a release, so the form's reaction is reached without real keyboard focus.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsControllerTest {

	@TempDir
	Path dir;
	private Path file;
	private OptionsController form;
	private final List<JTextField> fields = new ArrayList<>();

	@BeforeEach
	void open() throws Exception {
		file = dir.resolve("options.properties");
		// The second test relies on "12" being the size field's saved text, so typing it back must
		// clear the dirty flag.
		Files.writeString(file, "name=alpha\nsize=12\n");
		SwingUtilities.invokeAndWait(() -> {
			// Building and walking the form inside invokeAndWait keeps Swing work on the event
			// thread and fills the field list before any test runs.
			form = (OptionsController) Main.PARTS.get("OptionsController").apply(new String[] { file.toString() });
			collect(form);
		});
	}

	/**
	 * Depth-first walk in getComponents order, so list indexes follow the layout tree; JUnit makes
	 * a new instance per test, so the list starts empty each time.
	 */
	private void collect(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField field)
				fields.add(field);
			else if (child instanceof Container inner)
				collect(inner);
		}
	}

	/** Sets the field's text as typing would and hands the field's key listeners the key's release. */
	private void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_A, 'a');
			for (KeyListener listener : field.getKeyListeners())
				listener.keyReleased(release);
		});
	}

	@Test
	void editingAnOptionEnablesSaveAndSavingWritesTheFile() throws Exception {
		assertFalse(form.saveButton.isEnabled());
		type(fields.get(0), "beta");
		assertTrue(form.saveButton.isEnabled());
		SwingUtilities.invokeAndWait(form.saveButton::doClick);
		// After a save the button turns off again, because the field text now matches what was
		// written.
		assertFalse(form.saveButton.isEnabled());
		Properties saved = new Properties();
		try (Reader in = new FileReader(file.toFile())) {
			saved.load(in);
		}
		assertEquals("beta", saved.getProperty("name"));
		// The untouched size option is written back with its old value.
		assertEquals("12", saved.getProperty("size"));
	}

	@Test
	void aBlankFieldOrTheSavedTextKeepsSaveDisabled() throws Exception {
		// A blank entry still counts as a change, yet it does not enable saving.
		type(fields.get(1), " ");
		assertTrue(form.dirty);
		assertFalse(form.saveButton.isEnabled());
		type(fields.get(1), "12");
		assertFalse(form.dirty);
		assertFalse(form.saveButton.isEnabled());
	}
}
