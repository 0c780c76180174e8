/*
 * Shows the user's favorite lines in a list. onCreate sets the layout and action bar, registers
 * the activity in the AppRegistry cache under its class name, loads the favorite lines from the
 * database and hands them to a FavoriteLinesAdapter bound to the list view.
 */
package fr.ixsator.android_v3.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.LineInfo;

import java.util.List;

/**
 *@class FavoritesLinesActivity.java
 *@brief The list of lines to allow user choose its own favorite
 */
public class FavoritesLinesActivity extends BaseActivity {

	/**
	 * Set when the activity object is constructed, so AppRegistry.main must already be available
	 * by then.
	 */
	final DatabaseManager dataManager = AppRegistry.main.getDatabase();
	private ListView linesListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity__favorite_lines_app);
        
        ActionBar actionBar = this.getActionBar();
        
        //title
        actionBar.setTitle(StringRes.activity__favortite_line_activity_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        AppRegistry.putCached(this.getClass().getName(), this);


		// Loaded once per onCreate; nothing in this class reloads the list afterwards.
		List<LineInfo> lines = dataManager.getFavoriteLines();

		dataManager.getLinesCursor().close();
		
        linesListView = (ListView) findViewById(IdResources.manage_alerts_list_view);

        linesListView.setAdapter(new FavoriteLinesAdapter(this, this.getBaseContext(), LayoutIds.manage_alerts_list_view_row, lines));
	}
}
