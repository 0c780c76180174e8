/*
 * Maps the numeric turn codes used in navigation to a label string resource and an arrow drawable.
 * Only codes 1, 3, 4, 6, 7, 8 and 9 have constants, and declaration order does not follow the
 * codes. fromCode returns null for any other code, so callers must handle null.
 */
package fr.ixsator.android_v3.tracking.events;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;

public enum TurnDirection {

    HARDLEFT(1, StringRes.hardleft, DrawableResources.direction_hardleft),
    LIGHTLEFT(7, StringRes.lightleft, DrawableResources.direction_lightleft),
    LEFT(4, StringRes.left, DrawableResources.direction_left),
    CONTINUE(8, StringRes.straighton, DrawableResources.direction_continue),
    HARDRIGHT(3, StringRes.hardright, DrawableResources.direction_hardright),
    LIGHTRIGHT(9, StringRes.lightright, DrawableResources.direction_lightright),
    RIGHT(6, StringRes.right, DrawableResources.direction_right);

    private final int code;
    private final int textResId;
    private final int iconResId;

    private TurnDirection(int code, int textResId, int iconResId) {
        this.code = code;
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

    /**
     * Linear scan over the seven constants; codes are unique, so at most one matches.
     */
    public static TurnDirection fromCode(int code) {
        for (TurnDirection value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
