/*
 * List adapter for taxi company rows showing name, phone number and logo. A missing logo is
 * fetched through a BitmapContentAccessor, whose cache accessor is given an HTTP accessor for the
 * picture URL. The bitmap is stored on the item so later binds reuse it, and the list is then
 * redrawn. datasetVersion pairs each fetch with the data it was started for: the overridden
 * notifyDataSetChanged increments it, and a fetch that returns after such a change is dropped.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.infrastructure.contentaccess.BitmapContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.CacheContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.ContentAccessException;
import fr.ixsator.android_v3.infrastructure.contentaccess.HttpContentAccessor;
import fr.ixsator.android_v3.json.retrofit.TaxiListResponseData;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.List;

public class CarTaxiAroundPageViewListAdapter extends ArrayAdapter<TaxiListResponseData> {
	/**
	 * Only equality between versions matters, so the starting value from the clock has no other
	 * use.
	 */
	long datasetVersion = System.currentTimeMillis();
	private final LayoutInflater inflator;
	private static final String TAG = "CarTaxiAroundPageViewListAdapter";
	private static final String CACHE_ID = "taxis";
	private final Context context;

	public CarTaxiAroundPageViewListAdapter(Context context, int textViewResourceId, List<TaxiListResponseData> items) {
		super(context, textViewResourceId, items);
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TaxiListResponseData item = this.getItem(position);
		final ViewHolder viewHolder;

		View view = convertView;
		// New rows inflate the layout once and keep their three views in a ViewHolder tag;
		// recycled rows reuse that holder.
		if (view == null) {
			view = inflator.inflate(LayoutIds.taxi_infos_display, null);

			final ImageView pictographeImageView = (ImageView) view.findViewById(IdResources.taxi_infos_display_iv_icon);
			final TextView taxiCompanyNameView = (TextView) view.findViewById(IdResources.taxi_infos_display_tv_company_name);
			final TextView taxiCompanyPhoneNumberView = (TextView) view.findViewById(IdResources.taxi_infos_display_tv_phone_number);

			viewHolder = new ViewHolder();
			viewHolder.iv_icon = pictographeImageView;
			viewHolder.tv_taxiCompanyName = taxiCompanyNameView;
			viewHolder.tv_taxiCompanyPhoneNumber = taxiCompanyPhoneNumberView;

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_taxiCompanyName.setText(item.name);
		viewHolder.tv_taxiCompanyPhoneNumber.setText(item.phoneNumber);

		if (item.picture != null) {
			viewHolder.iv_icon.setImageBitmap(item.picture);
		} else {
			// The version at bind time is captured so the callback can tell whether the data
			// changed since.
			final long targetDatasetVersion = datasetVersion;
			// The accessor is built with the cache id, the item's picture id and version, and the
			// item's URL.
			BitmapContentAccessor bca = new BitmapContentAccessor(new BitmapContentAccessor.ContentAccessorDelegate() {

				@Override
				public void onBitmapReady(Bitmap bitmap) {
					// Matching versions mean notifyDataSetChanged was not called in between, so
					// position still refers to the same data.
					if (targetDatasetVersion == datasetVersion) {
						LoggerFactory.createNullLogger().log(TAG, "Got bitmap, about to refresh list");
						// Save result to be reused by future calls
						getItem(position).picture = bitmap;
						// The parent's notifyDataSetChanged is called directly so the version is
						// not incremented. Other logo fetches still pending stay valid.
						CarTaxiAroundPageViewListAdapter.super.notifyDataSetChanged();
					}
				}

				@Override
				public void onBitmapCorrupted() {
					// Nothing happens on corrupted image
				}

				@Override
				public void onContentAccessFailure(ContentAccessException exception) {
					// Nothing happens on network failure
				}
			}, new CacheContentAccessor(context, CACHE_ID, item.pictureId, item.pictureVersion, new HttpContentAccessor(item.pictureUrl)));
			bca.access();
		}

		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// The parent notifies first, then the version moves on, which makes every fetch still in
		// flight out of date.
		super.notifyDataSetChanged();
		datasetVersion++;
	}

	/**
	 * Holds a row's three views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_taxiCompanyName;
		TextView tv_taxiCompanyPhoneNumber;
	}

}
