package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * The locale of the program's windows.
 */
public final class ObserverRegistry2 {

	private ObserverRegistry2() {
	}

	/** Makes {@code locale} the locale of the components made from now on. */
	public static void setLocale(Locale locale) {
		JComponent.setDefaultLocale(locale);
	}
}
