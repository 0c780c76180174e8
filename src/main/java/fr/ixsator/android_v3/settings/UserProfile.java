/*
 * User profiles used by ChoiceFragment. Each has a numeric id saved in fragment state, a title
 * string resource and the resource id of its array of choices. fromId scans values() and falls
 * back to NOT_SUPPORTED, whose title and values ids are 0.
 */
package fr.ixsator.android_v3.settings;

import fr.ixsator.android_v3.MiscIds;

public enum UserProfile {

    NOT_SUPPORTED(-1, 0, 0),
    BIKE_AND_ME(0, fr.ixsator.android_v3.StringRes.wizard_bikes_and_me,  MiscIds.settings_userprofile_bikeandme),
    CAR_AND_ME(1,  fr.ixsator.android_v3.StringRes.wizard_cars_and_me, MiscIds.settings_userprofile_carandme),
    WALK_AND_ME(2, fr.ixsator.android_v3.StringRes.wizard_walking_and_me, MiscIds.settings_userprofile_walkandme),
    CARPOOLING_AND_ME(3, fr.ixsator.android_v3.StringRes.wizard_carpooling_and_me, MiscIds.settings_userprofile_carpoolingandme);

    private final int profileId;

    private int titleResId;
    private int valuesResId;

    UserProfile(int profileId, int titleResId, int valuesResId) {
        this.profileId = profileId;
        this.titleResId = titleResId;
        this.valuesResId = valuesResId;
    }

    /**
     * Linear scan over the declared constants; the first match wins, and -1 maps to NOT_SUPPORTED
     * like any unknown id.
     */
    public static UserProfile fromId(int profileId) {
        for (UserProfile profile : values()) {
            if (profile.profileId == profileId) {
                return profile;
            }
        }
        return NOT_SUPPORTED;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getValuesResId() {
        return valuesResId;
    }
}
