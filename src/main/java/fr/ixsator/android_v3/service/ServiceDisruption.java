/*
 * Service that, on each start, takes the database and context from the app registry and runs a
 * DisruptionTask for itself. notifyNewDisruptions pairs favourite lines with disruption steps,
 * posts a notification with stop and display actions for each pair not yet recorded, then records
 * that pair. Nothing is posted when the user has turned notifications off.
 */
package fr.ixsator.android_v3.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.disruption.DisruptionActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.DatedEntity;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.TimedEntity;
import fr.ixsator.android_v3.model.TransportMode;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.NotificationAction;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDisruption extends ServiceBase {

	DatabaseManager dataManager;
	Context context;

	/**
	 * Builds the notification id by putting "20" in front of the disruption ref's text and parsing
	 * it: a ref of 123 gives "20123", so the id is 20123. If the joined text is not a valid int,
	 * Integer.valueOf throws NumberFormatException.
	 */
	private int toYear(RouteOption model) {

		String value = String.valueOf(model.getDisruptionRef());

		return Integer.valueOf("20"
				+ value);
	}

	/**
	 * Keeps at most maxLength leading characters; a shorter string comes back whole and a null
	 * string throws NullPointerException.
	 */
	private String truncate(String value, int maxLength) {
		return value.substring(0, Math.min(value.length(), maxLength));
	}

	final void notifyNewDisruptions() {
		if(ItinerarySettings.isNotificationsEnabled(this)) {
			Map<LineInfo, JourneyStep> disruptionsByKey = getDisruptionsByKey();

			for(Map.Entry<LineInfo, JourneyStep> entry : disruptionsByKey.entrySet()) {
				LineInfo lineModel = entry.getKey();
				JourneyStep stepModel = entry.getValue();
				RouteOption disruptionModel = stepModel.getRouteOption();

				// Pairs that markNotified has already stored are skipped, so each disruption and
				// line pair is notified at most once.
				if(!dataManager.hasLineDisruptionNotification(disruptionModel.getDisruptionRef(), lineModel.getId())) {
					// Both intents open DisruptionActivity and differ only in the action and
					// extras set below: one displays the line, the other stops notifications for
					// it.
					Intent activityIntent = new Intent(this, DisruptionActivity.class);
					Intent intent = new Intent(this, DisruptionActivity.class);
					List<Integer> lineIds = new ArrayList<Integer>();

					String lineMode = TransportTools.toModeName(dataManager.getTransportMode(lineModel.getModeId()).getName());
					String text = getResources().getString(StringRes.disruptions_new_disruptions_title, lineMode + " " + lineModel.getName());
					String title = text;
					// The notification body keeps only the first 200 characters of the
					// description.
					String content = truncate(disruptionModel.getDescription(), 200);
					boolean isSoundEnabled = ItinerarySettings.isNotificationsSoundEnabled(this);

					lineIds.add(lineModel.getId());
					activityIntent.setAction(DisruptionActivity.ACTION_LINES_FOR_JOURNEY);
					activityIntent.putIntegerArrayListExtra(DisruptionActivity.EXTRA_LINES_FOR_JOURNEY, (ArrayList<Integer>)lineIds);
					activityIntent.putExtra(DisruptionActivity.EXTRA_DISRUPTED_LINE_TITLE, title);

					intent.setAction(DisruptionActivity.ACTION_STOP_NOTIFY_FOR_LINE);
					intent.putExtra(DisruptionActivity.EXTRA_STOP_NOTIFY_FOR_LINE, lineModel.getId());

					// Both pending intents use the line id as request code and stay distinct from
					// each other only because their actions differ, since extras are ignored when
					// pending intents are matched. FLAG_CANCEL_CURRENT makes the new extras apply.
					NotificationAction[] actions = new NotificationAction[2];
					actions[0] =
						new NotificationAction(
								DrawableResources.tracking_stop,
								context.getString(StringRes.disruption_stop_notify),
								PendingIntent.getActivity(
										context,
										lineModel.getId(),
										intent,
										PendingIntent.FLAG_CANCEL_CURRENT));

					actions[1] =
						new NotificationAction(
								DrawableResources.tracking_go_to,
								context.getString(StringRes.disruption_display),
								PendingIntent.getActivity(
										context,
										lineModel.getId(),
										activityIntent,
										PendingIntent.FLAG_CANCEL_CURRENT));

					// The id comes from toYear, so the same disruption ref always maps to the same
					// notification id.
					int id = toYear(disruptionModel);

					LoggerFactory.createNullLogger().log("Notification id : " + id);

					NotificationHelper helper = new NotificationHelper(this);
					helper.showActivityNotificationWithActions(
							activityIntent,
							lineModel.getId(),
							id,
							DrawableResources.notification_icon,
							DrawableResources.ic_launcher,
							title,
							text,
							content,
							System.currentTimeMillis(),
							isSoundEnabled,
							false,
							Notification.FLAG_AUTO_CANCEL,
							actions);

					// The pair is recorded only after the notification has been posted.
					markNotified(disruptionModel, lineModel);
				}
			}
		}
	}

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    refreshDisruptions(intent);
    return START_NOT_STICKY;
  }

	private void refreshDisruptions(Intent intent) {
		dataManager = AppRegistry.main.getDatabase();

		context = AppRegistry.main.context;

		new DisruptionTask(this).execute();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		refreshDisruptions(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void markNotified(
			RouteOption model,
			LineInfo lineModel) {
		// Stores a dated entity stamped with the current time, then a timed entity linking the
		// disruption, the line id and that dated entity, saved in that order.
		DatedEntity updatedDatedEntityModel = new DatedEntity();

		updatedDatedEntityModel.setDate(new Date());

		updatedDatedEntityModel.save();

		TimedEntity updatedTimedEntityModel = new TimedEntity();

		updatedTimedEntityModel.setDisruptionRef(model);

		updatedTimedEntityModel.setLineId(lineModel.getId());

		updatedTimedEntityModel.setNotificationHistoryId(updatedDatedEntityModel);

		updatedTimedEntityModel.save();
	}

	private Map<LineInfo, JourneyStep> getDisruptionsByKey() {
		// Compares every disruption step with every favourite line and matches when the line id
		// equals the step's getDurationMinutes value. The same line instance is the key each time,
		// so a later matching step replaces an earlier one and each line keeps only its last
		// match. With no steps or no favourites the map is empty.
		Map<LineInfo, JourneyStep> disruptionsById = new HashMap<LineInfo, JourneyStep>();
		List<JourneyStep> steps = dataManager.getDisruptionLines();
		List<LineInfo> lines = dataManager.getFavoriteLines();

		for(JourneyStep step : steps) {
			for(LineInfo line : lines) {
				if(line.getId() == step.getDurationMinutes()) {
					disruptionsById.put(line, step);
				}
			}
		}

		return disruptionsById;
	}
}
