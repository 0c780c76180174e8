/*
 * Shows the passing times of one line at one stop for a date, spread over night, morning,
 * afternoon and evening tables with one column per hour. On resume it picks a date and
 * requestTimetable sends an asynchronous stop-hours request. Results come back through the public
 * handleResponse, handleFilteredResponse or handleFailure methods, which parse the JSON into
 * PassingTime items and pass them to renderTimetable. Each request start calls the host's
 * onExpand, and each handler calls onCollapse in a finally block, so the host's loading count
 * stays balanced. The host must implement TimetableCallback, and the fragment must be created
 * through newInstance so that its arguments exist.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.tool.TransportTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Builds the timetable of a line at a stop for a given date.
 *
 */

public class PublicTransportFragment extends Fragment {

	/**
	 * Host activity, set in onAttach, used to build views and read colors.
	 */
	Context context;
	TableLayout nightTable;
	TableLayout morningTable;
	TableLayout afternoonTable;
	TableLayout eveningTable;
	TextView messageView;
	/**
	 * Views shown or hidden together by showMessage and showTimetable.
	 */
	Collection<View> sections;

	/**
	 * Last full passing list parsed by handleResponse; handleFilteredResponse filters from it and
	 * loadForDate re-renders it.
	 */
	List<PassingTime> items;
	//Request call Http
	HttpAsync request;

	//Information needed
	private int stopId;
	private int lineId;
	private int sensId;
	private int networkId;
	private int vehicleJourneyId;
	private boolean isDeparture;

	//Callback for timetable in order to show "loading"
	private TimetableCallback callback;
	//Timetable container view
	private View timetableView;
	//View for night section
	private View nightHeader;
	private View nightSection;
	/**
	 * Vehicle journey picked through an activity result with code 20; -1 means none is picked.
	 */
	private int selectedVehicleJourneyId = -1;
	/**
	 * Together with lineFiltered, this chooses whether requestTimetable queries the stop directly
	 * or goes through loadForDate.
	 */
	boolean datedMode = false;
	boolean lineFiltered = false;

	//Store information in the bundle
	public static PublicTransportFragment newInstance(int stopId, int lineId, int sensId, int networkId, int vehicleJourneyId, boolean isDeparture) {
		// The keys must match the ones onCreate reads back; a key that is missing there reads as 0
		// or false.
		Bundle storedData = new Bundle();
		storedData.putInt("stop_id", stopId);
		storedData.putInt("line_id", lineId);
		storedData.putInt("sens_id", sensId);
		storedData.putInt("network_id", networkId);
		storedData.putBoolean("is_departure", isDeparture);
		storedData.putInt("vehicle_journey_id", vehicleJourneyId);
		PublicTransportFragment fragment = new PublicTransportFragment();
		fragment.setArguments(storedData);
		return fragment;
	}

	//Hide the timetable section
	private void hideTimetable() {
		this.timetableView.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
	}

