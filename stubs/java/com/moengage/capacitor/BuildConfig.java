// What the Android Gradle plugin generates for the npm package capacitor-moengage-core from its build.gradle
// (buildConfigField MOENGAGE_CAPACITOR_LIBRARY_VERSION); this Maven build has no such step.
package com.moengage.capacitor;

public final class BuildConfig {
    public static final String MOENGAGE_CAPACITOR_LIBRARY_VERSION = "2.1.0";
}
