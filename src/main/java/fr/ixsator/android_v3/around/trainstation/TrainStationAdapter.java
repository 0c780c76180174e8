/*
 * Fills each row of a station departures list from a StationDeparture, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Each call resets every field it may have set
 * before, so a recycled row never keeps the icon, vehicle text or delay badge of another
 * departure. Stop names come from the app-wide database, looked up by the departure's platform id.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StationDeparture;
import fr.ixsator.android_v3.tool.ImageScaler;
import fr.ixsator.android_v3.tool.TransportIconUtils;

import java.util.List;

public class TrainStationAdapter extends ArrayAdapter<StationDeparture> {
	private final Context context;
	private final LayoutInflater inflater;
	private final Resources resources;
	private final DatabaseManager database;
	private final int greyColor;

	public TrainStationAdapter(Context context, int textViewResourceId, List<StationDeparture> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		database = AppRegistry.main.getDatabase();
		this.resources = context.getResources();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		greyColor = resources.getColor(ColorResources.text_grey);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationDeparture dep = getItem(position);
		ViewHolder holder = null;
		View view = null;
		if(convertView == null){
			// A new row caches its eight child views in a holder stored as the tag, so later
			// reuses skip the findViewById lookups.
			view = inflater.inflate(LayoutIds.hourstationnext_activity_display, null);
			
			TextView tv_hour = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_hour);
			TextView tv_direction = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_direction);
			TextView tv_train_number = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_train_number);
			TextView tv_delayed = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_delayed);
			ImageView iv_icon = (ImageView)view.findViewById(IdResources.hourstationnext_activity_display_iv_icon);
			TextView tv_number = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_vehicle_type);
			TextView tv_path_number = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_path_number);
			TextView tv_path_number_title = (TextView)view.findViewById(IdResources.hourstationnext_activity_display_tv_path_number_title);
			holder = new ViewHolder();
			holder.directionView = tv_direction;
			holder.hourView = tv_hour;
			holder.trainNumberView = tv_train_number;
			holder.delayedView = tv_delayed;
			holder.iconView = iv_icon;
			holder.vehicleTypeView = tv_number;
			holder.pathNumberView = tv_path_number;
			holder.pathNumberTitleView = tv_path_number_title;
			view.setTag(holder);
		
		}else{
			view = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		holder.hourView.setText(dep.toHtml(context));
		// Direction text falls back in order: the bolded name of the platform stop from the
		// database, then the departure's non-empty address, then the unknown-stop string.
		Stop platform = database.getStop(dep.getPlatform());
		if(platform != null)
			holder.directionView.setText(Html.fromHtml("<b>"+platform.getName()+"</b>"));
		else if(dep.getAddress() != null && dep.getAddress().length() > 0)
			holder.directionView.setText(dep.getAddress());
		else
			holder.directionView.setText(resources.getString(StringRes.around_station_unknow_stop));
		
		holder.trainNumberView.setText(context.getString(StringRes.around_station_tv_number)+dep.getDestination());
		// When the lowercased app name contains the checked word, the path number and its title
		// are hidden. Otherwise the departure name is shown, or "?" when it is empty.
		if(context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto")){
			holder.pathNumberView.setVisibility(View.GONE);
			holder.pathNumberTitleView.setVisibility(View.GONE);
		}else{
			
			if(dep.getName().length()>0)
				holder.pathNumberView.setText(dep.getName());
			else
				holder.pathNumberView.setText("?");
		}
		
		// Cleared first because a recycled row may still hold the previous departure's icon or
		// text.
		holder.iconView.setImageDrawable(null);
		holder.vehicleTypeView.setText("");
		// A line of "unknown", in any letter case, is shown as text with no icon.
		if(dep.getLine().compareToIgnoreCase("unknown") == 0){
			holder.vehicleTypeView.setText(dep.getLine());
		}else{
			// The icon lookup tries the mode drawable for the line and station first, then the
			// station drawable. A result of zero or less means neither was found.
			int resolvedResId = TransportIconUtils.getModeDrawableResolved(context,dep.getLine(), false, dep.getStation(), true);
			if (resolvedResId <= 0) {
				resolvedResId = TransportIconUtils.getStationDrawable(context, dep.getLine());
			}
			if(resolvedResId > 0){
				holder.iconView.setImageResource(resolvedResId);
				// The icon resource must be a bitmap drawable for this cast; its bitmap is then
				// scaled to the view with factor 0.1.
				ImageScaler.scaleBitmapToView(holder.iconView, ((BitmapDrawable)holder.iconView.getDrawable()).getBitmap(), 0.1);
			}else
			{
				// With no icon, the line text is shown instead, or a fixed placeholder when the
				// line is null or empty.
				if(holder.vehicleTypeView != null)
				{
					// Show a placeholder when the mode type is missing.
					if (dep.getLine() == null || dep.getLine().equals(""))
					{
						holder.vehicleTypeView.setText("Train non reconnu");
					}
					else
					{
						holder.vehicleTypeView.setText(dep.getLine());
					}
				}
			}
		}
		// The badge starts hidden. Delay takes precedence over running early, so a departure with
		// both shows only the red delay text, and one with neither keeps the badge hidden.
		holder.delayedView.setVisibility(View.GONE);
		holder.delayedView.setText("");
		if(dep.getDelayMinutes() > 0){
			holder.delayedView.setText(dep.getDelayText());
			holder.delayedView.setTextColor(Color.parseColor(context.getString(ColorResources.text_red)));
			holder.delayedView.setVisibility(View.VISIBLE);
		}else if(dep.getAheadMinutes() > 0){
			holder.delayedView.setText(dep.getAheadText());
			holder.delayedView.setTextColor(Color.parseColor(context.getString(ColorResources.text_blue)));
			holder.delayedView.setVisibility(View.VISIBLE);
		}
		return view;
	
	}
}
