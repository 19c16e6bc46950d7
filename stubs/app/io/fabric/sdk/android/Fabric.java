/*
 * Stand-in for Fabric, the crash-reporting SDK, which no registry serves. Nothing in the app
 * initializes it, so it never is.
 */
package io.fabric.sdk.android;

public class Fabric {

    public static boolean isInitialized() {
        return false;
    }
}
