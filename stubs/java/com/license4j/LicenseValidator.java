/*
 * Stand-in for the licence library's validator, which is not served by any registry. It has no key and reaches
 * no licence server: every licence it reads is invalid, and activation is refused.
 */
package com.license4j;

public final class LicenseValidator {

	private LicenseValidator() {
	}

	/** The licence read from {@code licenseString} for the product {@code productId}: it does not verify. */
	public static License validate(String licenseString, String productId) {
		return new License(licenseString);
	}

	/** Activates {@code license} online: refused, so the licence comes back not activated. */
	public static License autoActivate(License license) {
		return license;
	}
}
