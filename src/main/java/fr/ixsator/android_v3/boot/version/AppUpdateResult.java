/*
 * Outcome of the server version check, sent between service and checker as an int id inside an
 * intent extra.
 */
package fr.ixsator.android_v3.boot.version;

public enum AppUpdateResult {
    REQUIRED(0),
    UP_TO_DATE(1);

    private int appUpdateId;

    private AppUpdateResult(int i) {
        this.appUpdateId = i;
    }

    /**
     * Linear search over the values; an id with no match, such as the -1 default, returns null.
     */
    public static AppUpdateResult fromId(int i) {
        for (AppUpdateResult appUpdateResult : values()) {
            if (i == appUpdateResult.appUpdateId) {
                return appUpdateResult;
            }
        }
        return null;
    }

    public int getId() {
        return this.appUpdateId;
    }
}
