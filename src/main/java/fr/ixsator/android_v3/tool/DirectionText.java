/*
 * Maps a numeric direction code to a label: eight codes pick a string resource read through the
 * context, 0 returns the fixed text "???" and any other code returns null.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;

import fr.ixsator.android_v3.StringRes;

public class DirectionText {
    public static String getDirectionLabel(final Context ctx, final int direction) {
        String result = null;
        int id = 0;

        switch (direction) {
            case 2:
                id = StringRes.direction_start;
                break;

            case 6:
                id = StringRes.direction_right;
                break;

            case 3:
                id = StringRes.direction_hard_right;
                break;

            case 4:
                id = StringRes.direction_left;
                break;

            case 7:
                id = StringRes.direction_light_left;
                break;

            case 1:
                id = StringRes.direction_hard_left;
                break;

            case 9:
                id = StringRes.direction_light_right;
                break;

            case 8:
                id = StringRes.direction_continue;
                break;

            case 0:
                result = "???";
                break;

            default:
                break;
        }

        // Only a resource branch sets id, so 0 and unknown codes skip getString; direction 6 sets
        // id to direction_right and returns that localized string.
        if (id > 0) {
            result = ctx.getString(id);
        }

        return result;
    }
}
