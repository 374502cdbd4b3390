/*
 * Stand-in for the licence library's licence text (the signed fields of a licence), which is not served by any
 * registry. The stand-in verifies no licence, so no licence has a text.
 */
package com.license4j;

import java.util.Date;

public interface LicenseText {

	Date getLicenseExpireDate();

	Long getLicenseGenerationDateTime();

	String getUserFullName();

	String getUserEMail();

	String getUserCompany();

	long getLicenseID();

	/** The value of the custom field {@code name} that the licence was signed with, or null. */
	String getCustomSignedFeature(String name);
}
