/*
 * Map marker for a transit stop. It picks a marker drawable from the stop's transport modes. When
 * the stop has one mode (metro, tram or funicular) and exactly one line, it labels the marker with
 * that line's long name. The parent POIMarker holds the point (mPOI, cast here to Stop), the
 * context, the inflated view and a view signature. setUpView extends the parent's setup by filling
 * the label and recording its text in that signature.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.TransportMode;
import fr.ixsator.android_v3.tool.IconResolverProvider;

import java.util.List;

/**
 * Classe qui centralise la création des marqueurs à partir d'un {@link Stop}
 * 
 * 
 */
public class ParkingMarker extends fr.ixsator.android_v3.around.POIMarker
{
    /**
     * Le constructeur.
     */
    public ParkingMarker(Context pContext, LocationHolder pLocation, ViewGroup pDefaultParent)
    {
        super(pContext, pLocation, pDefaultParent);
    }

    /**
     * Renvoie un objet {@link CharSequence} utilisé comme le nom du stop mais aussi comme instruction de recherche d'icône
     * 
     * @param pContext
     * @return L'objet contenant le nom
     */
    private CharSequence getLineName(Context pContext)
    {
        // An empty label is the default. It stays empty when the stop has several modes, a mode
        // other than metro, tram or funicular, or a line count other than one.
        CharSequence vResponse = "";
        Stop station = (Stop) mPOI;
        List<TransportMode> vList = station.getTransportModes();
        if (vList.size() == 1)
        {
            // compareTo(...) == 0 is an exact, case-sensitive match, so "Metro" would not count as
            // "METRO".
            String modeName = vList.get(0).getName();
            // Seul les le metro le tram et la funiculaire sont gerer
            if (modeName.compareTo("METRO") == 0 || modeName.compareTo("TRAM") == 0  || modeName.compareTo("FUNICULAIRE")==0)
            {
                List<Line> linesList = station.getLines();
                if (linesList.size() == 1)
                {
                    Line line = linesList.get(0);
                    vResponse = line.getLongName();
                }
            }
        }

        return vResponse;
    }

    @Override
    protected int getIconImageViewResId()
    {
        return IdResources.marker_IV;
    }

    @Override
    public int getIconResId(Context pContext)
    {
        // -1 remains only when the stop lists no transport mode at all.
        int vIconId = -1;

        List<TransportMode> list = ((Stop) mPOI).getTransportModes();
        // Any stop with two or more modes gets the same red marker, whatever the modes are.
        if (list.size() > 1) vIconId = DrawableResources.marker_red;
        else if (list.size() > 0)
        {
            // With a single mode, TRAM maps to violet, BUS or CAR to the bus stop marker, METRO to
            // blue or a resolved icon, and anything else, funicular included, to green.
            String aszModeCode = list.get(0).getName();

            if (aszModeCode.compareTo("TRAM") == 0) vIconId = DrawableResources.marker_violet;
            else if (aszModeCode.compareTo("BUS") == 0 || aszModeCode.compareTo("CAR") == 0) vIconId = DrawableResources.marker_stop_bus;
            else if (aszModeCode.compareTo("METRO") == 0)
            {
                // With specific transport icons enabled, the icon is resolved from the line name.
                // For a metro stop served by several lines that name is the empty string from
                // getLineName.
                if (AppMain.hasSpecificTransportIcon(pContext))
                {
                    CharSequence vName = getLineName(pContext);
                    vIconId = new IconResolverProvider(pContext).createIconResolver().markerIconRes(vName);
                }
                else vIconId = DrawableResources.marker_blue;

            }
            else if (aszModeCode.compareTo("FUNICULAIRE") == 0) vIconId = DrawableResources.marker_green;
            else vIconId = DrawableResources.marker_green;

        }
        return vIconId;
    }

    @Override
    protected int getLayoutResId()
    {
        return LayoutIds.parking_station_marker;
    }

    @Override
    protected void setUpView()
    {
        // The parent setup runs first because the label is looked up inside mView. If mView is
        // null, the label step is skipped.
        super.setUpView();
        if (mView != null)
        {
            TextView vLabel = (TextView) mView.findViewById(IdResources.marker_TV);
            CharSequence vName = getLineName(mContext);
            vLabel.setText(vName);
            vLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Records the displayed name in the view signature under the label's id, next to
            // whatever the parent added.
            mViewSignature.addEntry(IdResources.marker_TV, vName);
        }
    }
}
