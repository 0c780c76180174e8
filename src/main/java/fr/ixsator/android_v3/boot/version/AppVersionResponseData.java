/*
 * Version data from the server; the checker service compares only name.
 */
package fr.ixsator.android_v3.boot.version;

public class AppVersionResponseData {
    public String code;
    public String date;
    public String name;
}
