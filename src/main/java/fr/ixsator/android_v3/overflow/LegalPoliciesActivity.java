/*
 * Shows a static legal policies screen from its layout, sets the action bar title and up arrow,
 * and registers the activity in the app registry cache under its class name, as the about screen
 * does.
 */
package fr.ixsator.android_v3.overflow;

import android.app.ActionBar;
import android.os.Bundle;

import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;

public class LegalPoliciesActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity__legal_policies);
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(StringRes.activity__legal_policies_title);
		actionBar.setDisplayHomeAsUpEnabled(true);
        
		AppRegistry.putCached(this.getClass().getName(), this);
	}
	
}
