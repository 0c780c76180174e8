package fr.ixsator.android_v3.around.taxi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.ui.PanelController;
import fr.ixsator.android_v3.tool.TransportIconUtils;

import java.util.List;

/**
 * Adapter to connect the list of taxis to the view
 * 
 */
public class TaxiListAdapter extends ArrayAdapter<Taxi>  {
	/**
	 * Shared across calls and overwritten on every getView, so it is only valid inside the current
	 * call.
	 */
	private ViewHolder viewHolder;
	private List<Taxi> data;
	private Context context;
	private int layoutResID;
	
	/**
	 * Sets none of data, context, layoutResID or panelController, yet getView and LayoutListener
	 * read them all.
	 */
	protected TaxiListAdapter() {
		super(null, 0);
	}

	public TaxiListAdapter(Activity context, int layoutResId, List<Taxi> data, PanelController panelController) {
		super(context, layoutResId, data);
		this.context = context;
		this.layoutResID = layoutResId;
		this.data = data;
		this.panelController = panelController;
	}
	PanelController panelController;
	int rowHeight;  

	/**
	 * crowflyDistance times this gives meters. For example, 1.234 becomes 1234m; the int cast
	 * truncates, so 0.9996 becomes 999m.
	 */
	private static int METERS_PER_UNIT = 1000;

	/**
	 * A brand that matches no drawable (id 0) hides the logo and shows the upper-cased brand name
	 * instead.
	 */
	private void setIconImjageView(ImageView mImageView, Taxi taxi, TextView nameView) {
		String imgUrlStr = taxi.vehicle.manufacturer.toLowerCase();
		if("string".compareTo(imgUrlStr)==0){
			imgUrlStr="renault";
		}
		// Look up a drawable resource by name
		int resId = TransportIconUtils.getDrawableByName(context, imgUrlStr);
		// If exist so display
		if(resId > 0){
			mImageView.setImageResource(resId);
			mImageView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.GONE);
		} 
		// Otherwise don't see the logo but see the name
		else {
			mImageView.setVisibility(View.GONE);
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(taxi.vehicle.manufacturer.toUpperCase());
		}
	}

	private void setRatingColor(RatingBar ratingBar){
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		Drawable starFill = stars.getDrawable(2);
		starFill.setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Fill in the name of the operator
	 * @param textView
	 * @param taxi
	 */
	private void fillOperatorName(TextView textView, Taxi taxi) {
		// Get the operator name
		String str = taxi.operator;
		// Check if null or empty String
		if(str==null||str.equals("")){
			str = "Non communiqué";
		} else {
			// Only the first character is upper-cased and the rest is kept as is, so "taxi bleu"
			// becomes "Taxi bleu".
			char temp = str.charAt(0);
			temp=Character.toUpperCase(temp);
			str = temp + str.substring(1);
		}
		// Display the operator name
		textView.setText(str);
	}

	private void fillDistance(TextView textView, Taxi taxi) {
		// Calculation of the distance in m
		int meters = (int)(taxi.crowflyDistance * METERS_PER_UNIT);
		// Create the text
		String str = String.valueOf(meters)+"m";
		// Print the distance
		textView.setText(str);
	}

	/**
	 * Compute the height of the list
	 * @return the height of one or two rows, or 0 while the row height is unknown
	 */
	public int computeListHeight() {
		// Stays 0 until LayoutListener has measured the first row. The height is capped at two
		// rows, so 3 rows of 80 px give 160, and an empty list gives 0.
		if(rowHeight==0){
			return 0;
		} else if(getCount()==1){
			return rowHeight;
		} else if(getCount()>1){
			return 2*rowHeight;
		}
		return 0;
	}
	
    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View itemView = convertView;
        
        if(itemView==null){
        	
            // context must be an Activity, otherwise this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            itemView = inflater.inflate(layoutResID, parent, false);
            
            //Get all sub views
            viewHolder = new ViewHolder();
            
            viewHolder.logo = (ImageView) itemView.findViewById(IdResources.vehicul_name);
            viewHolder.operatorName = (TextView) itemView.findViewById(IdResources.operator_name);
            viewHolder.vehicleName = (TextView) itemView.findViewById(IdResources.tv_vehicul_name);
            viewHolder.rating = (RatingBar) itemView.findViewById(IdResources.rating_value);
            viewHolder.distance = (TextView) itemView.findViewById(IdResources.distance_value);
            
            //initialize a ViewHolder and store it on the view tag
            itemView.setTag(viewHolder);
        }else{
        	
            //Recycle existing view with view holder
            viewHolder = (ViewHolder) itemView.getTag();
        }
        
        Taxi taxi = data.get(position);
        // The generic taxi icon, replaced below by the brand's logo when one exists
        viewHolder.logo.setImageDrawable(AppRegistry.main.getResources().getDrawable(DrawableResources.taxi1));
        // Set the picture
        setIconImjageView(viewHolder.logo, taxi, viewHolder.vehicleName);
        // Set the name of the operator
        fillOperatorName(viewHolder.operatorName, taxi);
        // Fill the distances
        fillDistance(viewHolder.distance, taxi);
        // Print the score
        viewHolder.rating.setRating(taxi.rating);
        // Set the color of the score
        setRatingColor(viewHolder.rating);
        
        // Only the first row is measured. A listener is added every time position 0 is bound, and
        // it removes itself after one layout pass.
        if(position==0){
        	itemView.getViewTreeObserver().addOnGlobalLayoutListener(
        			new LayoutListener(this, itemView));
        }
        
        return itemView;
    }

}
