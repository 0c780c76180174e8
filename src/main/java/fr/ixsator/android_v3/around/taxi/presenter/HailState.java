/*
 * Maps a hail incident's server status string to one of five display states, each with a label and
 * a flag for whether its view is shown. Labels are read from resources once, when the enum class
 * first loads, so AppRegistry.main must be ready before HailState is first used. A later locale
 * change does not alter them. fromHailResponse picks the state, and getLabel and getVisibility
 * feed the trip view.
 */
package fr.ixsator.android_v3.around.taxi.presenter;

import android.view.View;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.app.AppRegistry;

public enum HailState {
    DEFAULT_STATE(AppRegistry.main.getResources().getString(StringRes.taxi_waiting_answer), false),
    HAIL_SENT(AppRegistry.main.getResources().getString(StringRes.taxi_waiting_answer), false),
    HAIL_CONFIRMED_BY_TAXI(AppRegistry.main.getResources().getString(StringRes.taxi_waiting_answer), false),
    HAIL_TAXI_IS_COMMING(AppRegistry.main.getResources().getString(StringRes.taxi_is_comming), true),
    HAIL_TAXI__CURRENTLY_ACTIVE(AppRegistry.main.getResources().getString(StringRes.taxi_current_trip), true);

    private final String label;
    private final boolean visible;

    HailState(String message, boolean visible) {
        this.label = message;
        this.visible = visible;
    }

    /**
     * A null incident and any unlisted status both give DEFAULT_STATE. response.status must not be
     * null, since it is the argument to compareTo.
     */
    public static HailState fromHailResponse(Incident response) {
        if (response == null) return DEFAULT_STATE;
        if ("emitted".compareTo(response.status) == 0 || "received".compareTo(response.status) == 0 ||
                "sent_to_operator".compareTo(response.status) == 0 || "received_by_operator".compareTo(response.status) == 0 ||
                "received_by_taxi".compareTo(response.status) == 0) {
            return HAIL_SENT;
        }
        if("accepted_by_taxi".compareTo(response.status) == 0){
            return HAIL_CONFIRMED_BY_TAXI;
        }

        if("accepted_by_customer".compareTo(response.status) == 0){
            return HAIL_TAXI_IS_COMMING;
        }
        return HailState.DEFAULT_STATE;
    }

    public int getVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    public String getLabel() {
        return label;
    }
}
