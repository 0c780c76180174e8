/*
 * Shows a list of taxis in a ListView and places a phone call to the taxi the user taps.
 * onCreateView builds the view and attaches an empty adapter. onActivityCreated then stores the
 * context and starts buildTaxisList, whose callback either parses the JSON text and goes through
 * onTaxisListReady to refreshData, or reports the failure to onError. Both paths write to lv_taxis
 * and mAdapter, so the view must have been created before the fetch is started.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import fr.ixsator.android_v3.infrastructure.contentaccess.CacheContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.CacheWriterContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.ContentAccessException;
import fr.ixsator.android_v3.infrastructure.contentaccess.HttpContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.TextContentAccessor;
import fr.ixsator.android_v3.json.retrofit.TaxiListResponse;
import fr.ixsator.android_v3.json.retrofit.TaxiListResponseData;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;

import java.util.ArrayList;
import java.util.List;

public class CarTaxiFragment extends Fragment  {

    private static final String CONFIG_ID = "taxis_cfg";
    private static final String CACHE_ID = "taxis";
    private static final String TAG = "CarTaxiFragment";
    private Context context;
    private View root;
    private ListView lv_taxis;
    private TextView tv_empty_msg;
    private CarTaxiAroundPageViewListAdapter mAdapter;

    // Animations
    private long animationDuration;

    /**
     * The accessors are nested from the outside in: TextContentAccessor receives the text from a
     * CacheWriterContentAccessor, which wraps an HttpContentAccessor for the taxi list URL, which
     * in turn wraps a CacheContentAccessor. Both cache accessors share CACHE_ID and CONFIG_ID.
     * Every constructor reads context, so context must be set before this method is called.
     */
    private void buildTaxisList(){
         new TextContentAccessor(new TextContentAccessor.ContentAccessorDelegate() {
            @Override
            public void onTextReady(String text) {
                final Gson gson = new Gson();
                TaxiListResponse resp = gson.fromJson(text, TaxiListResponse.class);
                onTaxisListReady(resp);
            }
            @Override
            public void onContentAccessFailure(ContentAccessException e) {
               onError(e);
            }
        },new CacheWriterContentAccessor(
            context, CACHE_ID, CONFIG_ID, null ,new HttpContentAccessor(
                context.getResources().getString(StringRes.url_taxis_list), new CacheContentAccessor(
                context, CACHE_ID, CONFIG_ID, null)))).access();
    }
    
     /**
      * Builds the rows in the order given by res.taxisList, looking up each id in the res.taxis
      * map. Ids with no entry are skipped, so taxisList ["a","b"] with only "a" in the map
      * produces one row. Each kept entry gets pictureId set to its key and picture set to null.
      */
     final void onTaxisListReady(final TaxiListResponse res) {
         LoggerFactory.createNullLogger().debug(TAG, "Got taxi response: " + res.taxisList.size()+" entries");
         List<TaxiListResponseData> tr = new ArrayList<TaxiListResponseData>();
         for (String picId : res.taxisList) {
             TaxiListResponseData t = res.taxis.get(picId);
             if (t != null) {
                 t.pictureId = picId;
                 t.picture = null;
                 tr.add(t);
             }
         }
         refreshData(tr);
     }
	
	/**
	 * Hook onActivityCreated call
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Set the context
		context = getActivity();
		// Called after context is assigned, because buildTaxisList passes context to every
		// accessor it creates.
		buildTaxisList();
	}

    /**
     * Hook on attach calls
     */
      @Override
      public void onAttach(Activity activity) {
          super.onAttach(activity);
      }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getArguments();

        // The duration is stored as a string resource and parsed as a long, so any non-numeric
        // text throws NumberFormatException here.
        animationDuration = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(LayoutIds.around_taxi_infos, null);
        lv_taxis = (ListView) root.findViewById(IdResources.around_taxi_lv_infos);
        tv_empty_msg = (TextView) root.findViewById(IdResources.around_taxi_empty_list_tv_msg) ;
        // The error text is only visible once onError makes this view the list's empty view.
        tv_empty_msg.setText(StringRes.Error);
        lv_taxis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaxiListResponseData value = (TaxiListResponseData)parent.getItemAtPosition(position);
                // ACTION_CALL dials the number directly instead of opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+value.phoneNumber));
                startActivity(intent);
            }
        });

        mAdapter = new CarTaxiAroundPageViewListAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                new ArrayList<TaxiListResponseData>());
        lv_taxis.setAdapter(mAdapter);
        return root;
    }

    /**
     * A null throwable does nothing. Otherwise the list is cleared and the error message becomes
     * its empty view, so the user sees the error text in place of rows.
     */
    public void onError(Throwable e){
        if(e != null) {
            lv_taxis.setEmptyView(tv_empty_msg);
            mAdapter.clear();
            LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", e);
            LoggerFactory.createNullLogger().error(TAG, "Error: "+e.getClass().getName()+": "+e.getMessage());
        }
    }

    public void refreshData(List<TaxiListResponseData> data){
        // Removing the empty view means an empty successful result shows a blank list rather than
        // the error text.
        lv_taxis.setEmptyView(null);
        mAdapter.clear();
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
    }


}
