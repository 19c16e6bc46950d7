/*
 * Holds a shared string constant and the named SIM states.
 */
package com.obnonix.app.util;

public class Constants {
	
	public static final String UNLIMITED = "UNLIMITED";

	public static enum SimStatus {
		NotPresent,
		Ready,
		PINLocked,
		PUKLocked,
		SimError,
		NotValid
	}

}
