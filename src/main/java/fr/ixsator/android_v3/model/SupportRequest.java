package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SupportRequest {

    private String idField;
    private String nameField;
    private String frField;
    private String etField;
    private String eyField;
    private String f8Field;
    private String fdField;
    private String eeField;
    private String subject;
    private String uqField;
    private String rgField;
    private String rqField;
    private String rlField;
    private String description;

    /**
     * Builds a URL parameter string rather than a readable description. The order is orgid and
     * network id from string resources, two fixed flags, the fields, then subject and description.
     * Values are URL-encoded as UTF-8, and a null field is written as the text null. Needs
     * AppRegistry.main.context to be set.
     */
    @Override
    public String toString() {
        String urlParameters = "";

        // Add orgId
        urlParameters += "orgid="+AppRegistry.main.context.getResources().getString(StringRes.specific_project_listen_origin_id);
        // Add network id
        urlParameters += "&00ND0000003QfEF="+AppRegistry.main.context.getResources().getString(StringRes.specific_project_listen_network_id);

        // Fixed values sent with every request.
        urlParameters += "&external=1";
        urlParameters += "&00ND0000003QfX2=0";

        // Add idField
        urlParameters += "&00ND0000003QfIC=" + encode(this.idField);

        // Add nameField
        urlParameters += "&00ND0000003QfFN=" + encode(this.nameField);

        // Add frField
        urlParameters += "&00ND0000003QfFr=" + encode(this.frField);

        // Add etField
        urlParameters += "&00ND0000003QfEt=" + encode(this.etField);

        // Add eyField
        urlParameters += "&00ND0000003QfEy=" + encode(this.eyField);

        // Add f8Field
        urlParameters += "&00ND0000003QfF8=" + encode(this.f8Field);

        // Add fdField
        urlParameters += "&00ND0000003QfFD=" + encode(this.fdField);

        // Add eeField
        urlParameters += "&00ND0000003QfEe=" + encode(this.eeField);

        // Add uqField
        urlParameters += "&00ND0000003QfuQ=" + encode(this.uqField);

        // Add rgField
        urlParameters += "&00ND0000003QgRG=" + encode(this.rgField);

        // Add rqField
        urlParameters += "&00ND0000003QgRQ=" + encode(this.rqField);

        // Add rlField
        urlParameters += "&00ND0000003QgRL=" + encode(this.rlField);

        // Add subject
        urlParameters += "&subject=" + encode(this.subject);

        // Add Description
        urlParameters += "&description=" + encode(this.description);

        return urlParameters;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
