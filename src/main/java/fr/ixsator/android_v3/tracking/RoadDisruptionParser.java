/*
 * Asks a road web service about the remaining road sections of an offer, estimates the real travel
 * time, and records new disruptions. fetchDisruptions finds the road step, loads the journey
 * sections from there, sums their stored durations in seconds, and posts their ids and directions.
 * It passes the reply to parseRoadResponse, which converts the XML to JSON and walks each road
 * link and each of its directions. Each disruption record becomes a DisruptionEvent that is
 * inserted through DatabaseManager and notified, but only if its IdRecord is new. The link
 * durations, derived from speed and distance, are then summed and compared with the stored total
 * to warn about lateness.
 */
package fr.ixsator.android_v3.tracking;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.DirectionMaps;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.json.HttpPoster;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.DisruptionComment;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import fr.ixsator.android_v3.xml.XmlToJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoadDisruptionParser {

	private String tag = getClass().getSimpleName();
	private final DatabaseManager database;
	private final Context context;
	/**
	 * The last title that showNotification put in the alert dialog, kept across calls. A repeated
	 * title falls back to the minutes-style message instead of showing the dialog again. It starts
	 * empty, so only a non-empty title can trigger the first dialog.
	 */
	private String lastSpokenName = "";

	/**
	 * Creates a parser bound to the application's database and context.
	 */
	public RoadDisruptionParser() {
		// Reads AppRegistry.main when constructed, so the main registry must already be set up by
		// then.
		database = AppRegistry.main.getDatabase();
		context = AppRegistry.main.context;
	}

	/**
	 * Parse child "RoadLinkDataDirection" of the road web service response
	 * @param roadLinkDataDirection
	 * @param offer
	 * @param idRoadLink
	 * @return the real-time speed
	 */
	private double parseRoadLinkDirection(JSONObject roadLinkDataDirection,Offer offer, long idRoadLink) throws JSONException, ParseException {
		// Stays 0 when the direction object is null. If RealTimeSpeed is absent, optDouble yields
		// NaN, and computeDuration treats both 0 and NaN as having no real-time speed.
		double realTimeSpeed = 0;
		LoggerFactory.createNullLogger().log(tag, "ROAD parser roadlinkdatadirection");
		if(roadLinkDataDirection != null) {
			int direction = roadLinkDataDirection.optInt("DirectionId");	
			realTimeSpeed = roadLinkDataDirection.optDouble("RealTimeSpeed");
			// The XML conversion gives an array when an element repeats and a bare object when it
			// appears once. Both shapes are tried here, and the same pattern recurs throughout
			// this class.
			JSONArray disruptionsList = roadLinkDataDirection.optJSONArray("Disruptions");
			if (disruptionsList != null) {
				for (int j=0; j<disruptionsList.length(); j++) {
					parseDisruptions(disruptionsList.optJSONObject(j),offer, idRoadLink);
				}
			} else {
				JSONObject disruptionsObj = roadLinkDataDirection.optJSONObject("Disruptions");
				parseDisruptions(disruptionsObj,offer, idRoadLink);
			}
		}
		return realTimeSpeed;
	}

	/**
	 * Compute the duration by RealTimeSpeed or DefaultSpeed. Duration is in second !
	 * @param realTimeSpeed
	 * @param defaultSpeed
	 * @param distance
	 * @return
	 */
	private int computeDuration(double realTimeSpeed, double defaultSpeed, double distance) {
		int newDuration = 0;
		LoggerFactory.createNullLogger().log(tag, "ROAD Duration realTimeSpeed "+realTimeSpeed+ " defaultSpeed "+ defaultSpeed+ " distance "+distance);	
		// Dividing by 3.6 turns a km/h speed into m/s. For example, distance 1000 at default speed
		// 36 with no real-time speed gives 1000 / 10 = 100 seconds. A zero default speed makes the
		// quotient infinite, and the int cast turns that into Integer.MAX_VALUE. A NaN distance
		// casts to 0.
		if (Double.isNaN(realTimeSpeed) || realTimeSpeed == 0)
		{
			double defaultSpeedSecond = (defaultSpeed/3.6);
			newDuration = (int) Math.abs(distance/defaultSpeedSecond);
			LoggerFactory.createNullLogger().log(tag, "ROAD Duration defaultSpeed "+defaultSpeedSecond+ " newDuration "+ newDuration);	
		}
		else
		{
			double realTimeSpeedSecond = (realTimeSpeed/3.6);
			newDuration = (int) Math.abs(distance/realTimeSpeedSecond);
			LoggerFactory.createNullLogger().log(tag, "ROAD Duration realTimeSpeed "+realTimeSpeedSecond+ " newDuration "+ newDuration);	
		}
		return newDuration;
	}

	/**
	 * Sum duration by section
	 * @param journeySection
	 * @return
	 */
	private int sumDurations(List<JourneySection> journeySection){
		// An empty list returns 0. Otherwise the stored durations of all sections are added
		// together, in seconds according to the caller.
		int sum = 0;
		if(journeySection.size() != 0) {
			for(JourneySection s : journeySection) {
				sum+=s.getDuration();
			}
			return sum;
		} else {
			return sum = 0;
		}
	}

	/**
	 * Parse SituationValidityPeriod and store in DisruptionEvent the DateFrom and DateTo.
	 * @param period JSONObject;
	 * @param event DisruptionEvent;
	 * @param idSituation String;
	 * @param idValidity String;
	 * @param formater SimpleDateFormat;
	 */
	private String parseValidityPeriod(JSONObject period, DisruptionEvent event, String idSituation, String idValidity, SimpleDateFormat formater) throws JSONException, ParseException {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser dataeventfrom");
		// isNull is true for a missing key or a JSON null, and the string check skips the
		// converter's nil marker. A date is set only when TransportTools parses it. The caller
		// passes the same event for every period, so each date ends up holding the last period's
		// parseable value.
		if(!period.isNull("StartTime")) {
			String validityDateFrom = period.optString("StartTime");
			if(validityDateFrom != null && !validityDateFrom.equals("{\"i:nil\":true}")) {
				Date date = TransportTools.parseDateTime(validityDateFrom);
				if(date != null) {
					event.setStartDate(date);
				}
			}
		}

		if(!period.isNull("EndTime")) {
			String validityDateTo = period.optString("EndTime");
			if(validityDateTo != null && !validityDateTo.equals("{\"i:nil\":true}")) {
				Date date = TransportTools.parseDateTime(validityDateTo);
				if(date != null) {
					event.setEndDate(date);
				}
			}
		}

		// Only for the col-state situation id: a Value of "active" or "suspended" yields the
		// suffix "_active" or "_suspended", and any other Value clears it. For every other
		// situation the incoming idValidity is returned unchanged.
		if (idSituation.equals("pcrd_itinisere_etat_cols") && !period.isNull("Value")){
			if (period.getString("Value").equals("active") || period.getString("Value").equals("suspended")) { 
				idValidity = "_"+period.getString("Value");
			} else {
				idValidity ="";
			}

		}

		return idValidity;
	}

	/**
	 * Shows a notification, with a spoken alert when a new disruption title is given
	 */
	private void showNotification(NotificationType notificationType, String title, int prefMin, long idRoadLink) {
		NotificationHelper helper = new NotificationHelper(context);
		String ticker = context.getString(notificationType.getTicker());
		String info = context.getString(notificationType.getTitle());
		String message = context.getString(notificationType.getMessage());

		// Takes the dialog branch only for a non-null title that differs from the last one shown,
		// with a positive road link id. The message gets the title and the end name of the journey
		// section for that link, is shown on the UI thread with the configured timeout, and the
		// title is remembered.
		if(title != null && idRoadLink > 0 && title.compareTo(lastSpokenName) != 0) {

			JourneySection roadLink = database.getJourneyStepByStreetSection(idRoadLink);

			message = message+" "+title+" "+context.getString(StringRes.tracking_navigation_speech_to)+" "+roadLink.getEndName();
			TransportTools.showMessageOnUiThread(context.getString(StringRes.Alert), message, context.getResources().getInteger(IntegerResources.tracking_alertdialog_timeout));
			lastSpokenName = title;
		} else {
			// Fallback branch: the message gains the minute count, for example the resolved
			// message plus " 7 minutes". Disruption calls pass 0 here.
			message += " "+prefMin+" "+context.getString(StringRes.minutes);
		}
		
		// The system notification is posted in both branches, with the type's ticker, title and
		// the built message.
		helper.showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, ticker,
				info, message, System.currentTimeMillis(),40, true, false, false);
	}

	/**
	 * Parse child "SituationDescription" of the road web service response
	 * @param descriptionObject JSONObject;
	 * @param disruptionComment DisruptionComment;
	 */
	private void parseSituationDescription(JSONObject descriptionObject, DisruptionComment disruptionComment) throws JSONException {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser situationdescription");
		if(descriptionObject != null) {

			// The caller hands every description the same comment object, so the last non-nil
			// Comment and the last Lang win.
			if(!descriptionObject.isNull("Comment") && !descriptionObject.optString("Comment").equals("{\"i:nil\":true}")) {
				disruptionComment.setComment(descriptionObject.getString("Comment"));
			}

			if(!descriptionObject.isNull("Lang")) {
				String lang = descriptionObject.getString("Lang");
				disruptionComment.setLang(lang);
			}
		}
	}

	/**
	 * Navigation : notify if car arrived late
	 * 
	 * @param DestArrLateMin 
	 * @param offer
	 * @param idRoadLink
	 */
	private void notifyCarTripLate(int DestArrLateMin, Offer offer, long idRoadLink) {
		// Delays of 20 minutes or more go to NotificationHelper's remaining-minutes notification.
		// Delays of 5 to 19 minutes go through showNotification with a null title, so they take
		// its minutes branch. Below 5 minutes nothing is shown.
		if(DestArrLateMin >= 20) { //20min
			NotificationHelper helper = new NotificationHelper(context);
			helper.notifyRemainingMinutes(NotificationType.CAR_TRIP_IN_LATE_NOTIFICATION, DestArrLateMin, offer);
		} else if (DestArrLateMin >= 5) {
			showNotification(NotificationType.CAR_TRIP_IN_LATE_NOTIFICATION, null ,DestArrLateMin, idRoadLink);
		}
	}

	/**
	 * Navigation : notify disruption
	 * @param qualification 
	 * @param attributeKind 
	 * @param disruptionEventId 
	 * @param offer
	 * @param idRoadLink
	 */
	private void notifyDisruption(String qualification, String attributeKind, int disruptionEventId, Offer offer, long idRoadLink) {
		// Type ids that have no label entry are replaced by 0 before the label is looked up.
		if( !hasDisruptionLabel(disruptionEventId)) {
			disruptionEventId = 0;
		}

		// A road closure, or an attribute kind of accident, environmental obstruction or
		// infrastructure damage, goes to NotificationHelper.notifyRoadDisruption.
		// shouldNotifyOnTrip returns true, so every other disruption reaches showNotification with
		// its label as the title and 0 minutes.
		if(isBlockingDisruption(qualification, attributeKind)) {
			String label = context.getString(DirectionMaps.disruptionTypeLabels.get(disruptionEventId));
			NotificationHelper helper = new NotificationHelper(context);
			helper.notifyRoadDisruption(label, offer);
		} else if(shouldNotifyOnTrip(qualification, attributeKind)) {
			String label = context.getString(DirectionMaps.disruptionTypeLabels.get(disruptionEventId));
			showNotification(NotificationType.DISRUPTION_ON_TRIP_NOTIFICATION, label, 0, idRoadLink);

		}
	}

	private boolean hasDisruptionLabel(int disruptionEventId) {
		// indexOfKey returns a non-negative index only when the key is present.
		return DirectionMaps.disruptionTypeLabels.indexOfKey(disruptionEventId) >= 0;
	}

	private boolean shouldNotifyOnTrip(String qualification, String attributeKind) {
		return true;
	}

	private boolean isBlockingDisruption(String qualification, String attributeKind) {
		return qualification.equals("roadClosed")
				|| attributeKind.equals("Accident")
				|| attributeKind.equals("EnvironmentalObstruction")
				|| attributeKind.equals("InfrastructureDamageObstruction");
	}

	/**
	 * Builds comma-separated JSON objects without enclosing brackets. count runs down to 1 so that
	 * no comma follows the last item. For example, sections 12 in direction 1 and 15 in direction
	 * 0 give {"Id":12,"Direction":1},{"Id":15,"Direction":0}. An empty list gives an empty string.
	 */
	private String buildEventsUrlParam(List<JourneySection> journeyStep) {
		StringBuffer Urlevent = new StringBuffer();
		int count = journeyStep.size();
		if(count != 0) {
			for(JourneySection step : journeyStep) {
				Urlevent.append("{\"Id\":").append(step.getStreetSectionId()).append(",\"Direction\":").append(step.getDirection()).append("}");
				if(count != 1) {
					Urlevent.append(",");
				}
				count--;
			}
		}
		LoggerFactory.createNullLogger().log("RoadEvents", "ROAD url " + Urlevent.toString());
		return Urlevent.toString();
	}

	/**
	 * Parse child Disruptions of the road web service response
	 * @param disruptionsObject JSONObject;
	 * @param offer Offer;
	 * @param idRoadLink long;
	 */
	private void parseDisruptions(JSONObject disruptionsObject, Offer offer, long idRoadLink) throws JSONException, ParseException {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser disruptionTypefrom");
		// Skips a null object, and also one whose Disruptions entry is the converter's nil marker.
		if(disruptionsObject != null && !disruptionsObject.optString("Disruptions").equals("{\"i:nil\":true}")) {		
			JSONArray situationRecordList = disruptionsObject.optJSONArray("SituationRecord");
			if (situationRecordList != null) {
				for (int k=0; k<situationRecordList.length(); k++) {
					parseSituationRecord(situationRecordList.optJSONObject(k),offer, idRoadLink);		
				}
			} else {
				JSONObject situationRecordObject = disruptionsObject.optJSONObject("SituationRecord");
				parseSituationRecord(situationRecordObject,offer, idRoadLink);
			}
		}
	}

	/**
	 * Parse child "SituationRecord" of the road web service response
	 * @param situationRecordObject JSONObject;
	 * @param offer Offer;
	 * @param idRoadLink long;
	 */
	private void parseSituationRecord(JSONObject situationRecordObject, Offer offer, long idRoadLink) throws JSONException, ParseException {
		LoggerFactory.createNullLogger().log(this.tag, "ROAD parser disruptionTyperecordfrom");
		if(situationRecordObject != null) {

			try {
				// Pauses the calling thread 100 ms per record. An interruption is only printed,
				// and parsing goes on.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			SimpleDateFormat formater = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());
			List<DisruptionComment> listTranslation = new ArrayList<DisruptionComment>();
			DisruptionEvent disruptionEvent = new DisruptionEvent();

			// Empty strings mean the value was absent. Id above is read with getInt, so a record
			// without it throws JSONException, and parseRoadResponse then abandons the rest of the
			// response.
			String idRecord = "";
			String qualification ="";
			String subQualification = "";
			String attributeKind ="";
			String title = "";
			String idOption = "";
			String idSituation = "";

			// Id
			disruptionEvent.setId((long) situationRecordObject.getInt("Id"));

			// IdRecord
			if(!situationRecordObject.isNull("IdRecord")) {
				idRecord = situationRecordObject.getString("IdRecord");
				disruptionEvent.setIdRecord(idRecord);
			}

			//IdSituation
			if(!situationRecordObject.isNull("IdSituation")) {
				// Only the col-state situation id is kept; any other id becomes empty. The type
				// lookup key is therefore either that id plus its validity suffix or the suffix
				// alone.
				idSituation = situationRecordObject.getString("IdSituation");
				if(idSituation.equals("pcrd_itinisere_etat_cols"))
				{
					idSituation = situationRecordObject.getString("IdSituation");
				}
				else
				{
					idSituation = "";
				}
			}
			
			// LocationPoint
			String DescriptorKind = "";
			// Each descriptor overwrites these values, so the last descriptor of the last location
			// point wins. Coordinates follow the same rule.
			String DescriptorValue = "";
			if(!situationRecordObject.isNull("LocationPoints") && !situationRecordObject.optString("LocationPoints").equals("[]")) {

				JSONObject locationPoints = situationRecordObject.optJSONObject("LocationPoints");

				if (locationPoints != null) {
					JSONArray locationPointList = locationPoints.optJSONArray("LocationPoint"); 

					// A single LocationPoint object is wrapped in a one-element array so that one
					// loop handles both shapes.
					if(locationPointList == null) {
						JSONObject jlp = locationPoints.optJSONObject("LocationPoint"); 
						if(jlp != null) {
							locationPointList = new JSONArray();
							locationPointList.put(jlp);
						}	
					}		

					if(locationPointList != null) {
						for (int k=0; k<locationPointList.length(); k++) {//for
							if(!locationPointList.getJSONObject(k).isNull("Coordinates")) {

								JSONObject objectLatitueLongitude = locationPointList.getJSONObject(k).optJSONObject("Coordinates"); 
								if (objectLatitueLongitude != null) {

									disruptionEvent.setLatitude(objectLatitueLongitude.getString("a:Latitude"));
									disruptionEvent.setLongitude(objectLatitueLongitude.getString("a:Longitude"));

									// The coordinate text must be numeric. Double.parseDouble
									// throws NumberFormatException otherwise, and that is not one
									// of the exceptions parseRoadResponse catches.
									disruptionEvent.setLocation(new LatLng(Double.parseDouble(objectLatitueLongitude.getString("a:Latitude")), Double.parseDouble(objectLatitueLongitude.getString("a:Longitude"))));
								}

							}

							if(!locationPointList.getJSONObject(k).isNull("LocationPointDescriptorList")) {
								JSONArray objectLocationPointDescriptorList = locationPointList.getJSONObject(k).optJSONArray("LocationPointDescriptorList"); 
								if(objectLocationPointDescriptorList == null) {
									JSONObject jlpdl = locationPointList.getJSONObject(k).optJSONObject("LocationPointDescriptorList"); 
									if(jlpdl != null) {
										objectLocationPointDescriptorList = new JSONArray();
										objectLocationPointDescriptorList.put(jlpdl);
									}
								}

								// The null check in the condition skips a descriptor list that is
								// neither an array nor an object.
								for (int i=0; objectLocationPointDescriptorList != null && i<objectLocationPointDescriptorList.length(); i++) {
									JSONObject objectLocationPointDescriptor = objectLocationPointDescriptorList.optJSONObject(i); 

									if (objectLocationPointDescriptor != null) {
										// Each list entry wraps the actual descriptor under a
										// LocationPointDescriptor key.
										objectLocationPointDescriptor = objectLocationPointDescriptor.optJSONObject("LocationPointDescriptor");
										if (objectLocationPointDescriptor != null) {
											DescriptorKind = objectLocationPointDescriptor.optString("DescriptorKind");
											DescriptorValue = objectLocationPointDescriptor.optString("Value");
										}
									}
								} //for list
							}

						}
					}
				}
			}

			//Validity Period
			if(!situationRecordObject.isNull("SituationValidityPeriods")) {
				JSONObject jsonValidityPeriod = situationRecordObject.optJSONObject("SituationValidityPeriods");
				String situationValidityPeriod = situationRecordObject.optString("SituationValidityPeriods");
				// Requires both a real object and text that is not the nil marker.
				if(jsonValidityPeriod != null && !situationValidityPeriod.equals("{\"i:nil\":true}")) {
					JSONArray multipleJonValidityPeriod = jsonValidityPeriod.optJSONArray("SituationValidityPeriod"); 
					if(multipleJonValidityPeriod != null) {
						for(int i=0; i<multipleJonValidityPeriod.length(); i++) {
							JSONObject jsonSituationValidityPeriod = multipleJonValidityPeriod.optJSONObject(i); 
							// In the array case idOption is threaded through each call, so the
							// col-state suffix comes from the last period that has a qualifying
							// Value. The single-object case starts from an empty suffix.
							idOption = parseValidityPeriod(jsonSituationValidityPeriod, disruptionEvent, idSituation ,idOption, formater);
						}
					} else {
						idOption = parseValidityPeriod(jsonValidityPeriod.optJSONObject("SituationValidityPeriod"), disruptionEvent, idSituation ,"", formater);
					}
				}
			}

			//Disruption event Type
			int disruptionEventId = 0;

			//Situation description
			DisruptionComment disruptionCommentFR = new DisruptionComment();
			// disruptionCommentFR takes the main text. disruptionCommentIsere holds only the
			// descriptor value in the col-state case.
			DisruptionComment disruptionCommentIsere = new DisruptionComment();

			//Situation Attribut
			if(!situationRecordObject.isNull("SituationAttributes")) {

				LoggerFactory.createNullLogger().log(this.tag, "ROAD parser situationattribut");

				JSONObject jsonSituationAttributes = situationRecordObject.optJSONObject("SituationAttributes");
				if(jsonSituationAttributes != null) {

					JSONArray listSituationAttribut = jsonSituationAttributes.optJSONArray("SituationAttribut"); 
					if(listSituationAttribut != null) {

						// Stops at the first attribute whose combination of situation key,
						// qualification and subqualification maps to a type id; Integer.MIN_VALUE
						// means no match. The kind, qualification and title kept below belong to
						// that attribute, or to the last one when none matched. For example, the
						// lookup key could be "pcrd_itinisere_etat_cols_active".
						for(int j=0; j<listSituationAttribut.length(); j++) {
							JSONObject jsonSituationAttribut = listSituationAttribut.getJSONObject(j); 

							jsonSituationAttribut.optLong("Id");
							attributeKind = jsonSituationAttribut.optString("AttributKind");
							qualification = jsonSituationAttribut.optString("Qualification");
							subQualification = jsonSituationAttribut.optString("SubQualification");
							// Any SubQualification containing the nil marker is looked up as the
							// text "NULL".
							if(subQualification.contains("i:nil")) {
								subQualification = "NULL";
							}
							title = jsonSituationAttribut.optString("Value");
							disruptionEventId = database.getDisruptionEventTypeIdBySituation(new StringBuilder(String.valueOf(idSituation)).append(idOption).toString(), qualification, subQualification);

							if(disruptionEventId != Integer.MIN_VALUE) {
								disruptionEvent.setDisruptionEventTypeId(disruptionEventId);
								break;
							}
						}

					} else {

						JSONObject jsonSituationAttribut = jsonSituationAttributes.optJSONObject("SituationAttribut"); 

						jsonSituationAttribut.optLong("Id");
						attributeKind = jsonSituationAttribut.optString("AttributKind");
						qualification = jsonSituationAttribut.optString("Qualification");
						subQualification = jsonSituationAttribut.optString("SubQualification");
						if(subQualification.contains("i:nil")) {
							subQualification = "NULL";
						}
						title = jsonSituationAttribut.optString("Value");
						disruptionEventId = database.getDisruptionEventTypeIdBySituation(new StringBuilder(String.valueOf(idSituation)).append(idOption).toString(), qualification, subQualification);

						if(disruptionEventId != Integer.MIN_VALUE) {				
							disruptionEvent.setDisruptionEventTypeId(disruptionEventId);
						}				
					}
				}

				// The comment source depends on the attribute. Roadworks use the attribute Value.
				// The col-state situation uses the descriptor kind and descriptor value and stores
				// the Value on the event. Every other case uses the descriptor kind only.
				if(qualification.equals("MaintenanceWorks") && subQualification.equals("roadworks")) {
					if(title != null && !title.isEmpty()) {
						disruptionCommentFR.setComment(title);
						disruptionCommentFR.setLang("fr");
					}
				} else {
					if(idSituation.equals("pcrd_itinisere_etat_cols")) {
						if(DescriptorKind != null && !DescriptorKind.isEmpty()) {
							disruptionCommentFR.setComment(DescriptorKind);
							disruptionCommentFR.setLang("fr");
						}
						if(DescriptorValue != null && !DescriptorValue.isEmpty()) {
							disruptionCommentIsere.setComment(DescriptorValue);
							disruptionCommentIsere.setLang("fr");
						}
						if(title != null && !title.isEmpty()) {
							disruptionEvent.setValueSituationAttribut(title);
						}
					}
					else {
						if(DescriptorKind != null && !DescriptorKind.isEmpty()) {
							disruptionCommentFR.setComment(DescriptorKind);
							disruptionCommentFR.setLang("fr");
						}
					}
				}
			}

			//SituationDescription
			if(!situationRecordObject.isNull("SituationDescriptions")) {
				JSONObject jsonSituationDescriptions = situationRecordObject.optJSONObject("SituationDescriptions");
				String situationDescriptions = situationRecordObject.optString("SituationDescriptions");
				if(jsonSituationDescriptions != null && !situationDescriptions.equals("{\"i:nil\":true}")) {

					JSONArray listSituationDescription = jsonSituationDescriptions.optJSONArray("SituationDescription"); 
					if(listSituationDescription != null) {
						for(int l=0; l<listSituationDescription.length(); l++) {
							JSONObject jsonSituationDescription = listSituationDescription.optJSONObject(l); 
							// A description with a Comment overwrites whatever the attributes put
							// into disruptionCommentFR.
							parseSituationDescription(jsonSituationDescription, disruptionCommentFR);
						}	
					} else {
						parseSituationDescription(jsonSituationDescriptions.optJSONObject("SituationDescription"), disruptionCommentFR);		
					}

				}
			}

			// A comment is kept only when it is non-null, non-empty and not the text "null". The
			// second comment is also dropped when it equals the first.
			if(disruptionCommentFR.getComment() != null && !disruptionCommentFR.getComment().equals("null") && !disruptionCommentFR.getComment().isEmpty()) {
				listTranslation.add(disruptionCommentFR);
			}

			if(disruptionCommentIsere.getComment() != null && !disruptionCommentIsere.getComment().equals("null") && !disruptionCommentIsere.getComment().isEmpty() && !disruptionCommentIsere.getComment().equals(disruptionCommentFR.getComment())) {
				listTranslation.add(disruptionCommentIsere);
			}

			if(listTranslation != null && listTranslation.size() > 0) {
				disruptionEvent.setComments(listTranslation);
			}

			// Records are deduplicated by IdRecord; a record without one is looked up with an
			// empty string. A known record is neither stored nor notified. A new one is inserted,
			// notified using the matched attribute's qualification and kind, and broadcast with
			// its new row id.
			DisruptionEvent d = database.getDisruptionEventByRecord(idRecord);
			LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event "+disruptionEvent.toString());

			if(d == null) {
				long disruptionEventID = database.insertDisruptionEvent(disruptionEvent);
				LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event insert ID event "+disruptionEventID);
				LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event insert event "+disruptionEvent);
				LoggerFactory.createNullLogger().log(this.tag, " ROAD end parse event disruptioneventid "+ disruptionEventId);
				notifyDisruption(qualification, attributeKind, disruptionEventId, offer, idRoadLink);
				TransportTools.broadcastDisruptionEvent(context, disruptionEventID);
			} else {
				LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event BAD");
			}

		}
	}
	
	/**
	 * Fetch the disruptions
	 * @param offer
	 */
	public void fetchDisruptions(Offer offer) {

		int intSumDurationsSection = 0;
		// Returns without any request when there is no road step or its detailed section is
		// missing.
		JourneySection sectionStart = TransportTools.findRoadStep(offer);
		JourneyLeg legStep = sectionStart == null ? null : database.getJourneyDetailedSectionById(sectionStart.getJourneyDetailedSectionId());
		if(sectionStart != null && legStep != null) {
			LoggerFactory.createNullLogger().log(tag, "ROAD sectionstart  stepstart "+sectionStart.getId());
			// Loads the steps of the leg's journey for the start section. Their stored durations
			// give the theoretical total that is compared with the live estimate.
			List<JourneySection> journeyStep = database.getJourneyStepsList(legStep.getJourneyId(), sectionStart.getId());
			intSumDurationsSection = sumDurations(journeyStep); // in second
			if(journeyStep.size() != 0) {
				String UrlEvent = buildEventsUrlParam(journeyStep);
				// The post's reply string goes straight to the parser, along with the leg and the
				// theoretical total in seconds.
				parseRoadResponse(HttpPoster.postJson(context.getString(StringRes.url_road_disruptions), UrlBuilder.roadLinkIdDirectionBody(UrlEvent)), legStep, offer, intSumDurationsSection);
			}
		} 
		
	}

	/**
	 * Parse the response of the road web service
	 * @param s String;
	 * @param stepStart JourneyLeg;
	 * @param offer Offer;
	 * @param intSumDurationsSection int;
	 */
	public void parseRoadResponse(String s, JourneyLeg stepStart, Offer offer, int intSumDurationsSection){

		LoggerFactory.createNullLogger().log(this.tag, "ROAD parser");
		try {
			int newDuration = 0;
			int sumDuration = 0;// in second
			double sumDistance = 0;
			double realTimeSpeed = 0;
			double defaultSpeed = 0;
			double distance = 0;
			long idRoadLink = 0;

			JSONObject data = null;
			JSONObject roadLinkData = null;

			// getJSONObject throws when Response or Data is missing. The JSONException handler
			// below logs it, and nothing is notified.
			JSONObject objectResult = XmlToJson.toJSONObject(s).getJSONObject("Response");
			data = objectResult.getJSONObject("Data");
			LoggerFactory.createNullLogger().log(this.tag, "ROAD parser after xmltojson");

			// A missing StatusCode reads as -1. With any code other than the configured success
			// code the links are skipped, sumDuration stays 0, and the late check below cannot
			// fire for a non-negative theoretical total.
			if(objectResult.optInt("StatusCode", -1) == context.getResources().getInteger(IntegerResources.webservices_success_status_code)) {		
				if(data != null) {
					JSONArray roadLinkDatalist = data.optJSONArray("RoadLinkData");
					if (roadLinkDatalist == null && data.optJSONObject("RoadLinkData") != null) {
						roadLinkDatalist = new JSONArray().put(data.optJSONObject("RoadLinkData"));
					}
					// Without any RoadLinkData the method returns before the late check.
					if (roadLinkDatalist == null) {
						return;
					} else {	
						for (int j=0; j<roadLinkDatalist.length(); j++) {
							// Reset for each link so that a previous link's speed is never reused.
							realTimeSpeed = 0;
							roadLinkData = roadLinkDatalist.optJSONObject(j);
							if (roadLinkData != null) {
								defaultSpeed = roadLinkData.optDouble("DefaultSpeed");					
								idRoadLink = roadLinkData.optLong("Id");
								distance = roadLinkData.optDouble("Distance");
								LoggerFactory.createNullLogger().log(this.tag, "ROAD parser roadlinkdata");
								JSONObject roadLinkDataDirection = roadLinkData.optJSONObject("Direction");
								if (roadLinkDataDirection != null) {
									JSONArray roadLinkDataDirectionList = roadLinkDataDirection.optJSONArray("RoadLinkDataDirection");
									if (roadLinkDataDirectionList != null) {
										// With several directions, every direction's disruptions
										// are parsed, but only the last direction's speed is kept
										// for the duration.
										for (int k=0; k<roadLinkDataDirectionList.length(); k++) {
											realTimeSpeed = parseRoadLinkDirection(roadLinkDataDirectionList.optJSONObject(k),offer,idRoadLink);
										}
									} else {
										JSONObject roadLinkDataDirectionObj = roadLinkDataDirection.optJSONObject("RoadLinkDataDirection");
										realTimeSpeed = parseRoadLinkDirection(roadLinkDataDirectionObj,offer,idRoadLink);
									}
								}
								LoggerFactory.createNullLogger().log(this.tag, "ROAD parser new duration");
								// For example, a link of distance 500 at default speed 50 with no
								// real-time speed adds 500 / (50 / 3.6) = 36 seconds.
								newDuration = computeDuration(realTimeSpeed, defaultSpeed, distance);
								sumDuration+=newDuration; // in second
								sumDistance+=distance;
							}
						}
					}
				}
			}
			sumDuration = Math.abs(sumDuration);
			LoggerFactory.createNullLogger().log(this.tag, "ROAD Duration sumduration / sumDistance "+sumDuration+ " / "+ sumDistance+ " theorical "+intSumDurationsSection);
			if (sumDuration > intSumDurationsSection) {	
				// The excess is converted to whole minutes by integer division. For example, 2100
				// s against 600 s gives 1500 / 60 = 25, which reaches the 20-minute branch.
				// idRoadLink here is the id of the last link parsed.
				notifyCarTripLate(Math.abs((sumDuration - intSumDurationsSection)/60), offer, idRoadLink); // On min
			}
			LoggerFactory.createNullLogger().log(this.tag, "ROAD sectionDuration "+stepStart.getDuration());
		} catch (JSONException e1) {
			LoggerFactory.createNullLogger().error(this.tag, "Error parsing JSON", e1);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
		}
	}
}
