/*
 * Top-level body of the server version reply; app holds the version data.
 */
package fr.ixsator.android_v3.boot.version;

public class AppVersionResponse {
    public AppVersionResponseData app;
}
