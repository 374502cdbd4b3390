/*
 * Stand-in for the licence library's hardware ID, which is not served by any registry. It names this computer by
 * a hash of its host name; no licence is ever valid with it.
 */
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HardwareID {

	private HardwareID() {
	}

	/** An ID of this computer made from its host name, or null when the host name cannot be had. */
	public static String getHardwareIDFromHostName() {
		try {
			String host = InetAddress.getLocalHost().getHostName();
			return UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
