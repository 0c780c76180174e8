/*
 * Lets the user pick a journey departure, a journey arrival or, for selectType 2, an object
 * described by caller-supplied extras, by typing into a search field whose matches are ranked and
 * listed. onCreate reads the intent extras, prefills the field from the chosen journey or object,
 * and attaches defaultAdapter, which is filled from ODHistoryManager entries; searchAdapter is
 * used for search results. refreshSearch cancels any running search and submits searchTask to a
 * single-thread executor, or shows the default list again when the text is blank. The load*Results
 * methods turn database cursors into ranked first-choice and last-choice lists, and process hands
 * finished values to the UI thread. finishWithResult returns the selection type, a cancel flag and
 * the journey id (or else the extra bundle), then finishes once the list has faded out.
 */
package fr.ixsator.android_v3.journey;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journeydetail.JourneySelectAdapter;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.tool.ClearableEditText;
import fr.ixsator.android_v3.tool.StoppableRunnable;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * This activity handles all of the selection cases for the input of journey start/arrival and favorite names
 */
public class JourneySelectActivity extends BaseActivity implements ResultProcessor {

	/**
	 * context and activity are both set to this activity in onCreate.
	 */
	Context context;
	Activity activity;
	/**
	 * Built in onCreate from searchType and the scoping values; both adapters are constructed with
	 * it.
	 */
	ODHistoryManager journeySearcher;
	ClearableEditText searchEditText;
	/**
	 * refreshSearch swaps between this adapter, shown for an empty field, and searchAdapter, which
	 * holds the results of a search.
	 */
	private JourneySelectAdapter defaultAdapter;
	JourneySelectAdapter searchAdapter;

	boolean showDetails;

	private ListView resultsList;
	private ActionBar actionBar;

	/**
	 * Taken from AppRegistry.main in onCreate; every lookup and every full cursor-row read in this
	 * class goes through it.
	 */
	DatabaseManager cityData = null;
	private JourneySection2 journeyStore = null;

	/**
	 * Loaded from the journey_id extra in onCreate and reloaded in onActivityResult; when set, its
	 * id is returned in place of extraBundle.
	 */
	Journey2 selectedJourney = null;
	/**
	 * 0 selects a departure, 1 an arrival, 2 a caller-described input; this drives the hint,
	 * title, prefill and the endpoint checked after a sub-activity returns, and it is returned in
	 * the result.
	 */
	int selectType = 0;
	/**
	 * Read from the extras only when selectType is 2; also chooses the prefill lookup: 1 or 6
	 * stop, 2 place, 3 or 7 street, 8 bike station, 9 parking.
	 */
	int searchType = 0;
	/**
	 * Scoping values come from the extras only for selectType 2, otherwise they stay 0 and null
	 * when passed to ODHistoryManager.
	 */
	int scopingNetworkId = 0;
	int scopingTransportId = 0;
	Collection<Integer> scopingStopIds = null;
	/**
	 * Created only for selectType 2, holding custom_flag when it is positive; copied into the
	 * result only if no journey is selected.
	 */
	Bundle extraBundle = null;

	/**
	 * A single-thread executor runs at most one search at a time; it is created at the end of
	 * onCreate and shut down in onDestroy, and searchFuture lets refreshSearch cancel the last
	 * submission.
	 */
	private ExecutorService executor = null;
	private Future searchFuture = null;
	/**
	 * The 200 default is replaced in onCreate by the cursor_limit integer resource.
	 */
	int cursorLimit = 200;
	// Lists for displaying results
	ArrayList<Object> stopResults = new ArrayList<Object>();
	ArrayList<Object> lineResults = new ArrayList<Object>();
	ArrayList<Object> addressResults = new ArrayList<Object>();
	ArrayList<Object> poiResults = new ArrayList<Object>();
	ArrayList<Object> vehicleResults = new ArrayList<Object>();

	/**
	 * onResume sets this activity as its processor and onPause resets it.
	 */
	final CacheUpdateTask resumeHelper = new CacheUpdateTask();
	/**
	 * These helpers each receive this activity; refreshSearch stops searchTask and removes its
	 * posted callbacks from uiHandler, and onCreate gives clearTextHandler to the search field.
	 */
	Handler uiHandler = new JourneySelectHandler(this);
	private StoppableRunnable searchTask = new JourneySearchTask(this);
	private Handler clearTextHandler = new ClearListsHandler(this);

