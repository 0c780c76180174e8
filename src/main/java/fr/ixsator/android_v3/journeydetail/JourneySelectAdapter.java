/*
 * Shows places of five kinds, Stop, BikeStation, Parking, StopPoint and Street, as rows with an
 * icon, a bold title and a bold city name. getView caches each row's views in a
 * JourneySelectHolder tag, asks the optional ODHistoryManager for an icon when the item is a
 * LabelledItem, then picks a branch by the item's class and looks up the city through the database
 * from AppRegistry.main. The detailed flag changes only how Street titles are built.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.ODHistoryManager;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.CategoryPlace;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.ImageScaler;

public class JourneySelectAdapter extends ArrayAdapter<Object> {
	private Context context;
	private DatabaseManager database;
	private final LayoutInflater inflater;
	private ODHistoryManager iconProvider;
	private boolean detailed;

	public JourneySelectAdapter(Context context, int textViewResourceId, ODHistoryManager iconProvider, boolean detailed) {
		// No list is passed, so the adapter starts empty; getView reads rows through getCount and
		// getItem, so items arrive through ArrayAdapter's add methods.
		super(context, textViewResourceId);
		this.context = context;
		this.detailed = detailed;
		this.database = AppRegistry.main.getDatabase();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.iconProvider = iconProvider;
	}

	/**
	 * Affects only rows bound after the call; nothing here refreshes the list.
	 */
	public void setDetailed(boolean detailed) {
		this.detailed = detailed;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JourneySelectHolder holder = null;
		StationDetail city = null;
		Street street;
		Stop stop;
		BikeStation bike;
		Parking parking;
		StopPoint stopPoint;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.journeyselect_display, null);

			ImageView icon = (ImageView) convertView.findViewById(IdResources.journeyselect_display_iv_icon);
			TextView title = (TextView) convertView.findViewById(IdResources.journeyselect_display_tv_title);
			TextView subtitle = (TextView) convertView.findViewById(IdResources.journeyselect_display_tv_text);

			holder = new JourneySelectHolder();
			holder.iconView = icon;
			holder.titleView = title;
			holder.subtitleView = subtitle;

			convertView.setTag(holder);
		} else {
			holder = (JourneySelectHolder) convertView.getTag();
		}

		// Cleared up front so a recycled row shows blank text when the item is null or matches no
		// branch below.
		holder.titleView.setText("");
		holder.subtitleView.setText("");

		int size = this.getCount();

		if (size != 0 && position < size) {
			Object item = getItem(position);

			if (item != null) {

				// -1 means no icon, which is what a null provider or an item that is not a
				// LabelledItem gets.
				int icon = -1;
				if (iconProvider != null && item instanceof LabelledItem) {

					icon = iconProvider.getIconResource((LabelledItem)item);
				}

				if (icon != -1) {
					holder.iconView.setImageResource(icon);
				} else {
					// Clearing the image keeps a recycled row from showing the previous item's
					// icon and makes the scaling step below skip this row.
					holder.iconView.setImageDrawable(null);
				}

				// Matching is on the exact class, so a subclass of any of these types takes no
				// branch and its row keeps an empty title and city.
				if (item.getClass().equals(Stop.class)) {

					stop = (Stop) item;

					// Names are wrapped in <b> and parsed with Html.fromHtml, so markup characters
					// inside a name are read as HTML.
					holder.titleView.setText(Html.fromHtml("<b>" + stop.selectName() + "</b>"));

					city = database.getCityOrDefault(stop.getCityId());
					if (city != null) {
						holder.subtitleView.setText(Html.fromHtml("<b>" + city.getName() + "</b>"));
					}

				} else if (item.getClass().equals(BikeStation.class)) {

					bike = (BikeStation) item;

					holder.titleView.setText(Html.fromHtml("<b>" + bike.getName() + "</b>"));

					city = database.getCityOrDefault(bike.getCityId());
					if (city != null) {
						holder.subtitleView.setText(Html.fromHtml("<b>" + city.getName() + "</b>"));
					}

				} else if (item.getClass().equals(Parking.class)) {

					parking = (Parking) item;

					holder.titleView.setText(Html.fromHtml("<b>" + parking.getName() + "</b>"));

					city = database.getCityOrDefault(parking.getCityId());
					if (city != null) {
						holder.subtitleView.setText(Html.fromHtml("<b>" + city.getName() + "</b>"));
					}

				} else if (item.getClass().equals(StopPoint.class)) {

					stopPoint = (StopPoint) item;

					holder.titleView.setText(Html.fromHtml("<b>" + stopPoint.getName() + "</b>"));

					city = database.getCityOrDefault(stopPoint.getCityId());
					if (city != null) {
						holder.subtitleView.setText(Html.fromHtml("<b>" + city.getName() + "</b>"));
					}

					CategoryPlace category = database.getCategoryPlace(stopPoint.getIndex());

					if (category != null) category.getIconId();

				} else if (item.getClass().equals(Street.class)) {
					street = (Street) item;

					int left = street.getSequence();
					int right = street.getFlag();

					if (detailed) {

						// -1 marks a missing house number. When both ends are set and differ, the
						// title reads like "12 - 14 Name".
						if (left != -1 && right != -1 && left != right) {
							holder.titleView.setText(Html.fromHtml("<b> " + left + " - " + right + " " + street.getName() + " </b>"));
						} else if (left != -1 && right != -1 && left == right) {
							// Equal ends give a single number, as in "12 Name".
							holder.titleView.setText(Html.fromHtml("<b>" + left + " " + street.getName() + " </b>"));
						} else if (street.getIndex() == AppRegistry.main.getReferencePlace().getId()) {
							holder.titleView.setText(Html.fromHtml("<b>" + AppRegistry.main.getReferencePlace().getName() + " " + street.getName() + "</b>"));
						} else {
							holder.titleView.setText(Html.fromHtml("<b>" + street.getName() + "</b>"));
						}

					} else {
						holder.titleView.setText(Html.fromHtml("<b>" + street.getName() + "</b>"));
					}

					city = database.getCityOrDefault(street.getCityId());
					if (city != null) {
						holder.subtitleView.setText(Html.fromHtml("<b>" + city.getName() + "</b>"));
					}
				}

				// Any icon set above is scaled to the view with a factor of 0.1; the cast means
				// icon resources must be BitmapDrawables or this line throws.
				if (holder.iconView.getDrawable() != null) {
					ImageScaler.scaleBitmapToView(holder.iconView, ((BitmapDrawable) holder.iconView.getDrawable()).getBitmap(), 0.1);
				}

			}
		}

		return convertView;
	}
}
