package fr.ixsator.android_v3.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.ixsator.android_v3.StringRes;

/**
 * Class to send feedback dialog using system specific mailer
 */
public class FeedbackMailer {
    private final Context context;

    /**
     * Initializes feedback mailer
     *
     * @param context context needed to interact with OS
     */
    public FeedbackMailer(Context context) {
        this.context = context;
    }

    /**
     * Sends feedback message using desired mailer. Mailer is chosen by current user.
     */
    public void sendFeedback() {

        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String contactEmail = context.getString(StringRes.settings_contact_us_email);
        String contactObject = context.getString(StringRes.settings_contact_us_subject);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:" + contactEmail +
                "?subject=" + Uri.encode(contactObject)));
        // The chooser lets the user pick the mailer each time.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(StringRes.settings_feedback_activity_contact)));
    }
}
