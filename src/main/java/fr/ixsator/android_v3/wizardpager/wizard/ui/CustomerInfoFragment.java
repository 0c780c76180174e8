/*
 * Screen of the address page: it shows email, password, optional repeat-password and address
 * fields, and its text watchers keep them in the AddressPage bundle. The host activity must
 * implement PageCallbacks: onAttach checks this, and onCreate uses it to fetch the page by the key
 * stored in the arguments. Each address edit starts a RequestCallback whose reply reaches
 * onSearchResult or onSearchFailed, which refill addresses and the adapter together.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.wizardpager.wizard.pages.AddressPage;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.StreetItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CustomerInfoFragment extends Fragment {
	private PageCallbacks callbacks;
	private String pageKey;
	/**
	 * Set in onCreate and shared with the watchers and the click listener, which write its bundle.
	 */
	AddressPage page;
	private TextView emailView;
	private TextView passwordView;
	private TextView repeatPasswordView;
	TextView addressView;
	private boolean showRepeatPassword = false;
	HttpAsync searchTask;
	StreetAdapter adapter;
	private ListView addressList;
	TextWatcher addressWatcher;
	/**
	 * Parsed suggestions, kept in step with the adapter rows so that a clicked position maps to
	 * the matching StreetItem.
	 */
	ArrayList<StreetItem> addresses = new ArrayList<StreetItem>();
	
	public CustomerInfoFragment()
	{
		
	}
	
	/**
	 * The flag is also put in the arguments bundle by newInstance, so a fragment rebuilt through
	 * the empty constructor reads it back in onCreate.
	 */
	@SuppressLint("ValidFragment")
	public CustomerInfoFragment(boolean showRepeatPassword) 
	{
		this.showRepeatPassword = showRepeatPassword;
	}

	/**
	 * Stores the page key and the flag in the arguments so that both are available again after the
	 * fragment is recreated.
	 */
	public static CustomerInfoFragment newInstance(String key, boolean showRepeatPassword) 
	{
		CustomerInfoFragment fragment = new CustomerInfoFragment(showRepeatPassword);

		Bundle args = new Bundle();
		args.putString("key", key);
		args.putBoolean("showRepeatPassword", showRepeatPassword);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Only hides the busy indicator; the suggestion list stays as AddressTextWatcher left it,
	 * which is empty.
	 */
	void onSearchFailed(String[] params, Exception exception) {
		if (getActivity() == null)
			return;
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	void onSearchResult(String[] params, byte[] result) {
		try {
			String requestResult = new String(result);

			if (requestResult != null) {
				JSONArray array = null;
				try {
					// Both lists are cleared again before parsing, so a reply replaces any earlier
					// results instead of adding to them.
					adapter.clear();
					addresses.clear();

					if (getActivity() != null) {
						array = ResponseHelper.getDataArray(getActivity()
								.getApplicationContext(), requestResult);
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject address = array.getJSONObject(i);
								// Each entry needs Id, Name, Number and Locality.Name. A missing
								// key throws JSONException, which skips addAll and leaves the
								// adapter empty.
								int id = address.getInt("Id");
								String fullName = address.getString("Name");
								String number = address.getString("Number");
								String locality = address
										.getJSONObject("Locality").getString(
												"Name");

								StreetItem street = new StreetItem(id, number,
										fullName, locality);
								addresses.add(street);
							}
						}
					}
					// All parsed streets are added in one call after the loop, so the adapter rows
					// follow the order of addresses.
					adapter.addAll(addresses);
				} catch (JSONException exception) {
					// Unreadable response: the list is not refreshed
				} catch (ResponseException exception) {
					// Failed response: the list is not refreshed
				}
			}
		} finally {
			// The finally block hides the busy indicator on every outcome, parse errors included.
			if (getActivity() != null) {
				getActivity().setProgressBarIndeterminateVisibility(false);
			}
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof PageCallbacks)) {
			throw new ClassCastException(
					"Activity must implement PageFragmentCallbacks");
		}

		callbacks = (PageCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		pageKey = args.getString("key");
		// The stored argument wins; the field value is used only when the argument is absent.
		showRepeatPassword = args.getBoolean("showRepeatPassword", showRepeatPassword);
		// The page is looked up through the activity by key and must be an AddressPage for this
		// cast to succeed.
		this.page = ((AddressPage) callbacks.getPage(pageKey));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(LayoutIds.fragment_page_customer_info, container, false);
		TextView titleView = (TextView) rootView.findViewById(android.R.id.title);
		titleView.setText(page.getKey());

		emailView = (TextView) rootView.findViewById(IdResources.wizard_email);
		emailView.setText(page.getData().getString("email"));
		// If the device has a Google account, its name replaces the saved email and is written
		// back to the page. Only the first such account is used.
		Account[] accounts = ((AccountManager) getActivity().getSystemService(
				Context.ACCOUNT_SERVICE)).getAccounts();

		for (Account account : accounts) {
			if (account.type.equalsIgnoreCase("com.google")) {
				emailView.setText(account.name);
				page.getData().putString("email", account.name);
				page.notifyChanged();
				break;
			}
		}
		passwordView = (TextView) rootView.findViewById(IdResources.wizard_password);
		passwordView.setText(page.getData().getString("password"));
		repeatPasswordView = (TextView) rootView.findViewById(IdResources.wizard_repeat_password);
		repeatPasswordView.setText(page.getData().getString("repeatPassword"));
		TextView repeatPasswordTitleView = (TextView) rootView.findViewById(IdResources.wizard_repeat_password_title);

		if (!showRepeatPassword) {
			repeatPasswordTitleView.setVisibility(View.GONE);
			repeatPasswordView.setVisibility(View.GONE);
		}

		addressView = (TextView) rootView.findViewById(IdResources.wizard_address);
		addressView.setText(page.getData().getString("name"));
		addressList = (ListView) rootView.findViewById(IdResources.wizard_address_list);
		adapter = new StreetAdapter(getActivity(), LayoutIds.wizard_street_select);
		addressList.setAdapter(adapter);
		// A tap goes to AddressClickListener, which reads addresses at the tapped position.
		addressList.setOnItemClickListener(new AddressClickListener(this));

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment keeps no reference to the old activity.
		callbacks = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
	    super.onViewCreated(view, savedInstanceState);
		// The watchers are added after onCreateView has filled the fields, so restoring saved text
		// neither writes back into the page nor starts a search. The address watcher is kept in a
		// field so AddressClickListener can detach it.
		addressWatcher = new AddressTextWatcher(this);
		addressView.addTextChangedListener(addressWatcher);
		emailView.addTextChangedListener(new EmailTextWatcher(this));
		passwordView.addTextChangedListener(new PasswordTextWatcher(this));
		repeatPasswordView.addTextChangedListener(new RepeatPasswordTextWatcher(this));
	}
	
	private View rootView;
	@Override
	public void setMenuVisibility(boolean visible) {
	    super.setMenuVisibility(visible);
	    if (addressView != null && passwordView != null && emailView != null && getActivity() != null) {
	        //Hide soft keyboard
	        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        if (!visible)
	            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	    }
	}
	
	//#region Nested types
	class RequestCallback extends HttpAsync {
		@Override
		public void onSuccess() {
			// tag and response come from HttpAsync; on success the raw reply bytes go to
			// onSearchResult.
			onSearchResult(tag, response);
		}

		@Override
		public void onError() {
			onSearchFailed(tag, exception);
		}
	}
	//#endregion
}
