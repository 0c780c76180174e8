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

import c.e.a_2;
import c.e.b_2;
import c.e.c_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the road web service response for a car journey, estimates the live travel time of the
 * remaining sections, stores new disruption events and raises lateness and disruption
 * notifications.
 */
public class RoadDisruptionParser {

	private String tag = getClass().getSimpleName();
	private final DatabaseManager database;
	private final Context context;
	/**
	 * Title of the last disruption shown in an alert dialog. The same title is not alerted twice
	 * in a row; it is only notified.
	 */
	private String lastSpokenName = "";

	/**
	 * Creates a parser bound to the application's database and context.
	 */
	public RoadDisruptionParser() {
		// Both come from the global registry, so AppRegistry.main must be set before construction.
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
	private double parseRoadLinkDirection(c_2 roadLinkDataDirection,Offer offer, long idRoadLink) throws b_2, ParseException {
		double realTimeSpeed = 0;
		LoggerFactory.createNullLogger().log(tag, "ROAD parser roadlinkdatadirection");
		if(roadLinkDataDirection != null) {
			int direction = roadLinkDataDirection.n("DirectionId");	
			realTimeSpeed = roadLinkDataDirection.m("RealTimeSpeed");
			a_2 disruptionsList = roadLinkDataDirection.o("Disruptions");
			// If this lookup yields null, the same key is read through p() and handled as one
			// element.
			if (disruptionsList != null) {
				for (int j=0; j<disruptionsList.a(); j++) {
					parseDisruptions(disruptionsList.f(j),offer, idRoadLink);
				}
			} else {
				c_2 disruptionsObj = roadLinkDataDirection.p("Disruptions");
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
		// A NaN or zero live speed means no live data, so the default speed is used.
		if (Double.isNaN(realTimeSpeed) || realTimeSpeed == 0)
		{
			double defaultSpeedSecond = (defaultSpeed/3.6);
			// abs keeps the duration non-negative even for a negative speed or distance.
			newDuration = (int) Math.abs((double)(distance/defaultSpeedSecond));
			LoggerFactory.createNullLogger().log(tag, "ROAD Duration defaultSpeed "+defaultSpeedSecond+ " newDuration "+ newDuration);	
		}
		else
		{
			double realTimeSpeedSecond = (realTimeSpeed/3.6);
			newDuration = (int) Math.abs((double)(distance/realTimeSpeedSecond));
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
	 * @param period c_2;
	 * @param event DisruptionEvent;
	 * @param idSituation String;
	 * @param idValidity String;
	 * @param formater SimpleDateFormat;
	 */
	private String parseValidityPeriod(c_2 period, DisruptionEvent event, String idSituation, String idValidity, SimpleDateFormat formater) throws b_2, ParseException {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser dataeventfrom");
		if(!period.j("StartTime")) {
			String validityDateFrom = period.r("StartTime");
			if(validityDateFrom != null && !validityDateFrom.equals("{\"i:nil\":true}")) {
				Date date = TransportTools.parseDateTime(validityDateFrom);
				if(date != null) {
					event.setDateFrom(date);
				}
			}
		}

		if(!period.j("EndTime")) {
			String validityDateTo = period.r("EndTime");
			if(validityDateTo != null && !validityDateTo.equals("{\"i:nil\":true}")) {
				Date date = TransportTools.parseDateTime(validityDateTo);
				if(date != null) {
					event.setDateTo(date);
				}
			}
		}

		// Only for this situation id does Value choose the suffix: "_active", "_suspended", or ""
		// for any other value. Otherwise the incoming suffix is returned unchanged.
		if (idSituation.equals("pcrd_itinisere_etat_cols") && !period.j("Value")){
			if (period.h("Value").equals("active") || period.h("Value").equals("suspended")) { 
				idValidity = "_"+period.h("Value");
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

		// A null title, as in the lateness case, always takes the minutes branch. Comparing with
		// lastSpokenName stops the same title from being alerted twice in a row.
		if(title != null && idRoadLink > 0 && title.compareTo(lastSpokenName) != 0) {

			JourneySection roadLink = (JourneySection)database.getSection(idRoadLink);

			message = message+" "+title+" "+context.getString(StringRes.tracking_navigation_speech_to)+" "+roadLink.getDestinationName();
			TransportTools.showMessageOnUiThread(context.getString(StringRes.Alert), message, context.getResources().getInteger(IntegerResources.tracking_alertdialog_timeout));
			lastSpokenName = title;
		} else {
			message += " "+prefMin+" "+context.getString(StringRes.minutes);
		}
		
		helper.showCompatNotification(DrawableResources.ic_launcher, DrawableResources.ic_launcher, ticker,
				info, message, System.currentTimeMillis(),40, true, false, false);
	}

	/**
	 * Parse child "SituationDescription" of the road web service response
	 * @param descriptionObject c_2;
	 * @param disruptionComment DisruptionComment;
	 */
	private void parseSituationDescription(c_2 descriptionObject, DisruptionComment disruptionComment) throws b_2 {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser situationdescription");
		if(descriptionObject != null) {

			if(!descriptionObject.j("Comment") && !descriptionObject.r("Comment").equals("{\"i:nil\":true}")) {
				disruptionComment.setComment(descriptionObject.h("Comment"));
			}

			if(!descriptionObject.j("Lang")) {
				String lang = descriptionObject.h("Lang");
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
		if( !hasDisruptionLabel(disruptionEventId)) {
			disruptionEventId = 0;
		}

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
		return DirectionMaps.disruptionTypeLabels.indexOfKey(disruptionEventId) >= 0;
	}

	private boolean shouldNotifyOnTrip(String qualification, String attributeKind) {
		return true;
	}

	/**
	 * A closed road, an accident, or an environmental or infrastructure obstruction counts as
	 * blocking. Both arguments must be non-null.
	 */
	private boolean isBlockingDisruption(String qualification, String attributeKind) {
		return qualification.equals("roadClosed")
				|| attributeKind.equals("Accident")
				|| attributeKind.equals("EnvironmentalObstruction")
				|| attributeKind.equals("InfrastructureDamageObstruction");
	}

	/**
	 * Joins one {"Id":..,"Direction":..} object per section, with commas between them and no
	 * enclosing brackets. Example: ids 7 and 9 with directions 0 and 1 give
	 * {"Id":7,"Direction":0},{"Id":9,"Direction":1}. An empty list gives "".
	 */
	private String buildEventsUrlParam(List<JourneySection> journeyStep) {
		StringBuffer Urlevent = new StringBuffer();
		int count = journeyStep.size();
		if(count != 0) {
			for(JourneySection step : journeyStep) {
				Urlevent.append("{\"Id\":").append(step.getRoadLinkId()).append(",\"Direction\":").append(step.getModeId()).append("}");
				// count is 1 on the last section, so no trailing comma is written.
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
	 * @param disruptionsObject c_2;
	 * @param offer Offer;
	 * @param idRoadLink long;
	 */
	private void parseDisruptions(c_2 disruptionsObject, Offer offer, long idRoadLink) throws b_2, ParseException {
		LoggerFactory.createNullLogger().log(tag, "ROAD parser disruptionTypefrom");
		if(disruptionsObject != null && !disruptionsObject.r("Disruptions").equals("{\"i:nil\":true}")) {		
			a_2 situationRecordList = disruptionsObject.o("SituationRecord");
			if (situationRecordList != null) {
				for (int k=0; k<situationRecordList.a(); k++) {
					parseSituationRecord(situationRecordList.f(k),offer, idRoadLink);		
				}
			} else {
				c_2 situationRecordObject = disruptionsObject.p("SituationRecord");
				parseSituationRecord(situationRecordObject,offer, idRoadLink);
			}
		}
	}

	/**
	 * Parse child "SituationRecord" of the road web service response
	 * @param situationRecordObject c_2;
	 * @param offer Offer;
	 * @param idRoadLink long;
	 */
	private void parseSituationRecord(c_2 situationRecordObject, Offer offer, long idRoadLink) throws b_2, ParseException {
		LoggerFactory.createNullLogger().log(this.tag, "ROAD parser disruptionTyperecordfrom");
		if(situationRecordObject != null) {

			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			SimpleDateFormat formater = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());
			List<DisruptionComment> listTranslation = new ArrayList<DisruptionComment>();
			DisruptionEvent disruptionEvent = new DisruptionEvent();

			String idRecord = "";
			String qualification ="";
			String subQualification = "";
			String attributeKind ="";
			String title = "";
			String idOption = "";
			String idSituation = "";

			// Id
			disruptionEvent.setId((long) situationRecordObject.d("Id"));

			// IdRecord
			if(!situationRecordObject.j("IdRecord")) {
				idRecord = situationRecordObject.h("IdRecord");
				disruptionEvent.setIdRecord(idRecord);
			}

			//IdSituation
			if(!situationRecordObject.j("IdSituation")) {
				idSituation = situationRecordObject.h("IdSituation");
				// Only this situation id is kept; any other becomes "", so the type key used below
				// is the validity suffix alone.
				if(idSituation.equals("pcrd_itinisere_etat_cols"))
				{
					idSituation = situationRecordObject.h("IdSituation");
				}
				else
				{
					idSituation = "";
				}
			}
			
			// LocationPoint
			String DescriptorKind = "";
			String DescriptorValue = "";
			// The last location point with coordinates sets the location. The last descriptor read
			// sets DescriptorKind and DescriptorValue.
			if(!situationRecordObject.j("LocationPoints") && !situationRecordObject.r("LocationPoints").equals("[]")) {

				c_2 locationPoints = situationRecordObject.p("LocationPoints");

				if (locationPoints != null) {
					a_2 locationPointList = locationPoints.o("LocationPoint"); 

					if(locationPointList == null) {
						c_2 jlp = locationPoints.p("LocationPoint"); 
						if(jlp != null) {
							locationPointList = new a_2();
							locationPointList.a(jlp);
						}	
					}		

					if(locationPointList != null) {
						for (int k=0; k<locationPointList.a(); k++) {//for
							if(!locationPointList.b(k).j("Coordinates")) {

								c_2 objectLatitueLongitude = locationPointList.b(k).p("Coordinates"); 
								if (objectLatitueLongitude != null) {

									disruptionEvent.setLatitude(objectLatitueLongitude.h("a:Latitude"));
									disruptionEvent.setLongitude(objectLatitueLongitude.h("a:Longitude"));

									// A non-numeric latitude or longitude throws
									// NumberFormatException, which is not caught in this class.
									disruptionEvent.setLocation(new LatLng(Double.parseDouble(objectLatitueLongitude.h("a:Latitude")), Double.parseDouble(objectLatitueLongitude.h("a:Longitude"))));
								}

							}

							if(!locationPointList.b(k).j("LocationPointDescriptorList")) {
								a_2 objectLocationPointDescriptorList = locationPointList.b(k).o("LocationPointDescriptorList"); 
								if(objectLocationPointDescriptorList == null) {
									c_2 jlpdl = locationPointList.b(k).p("LocationPointDescriptorList"); 
									if(jlpdl != null) {
										objectLocationPointDescriptorList = new a_2();
										objectLocationPointDescriptorList.a(jlpdl);
									}
								}

								for (int i=0; i<objectLocationPointDescriptorList.a(); i++) {
									c_2 objectLocationPointDescriptor = objectLocationPointDescriptorList.f(i); 

									if (objectLocationPointDescriptor != null) {
										objectLocationPointDescriptor = objectLocationPointDescriptor.p("LocationPointDescriptor");
										if (objectLocationPointDescriptor != null) {
											DescriptorKind = objectLocationPointDescriptor.r("DescriptorKind");
											DescriptorValue = objectLocationPointDescriptor.r("Value");
										}
									}
								} //for list
							}

						}
					}
				}
			}

			//Validity Period
			if(!situationRecordObject.j("SituationValidityPeriods")) {
				c_2 jsonValidityPeriod = situationRecordObject.p("SituationValidityPeriods");
				String situationValidityPeriod = situationRecordObject.r("SituationValidityPeriods");
				if(jsonValidityPeriod != null && !situationValidityPeriod.equals("{\"i:nil\":true}")) {
					a_2 multipleJonValidityPeriod = jsonValidityPeriod.o("SituationValidityPeriod"); 
					if(multipleJonValidityPeriod != null) {
						for(int i=0; i<multipleJonValidityPeriod.a(); i++) {
							c_2 jsonSituationValidityPeriod = multipleJonValidityPeriod.f(i); 
							// Each period receives the previous suffix, so the last period that
							// sets one decides it.
							idOption = parseValidityPeriod(jsonSituationValidityPeriod, disruptionEvent, idSituation ,idOption, formater);
						}
					} else {
						// A single period starts from an empty suffix.
						idOption = parseValidityPeriod(jsonValidityPeriod.p("SituationValidityPeriod"), disruptionEvent, idSituation ,"", formater);
					}
				}
			}

			//Disruption event Type
			int disruptionEventId = 0;

			//Situation description
			DisruptionComment disruptionCommentFR = new DisruptionComment();
			DisruptionComment disruptionCommentIsere = new DisruptionComment();

			//Situation Attribut
			if(!situationRecordObject.j("SituationAttributes")) {

				LoggerFactory.createNullLogger().log(this.tag, "ROAD parser situationattribut");

				c_2 jsonSituationAttributes = situationRecordObject.p("SituationAttributes");
				if(jsonSituationAttributes != null) {

					a_2 listSituationAttribut = jsonSituationAttributes.o("SituationAttribut"); 
					if(listSituationAttribut != null) {

						// Stops at the first attribute whose key, qualification and
						// sub-qualification map to a known type; Integer.MIN_VALUE means no match.
						// qualification, attributeKind and title keep the values of the last
						// attribute examined, matched or not.
						for(int j=0; j<listSituationAttribut.a(); j++) {
							c_2 jsonSituationAttribut = listSituationAttribut.b(j); 

							jsonSituationAttribut.q("Id");
							attributeKind = jsonSituationAttribut.r("AttributKind");
							qualification = jsonSituationAttribut.r("Qualification");
							subQualification = jsonSituationAttribut.r("SubQualification");
							// A nil sub-qualification is looked up as the literal "NULL".
							if(subQualification.contains("i:nil")) {
								subQualification = "NULL";
							}
							title = jsonSituationAttribut.r("Value");
							disruptionEventId = database.findDisruptionTypeId(new StringBuilder(String.valueOf(idSituation)).append(idOption).toString(), qualification, subQualification);

							if(disruptionEventId != Integer.MIN_VALUE) {
								disruptionEvent.setDisruptionEventTypeId(disruptionEventId);
								break;
							}
						}

					} else {

						c_2 jsonSituationAttribut = jsonSituationAttributes.p("SituationAttribut"); 

						jsonSituationAttribut.q("Id");
						attributeKind = jsonSituationAttribut.r("AttributKind");
						qualification = jsonSituationAttribut.r("Qualification");
						subQualification = jsonSituationAttribut.r("SubQualification");
						if(subQualification.contains("i:nil")) {
							subQualification = "NULL";
						}
						title = jsonSituationAttribut.r("Value");
						disruptionEventId = database.findDisruptionTypeId(new StringBuilder(String.valueOf(idSituation)).append(idOption).toString(), qualification, subQualification);

						if(disruptionEventId != Integer.MIN_VALUE) {				
							disruptionEvent.setDisruptionEventTypeId(disruptionEventId);
						}				
					}
				}

				// Road works take their comment from the attribute title. This situation id takes
				// its comments from the descriptor kind and value and its title from the
				// attribute. Other records take only the descriptor kind. All of these are marked
				// "fr".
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
							disruptionEvent.setTitle(title);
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
			if(!situationRecordObject.j("SituationDescriptions")) {
				c_2 jsonSituationDescriptions = situationRecordObject.p("SituationDescriptions");
				String situationDescriptions = situationRecordObject.r("SituationDescriptions");
				if(!situationDescriptions.equals("{\"i:nil\":true}")) {

					a_2 listSituationDescription = jsonSituationDescriptions.o("SituationDescription"); 
					if(listSituationDescription != null) {
						for(int l=0; l<listSituationDescription.a(); l++) {
							c_2 jsonSituationDescription = listSituationDescription.f(l); 
							parseSituationDescription(jsonSituationDescription, disruptionCommentFR);
						}	
					} else {
						parseSituationDescription(jsonSituationDescriptions.p("SituationDescription"), disruptionCommentFR);		
					}

				}
			}

			// Comments that are null, empty or the text "null" are dropped. The second comment is
			// also dropped when it equals the first.
			if(disruptionCommentFR.getComment() != null && !disruptionCommentFR.getComment().equals("null") && !disruptionCommentFR.getComment().isEmpty()) {
				listTranslation.add(disruptionCommentFR);
			}

			if(disruptionCommentIsere.getComment() != null && !disruptionCommentIsere.getComment().equals("null") && !disruptionCommentIsere.getComment().isEmpty() && !disruptionCommentIsere.getComment().equals(disruptionCommentFR.getComment())) {
				listTranslation.add(disruptionCommentIsere);
			}

			if(listTranslation != null && listTranslation.size() > 0) {
				disruptionEvent.setComments(listTranslation);
			}

			// Deduplication is by record id. A known id means the record is not stored again and
			// no notification is raised.
			DisruptionEvent d = database.getDisruptionEventByRecordId(idRecord);
			LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event "+disruptionEvent.getSummary());

			if(d == null) {
				long disruptionEventID = database.insertDisruptionEvent(disruptionEvent);
				LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event insert ID event "+disruptionEventID);
				LoggerFactory.createNullLogger().log(this.tag, "ROAD end parse event insert event "+disruptionEvent);
				LoggerFactory.createNullLogger().log(this.tag, " ROAD end parse event disruptioneventid "+ disruptionEventId);
				// These are the values of the last attribute read, or "" when the record had no
				// attributes.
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
		JourneySection sectionStart = TransportTools.findRoadStep(offer);
		JourneyLeg legStep = sectionStart == null ? null : (JourneyLeg)database.getLeg(sectionStart.getLegId());
		if(sectionStart != null && legStep != null) {
			LoggerFactory.createNullLogger().log(tag, "ROAD sectionstart  stepstart "+sectionStart.getStartStep());
			List<JourneySection> journeyStep = database.getSectionsFrom(legStep.getId(), sectionStart.getId());
			intSumDurationsSection = sumDurations(journeyStep); // in second
			if(journeyStep.size() != 0) {
				String UrlEvent = buildEventsUrlParam(journeyStep);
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

			c_2 data = null;
			c_2 roadLinkData = null;

			c_2 objectResult = c.e.h.a(s).f("Response");
			data = objectResult.f("Data");
			LoggerFactory.createNullLogger().log(this.tag, "ROAD parser after xmltojson");

			// A missing StatusCode reads as -1. Like any other non-success code, it skips all
			// links, and the lateness check below then runs with a sum of 0.
			if(objectResult.a("StatusCode", -1) == context.getResources().getInteger(IntegerResources.webservices_success_status_code)) {		
				if(data != null) {
					a_2 roadLinkDatalist = data.o("RoadLinkData");
					if (roadLinkDatalist == null) {
						return;
					} else {	
						for (int j=0; j<roadLinkDatalist.a(); j++) {
							// Reset for each link, so a link without direction data uses its
							// default speed rather than the previous link's live speed.
							realTimeSpeed = 0;
							roadLinkData = roadLinkDatalist.f(j);
							if (roadLinkData != null) {
								defaultSpeed = roadLinkData.m("DefaultSpeed");					
								idRoadLink = roadLinkData.q("Id");
								distance = roadLinkData.m("Distance");
								LoggerFactory.createNullLogger().log(this.tag, "ROAD parser roadlinkdata");
								c_2 roadLinkDataDirection = roadLinkData.f("Direction");
								if (roadLinkDataDirection != null) {
									a_2 roadLinkDataDirectionList = roadLinkDataDirection.o("RoadLinkDataDirection");
									if (roadLinkDataDirectionList != null) {
										// With several directions, the speed from the last one is
										// kept.
										for (int k=0; k<roadLinkDataDirectionList.a(); k++) {
											realTimeSpeed = parseRoadLinkDirection(roadLinkDataDirectionList.f(k),offer,idRoadLink);
										}
									} else {
										c_2 roadLinkDataDirectionObj = roadLinkDataDirection.p("RoadLinkDataDirection");
										realTimeSpeed = parseRoadLinkDirection(roadLinkDataDirectionObj,offer,idRoadLink);
									}
								}
								LoggerFactory.createNullLogger().log(this.tag, "ROAD parser new duration");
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
				// Integer division truncates to whole minutes: 1500 s live against 300 s
				// theoretical gives 20. idRoadLink is that of the last road link parsed.
				notifyCarTripLate(Math.abs((sumDuration - intSumDurationsSection)/60), offer, idRoadLink); // On min
			}
			LoggerFactory.createNullLogger().log(this.tag, "ROAD sectionDuration "+stepStart.getDuration());
		} catch (b_2 e1) {
			LoggerFactory.createNullLogger().error(this.tag, "Error parsing JSON", e1);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
		}
	}
}