	/**
	 * Hides every section. A resource id above zero is shown in the message view, while zero or
	 * less hides the message too and leaves the area blank.
	 */
	private void showMessage(int ressourceId) {
		for (View v : this.sections) {
			v.setVisibility(View.GONE);
		}
		if (ressourceId > 0) {
			this.messageView.setText(ressourceId);
			this.messageView.setVisibility(View.VISIBLE);
		} else {
			this.messageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the header layout by id and then its title TextView inside it; a header that isn't a
	 * LinearLayout throws ClassCastException.
	 */
	private void setHeaderTitle(View parentView, int id, int stringId) {
		((TextView) ((LinearLayout) parentView.findViewById(id)).findViewById(IdResources.publictransportlinetimetable_fragment_header_title)).setText(stringId);
	}

	/**
	 * Define what to do if an error occur.
	 * @param e
	 */
	private void showError(Exception e) {
		// A null exception does nothing and leaves the view as it is; otherwise the error is
		// logged and the sections are replaced by the error message.
		if (e != null) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
			LoggerFactory.createNullLogger().log("PublicTransportLineTimetableFragment", "Error: " + e.getClass().getName() + ": " + e.getMessage());
			showMessage(StringRes.publictransportlinetimetable_fragment_error_accured);
		}
	}

	/**
	 * In dated mode, a picked vehicle journey with no filter applied starts a line timetable
	 * request for that journey on the given day, and no pick with a filter applied re-renders the
	 * stored items. The other combinations request nothing.
	 */
	private void loadForDate(Date date) {
		//Depends if API send all line or filtered line
		if (this.datedMode) {
			//Date and filtered information
			if (this.selectedVehicleJourneyId > 0 && !this.lineFiltered) {
				HttpAsync request = new LineTimetableRequest(this);
				String demandDate = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(date);

				//Inflate timetable
				String urls = UrlBuilder.stopHourUrl(new int[]{this.selectedVehicleJourneyId}, demandDate, this.lineId, this.sensId, 0, "THEORICALTIME", 0);
				request.request(urls);
				this.request = request;
				this.callback.onExpand();
			} else if (this.selectedVehicleJourneyId <= 0 && this.lineFiltered) {
				renderTimetable(this.items);
			}
		}
		// Runs in every case, even while a request is still pending.
		showTimetable();
	}

	//Inflate timetable with hours in the correct textview
	private void renderTimetable(List<PassingTime> data) {
		// Runtime errors are logged and then rethrown unchanged, so callers still see them.
		try {
			if (!data.isEmpty()) {
				showTimetable();

				//Current instant
				Date d = new Date();
				// Local time in minutes since midnight, for example 14:05 gives 845. Each passing
				// is compared against it to find the next one.
				int currentTime = d.getHours() * 60 + d.getMinutes();
				// line and span hold the first and last hour column of the current table; lastHour
				// detects a change of hour.
				int span = 0;
				int lastHour = -1;
				TableLayout table = null;
				// iterations is the row index inside the current hour's column, and lastPassing is
				// the previous distinct passing in minutes, -1 before the first one.
				int line = 0;
				int color = 0;
				int lastPassing = -1;
				int iterations = 0;
				int hour = 0;
				int min = 0;
				int passingTime = 0;

				// -2 is WRAP_CONTENT and gravity 16 is CENTER_VERTICAL.
				TableLayout.LayoutParams params = new TableLayout.LayoutParams(-2, -2);
				params.setMargins(10, 1, 0, 1);
				params.gravity = 16;
				// Clears all four tables so that a re-render doesn't stack rows onto the previous
				// ones.
				this.nightTable.removeAllViews();
				this.morningTable.removeAllViews();
				this.afternoonTable.removeAllViews();
				this.eveningTable.removeAllViews();
				TextView passingText = null;

				for(Iterator<PassingTime> it = data.iterator(); it.hasNext();  ){
					PassingTime p = it.next();
					color = 0;
					// Type codes come from handleResponse: 0 is theoretical or aimed, 1 is real, 2
					// is predicted. Any other type keeps color 0, which is transparent.
					switch (p.getTimeType()) {
						case 0:
							color = this.context.getResources().getColor(ColorResources.text_hour_passing);
							break;
						case 1:
							color = this.context.getResources().getColor(ColorResources.text_hour_real);
							break;
						case 2:
							color = this.context.getResources().getColor(ColorResources.text_hour_predicted);
							break;
					}
					hour = p.getHour();
					min = p.getMinute();
					passingTime = hour * 60 + min;
					// A passing with the same hour and minute as the one just before it is
					// dropped, so consecutive duplicates from different journeys show once.
					if (lastPassing != passingTime ){
						// A new hour picks its table and restarts the row counter for that hour's
						// column.
						if (hour != lastHour) {
							iterations = 0;

							// Hours 0-3 go to night, 4-11 to morning, 12-18 to afternoon and 19 or
							// later to evening.
							if (hour <= 3) {
								table = this.nightTable;
								line = 0;
								span = 3;
							} else if (hour <= 11) {
								table = this.morningTable;
								line = 4;
								span = 11;
							} else if (hour <= 18) {
								table = this.afternoonTable;
								line = 12;
								span = 18;
							} else {
								table = this.eveningTable;
								line = 19;
								span = 23;
							}
							// The first time a table is used it gets a header row labelling each
							// hour column, for example 04h to 11h (eight columns) for the morning
							// table.
							if (table.getChildCount() == 0) {
								TextView tw = null;
								TableRow row = null;
								row = new TableRow(this.context);
								for (int i = line; i <= span; i++) {
									tw = new TextView(this.context);
									tw.setText(String.format("%02dh", new Object[]{i}));
									tw.setTextSize(16);
									tw.setTypeface(null, 1);
									tw.setPadding(5, 0, 5, 0);
									row.addView(tw);
									row.setBackgroundColor(this.context.getResources().getColor(ColorResources.background_line_adapter_light));
									row.setLayoutParams(params);
								}
								table.addView(row);
							}
							lastHour = hour;
						}
						// Row 0 is the header, so an hour's first passing goes in row 1 and its
						// second in row 2. Rows are shared by all hours of the table, so row 1
						// holds the first passing of each hour.
						iterations++;
						TableRow r;
						// Creates the row when no row exists yet at this depth; otherwise the
						// existing row is reused.
						if (iterations > table.getChildCount() - 1) {
							r = new TableRow(this.context);
							r.setBackgroundColor(this.context.getResources().getColor(ColorResources.background_line_adapter_light));
							r.setLayoutParams(params);
							table.addView(r);
						} else {
							r = (TableRow) table.getChildAt(iterations);
						}
						// Pad the row with empty cells up to the column of this hour
						int gap = hour - line;
						// For example, 07:15 in the morning table gives gap 7 - 4 = 3, so an empty
						// row 1 gets blank cells for 04h-06h and the minute lands under 07h. A row
						// already past this column just gets the minute appended, so the columns
						// line up only when data is in ascending time order.
						while (r.getChildCount() < gap) {
							passingText = new TextView(this.context);
							passingText.setText("");
							r.addView(passingText);
						}

						passingText = new TextView(this.context);
						passingText.setText(String.format("%02d", new Object[]{Integer.valueOf(min)}));
						passingText.setTextSize(14);
						passingText.setPadding(5, 1, 5, 1);

						// Highlight the next passing after the current time
						if (currentTime >= lastPassing && currentTime < hour * 60 + min) {
							passingText.setBackgroundResource(DrawableResources.border_red);
							passingText.setTypeface(null, 1);
						} else {
							passingText.setBackgroundColor(Color.parseColor("#00000000"));
						}
						passingText.setTextColor(color);

						r.addView(passingText);
						// Updated only after the highlight test, because that test needs the
						// previous value.
						lastPassing = hour*60+min;
					}
				}


				// With no passing between 0h and 3h, the night header and section are hidden.
				if (this.nightTable.getChildCount() == 0) {
					this.nightHeader.setVisibility(View.GONE);
					this.nightSection.setVisibility(View.GONE);
				}
			} else {
				// An empty list shows the no-hours message instead of empty tables.
				showMessage(StringRes.publictransportlinetimetable_fragment_no_hours);
			}
		} catch (RuntimeException ex) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "Catch section to try to understand a NPE not yet explained", ex);
			throw ex;
		}
	}

	//Show timetable section
	private void showTimetable() {
		// The reverse of showMessage: it shows the container and every section and hides the
		// message.
		this.timetableView.setVisibility(View.VISIBLE);

		for (View v : this.sections) {
			v.setVisibility(View.VISIBLE);
		}
		this.messageView.setVisibility(View.GONE);
	}

	//Request for timetable of this line
	private void requestTimetable(Date date) {
		//Depends if API send all line or filtered line
		if (!this.datedMode) {
			// Outside dated mode, this asks for the hours of this stop, line and direction on the
			// given day, with the date formatted as yyyy-MM-dd. The onExpand here is matched by
			// the onCollapse in the response handlers.
			HttpAsync request = new DatedTimetableRequest(this, date);
			String demandDate = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(date);
			String urls = UrlBuilder.stopHourUrl(new int[]{this.stopId}, demandDate, this.lineId, this.sensId, 0, "THEORICALTIME", 0);
			request.request(urls);
			this.request = request;
			this.callback.onExpand();
		} else {
			loadForDate(date);
		}
	}

	public void handleFailure(String[] urls, Exception e) {
		// The finally block clears the request and collapses the loading count even if showError
		// throws.
		try {
			showError(e);
		} finally {
			this.request = null;
			this.callback.onCollapse();
		}
	}

	//After Http Async request
	public boolean handleResponse(String[] urls, byte[] data) {
		// Returns true only when a parsed response was rendered. It returns false on a JSON or
		// response error (after showing the error) and when ResponseHelper yields null.
		try {
			String dataAsString = new String(data);
			if (dataAsString != null) {
				List<PassingTime> result = new ArrayList<PassingTime>();
				try {
					JSONObject response = ResponseHelper.getData(this.context, dataAsString);
					if (response != null) {
						// An Hours entry counts only with a VehicleJourneyId of zero or more; when
						// the key is missing, the id stays -1 and the entry is skipped.
						JSONArray array = response.getJSONArray("Hours");
						for (int temp = 0 ; temp < array.length() ; temp++ ){
							JSONObject object = array.getJSONObject(temp);
							int lineId = -1;
							if (object.has("LineId")){
								lineId = object.getInt("LineId");
							}
							int stopId = -1;
							if (object.has("StopId")){
								stopId = object.getInt("StopId");
							}
							int vehicleJourneyId = -1;
							if (object.has("VehicleJourneyId")){
								vehicleJourneyId = object.getInt("VehicleJourneyId");
							}
							if (vehicleJourneyId >= 0) {
								int type = -1;
								int passingTime = 0;
								// The first field that is present and whose text doesn't contain
								// "null" wins: real (type 1), then predicted (type 2), then aimed
								// or theoretical (type 0). An entry with none of them keeps type
								// -1 and is dropped.
								if (object.has("RealDepartureTime") && !object.getString("RealDepartureTime").contains("null")) {
									passingTime = object.getInt("RealDepartureTime");
									type = 1;
								} else if (object.has("PredictedDepartureTime") && !object.getString("PredictedDepartureTime").contains("null")) {
									passingTime = object.getInt("PredictedDepartureTime");
									type = 2;
								} else if (object.has("AimedDepartureTime") && !object.getString("AimedDepartureTime").contains("null")) {
									passingTime = object.getInt("AimedDepartureTime");
									type = 0;
								} else if (object.has("TheoricDepartureTime") && !object.getString("TheoricDepartureTime").contains("null")) {
									passingTime = object.getInt("TheoricDepartureTime");
									type=0;
								}

								if (type >= 0) {
									int hour = 0;
									int min = 0;
									// The value is split as minutes, so 485 gives hour 8 and
									// minute 5; zero or a negative value becomes 00:00.
									if (passingTime > 0) {
										hour = passingTime / 60;
										min = passingTime % 60;
									} else {
										hour = 0;
										min = 0;
									}

									result.add(new PassingTime(hour, min, type, vehicleJourneyId, stopId, lineId, -1,"", -1));
								}
							}
						}

						// A missing VehicleJourneys key throws JSONException, which fails the
						// whole response with the error message. Each journey with an id of zero
						// or more copies its destination, direction and last stop onto the first
						// passing with that id only, because of the break.
						JSONArray vehicleArray = response.getJSONArray("VehicleJourneys");
						for (int temp = 0 ; temp < vehicleArray.length() ; temp++ ){
							JSONObject object = vehicleArray.getJSONObject(temp);
							String destination = "";
							int sensId = -1;
							if (object.has("JourneyDirection")){
								sensId =object.getInt("JourneyDirection");
							} else {
								sensId = -1;
							}

							if (object.has("JourneyDestination")){
								destination = object.getString("JourneyDestination");
							}

							int lastStopId = -1;
							if (object.has("LastStopId")){
								lastStopId = object.getInt("LastStopId");
							}

							int id = -1;
							if (object.has("Id")) {
								id = object.getInt("Id");
							}else {
								id = -1;
							}


							if (id >= 0) {
								for (PassingTime passing : result) {
									if (passing.getVehicleJourneyId() == id) {
										passing.setDestination(destination);
										passing.setDirection(sensId);
										passing.setLastStopId(lastStopId);
										break;
									}
								}
							}
						}
						// Kept as the full list that later filtering and re-rendering start from.
						this.items = result;
						renderTimetable(this.items);
						return true;
					}
				} catch (JSONException ex) {
					showError(ex);
					return false;
				} catch (ResponseException ex) {
					showError(ex);
					return false;
				}
			}
			// Reached when ResponseHelper returns null: nothing is rendered and no message is
			// shown, but the finally block still collapses the loading count.
			return false;
		} finally {
			// Runs on every return and on every exception, balancing the onExpand made when the
			// request started.
			this.request = null;
			this.callback.onCollapse();
		}
	}


	//Keeps only the passings whose vehicle journey is in the response
	public boolean handleFilteredResponse(String[] urls, byte[] data) {
		// Filters this.items, so handleResponse must have filled it first. The stored list is not
		// replaced, so the next filter starts again from the full list. Hours entries without
		// VehicleJourneyId add no id, and each passing is checked with a linear contains.
		try {
			String dataAsString = new String(data);
			if (dataAsString != null) {
				try {
					JSONObject response = ResponseHelper.getData(this.context, dataAsString);
					if (response != null) {
						JSONArray array = response.getJSONArray("Hours");
						Collection<Integer> allowedVehiclesJourneyId = new ArrayList<Integer>();

						for (int temp = 0 ; temp < array.length() ; temp++ ){
							JSONObject object = array.getJSONObject(temp);
							if (object.has("VehicleJourneyId")) {
								int vehicleJourneyId = object.getInt("VehicleJourneyId");
								allowedVehiclesJourneyId.add(vehicleJourneyId);
							}
						}

						List<PassingTime> result = new ArrayList<PassingTime>();
						for (PassingTime passing : this.items) {
							if (allowedVehiclesJourneyId.contains(passing.getVehicleJourneyId())) {
								result.add(passing);
							}
						}
						renderTimetable(result);
						return true;
					}
				} catch (JSONException ex) {
					showError(ex);
					return false;
				} catch (ResponseException ex) {
					showError(ex);
					return false;
				}
			}
			return false;
		} finally {
			this.request = null;
			this.callback.onCollapse();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. RESULT_OK closes the app through the host, which must be
		// a BaseActivity; code 20 carries the picked journey in "id"; any other code is logged as
		// a warning.
		if (requestCode == 0) {
			Bundle extras = data != null ? data.getExtras() : null;
			if (resultCode == Activity.RESULT_OK) {
				((BaseActivity) getActivity()).finishApp(false);
			} else if (resultCode == 20) {
				if (extras.getInt("custom_flag") == 1){
				}

				int selected = extras.getInt("id");
				// A new pick clears lineFiltered, so the next loadForDate in dated mode requests
				// the line timetable for it.
				if (selectedVehicleJourneyId != selected){
					selectedVehicleJourneyId = selected;
					this.lineFiltered = false;
					if (this.selectedVehicleJourneyId > 0) {
						Stop stop = AppRegistry.main.getDatabase().getStop(this.selectedVehicleJourneyId);
					}
				}
				// The animation duration is stored as a string resource and parsed as a long;
				// non-numeric text throws NumberFormatException.
				long durationAnimation = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
				TransportTools.fadeIn(this.timetableView, durationAnimation);
			} else {
				LoggerFactory.createNullLogger().warn("PublicTransportLineTimetableFragment", "UNEXPECTED resultCode = " + resultCode);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement TimetableCallback, or the cast throws
		// ClassCastException at attach time.
		this.callback = ((TimetableCallback) getActivity());
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getArguments();
		// Reads back the arguments stored by newInstance.
		this.stopId = extras.getInt("stop_id");
		this.lineId = extras.getInt("line_id");
		this.sensId = extras.getInt("sens_id");
		this.networkId = extras.getInt("network_id");
		this.isDeparture = extras.getBoolean("is_departure");
		this.vehicleJourneyId = extras.getInt("vehicle_journey_id");
	}

	//Inflate fragment view
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds every view field that the render and message methods use, so this must run before
		// onResume requests data.
		View root = inflater.inflate(LayoutIds.publictransportlinetimetable_fragment, container, false);

		setHeaderTitle(root, IdResources.publictransportlinetimetable_fragment_header_night, StringRes.publictransportlinetimetable_fragment_night_header_title);
		setHeaderTitle(root, IdResources.publictransportlinetimetable_fragment_header_morning, StringRes.publictransportlinetimetable_fragment_morning_header_title);
		setHeaderTitle(root, IdResources.publictransportlinetimetable_fragment_header_afternoon, StringRes.publictransportlinetimetable_fragment_afternoon_header_title);
		setHeaderTitle(root, IdResources.publictransportlinetimetable_fragment_header_evening, StringRes.publictransportlinetimetable_fragment_evening_header_title);
		this.timetableView = root.findViewById(IdResources.publictransportlinetimetable_fragment_timetable);
		this.messageView = ((TextView) root.findViewById(IdResources.publictransportlinetimetable_fragment_timetable_tv_msg));
		this.nightTable = ((TableLayout) root.findViewById(IdResources.publictransportlinetimetable_fragment_night_table));
		this.morningTable = ((TableLayout) root.findViewById(IdResources.publictransportlinetimetable_fragment_morning_table));
		this.afternoonTable = ((TableLayout) root.findViewById(IdResources.publictransportlinetimetable_fragment_afternoon_table));
		this.eveningTable = ((TableLayout) root.findViewById(IdResources.publictransportlinetimetable_fragment_evening_table));
		this.nightHeader = root.findViewById(IdResources.publictransportlinetimetable_fragment_header_night);
		this.nightSection = root.findViewById(IdResources.publictransportlinetimetable_fragment_section_night);
		this.sections = new SectionViews(this, root);
		return root;
	}

	public void onResume() {
		super.onResume();
		//Remove the new intent object
		AppRegistry.removeCached("new_intent");
		// Hidden until a response or message arrives.
		hideTimetable();
		Date currentDate = null;

		// Uses the current journey's arrival time when the journey exists and has arrival text and
		// the time is non-null; otherwise it uses now. This is the same rule as
		// TimetableDateResolver.resolve.
		JourneySection2 js = AppRegistry.main.getCurrentJourney();
		if (js != null && js.getArrivalTimeText() != null) {
			currentDate = js.getArrivalTime();
		}
		if (currentDate == null) {
			currentDate = new Date();
		}

		requestTimetable(currentDate);
	}
}
