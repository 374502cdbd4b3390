/*
 * Stand-in for the licence library's activation status, which is not served by any registry. The stand-in's
 * licences all need an activation that never completes.
 */
package com.license4j;

public enum ActivationStatus {
	ACTIVATION_REQUIRED,
	ACTIVATION_COMPLETED,
	ACTIVATION_NOT_REQUIRED
}
