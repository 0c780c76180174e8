/*
 * Sends the device position to the server. run turns the MapArea into a JSON string holding
 * latLong, bearing, speed and a timestamp in milliseconds. It then sends that string under the key
 * user_position with the USER_POSITION_EVENT code through the WebSocketController. Nothing is sent
 * when the position or the controller is null, or when building the JSON fails.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.tracking.websocket.WebSocketController;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UserPositionUseCase implements Task
{
    private final WebSocketController tripStore;
    private final MapArea position;


    //===========================================================================================
    public UserPositionUseCase(WebSocketController tripStore, MapArea position)
    {
        this.tripStore = tripStore;
        this.position = position;
    }


    //===========================================================================================
    private long parseTimestamp(String timestamp) {

        // The format pattern comes from an Android string resource, so parsing needs
        // AppRegistry.main.context to be set.
        String dateFormat = AppRegistry.main.context.getString(StringRes.timestamp_format);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // this keeps concurrently running tasks from sharing one.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // This is the fallback. If parsing fails, date keeps this value, so the current time is
        // sent in place of the position's own time.
        Date date = new Date();

        try 
        {
            date = sdf.parse(timestamp);
        } 
        catch (ParseException ex) 
        {            
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", ex);
        }

        // Epoch milliseconds, the unit sent as timeStamp.
        return date.getTime();
    }


    //===========================================================================================
    private String buildPositionJson(MapArea position)
    {
        JSONObject userPosition = new JSONObject();
        // The position's GMT timestamp is text; it is parsed here.
        long timestamp = parseTimestamp(position.getGmtTimestamp());

        JSONArray latLong = new JSONArray();

        try
        {
            // Keep latitude before longitude; the pair is built in this call order.
            latLong.put(position.getLatitude());
            latLong.put(position.getLongitude());

            userPosition.put("latLong",latLong);
            userPosition.put("bearing", position.getBearing());
            userPosition.put("speed", position.getSpeed());
            userPosition.put("timeStamp", timestamp);
        }
        catch (JSONException ex)
        {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", ex);
            // A null return tells run to send nothing.
            return null;
        }

        return userPosition.toString();
    }


    //===========================================================================================
    @Override
    public void run()
    {
        // Filled only when every check below passes; otherwise it is dropped unsent.
        HashMap<String, Object> positionDataMap = new HashMap<>();

        if(position != null) {

            String positionText = buildPositionJson(position);

            if(tripStore != null && positionText != null) {

                positionDataMap.put("user_position", positionText);
                int eventCode = WebSocketEvent.USER_POSITION_EVENT.getCode();
                LoggerFactory.createLogger().log("SendUserPositionUseCase", "paramêtres de la position du user : " + positionDataMap.toString());
                // The position travels as a JSON string value inside the argument map, not as a
                // nested object, so the receiver must parse it a second time.
                tripStore.sendEventWithArgs(eventCode, positionDataMap);
            }
       }
    }
}
