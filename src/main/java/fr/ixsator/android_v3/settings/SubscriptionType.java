/*
 * Subscription kinds, each pairing a numeric id used when saving fragment state with a string
 * resource for its title. fromId finds an id by scanning values() and returns NOT_SUPPORTED when
 * none matches. NOT_SUPPORTED itself carries id -1 and title resource 0.
 */
package fr.ixsator.android_v3.settings;

public enum SubscriptionType {

    NOT_SUPPORTED(-1, 0), PUBLIC_TRANSPORT(0, fr.ixsator.android_v3.StringRes.wizard_subscribed_to_public_transports),
    AUTOLIB(1, fr.ixsator.android_v3.StringRes.wizard_subscribed_to_Autolib), BLUELY(2,
                                                                                     fr.ixsator.android_v3.StringRes.wizard_subscribed_to_Bluely), VELOV(3,
                                                                                                                                                         fr.ixsator.android_v3.StringRes.wizard_subscribed_to_Velov), PERSONNAL_BIKE(
            4, fr.ixsator.android_v3.StringRes.wizard_personnal_bike);

    /**
     * Saved by OptionFragment and matched by fromId, so ids must stay unique; with a duplicate,
     * fromId would return the first one declared.
     */
    private final int subscriptionId;

    private int titleResId;

    SubscriptionType(int subscriptionId, int titleResId) {
        this.subscriptionId = subscriptionId;
        this.titleResId = titleResId;
    }

    public static SubscriptionType fromId(int subscriptionId) {
        for (SubscriptionType subscription : values()) {
            if (subscription.subscriptionId == subscriptionId) {
                return subscription;
            }
        }
        return NOT_SUPPORTED;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public int getTitleResId() {
        return titleResId;
    }

}
