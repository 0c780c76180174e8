/*
 * Shows the stops of one line and direction with their hours for a vehicle journey. onCreate reads
 * the arguments packed by newInstance and onCreateView binds the views. onActivityCreated then
 * fills the shared stops list from the local database and sets up the adapter. onStart calls
 * loadData, which looks for the stop nearest the last known position, reloads the list and
 * requests the hours. The answer reaches onRequestSuccess or onRequestError through
 * StopsRequestCallback; these merge hours into the stops list, drop stops with no hours or
 * repeated stops, sort, expand the nearest stop and scroll to it, telling the
 * HourLineStopsListener host when loading starts and ends.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journeydetail.HourLineStopsAdapter;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HourLineStopsFragment extends Fragment {
    // region Fields
    private static final String TAG = HourLineStopsFragment.class.getSimpleName();
    /**
     * Host activity, cast in onAttach. It is told through onLoadStarted and onLoadFinished around
     * each hours request.
     */
    private HourLineStopsListener callback;
    private Context context;
    private ListView listView;
    private LinearLayout infoLayout;
    private TextView messageView;
    private boolean isDeparture;
    /**
     * Holds JourneyHours rows. It is refilled from the database and changed in place by the
     * distance pass, the response merge, the removal pass and the sorts, and the adapter is handed
     * this list again on every refresh.
     */
    private ArrayList<Object> stops = new ArrayList<Object>();
    /**
     * Package-visible because NameComparator looks up stop names through it.
     */
    DatabaseManager lineData = null;
    private JourneySection2 tripData = null;
    private Line lineInfo = null;
    private LineSens sensInfo = null;
    /**
     * Above zero when a stop was given. The nearest-stop search is then skipped and that stop is
     * kept out of the duplicate check.
     */
    private int specifiedStopId = -1;
    private int lineId = 0;
    private int sensId = 0;
    /**
     * Position in stops of the stop that updateNearestStop marked expanded. It is the scroll
     * target after a response.
     */
    private int nearestIndex = 0;
    private int nearestStopId = -1;
    private String vehicleNumber = null;
    private String vehicleType = null;
    private Date specifiedDate = null;
    private boolean useRealTime = true;
    private int vehicleJourneyId = -1;
    /**
     * Date of the last request sent by loadData. Another request within 30 seconds of it is
     * skipped unless a date was specified.
     */
    private Date lastRequestDate = null;
    /**
     * Each flag holds the direction the next sort on its column will use. sortByColumn flips the
     * flag after sorting.
     */
    private boolean distanceSortAsc = true;
    private boolean nameSortAsc = true;
    private boolean sequenceSortAsc = false;
    // 0: distance, 1: name, 2: sequence
    private int defaultSort = 2;
    private ImageView loadingImage = null;
    private Animation loadingAnimation = null;
    /**
     * Read from a boolean resource in onActivityCreated. When set, it turns on the removal of
     * adjacent repeated stops in onRequestSuccess.
     */
    private boolean duplicatedStopsRemoved = false;
    // endregion

    public static HourLineStopsFragment newInstance(int specifiedStopId, int lineId, int sensId,
         int networkId, String vehicleType, String vehicleNumber, int vehicleJourneyId, Date time,
         Boolean useRealtime, boolean isDeparture) {
        // Packs the arguments that onCreate reads back. time must not be null because its
        // millisecond value is stored, and a null useRealtime is stored as true.
        Bundle args = new Bundle();
        args.putInt("specifiedStopId", specifiedStopId);
        args.putInt("lineId", lineId);
        args.putInt("sensId", sensId);
        args.putString("vehicleType", vehicleType);
        args.putString("vehicleNumber", vehicleNumber);
        args.putLong("specifiedDate", time.getTime());
        args.putBoolean("useRealTime", (useRealtime != null) ? useRealtime : true);
        args.putInt("network_id", networkId);

        args.putBoolean("is_departure", isDeparture);
        args.putInt("vehicle_journey_id", vehicleJourneyId);

        HourLineStopsFragment fragment = new HourLineStopsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // region Private Methods
    private void showMessage(int messageResource) {
        // Swaps the list for the message view; showList does the reverse.
        listView.setVisibility(View.GONE);
        messageView.setText(messageResource);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the collection's contents. Columns 0 to 6 must keep the order of getLineStopsCursor.
     * Title and subtitle hold latitude and longitude as text and are parsed in updateNearestStop.
     */
    private void loadStopsFromCursor(Cursor stopsCursor, ArrayList<Object> stopCollection) {
        // The list is cleared first, so an empty cursor leaves it empty.
        stopCollection.clear();
        if (stopsCursor != null && stopsCursor.getCount() > 0) {
            if (stopsCursor.moveToFirst())
                do {
                    JourneyHours stop = new JourneyHours();
                    stop.setOriginId(stopsCursor.getInt(0));
                    stop.setJourneyId(stopsCursor.getInt(1));
                    stop.setDestinationId(stopsCursor.getInt(2));
                    stop.setTripCount(stopsCursor.getInt(3));
                    stop.setDayCount(stopsCursor.getInt(4));
                    stop.setTitle(stopsCursor.getString(5));
                    stop.setSubtitle(stopsCursor.getString(6));
                    stopCollection.add(stop);
                } while (stopsCursor.moveToNext());
        }
        stopsCursor.close();
    }

    private void handleError(Exception ex) {
        // A null exception is ignored: nothing is logged and the views stay as they are.
        if (ex != null) {
            LoggerFactory.createNullLogger().error(TAG, "Error: " + ex.getClass().getName()
                    + ": " + ex.getMessage());
            showMessage(StringRes.hourlinestops_fragment_error_accured);
        }
    }

    private void sortByDistance(ArrayList<Object> stopsToSort, boolean ascending) {
        // An empty list is left unsorted. The same holds for the name and sequence sorts, whose
        // direction also comes from the caller.
        if (stopsToSort.size() > 0)
            Collections.sort(stopsToSort, new DistanceComparator(this, ascending));
    }

    private void sortByName(ArrayList<Object> stopsToSort, boolean ascending) {
        if (stopsToSort.size() > 0)
            Collections.sort(stopsToSort, new NameComparator(this, ascending));
    }

    private void sortBySequence(ArrayList<Object> stopsToSort, boolean ascending) {
        if (stopsToSort.size() > 0)
            Collections.sort(stopsToSort, new SequenceComparator(this, ascending));
    }

    private void loadData(Date specifiedDate) {
        // Once onCreate has run, specifiedDate is always set, so the date argument only counts
        // before that.
        Date date = (this.specifiedDate == null) ? specifiedDate : this.specifiedDate;
        // A request goes out when a date was specified, when none was sent before, or when the
        // date is more than 30000 ms from the last one. For example, a last request at 10:00:00
        // and a date of 10:00:20 differ by 20000 ms, so no request is sent.
        if (this.specifiedDate != null
                || lastRequestDate == null
                || (lastRequestDate != null && Math.abs(date.getTime() - lastRequestDate.getTime())
                > 30000)) {
            lastRequestDate = date;
            HttpAsync request = new StopsRequestCallback(this);
            // Runs on the list filled in onActivityCreated, before the list is reloaded below.
            // With no specified stop, nearestStopId stays -1 only when the list is empty, so an
            // empty line sends no request.
            updateNearestStop();
            if (nearestStopId >= 0 || specifiedStopId > 0) {
                loadStopsFromCursor(
                        lineData.getLineStopsCursor(lineId, sensId), stops);
                // Shows the database stops before any hours arrive, without scrolling.
                refreshList(-1);
                request.request(UrlBuilder.lineHoursUrl(lineId, sensId,
                        vehicleJourneyId));
                // Paired with onLoadFinished, which the finally blocks of onRequestSuccess and
                // onRequestError call.
                callback.onLoadStarted();
            }
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    private void refreshList(int index) {
        // The adapter is null when onActivityCreated found no stops; only the views are redrawn
        // then.
        HourLineStopsAdapter adapter = (HourLineStopsAdapter) listView.getAdapter();
        if (adapter != null) {
            adapter.setItems(stops);
            adapter.notifyDataSetChanged();
        }

        listView.invalidateViews();
        // An index below zero means no scroll.
        if (index >= 0)
            listView.smoothScrollToPosition(index);
    }

    private void updateNearestStop() {
        // A given stop replaces the search, and nearestStopId keeps its previous value.
        if (specifiedStopId > 0)
            return;

        nearestStopId = -1;
        MapArea area = AppRegistry.main.getLastKnownPosition();
        Location mapLocation = new Location("");
        if (area != null) {
            // The reference point is the last known position.
            mapLocation.setLatitude(area.getLatitude());
            mapLocation.setLongitude(area.getLongitude());
        }

        Location stopLocation;
        JourneyHours stop;

        // Distances are whole metres from Location.distanceTo. The strict comparison below keeps
        // the first of several stops at the same smallest distance.
        int minDistance = Integer.MAX_VALUE, distance;

        if (area != null) {
            for (int i = 0; i < stops.size(); i++) {
                stop = (JourneyHours) stops.get(i);
                stopLocation = new Location("");
                if (stop != null && stop.getTitle() != null && stop.getSubtitle() != null) {
                    // Title and subtitle must parse as numbers; otherwise parseDouble throws
                    // NumberFormatException, which is not caught here.
                    stopLocation.setLatitude(Double.parseDouble(stop.getTitle()));
                    stopLocation.setLongitude(Double.parseDouble(stop.getSubtitle()));
                    distance = (int) stopLocation.distanceTo(mapLocation);
                    if (distance < minDistance) {
                        nearestStopId = stop.getJourneyId();
                        minDistance = distance;
                    }
                    // The distance is stored as the start hour, the value DistanceComparator sorts
                    // on. For example, a stop 1234.7 m away stores 1234.
                    stop.setStartHour(distance);
                    stops.set(i, stop);
                }
            }
        }

        // Only the stop whose id equals nearestStopId is expanded, and every other stop is
        // collapsed. If no stop matches, nearestIndex keeps its old value.
        for (int i = 0; i < stops.size(); i++) {
            stop = (JourneyHours) stops.get(i);
            if (stop.getJourneyId() == nearestStopId) {
                stop.setExpanded(true);
                stops.set(i, stop);
                nearestIndex = i;
            } else
                stop.setExpanded(false);
        }
        // Fallback when there is no known position or no coordinates: the first stop's id, which is not
        // expanded.
        if (nearestStopId == -1)
            if (stops.size() > 0)
                nearestStopId = ((JourneyHours) stops.get(0)).getJourneyId();
    }

    private void sortByColumn(int column) {
        // Sorts with the current flag and then flips it, so two calls on the same column give
        // opposite orders. An unknown column only refreshes.
        switch (column) {
            case 0: {
                sortByDistance(stops, distanceSortAsc);
                distanceSortAsc = !distanceSortAsc;
                break;
            }
            case 1: {
                sortByName(stops, nameSortAsc);
                nameSortAsc = !nameSortAsc;
                break;
            }
            case 2: {
                sortBySequence(stops, sequenceSortAsc);
                sequenceSortAsc = !sequenceSortAsc;
                break;
            }
            default:
        }
        refreshList(-1);
    }
    // endregion

    // region HourLineStopsFragment (OVERRIDED)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The database and the current journey come from the app registry. onCreate must already
        // have set lineId and sensId, which the lookups below use.
        lineData = AppRegistry.main.getDatabase();
        tripData = AppRegistry.main.getCurrentJourney();

        duplicatedStopsRemoved = AppRegistry.main.context.getResources().getBoolean(
                BoolIds.specific_project_hour_duplicated_stops_removed);

        lineInfo = lineData.getLineById(lineId);
        sensInfo = lineData.getLineSens(lineId, sensId);

        // The vehicle label is shown only when both the type and the number were passed.
        if (vehicleType != null && vehicleNumber != null) {
            TextView tvLineInfo = ((TextView) infoLayout
                    .findViewById(IdResources.hourlinestops_fragment_tv_line_infos));
            tvLineInfo.setText(vehicleType + " " + vehicleNumber);
        }
        loadStopsFromCursor(
                lineData.getLineStopsCursor(lineId, sensId), stops);
        // With no stops no adapter is set, so a later refreshList only redraws the views.
        if (stops.size() > 0) {
            HourLineStopsAdapter adapter = new HourLineStopsAdapter(getActivity(),
                    LayoutIds.hourlinestops_display, stops);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement HourLineStopsListener, or this cast throws
        // ClassCastException.
        callback = (HourLineStopsListener) getActivity();
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must come from newInstance, and a missing int key reads as 0. Because
        // specifiedDate is always built here, loadData prefers it over the date passed from
        // onStart.
        Bundle args = getArguments();
        this.specifiedStopId = args.getInt("specifiedStopId");
        this.lineId = args.getInt("lineId");
        this.sensId = args.getInt("sensId");
        this.vehicleType = args.getString("vehicleType");
        this.vehicleNumber = args.getString("vehicleNumber");
        this.specifiedDate = new Date(args.getLong("specifiedDate"));
        this.useRealTime = args.getBoolean("useRealTime");
        this.isDeparture = args.getBoolean("is_departure");
        this.vehicleJourneyId = args.getInt("vehicle_journey_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container. The three views found below are used by the
        // show and refresh helpers.
        View view = inflater.inflate(LayoutIds.hourlinestops_fragment, container,
                false);

        listView = (ListView)
                view.findViewById(IdResources.hourlinestops_fragment_lv_stops);
        infoLayout = (LinearLayout)
                view.findViewById(IdResources.hourlinestops_fragment_ll_line_infos);
        messageView = (TextView)
                view.findViewById(IdResources.hourlinestops_fragment_timetable_tv_msg);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppRegistry.removeCached("new_intent");
        Date date = null;
        // The date is the current journey's arrival time when its text is set, otherwise now.
        // loadData uses it only when no date was specified.
        JourneySection2 section = AppRegistry.main.getCurrentJourney();
        if (section != null
                && section.getArrivalTimeText() != null) {
            date = section.getArrivalTime();
        }
        if (date == null) date = new Date();
        loadData(date);
    }
    // endregion

    // region Request callbacks
    public void onRequestSuccess(String[] tag, byte[] response) {
        try {
            // Decodes the bytes with the platform default charset.
            String xmlResponse = new String(response);
            if (xmlResponse != null) {
                try {
                    // ResponseHelper turns the text into the data object or throws
                    // ResponseException. A null result leaves the list as it is, but the sort and
                    // scroll below still run.
                    JSONObject root = ResponseHelper.getData(context,
                            xmlResponse);
                    if (root != null) {
                        JSONArray hours = root.getJSONArray("Hours");
                        int stopId = 0;
                        // Each hour is matched to the stop whose journey id equals its StopId. An
                        // unmatched hour fills a fresh JourneyHours, which is then discarded.
                        for (int i = 0; i < hours.length(); i++) {
                            JSONObject hour = hours.getJSONObject(i);
                            boolean found = false;
                            JourneyHours stop = new JourneyHours();
                            int insertIndex = -1;
                            stopId = hour.getInt("StopId");
                            for (int j = 0; j < stops.size(); j++) {
                                JourneyHours candidate = (JourneyHours) stops.get(j);
                                if (candidate.getJourneyId() == stopId) {
                                    stop = candidate;
                                    found = true;
                                    insertIndex = j;
                                    break;
                                }
                            }
                            // A value whose text contains null is skipped. Theoric times are
                            // applied after aimed ones, so when both are present they overwrite
                            // lineMin and endHour. Real times equal to -1 are skipped as well.
                            if (hour.has("AimedArrivalTime") && !hour.getString("AimedArrivalTime").contains("null")) {
                                stop.setLineMin(hour.getInt("AimedArrivalTime"));
                            }
                            if (hour.has("AimedDepartureTime") && !hour.getString("AimedDepartureTime").contains("null")) {
                                stop.setEndHour(hour.getInt("AimedDepartureTime"));
                            }
                            if (hour.has("TheoricArrivalTime") && !hour.getString("TheoricArrivalTime").contains("null")) {
                                stop.setLineMin(hour.getInt("TheoricArrivalTime"));
                            }
                            if (hour.has("TheoricDepartureTime") && !hour.getString("TheoricDepartureTime").contains("null")) {
                                stop.setEndHour(hour.getInt("TheoricDepartureTime"));
                            }
                            if (hour.has("RealArrivalTime") && !hour.getString("RealArrivalTime").contains("null") && hour.getInt("RealArrivalTime") != -1) {
                                stop.setLineCount(hour.getInt("RealArrivalTime"));
                            }
                            if (hour.has("RealDepartureTime") && !hour.getString("RealDepartureTime").contains("null") && hour.getInt("RealDepartureTime") != -1) {
                                stop.setLineMax(hour.getInt("RealDepartureTime"));
                            }
                            if (hour.has("PredictedArrivalTime") && !hour.getString("PredictedArrivalTime").contains("null")) {
                                stop.setStopCount(hour.getInt("PredictedArrivalTime"));
                            }
                            if (hour.has("PredictedDepartureTime") && !hour.getString("PredictedDepartureTime").contains("null")) {
                                stop.setLineOffset(hour.getInt("PredictedDepartureTime"));
                            }
                            if (found) {
                                stops.set(insertIndex, stop);
                            }
                        }

                        // Every stop gets the StopId of the last hour read, or 0 when Hours is
                        // empty.
                        for (int i = 0; i < stops.size(); i++) {
                            JourneyHours stop = (JourneyHours) stops.get(i);
                            stop.setSectionCount(stopId);
                            stops.set(i, stop);
                        }
                        // Drop stops without any hour, and duplicates of the following stop
                        for (int i = stops.size() - 1; i >= 0; i--) {
                            JourneyHours stop = (JourneyHours) stops.get(i);
                            // All six hour values below zero means the response gave this stop no
                            // usable hour.
                            if (stop.getLineMin() < 0
                                    && stop.getLineCount() < 0
                                    && stop.getStopCount() < 0
                                    && stop.getEndHour() < 0
                                    && stop.getLineMax() < 0
                                    && stop.getLineOffset() < 0) {
                                stops.remove(i);
                            } else if (!(specifiedStopId > 0 && stop.getJourneyId()
                                    == specifiedStopId)) {
                                // The specified stop is never checked as a duplicate. When the
                                // flag is set, the earlier of two adjacent stops with equal
                                // position, name and city is removed.
                                if (duplicatedStopsRemoved && i > 0) {
                                    JourneyHours previous =
                                            (JourneyHours) stops.get(i - 1);
                                    if (stop.getJourney().getLocation().latitude
                                            == previous.getJourney().getLocation().latitude
                                            && stop.getJourney().getLocation().longitude
                                            == previous.getJourney().getLocation().longitude
                                            && stop.getJourney().getName()
                                            .compareTo(previous.getJourney()
                                            .getName()) == 0
                                            && stop.getJourney().getCityId()
                                            == previous.getJourney().getCityId()) {
                                        // Removes the earlier stop and lowers i so the loop goes
                                        // on before it. For example, with equal stops at 0, 1 and
                                        // 2, the stop at 1 is removed at i = 2, the loop continues
                                        // at 0, and the stops from 0 and 2 remain.
                                        stops.remove(i - 1);
                                        i--;
                                    }
                                }
                            }
                        }
                        // With nothing left, the message replaces the list.
                        if (stops.isEmpty())
                            showMessage(StringRes.hourlinestops_fragment_no_hours);
                        else
                            showList();
                    }
                } catch (JSONException jsonEx) {
                    handleError(jsonEx);
                } catch (ResponseException responseEx) {
                    handleError(responseEx);
                }

                // Runs even after a JSON or response error. The default column's flag is flipped
                // here and flipped back by sortByColumn, so each response sorts opposite to the
                // stored flag and leaves it unchanged. For example, with defaultSort 2 and
                // sequenceSortAsc false, the sort is ascending by sequence.
                if (defaultSort == 1)
                    nameSortAsc = !nameSortAsc;
                else if (defaultSort == 0)
                    distanceSortAsc = !distanceSortAsc;
                else if (defaultSort == 2)
                    sequenceSortAsc = !sequenceSortAsc;
                sortByColumn(defaultSort);
                // Recomputed after the sort so that nearestIndex matches the new order before
                // scrolling.
                updateNearestStop();
                refreshList(nearestIndex);
            }
        } finally {
            // Runs even when decoding or parsing throws, ending the load started in loadData.
            callback.onLoadFinished();
        }
    }

    public void onRequestError(String[] tag, Exception ex) {
        try {
            // Reports the failure, then ends the load for the host in the finally block.
            handleError(ex);
        } finally {
            callback.onLoadFinished();
        }
    }

    public List<Integer> getStopIds() {
        // Returns the journey id of each stop in the list's current order, the same id that
        // responses match against StopId.
        ArrayList<Integer> stopIds = new ArrayList<Integer>();
        for (int i = 0; i < stops.size(); i++)
            stopIds.add(((JourneyHours) stops.get(i)).getJourneyId());
        return stopIds;
    }
    // endregion
}
