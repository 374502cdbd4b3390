package unnamed;

/**
 * The service a licence comes from, which decides how it is activated.
 */
public enum LicenseProvider {
	/** A signed licence file or key, checked by the licence library (see {@link LicenseManager2}). */
	LICENSE4J,
	/** A licence of the Cryptlex service, activated through its own dialog. */
	CRYPTLEX
}
