package fr.ixsator.android_v3;

/**
 * Gathering Id's of misc resources of the application
 *
 */
public final class MiscResourceIds {

    /**
     * Values run from 2131099648 to 2131099650, and password_error_messages_fr takes the last.
     */
    public static final int notification_sound;
    public static final int password_error_messages;
    public static final int password_error_messages_fr = 2131099650;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        notification_sound = 2131099648;
        password_error_messages = 2131099649;
    }
}
