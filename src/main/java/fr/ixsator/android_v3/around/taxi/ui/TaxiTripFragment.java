/*
 * Shows one taxi's details and the progress of a trip hailed with it. The presenter is created
 * with the taxi, attached in onCreateView, and calls back through TaxiTripListener. updateInfo
 * fills the vehicle, equipment and payment sections, updateTrip refreshes the status and controls
 * from a HailState, and openNextScreen hands navigation to the host. The TaxiState, set before the
 * view exists, decides which panels are shown; it is applied once in onCreateView and also gates
 * what updateTrip changes. Button clicks go through small listener classes that call back into
 * this fragment or its presenter.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.presenter.HailState;
import fr.ixsator.android_v3.around.taxi.presenter.TaxiDetailsPresenter;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;

import java.util.List;

public class TaxiTripFragment extends Fragment implements TaxiTripListener{

    private View rootView;
    
    LinearLayout currentTrip; 
    
    private TextView equipmentSection;
    private LinearLayout equipmentContainer;
    private LinearLayout vehicleContainer;
	private LinearLayout paymentModeContainer;
	private TextView paymentModeSection;

    private LinearLayout bandLayout;

    private LinearLayout cancelContainer;
    private Button cancelButton, endButton;
    
    /**
     * Package-visible because ConfirmCancelListener and HailClickListener call it directly.
     * onCreate replaces it when the system rebuilds the fragment.
     */
    TaxiDetailsPresenter presenter;
    private ImageView hailButtonImage;

    /**
     * Package-visible so EndTripClickListener can set the end-trip label. Once the text holds that
     * label, updateTrip leaves it alone.
     */
    TextView currentStatus;  
    private TextView meetingPlace;
    
    /**
     * Receives every navigation request from openNextScreen and reload. It is set by the
     * two-argument constructor or, failing that, in onCreateView.
     */
    private TaxiSwitchListener host;
    /**
     * Optional panel controller. It is used only if it was set before onCreateView: it then gets
     * the scroll view, a layout listener on the trip panel, and a visible arrow.
     */
    PanelController callback;
    private ScrollView tripScrollView;
    
    /**
     * Read by applyState in onCreateView and by each updateTrip call. Changing it later affects
     * updateTrip but does not touch panels already shown.
     */
    private TaxiState state;
    
    /**
     * Used by the fragment manager on re-creation. Starts in TAXI_DEFAULT; onCreate takes the taxi
     * back from the arguments, and onCreateView takes the pager's current switch listener as host.
     */
    public TaxiTripFragment() {
		// Starts without a taxi. onCreate swaps in a presenter built from the saved taxi when a
		// state bundle is present.
		presenter = new TaxiDetailsPresenter(null);
		state = TaxiState.TAXI_DEFAULT;
	}
    
    public TaxiTripFragment(TaxiSwitchListener host, Taxi from) {
    	this.host = host;
    	presenter = new TaxiDetailsPresenter(from);
    	state = TaxiState.TAXI_DEFAULT;
    	callback = null;
    	// Kept in the arguments, so the fragment rebuilt by the system shows the same taxi.
    	Bundle arguments = new Bundle();
    	// Gson turns the taxi into a JSON string, and onCreate parses that string back into a
    	// Taxi.
    	arguments.putString("taxi", new Gson().toJson(from));
    	setArguments(arguments);
    }

    /**
     * Inflates one row with no parent, so the caller must add it to a container. The pair's first
     * value fills the name view and its second fills the value view.
     */
    private LinearLayout createInfoRow(Pair<String, String> data){
        LinearLayout row = (LinearLayout) getActivity().getLayoutInflater().inflate(LayoutIds.taxi_information_item, null);
        TextView name = (TextView) row.findViewById(IdResources.taxi_information_characteristic_name);
        name.setText(data.first);
        TextView value = (TextView) row.findViewById(IdResources.taxi_information_characteristic_value);   
        value.setText(data.second);
        return row;

    }
    
    /**
     * Clears the container first, so repeated updateInfo calls replace the rows instead of
     * appending to them. Unlike the equipment section, nothing is hidden when the list is empty.
     */
    private void showVehicleInfo(List<Pair<String, String>> data) {
        vehicleContainer.removeAllViews();
        for(Pair<String, String> vehicleInfo : data){
            LinearLayout info = createInfoRow(vehicleInfo);
            vehicleContainer.addView(info);   
        }
        vehicleContainer.invalidate(); 
    }
    
    /**
     * Uses the argument's flags. For example, TAXI_ACTIVE gives band GONE, cancel VISIBLE, trip
     * VISIBLE and hail GONE.
     */
    private void applyState(TaxiState state) {
    	bandLayout.setVisibility(state.bandVisibility());
    	cancelContainer.setVisibility(state.cancelVisibility());
    	currentTrip.setVisibility(state.currentTripVisibility());
    	hailButtonImage.setVisibility(state.hailVisibility());
    }
    
    private void showEquipment(List<Pair<String, String>> data){
    	// An empty list hides the section header and clears the container.
    	if(!data.isEmpty()){
    		
			equipmentSection.setVisibility(View.VISIBLE);
			equipmentContainer.removeAllViews();
	        for(Pair<String, String> equipement : data){
	            LinearLayout info = createInfoRow(equipement);
	            equipmentContainer.addView(info);
	        }
	        equipmentContainer.invalidate();
    	}else{
    		equipmentSection.setVisibility(View.GONE);
    		equipmentContainer.removeAllViews();
    	}
    }
    
    /**
     * Looks up every view in rootView, so it must run after the inflate step and before
     * applyState, which reads these fields. The final updateTrip call, with a HailState built from
     * null, sets the end and cancel controls for the current state before the presenter reports
     * anything.
     */
    @SuppressLint("NewApi")
	private void bindViews() {
    	currentTrip = (LinearLayout)rootView.findViewById(IdResources.taxi_current_trip);
        equipmentSection = (TextView)rootView.findViewById(IdResources.taxi_equipement_section);
        cancelContainer = (LinearLayout)rootView.findViewById(IdResources.taxi_Cancel);
        
        equipmentContainer = (LinearLayout)rootView.findViewById(IdResources.taxi_equipment_container);
        vehicleContainer = (LinearLayout)rootView.findViewById(IdResources.taxi_vehicle_container);
        bandLayout = (LinearLayout)rootView.findViewById(IdResources.taxi_band);
        hailButtonImage = (ImageView)rootView.findViewById(IdResources.taxi_hail_action);
        endButton = (Button)rootView.findViewById(IdResources.taxi_end_button);
        cancelButton = (Button)rootView.findViewById(IdResources.taxi_cancel_button);
        meetingPlace = (TextView)rootView.findViewById(IdResources.taxi_meeting_place);
        currentStatus = (TextView)rootView.findViewById(IdResources.taxi_current_status);
        paymentModeContainer = (LinearLayout)rootView.findViewById(IdResources.taxi_payment_mode_container);
        paymentModeSection = (TextView)rootView.findViewById(IdResources.taxi_payment_mode_section);
        tripScrollView = (ScrollView) rootView.findViewById(IdResources.taxi_current_trip_scrollview);
        
        hailButtonImage.setOnClickListener(new HailClickListener(this));
        endButton.setOnClickListener(new EndTripClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));
        // The scroll view and the layout listener are registered only if setCallback ran before
        // the view was created.
        if(callback!=null){
        	callback.setScrollableView(rootView.findViewById(IdResources.taxi_current_trip_scrollview));
    	    
    	    ViewTreeObserver observer = currentTrip.getViewTreeObserver();
    	    observer.addOnGlobalLayoutListener(new TripLayoutListener(this));
        }
        
        updateTrip(HailState.fromHailResponse(null));
    }
    
    /**
     * Each icon becomes one inflated payment item. An empty list hides both the header and the
     * container but does not clear the container, so earlier icons stay inside it, hidden.
     */
    private void showPaymentModes(List<Drawable> icons){
    	if(icons.isEmpty()){
    		paymentModeSection.setVisibility(View.GONE);
    		paymentModeContainer.setVisibility(View.GONE);
    	}else{
			paymentModeSection.setVisibility(View.VISIBLE);
			paymentModeContainer.setVisibility(View.VISIBLE);
			paymentModeContainer.removeAllViews();
    	}
    	
        for(Drawable icon : icons){
        
            LinearLayout paymentMode = (LinearLayout)getActivity().getLayoutInflater().inflate(LayoutIds.taxi_payment_item, null);
            ImageView image = (ImageView)paymentMode.findViewById(IdResources.payment_image);
            image.setImageDrawable(icon);
            paymentModeContainer.addView(paymentMode);
        }

        paymentModeContainer.invalidate();
    }
    
	/**
	 * Does nothing while the fragment has no activity. The dialog uses the app's dialog theme and
	 * strings from AppRegistry.main. OK reports the incident, Cancel only closes the dialog, and a
	 * touch outside it also dismisses it.
	 */
	final void showCancelDialog() {
		if(getActivity() != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), StyleIds.DialogTheme));
			builder.setTitle(AppRegistry.main.getResources().getString(StringRes.taxi_cancel_confirmed_titlle));
	        builder.setMessage(AppRegistry.main.getResources().getString(StringRes.taxi_cancel_confirmed));
	        builder.setPositiveButton(AppRegistry.main.getResources().getString(StringRes.Ok), new ConfirmCancelListener(this));
	        builder.setNegativeButton(AppRegistry.main.getResources().getString(StringRes.Cancel), new DismissDialogListener(this));
	        
	        AlertDialog dialog = builder.create();
	        dialog.setCanceledOnTouchOutside(true);
	        
	        dialog.show();
		}
	}
	
	/**
	 * Asks the host to switch with no taxi, no intent and details turned off.
	 */
	public void reload() {
		openNextScreen(null,null,false);
	}
	
	/**
	 * Must be called before onCreateView to have any effect there, since bindViews and the arrow
	 * check read it only at that point.
	 */
	public void setCallback(PanelController callback) {
		this.callback = callback;
	}
	
	/**
	 * Does not touch the views. Call it before onCreateView, or follow it with updateTrip to
	 * change the controls.
	 */
	public void setState(TaxiState state){
		this.state = state;
	}
	
	/**
	 * In TAXI_ACTIVE, the end button and cancel container take the hail state's visibility, the
	 * status shows the hail label, and the meeting place is reloaded from TaxiPreferences. In
	 * TAXI_DEFAULT, both controls are hidden whatever the hail state.
	 */
	public void updateTrip(HailState hailState) {

		if(state == TaxiState.TAXI_ACTIVE){

			// end and cancel controls follow the hail state
			endButton.setVisibility(hailState.getVisibility());
			cancelContainer.setVisibility(hailState.getVisibility());

			// change current state
			if (AppRegistry.main.getResources().getString(StringRes.taxi_end_trip_status).compareTo(String.valueOf(currentStatus.getText())) != 0) {
				currentStatus.setText(hailState.getLabel());
			}

			meetingPlace.setText(TaxiPreferences.loadLocation(AppRegistry.main));
		}else if(state == TaxiState.TAXI_DEFAULT){
			endButton.setVisibility(View.GONE);
			cancelContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only forwards the incident and the previous rating to the presenter's rating call; nothing
	 * on screen changes here.
	 */
	public void updateLocation(Incident incident, float oldRate){
		presenter.rateTrip(incident, oldRate);
	}
	
	
	@Override
	public void openNextScreen(Taxi taxi, Intent intent, boolean displayDetails) {
		// host comes from the two-argument constructor, or from onCreateView after a rebuild.
		host.onSwitchToNextFragment(taxi, intent, displayDetails);
	}


	/**
	 * Rebuilds the three sections in order. Every list must be non-null, since each section
	 * iterates over it or checks whether it is empty.
	 */
	@Override
	public void updateInfo(Taxi taxi, List<Pair<String, String>> vehicleInformation, List<Pair<String, String>> equipments, List<Drawable> modes) {
        showVehicleInfo(vehicleInformation);
        showEquipment(equipments);
        showPaymentModes(modes);
	}

	/**
	 * Jumps the trip scroll view to its top. Needs bindViews to have run, since that is where
	 * tripScrollView is set.
	 */
	public void scrollToTop() {
		tripScrollView.fullScroll(View.FOCUS_UP);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a host (rebuilt by the system, or the around page's panel), the host is the switch
		// listener of the pager now shown.
		if (host == null)
			host = TaxiAroundFragment.switchListener;
		// Views are bound before the presenter attaches, so any callback it makes finds the fields
		// set. applyState then runs on those bound views.
		rootView = inflater.inflate(LayoutIds.taxi_information_fragment, container, false);
		bindViews();
		
		presenter.attach(this);
		applyState(state);
		if(callback != null){
			callback.setArrowVisible(true);
		}
		return rootView;
	}

	/**
	 * On first creation the bundle is null, so the presenter from the constructor is kept. On a
	 * rebuild, the JSON in the arguments recreates it before onCreateView attaches it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system: the taxi comes back from the arguments.
		if (savedInstanceState != null && getArguments() != null)
			presenter = new TaxiDetailsPresenter(new Gson().fromJson(getArguments().getString("taxi"), Taxi.class));
	}

	@Override
	public void onDestroy() {
		presenter.detach();
		super.onDestroy();
	}
	
	/**
	 * The presenter stops on pause and starts again on resume, so its updates arrive only while
	 * the screen is in front.
	 */
	@Override
	public void onPause() {
		presenter.onStop();
		super.onPause();
	}

	@Override	
	public void onResume() {
		super.onResume();
		presenter.onStart();
	}
}
