/*
 * Shows an editable phone-number field for a wizard page. The field is prefilled from the page
 * data or, when that is empty, from the device's line number. The page is looked up through the
 * host's PageCallbacks in onCreate, so the activity must implement that interface. onCreateView
 * sets the initial text, and onViewCreated attaches a PhoneNumberTextWatcher afterwards.
 * setMenuVisibility hides the soft keyboard when menu visibility is turned off.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.wizardpager.wizard.pages.PhoneNumberPage;

public class PhoneNumberFragment extends Fragment {

	private static final String ARG_KEY = "key";

	PhoneNumberPage page;
	private String pageKey;
	private PageCallbacks callbacks;
	private TextView phoneNumberView;
	private TextWatcher textWatcher;
	private View rootView;

	public static PhoneNumberFragment newInstance(String key) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);

		PhoneNumberFragment fragment = new PhoneNumberFragment();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Returns an empty string when the permission is missing or the number has fewer than two
	 * characters. For example, a 12-character line number yields its last 10 characters.
	 */
	public static String getPhoneNumber(Context context) {

			String number = readLine1Number(context);

			// Drop the first two characters of the line number
			if( !TextUtils.isEmpty(number) && number.length() >= 2 )
				number = number.substring(2);
			else
				number = "";

		return number;
	}

	private static boolean hasPermission(
			Context context,
			String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private static String readLine1Number(Context context) {
		String result = "";

		// Without READ_PHONE_STATE the telephony service is not queried and the empty default is
		// returned.
		if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			result = phoneMgr.getLine1Number();
		}

		return result;
	}

	/**
	 * android.support.v4.app.Fragment methods
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof PageCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		callbacks = (PageCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		pageKey = args.getString(ARG_KEY);
		page = (PhoneNumberPage) callbacks.getPage(pageKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.fragment_page_customer_phone_number, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(page.getKey());

		phoneNumberView = (TextView) rootView.findViewById(IdResources.wizard_phone_number);

		// A saved value takes priority; the device number is used only when "phoneNumber" is
		// absent or empty.
		String number = page.getData().getString("phoneNumber");
		if(number == null || number.isEmpty()) {
			phoneNumberView.setText(getPhoneNumber(getActivity()));
		}else {
			phoneNumberView.setText(page.getData().getString("phoneNumber"));
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The watcher is added after onCreateView has set the initial text, so that prefill does
		// not trigger it.
		textWatcher = new PhoneNumberTextWatcher(this);
		phoneNumberView.addTextChangedListener(textWatcher);
	}


	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		// Guards against calls that arrive before the view exists or after detach. rootView is
		// assigned together with phoneNumberView in onCreateView, so one check covers both.
		if (phoneNumberView != null && getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (!visible) {
				imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
		}
	}


}