	/**
	 * Used to sort the results by moving items belonging to a particular city
	 * 
	 * @param results			the ArrayList whose contents need to be reordered
	 * @param stoppableTask		the runnable which if stopped will cause the loop to exit early
	 * @return					the first argument with items belonging to Torino moved to the top
	 */
	final ArrayList<Object> moveTorinoFirst(final ArrayList<Object> results, final StoppableRunnable stoppableTask) {
		// Stable partition: items whose city name equals TORINO ignoring case go to target in
		// their original order, while all others, including items with no city and unlisted types,
		// go to redundant; [Street in Milano, Stop in Torino, other] becomes [Stop in Torino,
		// Street in Milano, other].
		ArrayList<Object> target = new ArrayList<Object>();
		ArrayList<Object> redundant = new ArrayList<Object>();
		for (Object item: results) {
			// If the task is stopped partway, the loop exits and the list is rebuilt only from the
			// items already examined.
			if (stoppableTask.isStopped())
				break;
			if (item instanceof Street) {
				Street place = (Street)item;
				StationDetail city = place.getCity();
				if (city != null && city.getName().toUpperCase().equals("TORINO")) {
					target.add(place);
				} else {
					redundant.add(place);
				}
			} else if (item instanceof Parking) {
				Parking place = (Parking)item;
				StationDetail city = place.getCity();
				if (city != null && city.getName().toUpperCase().equals("TORINO")) {
					target.add(place);
				} else {
					redundant.add(place);
				}
			} else if (item instanceof BikeStation) {
				BikeStation place = (BikeStation)item;
				StationDetail city = place.getCity();
				if (city != null && city.getName().toUpperCase().equals("TORINO")) {
					target.add(place);
				} else {
					redundant.add(place);
				}
			} else if (item instanceof StopPoint) {
				StopPoint place = (StopPoint)item;
				StationDetail city = place.getCity();
				if (city != null && city.getName().toUpperCase().equals("TORINO")) {
					target.add(place);
				} else {
					redundant.add(place);
				}
			} else if (item instanceof Stop) {
				Stop place = (Stop)item;
				StationDetail city = place.getCity();
				if (city != null && city.getName().toUpperCase().equals("TORINO")) {
					target.add(place);
				} else {
					redundant.add(place);
				}
			} else {
				redundant.add(item);
			}
		}
		// The list passed in is rewritten in place, and that same instance is returned.
		results.clear();
		results.addAll(target);
		results.addAll(redundant);
		return results;
	}

