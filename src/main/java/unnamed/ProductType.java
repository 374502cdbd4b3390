package unnamed;

/**
 * The programs a licence is made for.
 */
public enum ProductType {

	/** The administration program. */
	MYSURVEYADMIN,
	/** The main application. */
	MYSURVEYAPPLICATION,
	/** The project program. */
	MYSURVEYPROJECT;

	/** The name of the product's licence file, without its suffix: the product's name in small letters. */
	public String getFileName() {
		return name().toLowerCase();
	}
}
