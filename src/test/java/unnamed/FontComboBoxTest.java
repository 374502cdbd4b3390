package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FontComboBoxTest {

	/** The entry of {@code family} among the system fonts. */
	private static Object entry(FontComboBox box, String family) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (box.getItemAt(i).toString().equals(family))
				return box.getItemAt(i);
		throw new AssertionError("no font " + family);
	}

	/** Chosen fonts, picked or typed, go first, newest on top, above a parting line; the count is kept to maxRecent. */
	@Test
	void listsTheChosenFontsFirst() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FontComboBox box = new FontComboBox();
			box.setSelectedItem(entry(box, "DejaVu Serif"));
			JTextField editor = (JTextField) box.getEditor().getEditorComponent();
			editor.setText("DejaVu Sans Mono");
			editor.postActionEvent();
			assertEquals("DejaVu Sans Mono", box.getSelectedFontName());
			assertEquals("DejaVu Sans Mono", box.getItemAt(0).toString());
			assertEquals("DejaVu Serif", box.getItemAt(1).toString());
			assertNull(((FontItem) box.getItemAt(2)).font);
			box.setMaxRecent(1);
			assertEquals("DejaVu Sans Mono", box.getItemAt(0).toString());
			assertNull(((FontItem) box.getItemAt(1)).font);
		});
	}

	/** With no recent fonts left, the chosen font stays selected. */
	@Test
	void keepsTheChosenFontWithoutRecentFonts() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FontComboBox box = new FontComboBox();
			box.setSelectedItem(entry(box, "DejaVu Serif"));
			box.setMaxRecent(0);
			assertEquals("DejaVu Serif", box.getSelectedFontName());
			assertEquals("DejaVu Serif", box.getSelectedItem().toString());
		});
	}
}
