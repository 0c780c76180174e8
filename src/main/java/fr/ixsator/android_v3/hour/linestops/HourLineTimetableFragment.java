/*
 * Shows one stop's passing times for a line and direction over a day, laid out as four tables
 * (night, morning, afternoon, evening) with one column per hour. onResume calls loadHours, which
 * sends a DateHourRequest; its reply goes through onHoursReceived into the journeys list and
 * displayHours, then loadVehicleJourneys may send a StopHourRequest for a chosen destination stop,
 * whose reply in onJourneysReceived keeps only journeys that also serve that stop. The flags
 * hoursLoaded and journeysFiltered, set by those request classes, decide which step runs next.
 * Choosing a destination goes through selectDestination, JourneySelectLauncher and then
 * onActivityResult.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fr.ixsator.android_v3.R;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HourLineTimetableFragment extends Fragment {
	
	/**
	 * The four section containers built by SectionViewList, shown or hidden together.
	 */
	Collection<View> sectionViews;
	TextView messageView;
	private View timetableView;
	TableLayout nightTable, morningTable, afternoonTable, eveningTable;
	private View nightSectionView;
	TextView destinationView;
	/**
	 * The request in flight, kept so selectDestination can interrupt it; it is cleared whenever a
	 * reply or failure is handled.
	 */
	HttpAsync request;
	/**
	 * hoursLoaded is set from onHoursReceived's result by DateHourRequest, journeysFiltered from
	 * onJourneysReceived's result by StopHourRequest; choosing a new destination resets
	 * journeysFiltered.
	 */
	boolean hoursLoaded = false, journeysFiltered = false;
	/**
	 * Every passing time of the day, unfiltered, so a destination filter can be applied or dropped
	 * without reloading.
	 */
	List<PassingTime> journeys;
	
	HourTimetableHost host;
	Context context;
	
	private int stopId, lineId, sensId;
	int networkId, vehicleJourneyId;
	private boolean isDeparture;
	/**
	 * Any value at or below zero means no destination filter.
	 */
	private int destinationId = -1;

	/**
	 * The bundle keys must match the ones read back in onCreate.
	 */
	public static HourLineTimetableFragment newInstance(int stopId, int lineId, int sensId, int networkId,
			int vehicleJourneyId, boolean isDeparture) {
		Bundle args = new Bundle();
		args.putInt("stop_id", stopId);
		args.putInt("line_id", lineId);
		args.putInt("sens_id", sensId);
		args.putInt("network_id", networkId);
		args.putBoolean("is_departure", isDeparture);
		args.putInt("vehicle_journey_id", vehicleJourneyId);
		
		HourLineTimetableFragment fragment = new HourLineTimetableFragment();
		fragment.setArguments(args);
		
		return fragment;
	}

	private void showTimetable() {
		// Displays the timetable and hides the message view:
		for (View v : sectionViews)
			v.setVisibility(View.VISIBLE);
		destinationView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
	}

	/**
	 * A messageId of zero or less hides the message as well, leaving nothing visible.
	 */
	private void showMessage(int messageId) {
		// Hides the timetable and display the message:
		for (View v : sectionViews)
			v.setVisibility(View.GONE);
		destinationView.setVisibility(View.GONE);
		if (messageId > 0) {
			messageView.setText(messageId);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	private void setHeaderTitle(View view, int headerId, int titleId) {
		TextView textView = (TextView) ((LinearLayout) view.findViewById(headerId)).findViewById(R.id.hourlinetimetable_fragment_header_title);
		textView.setText(titleId);
	}

	/**
	 * A null exception leaves the view untouched.
	 */
	private void showError(Exception ex) {
		if (ex != null) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", ex);
			LoggerFactory.createNullLogger().info("HourLineTimetableFragment", "Error: " + ex.getClass().getName() + ": " + ex.getMessage());
			showMessage(R.string.hourlinetimetable_fragment_error_accured);
		}
	}

	/**
	 * Runs only once the day's hours are loaded; otherwise it just makes the timetable visible.
	 * With a destination not yet applied it asks for the destination stop's hours on the same
	 * line, direction and date, and StopHourRequest routes the reply to onJourneysReceived. With
	 * the destination cleared after a filter was applied, it redraws the whole-day list kept in
	 * journeys.
	 */
	void loadVehicleJourneys(Date date) {
		if (hoursLoaded) {
			// Prerequisite: all hours of the day are loaded and displayed
			if ((destinationId > 0) && !journeysFiltered) {
				HttpAsync stopHourRequest = new StopHourRequest(this);
				
				String dateText = new SimpleDateFormat("yyyy-MM-dd").format(date);
				String url = UrlBuilder.stopHourUrl(new int[] { destinationId }, dateText, lineId, sensId, 0, "THEORICALTIME", 0);
				LoggerFactory.createNullLogger().info("httpStopHour", url);

				stopHourRequest.request(url);
				request = stopHourRequest;
				host.onLoadStarted();
			} else if ((destinationId <= 0) && journeysFiltered) {
				// No destination anymore, the hours of the whole day are already loaded:
				displayHours(journeys);
			}
		} else {
			showTimetable();
		}
	}

	/**
	 * Rebuilds all four tables from the list. Each table has a header row of hour labels, then
	 * rows where column n holds minutes for hour firstIndex + n, and the k-th distinct time within
	 * an hour goes to row k. An empty list shows the no-hours message instead.
	 */
	private void displayHours(List<PassingTime> hours) {
		try {
			if (!hours.isEmpty()) {
				showTimetable();

				Date now = new Date();
				int nowTime = now.getHours() * 60 + now.getMinutes();
	
				TableLayout.LayoutParams trLp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				trLp.setMargins(10, 1, 0, 1);
				trLp.gravity = Gravity.CENTER_VERTICAL;
	
				// Clearing first keeps a redraw, such as after a filter, from appending to the
				// previous layout.
				nightTable.removeAllViews();
				morningTable.removeAllViews();
				afternoonTable.removeAllViews();
				eveningTable.removeAllViews();
	
				TableLayout table = null;
				TextView tv = null;
	
				TableRow refRow = null;
				int count = 0;
				int firstIndex = 0;
				int lastIndex = 0;
				int currentHour = -1;
				int previousTime = -1;
	
				for (PassingTime h : hours) {
					// Time type 1 is real, 2 predicted and 0 theoretical; any other type leaves
					// the colour at 0.
					int color = 0;
					switch (h.getTimeType()) {
					case 0:
						color = context.getResources().getColor(R.color.text_hour_passing);
						break;
					case 1:
						color = context.getResources().getColor(R.color.text_hour_real);
						break;
					case 2:
						color = context.getResources().getColor(R.color.text_hour_predicted);
						break;
					}
	
					// Identical successive times are displayed only once:
					if (previousTime != h.getHour() * 60 + h.getMinute()) {
						// Only adjacent duplicates are skipped, so the list's order matters. A
						// change of hour picks the table with its first and last hour columns and
						// restarts the row counter.
						if (h.getHour() != currentHour) {
							// Each hour is a column of the table of its part of the day:
							if (h.getHour() <= 3) {
								table = nightTable;
								firstIndex = 0;
								lastIndex = 3;
							} else if (h.getHour() <= 11) {
								table = morningTable;
								firstIndex = 4;
								lastIndex = 11;
							} else if (h.getHour() <= 18) {
								table = afternoonTable;
								firstIndex = 12;
								lastIndex = 18;
							} else {
								table = eveningTable;
								firstIndex = 19;
								lastIndex = 23;
							}
		
							// The header row is built once per table, while it is still empty; the
							// morning table, for example, gets 04h to 11h.
							if (table.getChildCount() == 0) {
								refRow = new TableRow(context);
								for (int index = firstIndex; index <= lastIndex; index++) {
									tv = new TextView(context);
									tv.setText(String.format("%02dh", index));
									tv.setTextSize(16);
									tv.setTypeface(null, Typeface.BOLD);
									tv.setPadding(5, 0, 5, 0);
									refRow.addView(tv);
									refRow.setBackgroundColor(context.getResources().getColor(R.color.background_line_adapter_light));
									refRow.setLayoutParams(trLp);
								}
								table.addView(refRow);
							}
																					
							// count restarts so the first minute of a new hour lands in row 1,
							// just below the header.
							count = 0;
							currentHour = h.getHour();
						}
		
						count++;
						TableRow tr;
						// A row is added only when this hour needs more rows than the table has;
						// otherwise a row made for an earlier hour is reused. With only the header
						// (1 child), count 1 > 0 adds a row.
						if (count > table.getChildCount() - 1) {
							tr = new TableRow(context);
							tr.setBackgroundColor(context.getResources().getColor(R.color.background_line_adapter_light));
							tr.setLayoutParams(trLp);
							table.addView(tr);
						} else {
							tr = (TableRow) table.getChildAt(count);
						}
		
						// Empty cells pad the row up to the hour's column: for 07:35 in the
						// morning table n = 7 - 4 = 3, so blanks under 04h to 06h are added first
						// if missing.
						int n = h.getHour() - firstIndex;
						if (tr.getChildCount() < n) {
							while (tr.getChildCount() < n) {
								tv = new TextView(context);
								tv.setText("");
								tr.addView(tv);
							}

						}
		
						tv = new TextView(context);
						tv.setText(String.format("%02d", h.getMinute()));
						tv.setTextSize(14);
						tv.setPadding(5, 1, 5, 1);
						// Highlights the first time after the current clock time: with now 10:05
						// (605), previous 10:00 (600) and this 10:12 (612), only 10:12 gets the
						// red border. previousTime starts at -1, so the first entry is marked when
						// now comes before it.
						if (nowTime >= previousTime && nowTime < h.getHour() * 60 + h.getMinute()) {
							tv.setBackgroundResource(R.drawable.border_red);
							tv.setTypeface(null, Typeface.BOLD);
						} else {
							tv.setBackgroundColor(Color.parseColor("#00000000"));
						}
						tv.setTextColor(color);
						tr.addView(tv);
		
						// currentHour equals this entry's hour here, so the value matches the
						// duplicate check above.
						previousTime = currentHour * 60 + h.getMinute();
					}
				}

				// A night table with no rows, not even a header, means no times before 04h, so its
				// whole section is hidden.
				if (nightTable.getChildCount() == 0)
					nightSectionView.setVisibility(View.GONE);
			} else {
				showMessage(R.string.hourlinetimetable_fragment_no_hours);
			}
		} catch (RuntimeException ex) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "Catch section to try to understand a NPE not yet explained", ex);
			throw ex;
		}
	}

	/**
	 * Stops any pending load, fades the timetable out and, after the same duration, launches the
	 * stop picker through JourneySelectLauncher; onActivityResult fades it back in.
	 */
	void selectDestination(boolean fromTimetable) {
		if (request != null) {
			request.interrupt();
			request = null;
		}

		// The duration is stored as a string resource and must parse as a long.
		long duration = Long.parseLong(getString(R.string.Animation_Hide_Duration));
		TransportTools.fadeOut(timetableView, duration);
		new Handler().postDelayed(new JourneySelectLauncher(this, fromTimetable), duration);
	}

	/**
	 * Skips the network when the day is already loaded, as on a later onResume, and goes straight
	 * to destination filtering.
	 */
	private void loadHours(Date date) {
		if (!hoursLoaded) {
			// Load hours for the whole day: 
			HttpAsync dateHourRequest = new DateHourRequest(this, date);
			
			String dateText = new SimpleDateFormat("yyyy-MM-dd").format(date);
			dateHourRequest.request(UrlBuilder.stopHourUrl(new int[] { stopId }, dateText, lineId, sensId, 0, "THEORICALTIME", 0));
			request = dateHourRequest;
			host.onLoadStarted();
		} else {			
			loadVehicleJourneys(date);
		}
	}

	/**
	 * The finally block clears the request and ends the host's loading state even if showing the
	 * error throws.
	 */
	public void onHoursFailure(String[] parameters, Exception ex) {
		try {
			showError(ex);
		} finally {
			request = null;
			host.onLoadFinished();
		}
	}

	/**
	 * Parses the Hours array into PassingTime entries, then copies destination, direction and last
	 * stop from VehicleJourneys. Returns true only when data was parsed and displayed; the finally
	 * block clears request and tells the host loading ended on every path.
	 */
	public boolean onHoursReceived(String[] parameters, byte[] response) {
		try {
			String sResponse = new String(response);
			if (sResponse != null) {
				List<PassingTime> newHours = new ArrayList<PassingTime>();
				try {
					JSONObject json = ResponseHelper.getData(context, sResponse);
					if (json != null) {
						JSONArray jsonHours = json.getJSONArray("Hours");
						for (int index = 0; index < jsonHours.length(); index++) {
							JSONObject jsonHour = jsonHours.getJSONObject(index);

							int lineId = -1;
							if (jsonHour.has("LineId"))
								lineId = jsonHour.getInt("LineId");
							int stopId = -1;
							if (jsonHour.has("StopId"))
								stopId = jsonHour.getInt("StopId");
							int vehicleJourneyId = -1;
							if (jsonHour.has("VehicleJourneyId"))
								vehicleJourneyId = jsonHour.getInt("VehicleJourneyId");

							// Entries without a vehicle journey id are dropped.
							if (vehicleJourneyId >= 0) {
								int departureTime = 0, passingType = -1;
								// Takes the first time present and not null in the order real,
								// predicted, aimed, theoretical; its type (1, 2, 0, 0) later picks
								// the text colour. The value is minutes since midnight, so 455
								// gives 7 h 35.
								if (jsonHour.has("RealDepartureTime") && !jsonHour.getString("RealDepartureTime").contains("null")) {
									departureTime = jsonHour.getInt("RealDepartureTime");
									passingType = 1;
								} else if (jsonHour.has("PredictedDepartureTime") && !jsonHour.getString("PredictedDepartureTime").contains("null")) {
									departureTime = jsonHour.getInt("PredictedDepartureTime");
									passingType = 2;
								} else if (jsonHour.has("AimedDepartureTime") && !jsonHour.getString("AimedDepartureTime").contains("null")) {
									departureTime = jsonHour.getInt("AimedDepartureTime");
									passingType = 0;
								} else if (jsonHour.has("TheoricDepartureTime") && !jsonHour.getString("TheoricDepartureTime").contains("null")) {
									departureTime = jsonHour.getInt("TheoricDepartureTime");
									passingType = 0;
								}

								// passingType stays -1 when no time field is usable, and the entry
								// is skipped.
								if (passingType >= 0) {
									newHours.add(new PassingTime(departureTime > 0 ? departureTime / 60 : 0,
											departureTime > 0 ? departureTime % 60 : 0, passingType, vehicleJourneyId, stopId,
											lineId, -1, "", -1));
								}
							}
						}
						JSONArray jsonJourneys = json.getJSONArray("VehicleJourneys");
						for (int index = 0; index < jsonJourneys.length(); index++) {
							JSONObject jsonJourney = jsonJourneys.getJSONObject(index);

							int direction = -1;
							if (jsonJourney.has("JourneyDirection"))
								direction = jsonJourney.getInt("JourneyDirection");
							String destination = "";
							if (jsonJourney.has("JourneyDestination"))
								destination = jsonJourney.getString("JourneyDestination");
							int lastStopId = -1;
							if (jsonJourney.has("LastStopId"))
								lastStopId = jsonJourney.getInt("LastStopId");
							int vehicleJourneyId = -1;
							if (jsonJourney.has("Id"))
								vehicleJourneyId = jsonJourney.getInt("Id");

							if (vehicleJourneyId >= 0) {
								// Because of the break, only the first entry with this vehicle
								// journey id receives the details.
								for (PassingTime pt : newHours) {
									if (pt.getVehicleJourneyId() == vehicleJourneyId) {
										pt.setDestination(destination);
										pt.setDirection(direction);
										pt.setLastStopId(lastStopId);
										break;
									}
								}
							}
						}

						// Keeping the full list lets loadVehicleJourneys later refilter it or
						// restore it.
						journeys = newHours;
						displayHours(journeys);
						return true;
					}
				} catch (JSONException ex) {
					showError(ex);
				} catch (ResponseException ex) {
					showError(ex);
				}
				return false;
			}
			return false;
		} finally {
			request = null;
			host.onLoadFinished();
		}
	}

	/**
	 * Collects the vehicle journey ids that pass the destination stop and redraws only the day's
	 * entries with those ids, leaving journeys itself unfiltered. Returns true when the filtered
	 * view was shown, which StopHourRequest stores in journeysFiltered.
	 */
	public boolean onJourneysReceived(String[] parameters, byte[] response) {
		try {
			String sResponse = new String(response);
			if (sResponse != null) {
				try {
					JSONObject json = ResponseHelper.getData(context, sResponse);
					if (json != null) {
						JSONArray jsonHours = json.getJSONArray("Hours");
						Collection<Integer> newJourneyIds = new ArrayList<Integer>();
						for (int index = 0; index < jsonHours.length(); index++) {
							JSONObject jsonHour = jsonHours.getJSONObject(index);
		
							if (jsonHour.has("VehicleJourneyId"))
								newJourneyIds.add(jsonHour.getInt("VehicleJourneyId"));
						}
						List<PassingTime> newHours = new ArrayList<PassingTime>();
						for (PassingTime ph : journeys) {
							if (newJourneyIds.contains(ph.getVehicleJourneyId()))
								newHours.add(ph);
						}
						displayHours(newHours);
						return true;
					}
				} catch (JSONException ex) {
					showError(ex);
				} catch (ResponseException ex) {
					showError(ex);
				}
			}
			return false;
		} finally {
			request = null;
			host.onLoadFinished();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one JourneySelectLauncher starts the picker with.
		if (requestCode == 0) {
			Bundle extras = (data != null) ? data.getExtras() : null;
			if (resultCode == Activity.RESULT_OK) {
				// Finishes the application
				((BaseActivity) getActivity()).finishApp(false);
			} else if (resultCode == 20) {
				// A destination stop was selected:

				int flag = extras.getInt("custom_flag");
				if (flag == 1) {
				}

				// Only a changed destination resets journeysFiltered and the label, so the next
				// loadVehicleJourneys filters again; a value of zero or less shows the not-filled
				// text.
				int newDestinationId = extras.getInt("id");
				if (destinationId != newDestinationId) {
					destinationId = newDestinationId;
					journeysFiltered = false;
					if (destinationId > 0) {
						// The stop name comes from the app's local database.
						Stop stopModel = AppRegistry.main.getDatabase().getStop(destinationId);
						destinationView.setText(stopModel.getName());
					} else {
						destinationView.setText(R.string.hourlinetimetable_fragment_mydestination_notfilled);
					}
				}
				// In this branch the view that selectDestination faded out is faded back in,
				// whether or not the destination changed.
				long duration = Long.parseLong(getString(R.string.Animation_Hide_Duration));
				TransportTools.fadeIn(timetableView, duration);
			} else {
				LoggerFactory.createNullLogger().error("HourLineTimetableFragment", "UNEXPECTED resultCode = " + resultCode);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement HourTimetableHost, otherwise this cast throws.
		host = (HourTimetableHost) getActivity(); 
		context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments come from newInstance; without them getArguments returns null and the reads
		// below fail.
		Bundle args = getArguments();
		this.stopId = args.getInt("stop_id");
		this.lineId = args.getInt("line_id");
		this.sensId = args.getInt("sens_id");
		this.networkId = args.getInt("network_id");
		this.isDeparture = args.getBoolean("is_departure");
		this.vehicleJourneyId = args.getInt("vehicle_journey_id");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hourlinetimetable_fragment, container, false);

		setHeaderTitle(view, R.id.hourlinetimetable_fragment_header_night, R.string.hourlinetimetable_fragment_night_header_title);
		setHeaderTitle(view, R.id.hourlinetimetable_fragment_header_morning, R.string.hourlinetimetable_fragment_morning_header_title);
		setHeaderTitle(view, R.id.hourlinetimetable_fragment_header_afternoon, R.string.hourlinetimetable_fragment_afternoon_header_title);
		setHeaderTitle(view, R.id.hourlinetimetable_fragment_header_evening, R.string.hourlinetimetable_fragment_evening_header_title);

		timetableView = view.findViewById(R.id.hourlinetimetable_fragment_timetable);

		messageView = (TextView) view.findViewById(R.id.hourlinetimetable_fragment_timetable_tv_msg);

		nightTable = (TableLayout) view.findViewById(R.id.hourlinetimetable_fragment_night_table);
		morningTable = (TableLayout) view.findViewById(R.id.hourlinetimetable_fragment_morning_table);
		afternoonTable = (TableLayout) view.findViewById(R.id.hourlinetimetable_fragment_afternoon_table);
		eveningTable = (TableLayout) view.findViewById(R.id.hourlinetimetable_fragment_evening_table);
		
		nightSectionView = view.findViewById(R.id.hourlinetimetable_fragment_section_night); 

		// Must run after inflation, since showTimetable and showMessage iterate over this list.
		sectionViews = new SectionViewList(this, view);

		destinationView = (TextView) view.findViewById(R.id.hourlinetimetable_fragment_mydestination_value);
		// Tapping the destination label opens the stop picker with the from-timetable flag.
		destinationView.setOnClickListener(new SelectDestinationClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the cache entry that JourneySelectLauncher sets before opening the picker.
		AppRegistry.removeCached("new_intent");

		// The day to load is the current journey's arrival time when it has one, else the present
		// moment.
		Date date = null;		
		JourneySection2 section = AppRegistry.main.getCurrentJourney();
		if ((section != null) && (section.getArrivalTimeText() != null))
			date = section.getArrivalTime();
		if (date == null)
			date = new Date();
		
		loadHours(date);
	}

}
