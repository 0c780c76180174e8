/*
 * Fills each row of an airport departures list from one AirportDeparture. getView inflates the row
 * layout only when no recycled view is offered, caches its child views in an AirportRowHolder
 * stored as the view's tag, and on every call writes each field of the row. The fields are the
 * hour, a stop name looked up by platform in the database, a status banner, the flight number, the
 * terminal, boarding and check-in points parsed from the city field, a plane icon or text
 * fallback, and a delay or ahead label. Because rows are recycled, each field is reset or
 * overwritten on every call so no value is left over from an earlier item.
 */
package fr.ixsator.android_v3.around.airport;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.AirportDeparture;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.tool.TransportIconUtils;

import java.util.List;
import java.util.Locale;

public class AirportHourAdapter extends ArrayAdapter<AirportDeparture> {

    private final Context mContext;

    private final Resources mResources;  

    private final int mGreyColor;

    private final LayoutInflater mInflater;
    
    /**
     * Database used to turn each departure's platform into a Stop; fetched once at construction
     * and queried for every row bound.
     */
    private final DatabaseManager mStopLookup;
    
    private int mSelectedIndex = 0;

    /**
     * Pixel text size of the boarding view as read from the freshly inflated layout; it is
     * reapplied on every bind because some rows shrink that view to 10sp, and a recycled view
     * would otherwise keep the smaller size.
     */
    private float mBoardingTextSize;

    /**
     * textViewResourceId only reaches the superclass; getView below inflates its own row layout
     * instead of using it.
     */
    public AirportHourAdapter(final Context context, final int textViewResourceId, final List<AirportDeparture> SchedulesList) {
        super(context, textViewResourceId, SchedulesList);

        mStopLookup = AppRegistry.main.getDatabase();

        mContext = context;
        mResources = context.getResources();
        // Inflater used to build new rows when ListView offers no view to recycle.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mGreyColor = mResources.getColor(ColorResources.text_grey);
    }
    