	/**
	 * Adds Stop objects from the cursor to the lists
	 * @param stopsCursor		cursor over the stops
	 * @param finalStops		first choices for selection
	 * @param lastStops			last choices for selection
	 * @param typeKey			string corresponding to the transport type
	 * @param keyword			word to search for
	 * @param stoppableTask		to terminate the loop on demand
	 */
	final void loadStopResults(Cursor stopsCursor, ArrayList<ValueProvider<?, String>> finalStops, ArrayList<ValueProvider<?, String>> lastStops, final String typeKey, String keyword, final StoppableRunnable stoppableTask) {
		// Normalized words are matched against phonetic text and the city description to filter
		// rows; raw words score against display and city names, and the lowercased whole keyword
		// serves the single-word path.
		ArrayList<String> splitNormalizedKeywords = TransportTools.splitNormalizedWords(keyword);
		ArrayList<String> splitKeywords = TransportTools.splitWords(keyword);
		int numKeywords = splitNormalizedKeywords.size();
		int numSplit = splitKeywords.size();
		// maxScore and lastStopCount mark the block at the head of finalStops that holds the rows
		// which each raised the best score.
		int maxScore = 0;
		int lastStopCount = 0;
		keyword = keyword.toLowerCase();
		if (stopsCursor != null) {
			// An empty cursor fails moveToFirst and falls straight through to the close.
			if (stopsCursor.moveToFirst()) {
				do {
					if (stoppableTask.isStopped())
						break;
					// A light Stop built from columns 0, 1 and 9 is enough to filter the row; the
					// full object is read only for rows that pass.
					Stop stopinfo = new Stop();
					stopinfo.setId(stopsCursor.getInt(0));
					stopinfo.setCityId(stopsCursor.getInt(1));
					stopinfo.setLogicalNamePhonetic(stopsCursor.getString(9));
					StationDetail city = stopinfo.getCity();
					int matchCount = 0;

					// Count the keywords found in the entry
					for (String searchTag : splitNormalizedKeywords) {
						if (stopinfo.getLogicalNamePhonetic().contains(searchTag))
							matchCount++;
						// The city may be null here
						if (city != null)
							if (city.getDescription().contains(searchTag)) {
								matchCount++;
							}
					}
					// A word found in both the name and the city description counts twice, so two
					// hits on one word can pass a two-word search; with zero normalized words
					// every row passes.
					if (matchCount >= numKeywords) {
						Stop stop = cityData.readStop(stopsCursor);
						stop.setTypeKey(typeKey);
						String stopName = stop.selectName().toLowerCase();
						String cityname = "";
						if (city != null) {
							cityname = city.getName().toLowerCase();
						}

						// Multi-word tiers: rows where every raw word hits go to the head block,
						// rows with some hit are appended to finalStops, and rows with no hit go
						// to lastStops.
						if (numKeywords > 1) {
							int score = 0;
							
							for (String searchWord : splitKeywords) {
								if (stopName.contains(searchWord))
									score++;
								if (cityname.contains(searchWord))
									score++;
							}

							// Trace: A scores 2 and beats maxScore 0, so it goes to index 0 and
							// the count becomes 1; B scores 2 and is inserted at 1; C scores 3 and
							// goes to index 0. The order is C, A, B, and a later score of 2 would
							// be inserted at index 2.
							if (score >= numSplit) {
								if (score > maxScore) {
									finalStops.add(0, stop);
									lastStopCount++;
									maxScore = score;
								} else {
									finalStops.add(lastStopCount, stop);
								}
							} else if (score > 0) {
								finalStops.add(stop);
							} else {
								lastStops.add(stop); // need to make sure we won't lose any entries
							}
						} else if (stopName.contains(keyword)) {
							// A match at the start of the name or after a space goes to the front,
							// so "porta" puts "porta nuova" and "via porta" first and appends
							// "laporta".
							if (stopName.startsWith(keyword) || stopName.contains(" " + keyword))
								finalStops.add(0, stop);
							else
								finalStops.add(stop);
						} else {
							// The row matched only through phonetic or city text, not the display
							// name, so it is kept as a last choice.
							lastStops.add(stop);
						}
					}
				} while(stopsCursor.moveToNext());
			}
		}
		// The cursor is closed here even when the loop stopped early; a null cursor is skipped.
		if (stopsCursor != null)
			stopsCursor.close();
	}

	/**
	 * Clears the search results and shows them
	 */
	private void clearResults() {
		// Emptying the adapter and re-attaching it clears the old results from the list while the
		// new search runs.
		searchAdapter.clear();
		resultsList.setAdapter(searchAdapter);
	}

	/**
	 * Adds Stop Point objects to the lists
	 */
	final void loadPoiResults(Cursor linesCursor, ArrayList<ValueProvider<?, String>> linesValues, ArrayList<ValueProvider<?, String>> lastLines, final String typeKey, String keyword, final StoppableRunnable stoppableTask) {
		// Uses the same filter and ranking as loadStopResults for StopPoint rows: columns 0, 1 and
		// 7 for the light filter, readPlace for the full row, and typeKey stored through
		// setLogicalName.
		ArrayList<String> splitNormalizedKeywords = TransportTools.splitNormalizedWords(keyword);
		ArrayList<String> splitKeywords = TransportTools.splitWords(keyword);
		int numKeywords = splitNormalizedKeywords.size();
		int numSplit = splitKeywords.size();
		int maxScore = 0;
		int lastLinesCount = 0;
		keyword = keyword.toLowerCase();
		if (linesCursor != null) {
			if (linesCursor.moveToFirst()) {
				do {
					if (stoppableTask.isStopped())
						break;
					StopPoint place = new StopPoint();
					place.setId(linesCursor.getInt(0));
					place.setCityId(linesCursor.getInt(1));
					place.setNamePhonetic(linesCursor.getString(7));
					StationDetail city = place.getCity();
					int matchCount = 0;

					for (String searchTag : splitNormalizedKeywords) {
						if (place.getNamePhonetic().contains(searchTag))
							matchCount++;
						if (city != null && city.getDescription().contains(searchTag))
							matchCount++;
					}
					if (matchCount >= numKeywords) {
						// place is replaced by the full read, while city still comes from the
						// light object built from the same row.
						place = cityData.readPlace(linesCursor);
						place.setLogicalName(typeKey);
						String stopName = place.getName().toLowerCase();
						String cityname = city != null ? city.getName().toLowerCase() : "";
						if (numKeywords > 1) {
							int score = 0;
							for (String searchWord : splitKeywords) {
								if (stopName.contains(searchWord))
									score++;
								if (cityname.contains(searchWord))
									score++;
							}
							if (score >= numSplit) {
								if (score > maxScore) {
									linesValues.add(0, place);
									lastLinesCount++;
									maxScore = score;
								} else {
									linesValues.add(lastLinesCount, place);
								}
							} else if (score > 0) {
								linesValues.add(place);
							} else {
								lastLines.add(place);
							}
						} else if (stopName.contains(keyword)) {
							if (stopName.startsWith(keyword) || stopName.contains(" " + keyword)) {
								linesValues.add(0, place);
							} else {
								linesValues.add(place);
							}
						} else {
							lastLines.add(place);
						}
					}
				} while(linesCursor.moveToNext());
			}
		}
		if (linesCursor != null)
			linesCursor.close();
	}

