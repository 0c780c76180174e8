/*
 * Background job that downloads disruption events when the last stored fetch time is due for
 * repeat, parses the JSON into DisruptionEvent objects, keeps the bounded ones that pass a type or
 * criterion check, and replaces the disruption tables of the service's data manager with them. The
 * events first go into a separate staging database inside one transaction. Only when that succeeds
 * is the recorded fetch time updated, the old rows deleted and the staging rows copied across by
 * attaching the staging database. An open CarAroundActivity is then refreshed on its UI thread,
 * and the owning service is stopped once the background work returns.
 */
package fr.ixsator.android_v3.service;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.database.DisruptionEventDb;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.DisruptionComment;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DisruptionFetchTask extends AsyncTask<Void, Void, Void>
{
    /**
     * The owning service supplies the data manager, date format, message logging, statistics
     * saving and the stopSelf used throughout.
     */
    final ServiceDisruptionEvent service;
    
    DisruptionFetchTask(ServiceDisruptionEvent service)
    {
        this.service = service;
    }
    
    /**
     * Every path returns null; the result only signals completion to onPostExecute.
     */
    protected Void fetchDisruptions(Void... params)
    {
        // Without the main database file, the task does nothing and goes straight to stopping the
        // service.
        if ((this.service.dataManager != null) && (this.service.dataManager.databaseFileExists()) )
        {
            ContactDetails contactDetails = null;
            
            // If reading the recorded times throws a NullPointerException, the whole fetch is
            // skipped for this run.
            try
            {
                contactDetails = this.service.dataManager.getRecordedTime();
            }
            catch (NullPointerException exception)
            {
                // Nothing to do.
                return null;
            }
            
            // The disruption-events availability time holds the last update time written below.
            // A missing record or missing value forces a fetch; otherwise TransportTools.isRepeatDue
            // decides.
            if ( (contactDetails == null) || (contactDetails.getDisruptionEventsAvailabilityTime() == null) || (TransportTools.isRepeatDue(contactDetails.getDisruptionEventsAvailabilityTime(), 6)) )
            {
                // INITIALIZE DATA
                
                String url = UrlBuilder.disruptionEventsUrl(new Date());
                
                // Slot 0 holds the response body and slot 2 the request delay. The delay is only
                // saved when positive.
                SparseArray<Object> content = HttpGetRequest.fetch(url);
                String json = (String) content.get(0);
                long statistics = (Long) content.get(2);
                
                if (statistics > 0)
                {
                    this.service.saveStatistic(statistics);
                }
                
                // PROCESS REQUEST
                
                if (json != null)
                {
                    // Events collect here across the loop, so if a JSONException stops parsing
                    // part-way, the events built before it are still saved below.
                    List<DisruptionEvent> disruptionEvents = new ArrayList<DisruptionEvent>();
                    
                    try
                    {
                        // The body must be an object with a Data array, and each element of that
                        // array describes one situation.
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        JSONObject data = null;
                        
                        // Events are built in array order, and each one is parsed fully before the
                        // keep check decides whether it joins the list.
                        for (int i = 0, length = jsonArray.length(); i < length; i++)
                        {
                            data = jsonArray.getJSONObject(i);
                            
                            DisruptionEvent disruptionEvent = new DisruptionEvent();
                            ArrayList<DisruptionComment> disruptionComments = new ArrayList<DisruptionComment>();
                            
                            // Get id
                            {
                                // Id and the required list and field keys use throwing getters, so
                                // one missing key in any element ends parsing for that element and
                                // every later one.
                                disruptionEvent.setId(data.getInt("Id"));
                            }
                            
                            // optString gives an empty string when IdSituation is absent, so
                            // serverKey is never null in the criterion check.
                            String situation = data.optString("IdSituation");
                            
                            // Get location
                            {
                                JSONArray list = data.getJSONArray("LocationPointList");
                                
                                for (int i1 = 0, length1 = list.length(); i1 < length1; i1++)
                                {
                                    JSONObject object = list.getJSONObject(i1);
                                    
                                    // Coordinates arrive as strings, and a NumberFormatException
                                    // from parseDouble is not caught by the JSONException handler.
                                    disruptionEvent.addLocation(new LatLng(Double.parseDouble(object.getString("Latitude")), Double.parseDouble(object.getString("Longitude"))));
                                }
                            }
                            
                            // Get date
                            {
                                JSONArray list = data.getJSONArray("SituationValidityPeriodList");
                                
                                // With several validity periods, each non-empty start or end
                                // overwrites the previous one, so the last period's dates win;
                                // with two full periods, the second period's dates are kept.
                                for (int i1 = 0, length1 = list.length(); i1 < length1; i1++)
                                {
                                    JSONObject object = list.getJSONObject(i1);
                                    
                                    String startDateStr = object.getString("StartTimeString");
                                    String endDateStr = object.getString("EndTimeString");
                                    
                                    // An empty string leaves the date unset rather than being
                                    // parsed.
                                    if (!"".equals(startDateStr))
                                    {
                                        Date startDate = null;
                                        
                                        try
                                        {
                                            // The service's shared dateFormat is used here; a
                                            // parse failure is only logged and leaves that date
                                            // unset, and the event is still kept.
                                            startDate = this.service.dateFormat.parse(startDateStr);
                                            disruptionEvent.setStartDate(startDate);
                                        }
                                        catch (ParseException pex)
                                        {
                                            this.service.logMessage("Impossible to parse the 'StartTimeString' with value: " + startDateStr + " for Id:" + data.getInt("Id") + ", maybe the date format has changed? current (" + this.service.dateFormat.toPattern() + ")");
                                        }
                                    }
                                    
                                    if (!"".equals(endDateStr))
                                    {
                                        Date endDate = null;
                                        
                                        try
                                        {
                                            endDate = this.service.dateFormat.parse(endDateStr);
                                            disruptionEvent.setEndDate(endDate);
                                        }
                                        catch (ParseException pex)
                                        {
                                            this.service.logMessage("Impossible to parse the 'EndTimeString' with value: " + endDateStr + " for Id:" + data.getInt("Id") + ", maybe the date format has changed? current (" + this.service.dateFormat.toPattern() + ")");
                                        }
                                    }
                                }
                            }
                            
                            // Get qualification
                            {
                                JSONArray list = data.getJSONArray("SituationAttributList");
                                
                                for (int i1 = 0, length1 = list.length(); i1 < length1; i1++)
                                {
                                    JSONObject object = list.getJSONObject(i1);
                                    
                                    String attribute = object.getString("Qualification");
                                    
                                    if (attribute == null)
                                    {
                                        attribute = "";
                                    }
                                    
                                    // Each qualification is turned into a type id by a database
                                    // lookup and appended to the event, one per attribute.
                                    disruptionEvent.addQualification(this.service.dataManager.getDisruptionEventTypeId(attribute));
                                    String value = object.optString("Value");
                                    
                                    // Only numeric values set the priority, and a later attribute
                                    // overwrites an earlier one; for Value "3" the priority
                                    // becomes 3, while a value that Integer.valueOf rejects, such
                                    // as one beyond the int range, is ignored.
                                    if ((value != null) && (value.length() > 0) && (TransportTools.isNumeric(value)))
                                    {
                                        try
                                        {
                                            disruptionEvent.setPriority(Integer.valueOf(value));
                                        }
                                        catch (NumberFormatException nfex)
                                        {
                                            // Nothing to do
                                        }
                                    }
                                }
                            }
                            
                            // Get comment
                            {
                                JSONArray list = data.getJSONArray("SituationDescriptionList");
                                
                                for (int i1 = 0, length1 = list.length(); i1 < length1; i1++)
                                {
                                    JSONObject object = list.getJSONObject(i1);
                                    
                                    DisruptionComment disruptionComment = new DisruptionComment();
                                    // Each description entry becomes one comment with its
                                    // language, and every entry is kept whatever its language.
                                    disruptionComment.setComment(object.getString("Comment"));
                                    disruptionComment.setLang(object.getString("Lang"));
                                    disruptionComments.add(disruptionComment);
                                }
                            }
                            
                            disruptionEvent.setComments(disruptionComments);
                            
                            // Keep bounded events of type 1, or whose situation names a criterion
                            String serverKey = situation;
                            
                            // Events with no bounds are never kept, whatever their type or
                            // situation.
                            boolean isBoundedEvent = (disruptionEvent.getBounds() != null);
                            
                            if (isBoundedEvent)
                            {
                                // An event is kept when its type id is 1 or when IdSituation
                                // contains "criter" in any letter case; for example, type 3 with
                                // situation "Criter_A" is kept, while type 3 with "road" is not.
                                boolean isAllowedByApplicationFilters = (disruptionEvent.isAllowedByFilters(this.service.dataManager) && (disruptionEvent.getDisruptionEventTypeId() == 1));
                                boolean isAllowedByServiceCriterions = (disruptionEvent.getDisruptionEventTypeId() == 1);
                                
                                if (!isAllowedByServiceCriterions)
                                {
                                    if (serverKey.toLowerCase().contains("criter"))
                                    {
                                        isAllowedByServiceCriterions = true;
                                    }
                                }
                                
                                if ( (isAllowedByApplicationFilters) || (isAllowedByServiceCriterions) )
                                {
                                    disruptionEvents.add(disruptionEvent);
                                }
                            }
                        }
                    }
                    catch (JSONException jsonException)
                    {
                        // After a JSON error the method does not return; it falls through and
                        // saves whatever events were parsed.
                        LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", jsonException);
                    }
                    
                    // SAVE IT
                    
                    if ( (this.service.dataManager != null) && (this.service.dataManager.databaseFileExists()) )
                    {
                        // An empty result saves nothing and leaves the recorded fetch time
                        // unchanged, so the next run checks whether a fetch is due against the
                        // older time.
                        if (disruptionEvents.size() > 0)
                        {
                            // The timing covers staging, copying and cleanup, and is logged under
                            // DataBaseTimer below.
                            long beforeMillis = new Date().getTime();
                            
                            String dbName = AppRegistry.main.getString(StringRes.db_disruption_event_name);
                            // The staging database is separate from dataManager and is named by
                            // the db_disruption_event_name string resource, which is also the
                            // attach alias used below.
                            DisruptionEventDb db = new DisruptionEventDb(AppRegistry.main.context, dbName);
                            db.openDatabase();
                            // If the staging database cannot be opened, the run ends here and
                            // onPostExecute still stops the service.
                            if (db.getDatabase() == null)
                                return null;
                            db.beginTransaction();
                            // stagingSaved becomes true only after every insert and
                            // markTransactionSuccessful have run without throwing.
                            boolean stagingSaved = false;
                            
                            try
                            {
                                for (DisruptionEvent disruptionEvent : disruptionEvents)
                                {
                                    db.insertDisruptionEvent(disruptionEvent, true);
                                }
                                
                                db.markTransactionSuccessful();
                                stagingSaved = true;
                            }
                            catch (Exception exception)
                            {
                                LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", exception);
                            }
                            finally
                            {
                                // endTransaction runs in finally, so the transaction is closed on
                                // both success and failure.
                                db.endTransaction();
                            }
                            
                            // A failed staging write closes the staging database and returns
                            // before the recorded time or the main tables are touched.
                            if (!stagingSaved)
                            {
                                db.close();
                                return null;
                            }
                            
                            // Update last update details
                            {
                                // The recorded time is written before the old events are deleted;
                                // the stamp stored here is what the due check at the top reads on
                                // the next run.
                                boolean forInsert = false;
                                ContactDetails lastUpdate = this.service.dataManager.getRecordedTime();
                                
                                // With no recorded-time row yet, a new one is created and inserted
                                // instead of updated.
                                if (lastUpdate == null)
                                {
                                    lastUpdate = new ContactDetails();
                                    forInsert = true;
                                }
                                
                                Date date = new Date();
                                SimpleDateFormat dateFormat = null;
                                
                                // The stamp is the date_format and timeall_format patterns joined
                                // by " : ", formatted in the default locale and time zone of
                                // SimpleDateFormat.
                                dateFormat = new SimpleDateFormat(this.service.context.getString(StringRes.date_format) + " : " + this.service.context.getString(StringRes.timeall_format));
                                lastUpdate.setDisruptionEventsAvailabilityTime(dateFormat.format(date));
                                
                                if (forInsert)
                                {
                                    this.service.dataManager.insertRecordedTime(lastUpdate);
                                }
                                else
                                {
                                    this.service.dataManager.updateRecordedTime(lastUpdate);
                                }
                            }
                            
                            // Event comments are deleted before the events, then the staging
                            // database is attached under dbName, copied into the emptied tables
                            // and detached; the attach must come before the copy and the detach
                            // after it.
                            this.service.dataManager.deleteDisruptionEventComments();
                            this.service.dataManager.deleteDisruptionEvents();
                            
                            this.service.dataManager.attachDatabase(db.getDatabase().getPath(), dbName);
                            this.service.dataManager.insertDisruptionsFromDb(dbName);
                            this.service.dataManager.detachDatabase(dbName);
                            
                            // Clear up
                            db.deleteAllComments();
                            // Together with the comment deletion just above, this empties the
                            // staging tables so the next run starts from an empty staging
                            // database.
                            db.deleteAllDisruptionEvents();
                            db.close();
                            
                            long afterMillis = new Date().getTime();
                            long tookMillis = afterMillis - beforeMillis;
                            
                            LoggerFactory.createNullLogger().info("DataBaseTimer", "DisruptionEvent : " + tookMillis + "ms");
                            
                            // The cached activity is refreshed only while the app is in the
                            // foreground, and the refresh is posted to its UI thread because this
                            // code runs on the background thread.
                            CarAroundActivity carAroundActivity = (CarAroundActivity) AppRegistry.getCached(CarAroundActivity.class.getName());
                            
                            if ((carAroundActivity != null) && AppRegistry.main.isForeground)
                            {
                                // The runnable also carries this task, but it only calls the
                                // activity's refresh.
                                carAroundActivity.runOnUiThread(new CarAroundRefreshRunnable(this, carAroundActivity));
                            }
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Called from onPostExecute on the main thread after the background work returns, whichever
     * path it took.
     */
    protected void finishService(Void result)
    {
        this.service.stopSelf();
    }
    
    /**
     * Runs the whole fetch, parse and save off the main thread.
     */
    @Override
    protected Void doInBackground(Void... args)
    {
        return this.fetchDisruptions(args);
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        this.finishService(result);
    }
    
}
