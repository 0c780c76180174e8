/*
 * Builds the summary row for each Offer: departure and arrival times, total duration, a strip of
 * leg icons and a disruption banner. getView keeps row views in a JourneySynthesisHolder tag,
 * reads the offer's legs from a database cursor that it opens and closes within the same call, and
 * builds each leg icon through JourneyStepViews. Disruptions are gathered per line from a new
 * JourneyRepository and the database, then counted into the banner text and colour. Newly inflated
 * rows fade in over one second.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringResourceIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.AlertLine;
import fr.ixsator.android_v3.journey.JourneyRepository;
import fr.ixsator.android_v3.journey.JourneyStepViews;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.Offer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JourneySynthesisAdapter extends ArrayAdapter<Offer> {
	private Context context;

	private int displayOption = 0;
	private DatabaseManager database;
	SimpleDateFormat dateFormat;
	/**
	 * getView reads offers from this list; setJourneys replaces it without touching the list given
	 * to ArrayAdapter.
	 */
	private List<Offer> journeys;
	private final LayoutInflater inflater;

	public JourneySynthesisAdapter(Context context, int textViewResourceId,
			List<Offer> journeys) {
		super(context, textViewResourceId, journeys);
		this.journeys = journeys;
		this.context = context;
		this.database = AppRegistry.main.getDatabase();
		this.displayOption = AppRegistry.main.getDisplayOption();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateFormat = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
	}

	public void setJourneys(ArrayList<Offer> journeys) {
		this.journeys = journeys;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JourneySynthesisHolder holder = null;
		boolean getHolderFromView = false;
		Offer journey;
		Cursor sectionCursor = null;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.journeysynthesis_fragment_display, null);

			TextView departureView = (TextView) convertView.findViewById(IdResources.journeysynthesis_fragment_display_tv_departuretime);
			TextView arrivalView = (TextView) convertView.findViewById(IdResources.journeysynthesis_fragment_display_tv_arrivaltime);
			TextView durationView = (TextView) convertView.findViewById(IdResources.journeysynthesis_fragment_display_tv_durationtime);

			LinearLayout ll_modes = (LinearLayout) convertView.findViewById(IdResources.journeysynthesis_fragment_display_ll_modes);
			LinearLayout disruptionsLayout = (LinearLayout) convertView.findViewById(IdResources.journeysynthesis_fragment_display_disruptions_layout);
			TextView disruptionsTextView = (TextView) convertView.findViewById(IdResources.journeysynthesis_fragment_display_disruptions_text);

			holder = new JourneySynthesisHolder();
			holder.departureView = departureView;
			holder.arrivalView = arrivalView;
			holder.durationView = durationView;
			holder.modesLayout = ll_modes;
			holder.disruptionsLayout = disruptionsLayout;
			holder.disruptionsText = disruptionsTextView;

			convertView.setTag(holder);
		} else {
			holder = (JourneySynthesisHolder) convertView.getTag();
			getHolderFromView = true;
		}

		if (journeys.size() != 0 && position < journeys.size()) {
			journey = journeys.get(position);

			// Bind value to the views
			holder.departureView.setText(journey.getDepartureDate().substring(journey.getDepartureDate().indexOf(" "), journey.getDepartureDate().lastIndexOf(":")));
			// Both times take the text from the first space up to the last colon, so a value
			// shaped like "<date> 08:15:00" shows " 08:15" with its leading space, and a value
			// with no space makes substring throw.
			holder.arrivalView.setText(journey.getArrivalDate().substring(journey.getArrivalDate().indexOf(" "), journey.getArrivalDate().lastIndexOf(":")));

			// The offer duration, in minutes.
			int totalDuration = journey.getDuration();

			// Whole days are dropped before formatting: 45 reads 45', 1505 becomes 65 and reads
			// 1h05, and exactly 1440 reads 0'.
			int duration = totalDuration % 1440;
			int hour;
			int minutes;
			String text;
			if (duration < 60) {
				text = duration + "'";
			} else {
				minutes = duration % 60;
				hour = duration / 60;

				if (minutes < 10) {
					text = hour + "h" + "0" + minutes;
				} else {
					text = hour + "h" + minutes;
				}
			}
			holder.durationView.setText(text);

			JourneyLeg currentSection;

			sectionCursor = database.getJourneyDetailedSectionsCursorByJourney(journey.getId());

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			// Each leg icon gets an 80dp slot; at density 2.0 on a 1080-pixel-wide screen that is
			// 160 pixels, so at most 6 icons fit.
			int iconWidth = (int) (80.0f * metrics.density);
			int nbIconMax = metrics.widthPixels / iconWidth;

			// Emptied first because a recycled row still holds the previous offer's icons.
			holder.modesLayout.removeAllViews();

			if (sectionCursor != null && sectionCursor.getCount() > 0) {

				if (sectionCursor.moveToFirst()) {
					long previousTime = -1;
					do {
						currentSection = database.readTrackingNotification(sectionCursor);

						String transportMode = currentSection.getTransportMode();
						// Boarding and parking time legs get no icon, while a leg with a null mode
						// is still shown.
						if (transportMode == null || (!transportMode.equals("BOARDING_TIME") && !transportMode.equals("PARKING_TIME"))) {

							// A separator goes before every leg except the first, so when the
							// check below runs the child count is twice the number of icons shown.
							if (holder.modesLayout.getChildCount() > 0) {
								View separator = inflater.inflate(LayoutIds.journey_step_separator, null);
								holder.modesLayout.addView(separator);
							}

							// Each icon is followed by a separator, hence the division by two
							if (holder.modesLayout.getChildCount() / 2 == nbIconMax) {
								// Reached when nbIconMax icons are already shown and another leg
								// remains; an ellipsis closes the strip and break stops reading
								// the cursor.
								TextView trivial = new TextView(context);
								trivial.setText("...");
								trivial.setTextSize(30);
								trivial.setTypeface(null, Typeface.BOLD);
								trivial.setTextColor(context.getResources().getColor(ColorResources.text_dark_grey));
								holder.modesLayout.addView(trivial);
								break;
							} else if (holder.modesLayout.getChildCount() / 2 < nbIconMax) {
								Line lineData = database.getLineById(currentSection
										.getLineId());
								// getTime() divided by 60000 turns milliseconds into minutes, so
								// leg end times can be subtracted.
								long currentTime = currentSection.parseEndDate().getTime() / 60000L;

								// The first shown leg uses its own duration, later ones the gap
								// since the previous shown leg ended: ends at 600 then 625 give
								// 25, and the time of skipped boarding or parking legs falls into
								// the next leg.
								int duration2 = previousTime < 0 ? currentSection.getDuration() : (int) (currentTime - previousTime);

								String extraType = JourneyStepViews.isBikeWithStation(database, journey, currentSection) ? "bike_service" : null;

								LinearLayout walkInView = JourneyStepViews.createStepView(context, inflater, currentSection, lineData, duration2, currentSection.isSingleTransport(), false, extraType);

								holder.modesLayout.addView(walkInView);

								previousTime = currentTime;
							}
						}
					} while (sectionCursor.moveToNext());
				}
			}
			// Closed after the loop, including when break left it early.
			if (sectionCursor != null) {
				sectionCursor.close();
			}

			// Only freshly inflated rows fade in, so scrolling back over recycled rows does not
			// replay it.
			if (!getHolderFromView) {
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(1000);

				convertView.startAnimation(animation);
			}

			List<JourneyStep> listDisruptions;
			int nbDisruptions = 0;
			int nbWarnings = 0;
			int totalDisruptions = 0;
			// -1 means no colour chosen yet; the first Disrupt, Warning or Information entry found
			// fixes it, so an Information before a Disrupt leaves the banner blue.
			int backgroundColor_f = -1;

			/* Disruptions */
			JourneyRepository journeyRepository = new JourneyRepository();

			for (AlertLine entry : journeyRepository.getSections(journey.getId())) {
				listDisruptions = database.getDisruptionLinesForLine(entry.getId());

				for (JourneyStep journeyStep : listDisruptions) {
					if (journeyStep.getLabel().equals("Disrupt")) {
						// Disrupt and Warning entries both count as disruptions; only Information
						// counts toward nbWarnings.
						nbDisruptions = nbDisruptions + 1;
						if (backgroundColor_f == -1) {
							backgroundColor_f = ColorResources.red12;
						}
					} else if (journeyStep.getLabel().equals("Warning")) {
						nbDisruptions = nbDisruptions + 1;
						if (backgroundColor_f == -1) {
							backgroundColor_f = ColorResources.orange12;
						}
					} else if (journeyStep.getLabel().equals("Information")) {
						nbWarnings = nbWarnings + 1;
						if (backgroundColor_f == -1) {
							backgroundColor_f = ColorResources.blue12;
						}
					}
				}

				// Every entry counts toward the total whatever its label, but the banner also
				// needs a colour, so at least one of the three labels must be present.
				totalDisruptions = listDisruptions.size() + totalDisruptions;
			}

			if (totalDisruptions > 0 && backgroundColor_f != -1) {
				StringBuffer disruptionsText = new StringBuffer();
				// The text is the Warning string and a colon, then the disruption count phrase,
				// then the and string before the information count phrase when both counts are
				// non-zero; quantity strings pick the plural form.
				disruptionsText.append(getContext().getString(StringRes.Warning) + " :");
				if (nbDisruptions > 0) {
					disruptionsText.append(" " + getContext().getResources().getQuantityString(StringResourceIds.journey_synthesis__disrupt_disruptions, nbDisruptions, nbDisruptions));
				}
				if (nbWarnings > 0) {
					if (nbDisruptions > 0) {
						disruptionsText.append(" " + getContext().getString(StringRes.and) + " " + getContext().getResources().getQuantityString(StringResourceIds.journey_synthesis__information_disruptions, nbWarnings, nbWarnings));
					} else {
						disruptionsText.append(" " + getContext().getResources().getQuantityString(StringResourceIds.journey_synthesis__information_disruptions, nbWarnings, nbWarnings));
					}
				}
				
				holder.disruptionsText.setText(disruptionsText.toString());
				holder.disruptionsLayout.setVisibility(View.VISIBLE);
				holder.disruptionsLayout.setBackgroundColor(getContext().getResources().getColor(backgroundColor_f));
			} else {
				LinearLayout disruptionsLayout = (LinearLayout) convertView.findViewById(IdResources.journeysynthesis_fragment_display_disruptions_layout);
				// Hidden again so a recycled row does not keep a banner from a previous offer.
				disruptionsLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
