/*
 * Stand-in for the licence library's validation result, which is not served by any registry. The stand-in's
 * validator gives LICENSE_INVALID to every licence.
 */
package com.license4j;

public enum ValidationStatus {
	LICENSE_VALID,
	LICENSE_INVALID,
	LICENSE_EXPIRED,
	LICENSE_MAINTENANCE_EXPIRED
}