	/**
	 * Shows the default list of entries
	 */
	private void showDefaultList() {
		// searchAdapter keeps its contents until the next clearResults.
		resultsList.setAdapter(defaultAdapter);
	}

	/**
	 * Adds BikeStation objects to the lists
	 * 
	 * @param poiCursor				cursor for the desired transport type
	 * @param finalStops			first choices for selection in searchAdapter
	 * @param lastStops				last choices for selection in searchAdapter
	 * @param typeKey				string corresponding to the transport type
	 * @param keyword				word to search for
	 * @param stoppableTask			to terminate the loop on demand
	 */
	final void loadBikeStationResults(Cursor poiCursor, ArrayList<ValueProvider<?, String>> finalStops, ArrayList<ValueProvider<?, String>> lastStops, final String typeKey, String keyword, final StoppableRunnable stoppableTask) {
		// Uses the same ranking as loadStopResults for bike stations: columns 0, 1 and 10 filter,
		// readBikeStation reads the full row, and typeKey is stored through setLabelKey.
		ArrayList<String> splitNormalizedKeywords = TransportTools.splitNormalizedWords(keyword);
		ArrayList<String> splitKeywords = TransportTools.splitWords(keyword);
		int numKeywords = splitNormalizedKeywords.size();
		int numSplit = splitKeywords.size();
		int maxScore = 0;
		int lastStopCount = 0;
		keyword = keyword.toLowerCase();
		if (poiCursor != null) {
			if (poiCursor.moveToFirst()) {
				do {
					if (stoppableTask.isStopped())
						break;
					BikeStation bikeStation = new BikeStation();
					bikeStation.setStationId(poiCursor.getInt(0));
					bikeStation.setCityId(poiCursor.getInt(1));
					bikeStation.setPhoneticName(poiCursor.getString(10));
					StationDetail city = bikeStation.getCity();
					int matchCount = 0;

					for (String searchTag : splitNormalizedKeywords) {
						if (bikeStation.getPhoneticName().contains(searchTag))
							matchCount++;
						if (city != null && city.getDescription().contains(searchTag))
							matchCount++;
					}

					if (matchCount >= numKeywords) {
						BikeStation station = cityData.readBikeStation(poiCursor);
						station.setLabelKey(typeKey);
						String stopName = station.getName().toLowerCase();
						String cityname = city != null ? city.getName().toLowerCase() : "";

						if (numKeywords > 1) {
							int score = 0;
							for (String searchWord : splitKeywords) {
								if (stopName.contains(searchWord))
									score++;
								if (cityname.contains(searchWord))
									score++;
							}

							if (score >= numSplit) {
								if (score > maxScore) {
									finalStops.add(0, station);
									lastStopCount++;
									maxScore = score;
								} else {
									finalStops.add(lastStopCount, station);
								}
							} else if (score > 0) {
								finalStops.add(station);
							} else {
								lastStops.add(station);
							}
						} else if (stopName.contains(keyword)) {
							if (stopName.startsWith(keyword) || stopName.contains(" " + keyword)) {
								finalStops.add(0, station);
							} else {
								finalStops.add(station);
							}
						} else {
							lastStops.add(station);
						}
					}
				} while(poiCursor.moveToNext());
			}
		}
		if (poiCursor != null)
			poiCursor.close();
	}

