/*
 * Loading this class sets both TargetInfo.TargetType counters to fixed values.
 */
package app.sensing;

class TargetTypeSwitchMap {

    static {
        TargetInfo.TargetType.primaryCounter = 3488;
        TargetInfo.TargetType.secondaryCounter = 2467;
    }
}
