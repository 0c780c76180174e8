/*
 * Static helpers that build journey step displays. They produce a step row with mode icon,
 * distance or line label and duration, and a step label with bold mode and line and a smaller
 * destination. They also check for bicycle-station and car-pool steps. Bike network icons are
 * chosen by matching a station description against parallel key and value string arrays from
 * resources.
 */
package fr.ixsator.android_v3.journey;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.ImageScaler;
import fr.ixsator.android_v3.tool.TransportIconUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.Locale;

/**
 * Helper for display/selection of journey steps
 */
public class JourneyStepViews {

    /**
     * Returns 0 when the station is null, no key matches, or the named drawable does not exist.
     * Otherwise it returns the drawable named at the same index of the value array as the matching
     * key, so both arrays must stay aligned.
     */
    public static int getBikeNetworkDrawable(BikeStation bike, Context context) {
        int resourceID = 0;
        if(bike!=null) {
            String desc = bike.getDescription();
            int id = indexOfContaining(AppRegistry.main.getResources().getStringArray(MiscIds.bike_station_city_network_map_key), desc);
            if(id != -1) {
                String resourceName = AppRegistry.main.getResources().getStringArray(MiscIds.bike_station_city_network_map_value)[id];
                resourceID = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
            }
        }
        return resourceID;
    }

    /**
     * Returns the index of the first entry that is a substring of target, or -1; e.g. keys
     * {"Nord", "Sud"} and target "Station Sud 4" give 1. Order matters when several keys match.
     */
    public static int indexOfContaining(String[] inArray, String target) {
        for(int i=0; i<inArray.length; i++) {
            if(target.contains(inArray[i]))
                return i;
        }
        return -1;
    }