	/**
	 * Cancels previous search requests so we don't get any odd outputs, combined with preventing stacking threads
	 */
	final void refreshSearch() {
		// cancel(true) interrupts the worker if it is running; stop() sets the flag that the load
		// loops and moveTorinoFirst check on each row.
		if (searchFuture != null)
			searchFuture.cancel(true);
		if (searchTask != null) {
			searchTask.stop();
			uiHandler.removeCallbacks(searchTask);
		}
		// The empty test is made on the normalizeSpaces output, not the raw text.
		String journeySelectText = TransportTools.normalizeSpaces(searchEditText.getText().toString());
		int journeySelectTextLength = journeySelectText.length();
		if (journeySelectTextLength > 0) {
			setProgressBarIndeterminateVisibility(true);
			clearResults();
			// The same searchTask instance is submitted again after being stopped above.
			searchFuture = executor.submit(searchTask);
		} else {
			// The blank-text case is signalled to JourneySelectHandler as a message with arg1 set
			// to 1 before the default list is shown.
			Message message = Message.obtain();
			message.arg1 = 1;
			uiHandler.sendMessage(message);
			showDefaultList();
		}
	}

	/**
	 * Adds Parking objects to the lists
	 */
	final void loadParkingResults(Cursor carParkCursor, ArrayList<ValueProvider<?, String>> finalStops, ArrayList<ValueProvider<?, String>> lastStops, final String typeKey, String keyword, final StoppableRunnable stoppableTask) {
		// Uses the same ranking as loadStopResults for parkings: columns 0, 1 and 12 filter,
		// readParking reads the full row, and typeKey is stored through setType.
		ArrayList<String> splitNormalizedKeywords = TransportTools.splitNormalizedWords(keyword);
		ArrayList<String> splitKeywords = TransportTools.splitWords(keyword);
		int numKeywords = splitNormalizedKeywords.size();
		int numSplit = splitKeywords.size();
		int maxScore = 0;
		int lastStopCount = 0;
		keyword = keyword.toLowerCase();
		if (carParkCursor != null) {
			if (carParkCursor.moveToFirst()) {
				do {
					if (stoppableTask.isStopped())
						break;
					Parking parking = new Parking();
					parking.setParkingId(carParkCursor.getInt(0));
					parking.setCityId(carParkCursor.getInt(1));
					parking.setNamePhonetic(carParkCursor.getString(12));
					StationDetail city = parking.getCity();
					int matchCount = 0;

					for (String searchTag : splitNormalizedKeywords) {
						if (parking.getNamePhonetic().contains(searchTag))
							matchCount++;
						if (city != null && city.getDescription().contains(searchTag))
							matchCount++;
					}

					if (matchCount >= numKeywords) {
						Parking carPark = cityData.readParking(carParkCursor);
						carPark.setType(typeKey);

						String stopName = carPark.getName().toLowerCase();
						String cityname = city != null ? city.getName().toLowerCase() : "";

						if (numKeywords > 1) {
							int score = 0;
							for (String searchWord : splitKeywords) {
								if (stopName.contains(searchWord))
									score++;
								if (cityname.contains(searchWord))
									score++;
							}

							if (score >= numSplit) {
								if (score > maxScore) {
									finalStops.add(0, carPark);
									lastStopCount++;
									maxScore = score;
								} else {
									finalStops.add(lastStopCount, carPark);
								}
							} else if (score > 0) {
								finalStops.add(carPark);
							} else {
								lastStops.add(carPark);
							}
						} else if (stopName.contains(keyword)) {
							if (stopName.startsWith(keyword) || stopName.contains(" " + keyword)) {
								finalStops.add(0, carPark);
							} else {
								finalStops.add(carPark);
							}
						} else {
							lastStops.add(carPark);
						}
					}
				} while(carParkCursor.moveToNext());
			}
		}
		if (carParkCursor != null)
			carParkCursor.close();
	}

