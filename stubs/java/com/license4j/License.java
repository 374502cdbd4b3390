/*
 * Stand-in for the licence library's licence, which is not served by any registry. It keeps the licence string
 * it was read from; it never verifies, so it is invalid, has no signed text, needs activation and is not
 * activated.
 */
package com.license4j;

import java.util.Date;

public final class License {

	private final String licenseString;

	License(String licenseString) {
		this.licenseString = licenseString;
	}

	/** The licence string it was read from. */
	public String getLicenseString() {
		return licenseString;
	}

	/** Always {@link ValidationStatus#LICENSE_INVALID}. */
	public ValidationStatus getValidationStatus() {
		return ValidationStatus.LICENSE_INVALID;
	}

	/** The signed fields of the licence: none, since it does not verify. */
	public LicenseText getLicenseText() {
		return null;
	}

	/** Always true: the licence is not activated on this computer. */
	public boolean isActivationRequired() {
		return true;
	}

	/** Always {@link ActivationStatus#ACTIVATION_REQUIRED}: the licence is not activated on this computer. */
	public ActivationStatus getActivationStatus() {
		return ActivationStatus.ACTIVATION_REQUIRED;
	}

	/** Always false. */
	public boolean isActivationCompleted() {
		return false;
	}

	/** The days left to activate the licence after {@code date}: none. */
	public int getLicenseActivationDaysRemaining(Date date) {
		return 0;
	}
}
