/*
 * Builds the rows of a detailed journey list, one per JourneySection, and reuses recycled row
 * views through a JourneyStepsHolder tag. getView picks the arrival or step layout, then fills it
 * according to the section kind. Moving legs show the transit line and direction, or a walking,
 * riding or driving distance. Parking and bike-station stops show live availability, and waits
 * show a timer message. Carpooling legs show a clickable booking link handled by BookingClickSpan,
 * or a spinner while loading is set. Stop, street, parking, line and direction lookups go to the
 * database once and are kept in an in-memory map, so a redrawn row reuses them.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingTools;
import fr.ixsator.android_v3.carpooling.presenter.BookingView;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.EndpointType;
import fr.ixsator.android_v3.journey.JourneySection;
import fr.ixsator.android_v3.journey.JourneyStepViews;
import fr.ixsator.android_v3.journey.SectionKind;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.tool.ImageScaler;
import fr.ixsator.android_v3.tool.TimeUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyDetailedAdapter extends ArrayAdapter<JourneySection> {
	Context context;
	private List<JourneySection> items;
	BookingView carpoolingCallback;
	private int backgroundColor;
	private int whiteColor;
	private int realHourColor;
	private int predictedHourColor;
	private int passingHourColor;
	private DatabaseManager dataSource;
	private String currency;
	private final LayoutInflater inflater;
	private boolean loading;
	/**
	 * Lookup cache shared by getLine, getLineDirection and getDescriptionLines, with keys of the
	 * form prefix:id, e.g. LINE:12 or T1:340. A null result is stored too, but reads treat null as
	 * a miss, so rows missing from the database are queried again.
	 */
	private Map<String, Object> cache = new HashMap<String, Object>();
	

	/**
	 * Returns the line for an id and queries the database only on a cache miss; the result can be
	 * null, which getView treats as a non-transit leg.
	 */
	private Line getLine(int lineId) {
		Line line = (Line) getCached("LINE", lineId);
		if (line == null) {
			line = dataSource.getLineById(lineId);
			putCached("LINE", lineId, line);
		}
		return line;
	}

	private LineSens getLineDirection(int lineId, int sensId) {
		LineSens linedirection = (LineSens) getCached("LINESENS:" + lineId, sensId);
		if (linedirection == null) {
			linedirection = dataSource.getLineSens(lineId, sensId);
			putCached("LINESENS:" + lineId, sensId, linedirection);
		}
		return linedirection;
	}

	private Object getCached(String prefix, int id) {
		return (cache != null) ? cache.get(prefix + ":" + id) : null;
	}

	private void putCached(String prefix, int id, Object object) {
		if (cache != null)
			cache.put(prefix + ":" + id, object);
	}

	/**
	 * RECHERCHE EN BASE SUR TYPE (ET ID) RETOURNE TABLEAU DE CHAINES [nom, ville, ""]
	 * Les informations extraites pour une étape sont stockées dans un cache, pour éviter en cas
	 * d'affichages multiples d'interroger à nouveau la BDD.
	 */
	private String[] getDescriptionLines(int poiType, int id, JourneyLeg leg) {
		// The POI type is part of the prefix, so the same id under types 1 and 6 is cached
		// separately even though both resolve to a stop.
		String[] lines = (String[]) getCached("T" + poiType, id);
		if (lines == null) {
			String stepname = "";
			int cityid = 0;
			// Types 1 and 6 are stops, looked up by id or by logical id, and 3 and 7 are streets.
			// Types 2, 8 and 9 are tried as parking, then bike station, then place. Any other type
			// leaves the name empty and the city id at 0.
			switch (poiType) {
			case 1:
			case 6:
				Stop stop = (poiType == 1 ? dataSource.getStop(id) : dataSource.getStopByLogicalId(id));
				if (stop != null) {
					stepname = stop.selectName();
					cityid = stop.getCityId();
				}
			break;
			case 3:
			case 7:
				Street street = dataSource.getStreetById(id);
				if (street != null) {
					stepname = street.getName();
					cityid = street.getCityId();
				}
			break;
			case 2:
			case 8:
			case 9:
				Parking parking = dataSource.getParking(id);
				if (parking != null) {
					stepname = parking.getName();
					cityid = parking.getCityId();
				} else {
					BikeStation bikestation = dataSource.getBikeStation(id);
					if (bikestation != null) {
						stepname = bikestation.getName();
						cityid = bikestation.getCityId();
					} else {
						StopPoint place = dataSource.getPlaceById(id);
						if (place != null) {
							stepname = place.getName();
							cityid = place.getCityId();
						}
					}
				}
			break;
			}

			// récupération de la ville
			StationDetail city = dataSource.getCityOrDefault(cityid);
			// The city is looked up even when nothing was found, using city id 0; the third slot
			// is always an empty string.
			lines = new String[] { stepname, (city != null) ? city.getName() : "", "" };
			putCached("T" + poiType, id, lines);
		}
		return lines;
	}

	public JourneyDetailedAdapter(Context context, int textViewResourceId, List<JourneySection> items, boolean flexicov,
			final BookingView bookManager, boolean loading) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.carpoolingCallback = bookManager;
		this.loading = loading;

		// AppRegistry.main must be set up before the adapter is built. The colors and the currency
		// label are read once here.
		dataSource = AppRegistry.main.getDatabase();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		whiteColor = context.getResources().getColor(ColorResources.text_white);
		backgroundColor = context.getResources().getColor(ColorResources.main_background_color);
		realHourColor = context.getResources().getColor(ColorResources.text_hour_real);
		passingHourColor = context.getResources().getColor(ColorResources.text_hour_passing);
		predictedHourColor = context.getResources().getColor(ColorResources.text_hour_predicted);
		currency = context.getResources().getString(StringRes.currency);
	}

	public void setItems(ArrayList<JourneySection> steps) {
		// Replaces only the list that getView reads; the ArrayAdapter base keeps the list given to
		// the constructor.
		this.items = steps;
	}
	
	public void setFlag(boolean flexicov) {
	}
	
	public void setLoading(boolean loading) {
		// Read on each getView call: while true, carpooling rows show a spinner instead of the
		// booking link.
		this.loading = loading;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		JourneyStepsHolder holder = null;
		JourneySection journeyStep = items.get(position);
		boolean createNewView = convertView == null;
		
		if (!createNewView) {
			holder = (JourneyStepsHolder) convertView.getTag();
			// The tag must be a JourneyStepsHolder. A recycled view is kept only if its layout
			// fits: an arrival holder cannot show a step and a step holder cannot show an arrival,
			// otherwise a new view is inflated.
			createNewView = (holder.type == StepType.Arrival && journeyStep.sectionType != SectionKind.Arrival);
		}
		
		if (!createNewView)
			createNewView = (holder.type == StepType.Step && journeyStep.sectionType == SectionKind.Arrival);
	
		if (createNewView) {
			int layoutId;
			if (journeyStep.sectionType == SectionKind.Arrival)
				layoutId = LayoutIds.journeydetailed_arrival_display;
			else
				layoutId = LayoutIds.journeydetailed_step_display;
					
			// Inflated with a null parent, so the layout params of the XML root are not applied to
			// the row.
			convertView = inflater.inflate(layoutId, null);

			holder = new JourneyStepsHolder();

			if (journeyStep.sectionType == SectionKind.Arrival) {
				holder.type = StepType.Arrival;
				holder.subtitleView = (TextView) convertView.findViewById(IdResources.journeydetailed_arrival_diplay_tv_arrival);
				holder.durationView = (TextView) convertView.findViewById(IdResources.journeydetailed_arrival_diplay_tv_arrival_time);
			} else {
				holder.type = StepType.Step;
				holder.container = (LinearLayout) convertView.findViewById(IdResources.journeydetailed_step_display_ll_modeinfo);
				holder.textContainer = (LinearLayout) convertView.findViewById(IdResources.journeydetailed_step_display_ll_stepinfo);
				holder.titleView = (TextView) convertView.findViewById(IdResources.journeydetailed_step_display_tv_duration);
			}
			convertView.setTag(holder);
		} 

		// protéger certains accès à getView.position qui ne pourraient êtres valides lors des chargements et refresh
		if (items.size() != 0 && position < items.size()) {
			TextView second = null;
			if (journeyStep.sectionType == SectionKind.Moving 
					|| journeyStep.sectionType == SectionKind.Intertime 
					|| journeyStep.sectionType == SectionKind.Parking
					|| journeyStep.sectionType == SectionKind.Bikestation
					|| journeyStep.sectionType == SectionKind.Carpooling) {
				// Walking legs hide the first text row, while other legs show the section time
				// there.
				if (journeyStep.journeyDetailedSection != null && journeyStep.journeyDetailedSection.getTransportMode().equals("WALK")) {
					holder.getOrCreateTextView(context, 0).setVisibility(View.GONE);
				} else {
					holder.getOrCreateTextView(context, 0).setText(journeyStep.time);
				}
				
				// Ligne de détail du mode de transport + durée
				second = holder.getOrCreateTextView(context, 1);
				second.setBackgroundColor(backgroundColor);
				second.setTextColor(whiteColor);
				second.setTypeface(null, Typeface.BOLD);
				
				// compensation du décalage en minutes si plus de 24h
				journeyStep.duration = journeyStep.duration % 1440;
				
				// The modulo is written back to the section, so redraws give the same value: a
				// duration of 1450 minutes becomes 10 and the title reads 10'.
				holder.titleView.setText(String.valueOf(journeyStep.duration) + "'");
			} 

			if (journeyStep.sectionType == SectionKind.Carpooling) {
				// Carpooling rows overwrite the first row with the carpooling label and replace
				// the mode icon with the app logo.
				holder.getOrCreateTextView(context, 0).setText(context.getString(StringRes.sectiontype_carpooling));				
				holder.container.removeAllViews();

				ImageView imageView = new ImageView(context);
				BitmapDrawable scaledLogo = null;
				// If the drawable is not a BitmapDrawable, the failed cast is logged and
				// setScaledIcon receives a null logo.
				try {
					scaledLogo = (BitmapDrawable) context.getResources().getDrawable(DrawableResources.flexicov);
				} catch (ClassCastException e) {
					LoggerFactory.createNullLogger().log("ERROR", "ClassCastException BitmapDrawable", e);
				}
				TransportViews.setScaledIcon(context, DrawableResources.flexicov, imageView, scaledLogo);
				holder.container.addView(imageView);
				
				//
				// libellé clickable d'un passager
				//
				if (!loading) {
					// recherche s'il s'agit d'une courses avec infos de résa ou une autre acquise (si réservé)
					JourneyLeg booking = journeyStep.journeyDetailedSection;
	
					// The stored booking count becomes the span's rank, so any existing booking
					// makes a tap show the already-asked dialog, unless this leg has status 3 or
					// 4.
					int bookingCount = dataSource.countBookings();
					BookingClickSpan onBookingClick = new BookingClickSpan(this, booking, bookingCount);
					
					//
					// récupérer la course réservée correspondante si une résa existe
					//
					JourneyLeg otherBooking = null;
					if (bookingCount > 0) {
						// Searched only when bookings exist; the matching booking's stored section
						// id gives the booked copy of the leg.
						TripBooking asked = CarpoolingTools.findMatchingBooking(booking);
						if (asked != null)
							otherBooking = dataSource.getJourneyDetailedSectionById(asked.getJourneyDetailedSectionId()); 	
					}
	
					// The leg's own status takes priority. With status 3 or 4 the cancel label is
					// appended and made the clickable part.
					if (booking.getPassengerStatus() > 0) {
						String message = booking.getPassengerStatusMessage() + " ";
						if (booking.getPassengerStatus() == 3 || booking.getPassengerStatus() == 4) {
							// from and to bracket only the appended label: for a status message
							// Booked plus a space, from is 7 and to is 7 plus the label length.
							int from = message.length();
							message = message + context.getString(StringRes.journeydetailed_carpooling_trip_cancel);
							int to = message.length();
							second.setText(TransportTools.createClickableSpan(onBookingClick, message, from, to));
						} else {
							second.setText(message);
						}
					} else if (otherBooking != null) {
						// réserver à nouveau si ne peut plus revenir à l'état "réservé" (en ligne)
						if (otherBooking.getPassengerStatus() == 2) {
							String message = otherBooking.getPassengerStatusMessage() 
									+ context.getString(StringRes.journeydetailed_carpooling_booking_book_again) + " ";
							int from = otherBooking.getPassengerStatusMessage().length();
							int to = message.length();
							second.setText(TransportTools.createClickableSpan(onBookingClick, message, from, to));
						} else {
							second.setText(otherBooking.getPassengerStatusMessage());
						}
					} else {
						// "réserver" éventuellement du texte accolé devant
						final String message = context.getString(StringRes.journey_adapter_transfer_carpooling_message) + " ";
						
						// With no booking at all, the link covers only the name appended after the
						// message and its space; e.g. a 10-character message gives from 11.
						final int from = message.length();
						final int to = from + "Flexicov".length();
						second.setText(TransportTools.createClickableSpan(onBookingClick, message + "Flexicov", from, to));
					}
					// Without LinkMovementMethod, the TextView would not pass taps on to the
					// ClickableSpan.
					second.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					//
					// loader (indéterminé)
					//
					Context ctx = context;
					ProgressBar progress = new ProgressBar(ctx);
					progress.setIndeterminate(true);

					// The layout params of the first text row are read before the container is
					// cleared and set back on that row afterwards.
					ViewGroup.LayoutParams params = holder.getOrCreateTextView(context, 0).getLayoutParams();
					progress.setLayoutParams(second.getLayoutParams());

					holder.textContainer.removeAllViews();
					holder.getOrCreateTextView(context, 0).setText(context.getString(StringRes.sectiontype_carpooling));
					holder.getOrCreateTextView(context, 0).setBackgroundColor(context.getResources().getColor(ColorResources.background_white));
					holder.getOrCreateTextView(context, 0).setTextColor(context.getResources().getColor(ColorResources.text_dark_grey));
					holder.getOrCreateTextView(context, 0).setLayoutParams(params);
					// addView at index 1 needs at least one child already in the container,
					// otherwise Android throws an IndexOutOfBoundsException.
					holder.textContainer.addView(progress, 1);
				}				
				holder.titleView.setText("");
				// Rows from index 2 on are hidden, leaving the label row and the booking row.
				holder.hideTextViewsFrom(2);
			} else if (journeyStep.sectionType == SectionKind.Intertime) {
				holder.container.removeAllViews();

				Context ctx = context;
				ImageView imageView = new ImageView(ctx);
				imageView.setImageResource(DrawableResources.watch);
				holder.container.addView(imageView);

				String message;
				// Boarding and parking times get a fixed instruction; any other wait shows its
				// duration in minutes, already reduced modulo 1440 above.
				switch (journeyStep.timeType) {
				case BoardingTime:
					message = context.getString(StringRes.journeydetailed_journey_get_in_your_vehicle);
					break;
				case ParkingTime:
					message = context.getString(StringRes.journeydetailed_journey_park_your_vehicle);
					break;
				default:
					message = journeyStep.duration + " " + context.getString(StringRes.journeydetailed_display_waiting_time);
				}
				second.setText(message);
				holder.hideTextViewsFrom(2);
			} else {
				// libellé : préciser le mode de transport, la direction pour les trajets en TC
				String name;
				String nextname;
				String nextdetail;
				
				JourneyLeg section = journeyStep.journeyDetailedSection;
				String startAddress = null;
				// Index 0 of each array is the place name and index 1 is its city, first for the
				// start of the leg and then for its end.
				String[] l = getDescriptionLines(section.getStartType(), section.getStartId(), section);
				name = l[0];
				startAddress = l[1];
				l = getDescriptionLines(section.getEndType(), section.getEndId(), section);
				nextname = l[0];
				nextdetail = l[1];
				
				/* CAS PARTICULIERS :
				 * - Arrivée : display spécial
				 * - Parking, station vélo : display spécifique
				 */
				if (journeyStep.sectionType == SectionKind.Arrival) {
					// Arrival rows use the arrival layout: the time goes in the duration view and
					// the end place becomes the label.
					holder.durationView.setText(journeyStep.time);
					JourneyStepViews.setStepLabel(holder.subtitleView, null,null,nextname,nextdetail,true);
				} else if (journeyStep.sectionType == SectionKind.Parking) {
					holder.container.removeAllViews();

					Context ctx = context;
					TextView textView = new TextView(ctx);
					ImageView imageView = new ImageView(ctx);
					
					// state of space, color
					Parking parking = dataSource.getParking(journeyStep.id);
					// Without a parking record, only the icon and the time are filled in.
					if (parking != null) {
						// disponibilité affichée pour une échéance dans moins de 30 minutes.
						if (TimeUtils.minutesUntil(section.parseEndDate()) < 30) {
							textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
							// The free-lot status selects the color resource used for the count.
							textView.setTextColor(context.getResources().getColor(parking.getStatusColor(context, parking.getFreeLotsStatus(context))));
							// affichage nombre de place libres ou dispo non connue
							if (parking.getFreeLots() < 0)
								textView.setText(context.getString(StringRes.parking_activity_no_availability_data));
							else
								textView.setText(Integer.toString(parking.getFreeLots()));
							
							textView.setPadding(0,0,0,4);
							textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							holder.container.addView(textView);
						}
						
						second.setText(context.getString(StringRes.type_parking) + " " + parking.getName());
					}

					imageView.setImageResource(DrawableResources.poi_parking);
					// The icon is cast to BitmapDrawable and its bitmap is scaled to the view with
					// factor 0.08.
					ImageScaler.scaleBitmapToView(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap(), 0.08d);
					holder.container.addView(imageView);
					
					holder.titleView.setText("");
					holder.getOrCreateTextView(context, 0).setText(journeyStep.time);
					holder.hideTextViewsFrom(2);
				} else if (journeyStep.sectionType == SectionKind.Bikestation) {
					holder.container.removeAllViews();
					
					Context ctx = context;
					TextView textView = new TextView(ctx);
					ImageView imageView = new ImageView(ctx);

					BikeStation bikeStation = dataSource.getBikeStation(journeyStep.id);
					
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
					textView.setPadding(0,0,0,4);
					textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					
					if (bikeStation != null) {
						// At an arrival station the row shows free lots with status color argument
						// 1. At a departure station it shows taken lots with argument 0. Each
						// count is shown only within 30 minutes of the leg's end or start.
						if (journeyStep.endpointType == EndpointType.Arrival) {
							// disponibilité affichée pour terminaison dans moins de 30 minutes
							if (TimeUtils.minutesUntil(section.parseEndDate()) < 30) {
								textView.setTextColor(context.getResources().getColor(bikeStation.getStatusColor(context, 1)));
							
								// affichage nombre de place libres ou dispo non connue
								if (bikeStation.getFreeLots() < 0)
									textView.setText(context.getString(StringRes.bikestation_activity_no_availability_data));
								else
									textView.setText(Integer.toString(bikeStation.getFreeLots()));
								
								holder.container.addView(textView);
							}
						} else if (journeyStep.endpointType == EndpointType.Departure) {
							// disponibilité affichée pour départ dans moins de 30 minutes
							if (TimeUtils.minutesUntil(section.parseStartDate()) < 30) {
								textView.setTextColor(context.getResources().getColor(bikeStation.getStatusColor(context, 0)));
							
								// affichage nombre de vélos disponibles ou dispo non connue
								if (bikeStation.getTakenLots() < 0)
									textView.setText(context.getString(StringRes.bikestation_activity_no_availability_data));
								else
									textView.setText(Integer.toString(bikeStation.getTakenLots()));
								
								holder.container.addView(textView);
							}							
						}
						
						second.setText(context.getString(StringRes.type_bikestation) + " " + bikeStation.getName());
					}
					
					imageView.setImageResource(DrawableResources.poi_bike_station);
					ImageScaler.scaleBitmapToView(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap(), 0.08d);
					holder.container.addView(imageView);

					holder.titleView.setText("");
					holder.getOrCreateTextView(context, 0).setText(journeyStep.time);
					holder.hideTextViewsFrom(2);
				} else {
					// couleur selon le type d'horaire (non utilisée)
					int newColor = 0;
					switch (section.getStartDateType()) {
					case 0:
						newColor = passingHourColor;
						break;
					case 1:
						newColor = realHourColor;
						break;
					case 2:
							newColor = predictedHourColor;
						break;
					}
					// A line found in the database marks a transit leg; otherwise the leg is drawn
					// according to its transport mode.
					Line line = getLine(section.getLineId());
					TextView detail = holder.getOrCreateTextView(context, 2);
					detail.setBackgroundColor(backgroundColor);
					detail.setTextColor(whiteColor);
					TextView details = holder.getOrCreateTextView(context, 3);
					details.setBackgroundColor((backgroundColor));
					details.setTextColor(whiteColor);
					String service = null;

					if (line != null) {
						JourneyStepViews.setStepLabel(second, null,null,name,startAddress);
						
						// précision nature de la direction : direction vers ou arrêt de destination
						String linewayname = context.getString(StringRes.journeydetailed_display_towards) + " ";
						// The direction text falls back in order: the stop name when the last stop
						// id is positive, then a non-empty destination, then the cached direction
						// label. If none of these applies, only the towards prefix remains.
						if (section.getLastStopId() > 0) {
							linewayname += section.getStopName();
						} else if (!org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) section.getDestination())) {
							linewayname += section.getDestination();
						} else {
							LineSens linedirection = getLineDirection(section.getLineId(), section.getDirection());
							if (linedirection != null) {
								linewayname += linedirection.getLabel();
							}
						}
						
						if (section.hasVehicleInfo()) {
							detail.setText(linewayname);
						} else {
							// Without vehicle info, the direction gets an extra to prefix.
							detail.setText(context.getString(StringRes.journeydetailed_display_to) + " " + linewayname);
						}
						JourneyStepViews.setStepLabel(details, context.getString(StringRes.journeydetailed_display_leaveat),null,nextname,nextdetail,true);
						
						// Rows from index 5 on are hidden; rows 0 to 3 carry the time, start,
						// direction and leave-at lines.
						holder.hideTextViewsFrom(5);
					} else if (section.getTransportMode().compareTo("WALK") == 0 || section.getTransportMode().compareTo("BICYCLE") == 0 ||  section.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) {
						String distance;
						int distancevalue = section.getDistance();
						// Distances of 1000 m or more show in km with one decimal in the default
						// locale, so 1500 gives 1.5km or 1,5km; smaller distances show in metres,
						// e.g. 850m.
						if (distancevalue >= 1000)
							distance = String.format("%.1f", (double)distancevalue/1000)+"km";
						else
							distance = "" + Integer.toString(distancevalue) + "m";

						if (section.getTransportMode().compareTo("WALK") == 0) {
							// recherche de la ligne de la section suivante
							Line nLine = null;
							for (int i=position+1; nLine == null && i<items.size(); ++i) {
								JourneySection nSection = items.get(i);
								if (nSection.sectionType == SectionKind.Moving && nSection.journeyDetailedSection.getTransportMode() != "WALK") {
									nLine = getLine(nSection.journeyDetailedSection.getLineId());
								}
							}
							second.setText(context.getString(StringRes.journeydetailed_display_walking) + " " + distance);
						} else if (section.getTransportMode().compareTo("BICYCLE") == 0) {
							// recherche de la ligne de la section suivante
							Line nLine = null;
							for (int i=position+1; nLine == null && i<items.size(); ++i) {
								JourneySection nSection = items.get(i);
								if (nSection.sectionType == SectionKind.Moving && nSection.journeyDetailedSection.getTransportMode() != "BICYCLE") {
									nLine = getLine(nSection.journeyDetailedSection.getLineId());
								}
							}
							second.setText(context.getString(StringRes.journeydetailed_display_riding) + " " + distance);							

							//
							// s'il y a deux stations, afficher le service vélo
							//
							if (position > 0 && items.get(position-1).sectionType == SectionKind.Bikestation) {
								if (position < items.size()-1 && items.get(position+1).sectionType == SectionKind.Bikestation) {
									service = "bike_service";
								}
							}							
						} else if (section.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) {
							for (int i=position+1; i<items.size(); ++i) {
								JourneySection nSection = items.get(i);
								if (nSection.sectionType == SectionKind.Moving) {
									getLine(nSection.journeyDetailedSection.getLineId());
									break;
								}
							}
							second.setText(context.getString(StringRes.journeydetailed_display_driving) + " " + distance);
						}

						if (section.getTransportMode().compareTo("WALK") == 0 || section.getTransportMode().compareTo("BICYCLE") == 0 ||  section.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) {
							// End types mirror getDescriptionLines: 1 and 6 are transit stops, and
							// 2, 8 and 9 are tried as parking, bike station and place, in that
							// order.
							switch (section.getEndType()) {
							case 1:
							case 6:
								JourneyStepViews.setStepLabel(detail, context.getString(StringRes.journeydetailed_display_to_transit_stop),null,nextname,nextdetail,true);
								break;
							case 2:
							case 8:
							case 9:
								if (dataSource.getParking(section.getEndId()) != null) {
									JourneyStepViews.setStepLabel(detail, context.getString(StringRes.journeydetailed_display_to_parking),null,nextname,nextdetail,true);
								} else {
									if (dataSource.getBikeStation(section.getEndId()) != null) {
										JourneyStepViews.setStepLabel(detail, context.getString(StringRes.journeydetailed_display_to_bikestation),null,nextname,nextdetail,true);
									} else {
										StopPoint place = dataSource.getPlaceById(section.getEndId());
										if (place != null)
											JourneyStepViews.setStepLabel(detail, context.getString(StringRes.journeydetailed_display_to_public_place),null,nextname,nextdetail,true);
									}
								}
								break;
							default:
								JourneyStepViews.setStepLabel(detail, context.getString(StringRes.journeydetailed_display_to),null,nextname,nextdetail,true);
								break;
							}
							detail.setTextColor(whiteColor);
							// Rows from index 3 on are hidden, so the leave-at row styled above
							// does not show for these modes.
							holder.hideTextViewsFrom(3);
						}
					} else {
						// With no line and an unlisted mode, both rows are blanked.
						second.setText("");
						detail.setText("");
						holder.hideTextViewsFrom(3);
					}

					holder.container.removeAllViews();
					// The mode area is rebuilt with a new step view on every call; service stays
					// null except for a riding leg between two bike stations.
					holder.container.addView(JourneyStepViews.createStepView(context,inflater,section,line,-1,section.isSingleTransport(),false,service));
				}
			}
		}		
		return convertView;
		} catch(RuntimeException e) {
			// Runtime failures are logged and then rethrown unchanged.
			LoggerFactory.createNullLogger().log("JourneyDetailedAdapter", "EXCEPTION : ", e);
			throw e;
		}		
	}
}
