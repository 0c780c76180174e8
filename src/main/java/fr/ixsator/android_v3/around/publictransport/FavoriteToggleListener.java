/*
 * Keeps the favorite-lines table in step with a switch: each click reads the switch's new checked
 * state for one line id and either inserts a favorite row built from that line or deletes the
 * existing one.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.view.View;
import android.widget.Switch;

import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LineInfo;

public class FavoriteToggleListener implements android.view.View.OnClickListener
{
	private Switch				toggle;
	private final int				lineId;
	private DatabaseManager	database;


	public FavoriteToggleListener(int pLineId, Switch pToggle, DatabaseManager pDatabase)
	{
		lineId = pLineId;
		toggle = pToggle;
		database = pDatabase;
	}


	@Override
	public void onClick(View v)
	{
		// The existence check makes repeated clicks harmless: a checked switch adds no duplicate
		// row, and an unchecked switch deletes only when a row exists.
		if(toggle.isChecked()&&database.getFavoriteLine(lineId) == null)
		{
			Line vLine = database.getLineById(lineId);
			LineInfo line = new LineInfo(vLine.getLineId(), vLine.getShortName(), vLine.getLongName());
			database.insertFavoriteLine(line);
		}
		else if(!toggle.isChecked()&&database.getFavoriteLine(lineId)!=null)
		{
			database.deleteFavoriteLine(lineId);
		}
	}

}