	/**
	 *  Adds Street objects to the lists
	 */
	final void loadStreetResults(Cursor cursor, ArrayList<ValueProvider<?, String>> finalStops, ArrayList<ValueProvider<?, String>> lastStops, final String typeKey, String keyword, final StoppableRunnable stoppableTask) {
		// Uses the same ranking as loadStopResults for streets; the city id is read from column 2
		// and the phonetic name from column 6, and readStreetAlt reads the full row.
		ArrayList<String> splitNormalizedKeywords = TransportTools.splitNormalizedWords(keyword);
		ArrayList<String> splitKeywords = TransportTools.splitWords(keyword);
		int numKeywords = splitNormalizedKeywords.size();
		int numSplit = splitKeywords.size();
		int maxScore = 0;
		int lastStopCount = 0;
		keyword = keyword.toLowerCase();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					if (stoppableTask.isStopped())
						break;
					Street street = new Street();
					street.setId(cursor.getInt(0));
					street.setCityId(cursor.getInt(2));
					street.setNamePhonetic(cursor.getString(6));
					StationDetail city = street.getCity();
					int matchCount = 0;

					for (String searchTag : splitNormalizedKeywords) {
						if (street.getNamePhonetic().contains(searchTag))
							matchCount++;
						if (city != null && city.getDescription().contains(searchTag))
							matchCount++;
					}

					if (matchCount >= numKeywords) {
						Street stopinfo = cityData.readStreetAlt(cursor);
						stopinfo.setLogicalName(typeKey);
						String stopName = stopinfo.getName().toLowerCase();
						String cityname = city != null ? city.getName().toLowerCase() : "";
						if (numKeywords > 1) {
							int score = 0;
							for (String searchWord : splitKeywords) {
								if (stopName.contains(searchWord))
									score++;
								if (cityname.contains(searchWord))
									score++;
							}
							if (score >= numSplit) {
								if (score > maxScore) {
									finalStops.add(0, stopinfo);
									lastStopCount++;
									maxScore = score;
								} else {
									finalStops.add(lastStopCount, stopinfo);
								}
							} else if (score > 0) {
								finalStops.add(stopinfo);
							} else {
								lastStops.add(stopinfo);
							}
						} else if (stopName.contains(keyword)) {
							if (stopName.startsWith(keyword) || stopName.contains(" " + keyword)) {
								finalStops.add(0, stopinfo);
							} else {
								finalStops.add(stopinfo);
							}
						} else {
							lastStops.add(stopinfo);
						}
					}
				} while(cursor.moveToNext());
			}
		}
		if (cursor != null)
			cursor.close();
	}
	
	/**
	 * Ends with a non-canceled result; onActivityResult calls it once the journey endpoint for
	 * selectType is set.
	 */
	public void finishSelection() {
		finishWithResult(false);
	}

	@Override
	public void process(ArrayList<ValueProvider<?, String>> values) {
		// Results are posted through runOnUiThread, which runs the task at once when already on
		// the UI thread and queues it otherwise.
		runOnUiThread(new ResultsPublishTask(this, values));
	}

	public void finishWithResult(boolean hasBeenCanceled) {
		// Removes the registry entry that onCreate added under this class name.
		AppRegistry.removeCached(this.getClass().getName());
		Intent data = new Intent();
		data.putExtra("extra_has_been_canceled", hasBeenCanceled);
		data.putExtra("extra_select_type", selectType);
		// The journey id wins; extraBundle is copied only when no journey is selected, so the
		// result may carry neither.
		if (selectedJourney != null){
			data.putExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", selectedJourney.getId());
		}else if (extraBundle != null){
			data.putExtras(extraBundle);
		}
		// When hosted inside a parent activity the result code 20 is set on the parent, otherwise
		// on this activity.
		if(getParent()==null)
			setResult(20, data);
		else
			getParent().setResult(20, data);
		TransportTools.hideKeyboard(activity, searchEditText);
		// The hide duration string resource must parse as a long, or Long.parseLong throws
		// NumberFormatException.
		long animationTime = Long.parseLong(activity.getString(StringRes.Animation_Hide_Duration));
		TransportTools.fadeOut(resultsList, animationTime);

		// The finish is delayed by the fade duration so the animation can complete; new Handler()
		// binds to the calling thread's looper.
		new Handler().postDelayed(new FinishActivityTask(this), animationTime);
	}

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled; other codes are ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				finishApp(false);
			} else if (resultCode == 40) {
				// Integer.MIN_VALUE marks a missing journey id extra and an unset start or arrival
				// id.
				Boolean finishSelection = false;
				// Without an id extra, the journey is reloaded by the id of the current
				// selectedJourney, so that path expects it to be set.
				if (data != null && data.getIntExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", Integer.MIN_VALUE) != Integer.MIN_VALUE)
					selectedJourney = cityData.getJourneyById(data.getIntExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", Integer.MIN_VALUE));
				else
					selectedJourney = cityData.getJourneyById(selectedJourney.getId());
				if (selectedJourney != null) {
					// The selection finishes only when the relevant endpoint has type 4 or a real
					// id; otherwise the activity stays open.
					if (selectType == 0) {
						if (selectedJourney.getStartType() == 4 
								|| selectedJourney.getStartId() != Integer.MIN_VALUE)
							finishSelection = true;
					} else if (selectType == 1) {
						if (selectedJourney.getArrivalType() == 4 
								|| selectedJourney.getArrivalId() != Integer.MIN_VALUE)
							finishSelection = true;
					}
					if (finishSelection) {
						finishSelection();
					}
				}
			} else if (resultCode == 80) {
				// Result 80 puts the returned favorite name into the search field.
				if (data != null && data.getStringExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_FROM_JOURNEY_SELECT_FAVORITE_NAME") != null)
					searchEditText.setText(data.getStringExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_FROM_JOURNEY_SELECT_FAVORITE_NAME"));
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back counts as a cancellation and still returns a result.
		finishWithResult(true);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.journeyselect_activity);
		context = this;
		activity = this;
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setProgressBarIndeterminateVisibility(false);
		// Registers this activity under its class name; finishWithResult removes the entry.
		AppRegistry.putCached(this.getClass().getName(), this);
		searchEditText = ((ClearableEditText)findViewById(IdResources.journeyselect_activity_et_select));		
		searchEditText.setHandlerClearText(clearTextHandler);		
		resultsList = ((ListView)findViewById(IdResources.journeyselect_activity_lv_select));
		cityData = AppRegistry.main.getDatabase();
		journeyStore = AppRegistry.main.getCurrentJourney();

		int fixedJourneyIdSel = 0;
		String title = null;
		String subTitle = null;
		String extraInputHint = null;

		// Missing int extras read as 0, so selectType defaults to departure and object_id 0 skips
		// the prefill.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			selectType = b.getInt("type");
			// Title, subtitle and hint come only from the extras, and for this type the action bar
			// title is not overwritten later.
			if (selectType == 2) {
				title = b.getString("input_title");
				subTitle = b.getString("input_subtitle");
				extraInputHint = b.getString("input_hint");
				searchType = b.getInt("search_type");
				scopingNetworkId = b.getInt("scoping_network_id");
				scopingTransportId = b.getInt("scoping_transport_id");
				extraBundle = new Bundle();
				int customFlag = b.getInt("custom_flag");
				if (customFlag > 0)
					extraBundle.putInt("custom_flag", customFlag);
				// The ids are comma-separated, so "12,34" gives [12, 34]; any non-numeric piece
				// makes Integer.valueOf throw.
				String scopingStopsIds = b.getString("scoping_stops_ids");
				if (scopingStopsIds != null) {
					scopingStopIds = new ArrayList<Integer>();
					for (String strOfInt : scopingStopsIds.split(","))
						scopingStopIds.add(Integer.valueOf(strOfInt));
				}

				int initialObjectId = b.getInt("object_id");
				int addrNumber = b.getInt("object_number");
				// The prefill needs both a positive object id and a known searchType, and an
				// unknown searchType leaves the text empty.
				if (initialObjectId > 0 && searchType > 0) {
					String searchText = "";
					switch (searchType) {
					case 1:
					case 6:
						Stop au = cityData.getStopByLogicalId(initialObjectId);
						if (au != null)
							searchText = au.selectName();
						break;
					case 2:
						StopPoint m = cityData.getPlaceById(initialObjectId);
						if (m != null)
							searchText = m.getName();
						break;
					case 3:
					case 7:
						Street ap = cityData.getStreetById(initialObjectId);
						// With a house number, "12 " is prefixed even if the street lookup fails;
						// 12 and "Via Roma" give "12 Via Roma".
						if (addrNumber > 0)
							searchText += addrNumber + " ";
						if (ap != null)
							searchText += ap.getName();
						break;
					case 8:
						BikeStation poi = cityData.findBikeStation(initialObjectId);
						if (poi != null)
							searchText = poi.getName();
						break;
					case 9:
						Parking park = cityData.findParking(initialObjectId);
						if (park != null)
							searchText = park.getName();
						break;
					default:
						break;
					}
					// The text is set before the watcher is attached at the end of onCreate, so
					// this prefill does not reach SearchTextWatcher.
					searchEditText.setText(searchText);
				}
				actionBar.setTitle(title);
				actionBar.setSubtitle(subTitle);
			} else {
				// Only types 0 and 1 read journey_id; without extras the lookup below uses id 0.
				fixedJourneyIdSel = b.getInt("journey_id");
			}
		}

		// Built after the extras are parsed so that it receives the selectType 2 search type and
		// scoping values.
		journeySearcher = new ODHistoryManager(context, searchType, scopingNetworkId, scopingTransportId, scopingStopIds);

		if (selectType == 0) {
			searchEditText.setHint(StringRes.journey_activity_start_hint);
			actionBar.setTitle(StringRes.journey_select_activity_departure_title);
		} else if (selectType == 1) {
			searchEditText.setHint(StringRes.journey_activity_end_hint);
			actionBar.setTitle(StringRes.journey_select_activity_arrival_title);
		} else if (selectType == 2) {
			searchEditText.setHint(extraInputHint);
		}

		searchEditText.setOnKeyListener(new EnterKeyListener(this));
		// The start or arrival prefill below runs only when this lookup returns a journey.
		selectedJourney = cityData.getJourneyById(fixedJourneyIdSel);

		// The type codes match the searchType prefill above; only the endpoint that matches
		// selectType is shown.
		if (selectedJourney != null) {
			String ap = "";
			if (selectType == 0) {
				switch (selectedJourney.getStartType()) {
				case 1:
				case 6:
					Stop au = cityData.getStopByLogicalId(selectedJourney.getStartId());
					if (au != null) ap = au.selectName();
					break;
				case 2:
					StopPoint m = cityData.getPlaceById(selectedJourney.getStartId());
					if (m != null) ap = m.getName();
					break;
				case 3:
				case 7:
					Street ap2 = cityData.getStreetById(selectedJourney.getStartId());
					// An empty or null start number adds no prefix.
					if (selectedJourney.getStartNumber() != null && selectedJourney.getStartNumber().length() > 0) {
						ap = selectedJourney.getStartNumber() + " ";
					}
					if (ap2 != null) ap += ap2.getName();
					break;
				case 8:
					BikeStation poi = cityData.findBikeStation(selectedJourney.getStartId());
					if (poi != null) ap = poi.getName();
					break;
				case 9:
					Parking p = cityData.findParking(selectedJourney.getStartId());
					if (p != null) ap = p.getName();
					break;
				default:
					break;
				}
			} else if (selectType == 1) {
				switch (selectedJourney.getArrivalType()) {
				case 1:
				case 6:
					Stop au = cityData.getStopByLogicalId(selectedJourney.getArrivalId());
					if (au != null) ap = au.selectName();
					break;
				case 2:
					StopPoint m = cityData.getPlaceById(selectedJourney.getArrivalId());
					if (m != null) ap = m.getName();
					break;
				case 3:
				case 7:
					Street ap1 = cityData.getStreetById(selectedJourney.getArrivalId());
					if (selectedJourney.getArrivalNumber() != null && selectedJourney.getArrivalNumber().length() > 0) {
						ap = selectedJourney.getArrivalNumber() + " ";
					}
					if (ap1 != null) ap += ap1.getName();
					break;
				case 8:
					BikeStation poi = cityData.findBikeStation(selectedJourney.getArrivalId());
					if (poi != null) ap = poi.getName();
					break;
				case 9:
					Parking p = cityData.findParking(selectedJourney.getArrivalId());
					if (p != null) ap = p.getName();
					break;
				default:
					break;
				}
			}
			searchEditText.setText(ap);
		}
		// The listeners are attached after every prefill, so only later edits go through the
		// watcher.
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		resultsList.setOnItemClickListener(new ItemClickListener(this));
		resultsList.setOnScrollListener(new ScrollListener(this));
		// Both adapters share journeySearcher and the journeyselect_display layout; only
		// defaultAdapter is filled with entries.
		searchAdapter = new JourneySelectAdapter(activity, LayoutIds.journeyselect_display, journeySearcher, showDetails);
		defaultAdapter = new JourneySelectAdapter(activity, LayoutIds.journeyselect_display, journeySearcher, showDetails);
		defaultAdapter.addAll(journeySearcher.getEntries());
		defaultAdapter.setDetailed(showDetails);

		resultsList.setAdapter(defaultAdapter);
		
		cursorLimit = context.getResources().getInteger(IntegerResources.cursor_limit);
		
		// The executor is created last; refreshSearch submits to it and needs it to exist.
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and goes through the same canceled-result path as
		// onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The home-as-up button cancels in the same way as back, while the exit item calls
		// finishApp instead.
		if (itemId == android.R.id.home) {
			finishWithResult(true);
			return true;
		} else if (itemId == IdResources.menu_exit_application) {
			finishApp();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}	

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, so resumeHelper has this activity set as its processor only while
		// it is in the foreground.
		resumeHelper.resetProcessor();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the new_intent registry entry on every resume.
		AppRegistry.removeCached("new_intent");
		resumeHelper.setProcessor(this);
	}

	@Override
	public void onDestroy() {
		// The null check covers an onCreate that did not reach the executor; shutdownNow
		// interrupts a running search.
		if (executor != null)
			executor.shutdownNow();
		super.onDestroy();
	}

}
