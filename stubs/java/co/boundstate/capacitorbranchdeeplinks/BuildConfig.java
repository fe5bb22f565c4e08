// What the Android Gradle plugin generates for the npm package capacitor-branch-deep-links from its build.gradle
// (buildConfigField CAPACITOR_BRANCH_VERSION = the package's version); this Maven build has no such step.
package co.boundstate.capacitorbranchdeeplinks;

public final class BuildConfig {
    public static final String CAPACITOR_BRANCH_VERSION = "6.0.0";
}