    /**
     * Formats step label
     *
     * @param action action description
     * @param mode mode name, if applicable
     * @param line line name, if applicable
     * @param destination destination name, if applicable
     * @return formatted string
     */
    public static Spannable buildStepLabel(String action, String mode, String line, String destination) {
        // Example: action "Take", mode "Bus", line "12" and destination "Center" give "Take Bus 12
        // (Center)" with boldTo 11. The bold span covers " Bus 12" from index 4, space included,
        // and " (Center)" is drawn at 0.8 size.
        String text = TextUtils.isEmpty(action) ? "" : action + " ";
        int boldTo = 0;
        // With no line the label is the action followed by "???", and boldTo stays 0 so no spans
        // are set.
        if (line == null) {
            text += "???";
        }
        else {
            if (!TextUtils.isEmpty(mode))
                text += mode + " ";
            text += line;
            boldTo = text.length();
            if (!TextUtils.isEmpty(destination))
                text += " (" + destination + ")";
        }
        Spannable spannable = new SpannableString(text);
        // boldTo stays 0 for a null line, or when action, mode and line are all empty; otherwise
        // the two spans split the text at the end of the line name.
        if (boldTo > 0) {
            // bold mode/line
            spannable.setSpan(new StyleSpan(Typeface.BOLD), action != null ? action.length() : 0, boldTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // smaller-sized destination
            spannable.setSpan(new RelativeSizeSpan(0.8f), boldTo, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Inflates a step row and fills three parts: the mode image, the mode-specific data and the
     * duration. The mode-specific data is distance text for walk, bicycle and private vehicle
     * steps, otherwise a line label. A negative duration hides the duration view.
     */
    public static LinearLayout createStepView(Context context, LayoutInflater inflater, JourneyLeg step, Line line, int duration,
                                              boolean priceEnabled, boolean displayLineName, String modeString) {

        LinearLayout view = null;
        // Only private vehicle steps can show a price, and only when priceEnabled is also true.
        boolean hasCostFeatureEnabled= step.getTransportMode().equals("PRIVATE_VEHICLE");

        view = (LinearLayout) inflater.inflate(LayoutIds.journey_step_display, null);

        ImageView imageMode = (ImageView) view.findViewById(IdResources.journey_step_display_iv_mode);
        LinearLayout imageEtcLayout = (LinearLayout) view.findViewById(IdResources.journey_step__display_mode_specific_data);
        TextView stepDuration = (TextView) view.findViewById(IdResources.journey_step__display_duration);

        // A given modeString takes precedence; otherwise the icon is resolved from the step's mode
        // code and line.
        int transportImageId = 0;
        if(modeString!=null)
            transportImageId = TransportIconUtils.getModeDrawable(context, modeString);
        else
            transportImageId = TransportIconUtils.getModeDrawableResolved(context, TransportTools.toModeCode(step.getTransportMode()), displayLineName, line, false);

        // A result of 0 means no icon, and the image is then left as inflated.
        if(transportImageId > 0) {
            double imageRatio = 0.08;
            int specificImgID = transportImageId;
            // With the multi-network flag on, a bicycle step shows the network icon of its arrival
            // station at a larger ratio, 0.14 instead of 0.08. It falls back to the mode icon when
            // the station or a matching network is not found.
            if(AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_multi_bike_network) && step.getTransportMode().compareTo("BICYCLE") ==0) {
                int arrivalPlaceID = step.getEndId();
                specificImgID = getBikeNetworkDrawable(AppRegistry.main.getDatabase().getBikeStation(arrivalPlaceID), context);

                if (specificImgID > 0)
                    imageRatio = 0.14;
                else
                    specificImgID = transportImageId;
            }
            imageMode.setImageResource(specificImgID);
            // The drawable must be a BitmapDrawable, or the cast throws.
            ImageScaler.scaleBitmapToView(imageMode, ((BitmapDrawable) imageMode.getDrawable()).getBitmap(), imageRatio);
        }

        TextView tv = null;
        if (step.getTransportMode().equals("WALK") || step.getTransportMode().equals("BICYCLE") || step.getTransportMode().equals("PRIVATE_VEHICLE")) {
            int distance = step.getDistance();
            String priceSymbol = context.getResources().getString(StringRes.currency);
            String stepPrice = "";

            if(step.getPrice()!=null) {
                // The price must be a parseable number or parseDouble throws
                // NumberFormatException. It is shown on a new line with one decimal in the default
                // locale's format, e.g. "3.46" becomes "(3.5" followed by the currency string and
                // ")".
                double dPrice = Double.parseDouble(step.getPrice());
                stepPrice = "\n(" + String.format(Locale.getDefault(),"%.1f",dPrice)+ priceSymbol +")";
            }
            String result = "";
            // e.g. 1530 shows "1.5km", with the decimal mark following the default locale, and 850
            // shows "850m".
            if (distance >= 1000) {
                String distanceDisplay = String.format(Locale.getDefault(), "%.1f", (double) distance / 1000);
                if (hasCostFeatureEnabled && priceEnabled) {
                    result += distanceDisplay+ "km"+stepPrice;
                } else {
                    result += distanceDisplay+ "km";
                }

            } else {
                if (hasCostFeatureEnabled && priceEnabled) {
                    result += Integer.toString(distance)+ "m"+stepPrice;
                } else {
                    result += Integer.toString(distance)+ "m";
                }
            }
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(result);
            tv.setBackgroundColor(context.getResources().getColor(ColorResources.background_grey));
            tv.setTextColor(context.getResources().getColor(ColorResources.text_dark_grey));
            imageEtcLayout.addView(tv);
        } else {
            // A known line labels the step with its icon name. Without one, a positive line id
            // gives "? " plus the id, or an empty text for trains, and no label is added when the
            // id is 0 or less.
            String text = "";
            if (line != null) {
                text = new IconResolverProvider(context).createIconResolver().transportIconName(line);
                tv = new TextView(context);
            } else if (step.getLineId() > 0) {
                if (step.getTransportMode().compareTo("TRAIN") != 0)
                    text = "? " + step.getLineId();
                tv = new TextView(context);
            }
            if (tv != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                TransportViews.bindModeLabel(line, tv, step.getTransportMode(), text, 1, lp, Gravity.CENTER);

                // Apps with specific transport icons also get an icon view added to the layout
                // through TransportViews.
                if(AppMain.hasSpecificTransportIcon(context)) {
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    ImageView transportIconView = new ImageView(context);
                    TransportViews.addTransportIcon(context, imageEtcLayout, line, transportIconView, tv, step.getTransportMode(), false, llp);
                }

                imageEtcLayout.addView(tv);
            }
        }

        // duration
        if (duration >= 0) {
            // The duration in minutes wraps at one day and shows as minutes under an hour,
            // otherwise as hours with zero-padded minutes: 45 gives "45'", 125 gives "2h05", and
            // 1500 wraps to 60 and gives "1h00".
            duration = duration % (24 * 60);
            if (duration < 60)
                stepDuration.setText(Integer.toString(duration) + "'");
            else if ((duration % 60) < 10)
                stepDuration.setText(duration/60 + "h0" + (duration % 60));
            else
                stepDuration.setText(duration/60 + "h" + (duration % 60));
        }
        else stepDuration.setVisibility(View.GONE);

        return view;
    }

    /**
     * Sets step label (action, mode, line, destination)
     *
     * @param label the (default) label
     * @param action the action description
     * @param mode the mode
     * @param line the line
     * @param destination the destination
     */
    public static void setStepLabel(TextView label, String action, String mode, String line, String destination) {
        // Delegates with displayIcon false, so the label is forced to one line.
        setStepLabel(label, action, mode, line, destination, false);
    }

    /**
     * Sets step label (action, mode, line, destination)
     *
     * @param label the (default) label
     * @param action the action description
     * @param mode the mode
     * @param line the line
     * @param destination the destination
     * @param displayIcon if false, the label is limited to one line
     */
    public static void setStepLabel(TextView label, String action, String mode, String line, String destination,
                                    boolean displayIcon) {
        // reset display
        if (!displayIcon) {
            // When displayIcon is true the line count is left as the view already had it.
            label.setLines(1);
        }

        // label
        label.setText(buildStepLabel(action, mode, line, destination));
    }

    /**
     * Checks if the step is a bicycle step starting from a bike station found in the database
     *
     * @param database the database
     * @param offer the offer
     * @param step the step
     * @return true if the step starts from a known bike station
     */
    public static boolean isBikeWithStation(DatabaseManager database, Offer offer, JourneyLeg step) {
        // All conditions must hold: bicycle mode, offer mode id 3, 6 or 7, start type 2, and a start
        // station found in the database.
        return offer != null && step != null && step.getTransportMode().compareTo("BICYCLE") == 0
                && (offer.getModeId() == 3 || offer.getModeId() == 6 || offer.getModeId() == 7)
                && (step.getStartType() == 2)
                && (database.getBikeStation(step.getStartId()) != null);
    }

    /**
     * True only for a non-null car-pool step with start type 1 and a non-null offer; the offer's
     * content is not inspected.
     */
    public static boolean isCarPool(DatabaseManager database, Offer offer, JourneyLeg step) {
        return offer != null && step != null
                && step.getTransportMode().compareTo("CAR_POOL") == 0
                && (step.getStartType() == 1);
    }



}
