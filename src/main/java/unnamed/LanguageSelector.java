package unnamed;

import java.awt.Component;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of languages: it holds their ISO codes and shows each language by its own name.
 */
public class LanguageSelector extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	public LanguageSelector() {
		super(Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(code -> !code.isEmpty())
				.distinct().sorted().toArray(String[]::new));
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Locale locale = value == null ? Locale.ROOT : new Locale(value.toString());
				return super.getListCellRendererComponent(list, locale.getDisplayLanguage(locale), index, isSelected,
						cellHasFocus);
			}
		});
	}

	/** The ISO code of the chosen language. */
	public String getSelectedLanguage() {
		return (String) getSelectedItem();
	}

	/** Chooses the language of the ISO code {@code code}. */
	public void setLanguage(String code) {
		setSelectedItem(code);
	}
}
