/*
 * Receives the result of a version check; NO_OP ignores both outcomes and stands in whenever no
 * listener is set.
 */
package fr.ixsator.android_v3.boot.version;

public interface AppVersionCheckerCallback {
    public static final AppVersionCheckerCallback NO_OP = new AppVersionCheckerCallback() {
        @Override
        public void onAppUpToDate() {
        }

        @Override
        public void onUpdateRequired() {
        }
    };

    void onAppUpToDate();

    void onUpdateRequired();
}