    @Override
    public View getView (final int position, final View recycledView, final ViewGroup parent) {
    	
        final AirportDeparture schedule = getItem(position);
        final AirportRowHolder holder;

        View currentView = recycledView;

        /*
         * The recycled view can be used or not
         */
        if (currentView == null) {

        	// Inflated with a null root, so the root element's layout attributes are not applied
        	// from a parent here.
        	currentView = mInflater.inflate(LayoutIds.hourairport_activity_display, null);

        	final TextView status = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_status);
        	final TextView hour = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_hour);
        	final TextView direction = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_direction);
        	final TextView idavion = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_plane_number);
        	final TextView delayed = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_delayed);
        	final ImageView transport = (ImageView) currentView.findViewById(IdResources.hourairport_activity_display_iv_icon);
            final TextView text_view_transport = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_vehicle_type);
            final TextView terminal = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_terminal);
            final TextView embarquement = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_boarding_point);
            // Read right after inflation, before any bind can change it, so it is always the
            // layout's own size.
            mBoardingTextSize = embarquement.getTextSize();
            final TextView checking = (TextView) currentView.findViewById(IdResources.hourairport_activity_display_tv_checking_point);

            holder = new AirportRowHolder();
            holder.status = status;
            holder.direction = direction;
            holder.hour = hour;
            holder.planeNumber = idavion;
            holder.delayed = delayed;
            holder.icon = transport;
            holder.vehicleType = text_view_transport;
            holder.terminal = terminal;
            holder.boardingPoint = embarquement;
            holder.checkingPoint = checking;
           // Keeping the holder as the view's tag lets recycled rows skip all the findViewById
           // lookups above.
           currentView.setTag(holder);

        } else {
            // Get the holder from the view
            holder = (AirportRowHolder) currentView.getTag();
        }
        
        /*
         * HOUR 
         * 
         * Show the hour associated to the view
         */
        holder.hour.setText(schedule.toHtml(mContext));
        // The platform is the lookup key; a null Stop falls back to the departure number when that
        // is non-empty, and to the generic unknown-stop string otherwise.
        Stop stopInfo = mStopLookup.getStop(schedule.getPlatform());
        
        if (stopInfo != null) {
            // The stop name is wrapped in bold tags and parsed as HTML.
            holder.direction.setText(Html.fromHtml("<b>" + stopInfo.getName() + "</b>")); 
        }
        else if (schedule.getNumber() != null && schedule.getNumber().length() > 0) {
            holder.direction.setText(schedule.getNumber());
        }
        else {
            holder.direction.setText(mResources.getString(StringRes.around_station_unknow_stop));
        }
        
        /*
         * Status
         */
         
        // Define one way of displaying
        // Why ? because if not, we have some weird effect due to recycled view
        holder.status.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Style 0 is the normal style; resetting it undoes the bold a recycled row may carry from
        // a status row.
        holder.status.setTypeface(null, 0);
        
        // Only positions 3, 6 and 7 show a banner; every other value collapses the status view to
        // zero height below.
        if(schedule.getPosition() == 3) {              
            // CANCELLED
            holder.status.setText(mResources.getString(StringRes.around_airport_status_cancelled));
            // The colour resource is read as a string and parsed, so it must hold a value
            // Color.parseColor accepts, or an IllegalArgumentException is thrown.
            holder.status.setTextColor(Color.parseColor(mContext.getString(ColorResources.text_red)));
        	holder.status.setTypeface(null, Typeface.BOLD);
        }
        else if(schedule.getPosition() == 6 || schedule.getPosition() == 7) {
            if (schedule.getPosition() == 6) {
                // DEPARTURE
                holder.status.setText(mResources.getString(StringRes.around_airport_status_departure));
            }
            else {
                // ARRIVAL
                holder.status.setText(mResources.getString(StringRes.around_airport_status_arrival));
            }
            // Departure and arrival share one colour and bold style; only the text differs.
            holder.status.setTextColor(Color.parseColor(mContext.getString(ColorResources.header_text_color)));
            holder.status.setTypeface(null, Typeface.BOLD);
        }    
        else {
            // We don't display anything here
            holder.status.setLayoutParams(new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.MATCH_PARENT,
            		0));
            // Text is cleared as well as the height set to zero, so a recycled row keeps no old
            // banner text.
            holder.status.setText("");
        }
        
        // Insert horaire number plane
        holder.planeNumber.setText(mContext.getString(StringRes.around_airport_tv_number) + schedule.getDestination());
                
        /*
         * TERMINAL
         */
        
        if (schedule.getAddress().length() > 0) {
            // The terminal is taken from the departure's address field.
            holder.terminal.setText(schedule.getAddress());
        } else {
            // An empty address shows a question mark instead of leaving the terminal blank.
            holder.terminal.setText("?");    	
        }	
        
        /*
         * CONTROLL POINT AND CHECK IN
         */
        
		String txt_air_convoyer = "";
		// These stay empty unless parsing fills them, so rows whose city is empty or has fewer
		// than two tokens clear both views.
		String txt_air_controlpoint = "";
		String txt_cdg_convoyer ="";

        // City holds two fields joined by "-": first the boarding point, then the check-in point.
        // Spaces are removed first, so "K 12 - 3" gives "K12" and "3". With fewer than two tokens,
        // both views are cleared.
        holder.boardingPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBoardingTextSize);
        if (schedule.getCity().length() > 0) {
        	
            String sa = schedule.getCity().replace(" ", ""); 
    		String[] tokens = sa.split("-");           
            if (tokens.length >1) {
                
                String s_convoyer = tokens[0];
                String s_controlpoint = tokens[1];
                
                // A token containing "none" or "null" in any case counts as missing, so "NULL" and
                // "none5" both become empty.
                if((s_convoyer.toLowerCase(Locale.getDefault()).contains("none"))||(s_convoyer.toLowerCase(Locale.getDefault()).contains("null"))){
                    s_convoyer="";
                }
                if((s_controlpoint.toLowerCase(Locale.getDefault()).contains("none"))||(s_controlpoint.toLowerCase(Locale.getDefault()).contains("null"))){
                    s_controlpoint="";
                }
                
                // isKind picks between two formats of the same city string; true keeps only the
                // digits of the boarding token and prefixes labels, false keeps the raw tokens.
                if (schedule.isKind()) {                                                
                    // CDG PART          
                    // convoyer               
                    if(s_convoyer.contains(".")) {
                        // Only digits before the first dot are kept: "A12.5" splits into "A12" and
                        // "5", then becomes "12".
                        String d ="\\.";
                        String[] s_nbr = s_convoyer.split(d);
                        // The length check covers a split that returns no tokens, as for a token
                        // made only of dots.
                        if(s_nbr.length >=1) {
                            s_convoyer = s_nbr[0]; 
                            s_convoyer = s_convoyer.replaceAll("\\D+",""); 
                        }
                    }
                    else {
                        // With no dot, every non-digit is dropped, so "K12" gives "12" and "Gate"
                        // gives "".
                        s_convoyer = s_convoyer.replaceAll("\\D+","");
                    }
                    // The boarding label is prefixed only when digits remain, so a token without
                    // digits leaves the boarding view empty.
                    if (!s_convoyer.equals("")) {
                        txt_cdg_convoyer = (mResources.getString(StringRes.around_airport_boarding)) + s_convoyer; 
                    }

                    // s_controlpoint               
                    if (!s_controlpoint.equals("")) {txt_air_controlpoint = (mResources.getString(StringRes.around_airport_checking)) + s_controlpoint;}

                    // The check-in text is built the same way with its own label, and is empty
                    // when the check-in token is missing.
                    holder.boardingPoint.setText(txt_cdg_convoyer);
                    if(txt_cdg_convoyer.equals(mResources.getString(StringRes.around_airport_convoyer))) {
                        holder.boardingPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                    holder.checkingPoint.setText(txt_air_controlpoint);
                }
                else {               

                    // ORLY PART
                    //convoyer                
                    if(s_controlpoint.contains(".")) {
                        // A dotted check-in token with exactly one dot keeps the part after it, so
                        // "3.B" gives "B"; a token with two or more dots, such as "1.2.3", is kept
                        // whole.
                        String d = "\\.";
                        String[] s_nbr = s_controlpoint.split(d);
                        if(s_nbr.length ==2) {
                            s_controlpoint = s_nbr[1];
                        }
                    }
                    // The raw boarding token is shown only when the check-in token is empty; a
                    // non-empty check-in replaces it with the convoyer string resource.
                    txt_air_convoyer = s_convoyer;
                    if (!s_controlpoint.equals("")) { 
                        txt_air_convoyer = mResources.getString(StringRes.around_airport_convoyer); 
                    }
    
                    holder.boardingPoint.setText(txt_air_convoyer); 
                    // That resource text is drawn at 10sp; the size reset before parsing restores
                    // the layout size on the next bind.
                    if(txt_air_convoyer.equals(mResources.getString(StringRes.around_airport_convoyer))) {
                        holder.boardingPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                    // s_controlpoint    
                    txt_air_controlpoint =s_controlpoint;

                    holder.checkingPoint.setText(txt_air_controlpoint);
                }
            }
            else {
                // Fewer than two tokens after splitting on "-" clears both views.
                holder.boardingPoint.setText(txt_air_convoyer);
                holder.checkingPoint.setText(txt_air_controlpoint);
            }
        }
        else {
            holder.boardingPoint.setText(txt_air_convoyer);
            holder.checkingPoint.setText(txt_air_controlpoint); 
        }
        
        
        // Define one way of displaying
        // Why ? because if not, we have some weird effect due to recycled view
        holder.icon.setImageDrawable(null);
        // Every bind starts from a visible icon and a hidden black text, so a row that fell back
        // to text does not leave the icon hidden for the next item.
        holder.vehicleType.setText("");
        holder.vehicleType.setTextColor(mContext.getResources().getColor(ColorResources.text_black));
        holder.vehicleType.setVisibility(View.INVISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
    
        // A line equal to "unknown", ignoring case, skips the icon lookup and writes the line into
        // the text view.
        if (0 == schedule.getLine().compareToIgnoreCase("unknown")) {
            holder.vehicleType.setText(schedule.getLine());
        }
        else {
            
        	// The icon is chosen from the normalized name; a result of 0 or less means no drawable
        	// was found.
        	int resId = TransportIconUtils.getPlaneDrawable(mContext,
                    schedule.getNormalizedName());
            if (resId > 0) {
                holder.icon.setImageResource(resId);
            }
            else { //since there's no graphic resource, we'll display a text.
                if (holder.vehicleType != null) {
                    if(schedule.getLine() != null) {
                        //icon can't be found so let's write the text instead 
                        holder.vehicleType.setText(schedule.getName());
                        holder.vehicleType.setVisibility(View.VISIBLE);                       
                        // GONE rather than INVISIBLE lets the text take the space the icon held.
                        holder.icon.setVisibility(View.GONE);
                    }
                    else {
                        holder.vehicleType.setText("");
                    }
                }            
            }
        }
        // Define one way of displaying
        // Why ? because if not, we have some weird effect due to recycled view
        holder.delayed.setVisibility(View.GONE);
        // Hidden and cleared first so a recycled row never shows an earlier item's delay.
        holder.delayed.setText("");
        
        // A positive delay wins over a positive ahead value; when neither is positive the label
        // stays hidden.
        if (schedule.getDelayMinutes() > 0) {
            holder.delayed.setText(schedule.getDelayText());
            holder.delayed.setTextColor(Color.parseColor(mContext.getString(ColorResources.text_red)));
            holder.delayed.setVisibility(View.VISIBLE);
        }
        else if (schedule.getAheadMinutes() > 0) {
            holder.delayed.setText(schedule.getAheadText());
            // Ahead times use the green number colour, delays the red text colour.
            holder.delayed.setTextColor(Color.parseColor(mContext.getString(ColorResources.text_number_green)));
            holder.delayed.setVisibility(View.VISIBLE);
        }  
        
        return currentView;
    }

}
