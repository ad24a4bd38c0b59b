// Replacement in stubs/ for the outside class com.uppaal.model.OSUtils: which operating system runs
// the program (from the os.name system property).
package com.uppaal.model;

public final class OSUtils {
    public enum OS { LINUX, WINDOWS, MAC, OTHER }

    private OSUtils() {
    }

    public static OS getOS() {
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.contains("linux")) {
            return OS.LINUX;
        } else if (name.startsWith("windows")) {
            return OS.WINDOWS;
        } else if (name.contains("mac")) {
            return OS.MAC;
        }
        return OS.OTHER;
    }
}
