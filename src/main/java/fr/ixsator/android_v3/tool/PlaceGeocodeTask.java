/*
 * Looks up coordinates for a Street in the background and writes them back onto it. onPreExecute
 * shows a progress dialog and calls onStart; doInBackground runs fetchPlace, which calls the road
 * section web service and parses its JSON. onPostExecute passes the result to showResult, which
 * closes the progress dialog and either copies the values onto the original Street and calls
 * onResult, or shows a not-available alert. The place field links the two threads: it is set in
 * the background and read on the UI thread.
 */
package fr.ixsator.android_v3.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.webservice.UrlBuilder;

/**
 * PlaceGeocodeTask récupère les coordonnées d'un lieu
 */
public class PlaceGeocodeTask extends AsyncTask<Street, Integer, Street> {
    private final Context context;
    /**
     * Null until fetchPlace runs; showResult writes into this same object, so the caller's Street
     * is updated in place.
     */
    private Street place;

    private LoadCallback<Street> callback = null;

    private ProgressDialog progressDialog;

    public PlaceGeocodeTask(Context context) {
        this.context = context;
    }

    /**
     * Récupère les coordonnées d'une Street
     *
     * @param params 0 : la Street dont il faut récupérer les coordonnées
     */
    protected Street fetchPlace(Street... params) {
        if(params != null && params.length > 0) {
            place = params[0];
            int number = 0;
            // Null or empty gives number 0; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            if(place.getLogicalNamePhonetic() != null && place.getLogicalNamePhonetic().length() > 0) {
                number = Integer.parseInt(place.getLogicalNamePhonetic());
            }

            // The response array holds the body string at key 0 and the elapsed time as a Long at
            // key 1.
            final SparseArray<Object> result = HttpGetRequest.fetch(UrlBuilder.roadSectionUrl(place.getIndex(), number));

            String data = (String) result.get(0);
            long elapsedTime = (Long) result.get(1);

            // An empty body returns null, which showResult turns into the not-available alert.
            if (!"".equalsIgnoreCase(data)) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    int statusCode = dataObj.getInt("StatusCode");
                    int successStatusCode = context.getResources().getInteger(IntegerResources.webservices_success_status_code);
                    // Only the status code from the integer resource counts as success; any other
                    // code returns null without reading Data.
                    if (statusCode == successStatusCode) {
                        final JSONObject topLevel = dataObj.getJSONObject("Data");
                        // This local shadows the field; its type, short name and logical name
                        // fields carry Latitude, Longitude and Number until showResult copies
                        // them.
                        Street place = new Street();
                        place.setType(topLevel.getString("Latitude"));
                        place.setShortName(topLevel.getString("Longitude"));
                        place.setLogicalNamePhonetic(topLevel.getString("Number"));
                        return place;
                    }
                    return null;
                } catch (JSONException jsonException) {
                    // A malformed body is logged and falls through to return null.
                    LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", jsonException);

                }
            }
        }

        return null;
    }

    protected void showResult(Street place) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // On failure the callback gets no onResult, only the earlier onStart.
        if (place == null) {
            new AlertDialog.Builder(context)
                    .setTitle(StringRes.information_not_available)
                    .setMessage(StringRes.mapadress_activity_noresult_fromlocationname)
                    .setPositiveButton(android.R.string.ok, new DismissClickListener2(this))
                    .create()
                    .show();
        } else {
            // Recopie le résultat sur la Street d'origine
            this.place.setType(place.getTypeName());
            this.place.setShortName(place.getShortName());
            this.place.setLogicalNamePhonetic(place.getLogicalNamePhonetic());
            // The callback receives the original Street, not the temporary one.
            if (null != callback) {
                callback.onResult(this.place);
            }
        }
    }

    /**
     * Set it before execute, or onStart is missed.
     */
    public void setCallback(LoadCallback<Street> callback) {
        this.callback = callback;
    }

    @Override
    protected Street doInBackground(Street... params) {
        return fetchPlace(params);
    }

    @Override
    protected void onPostExecute(Street street) {
        showResult(street);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context, "",
                    context.getString(StringRes.mapadress_activity_search_fromlocationname), true);

        progressDialog.show();
        if(null != callback) {
            callback.onStart();
        }
    }
}
