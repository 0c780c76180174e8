/*
 * Resolves drawable and color resources for transport lines by name. transportIconRes first checks
 * the line's network name against network names read from string resources, picks a
 * network-specific drawable on a match, and otherwise falls back on the transport name. Drawables
 * are found by name through Resources.getIdentifier, which yields 0 when no drawable has that
 * name, so callers receive 0 as no icon.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Line;

import java.util.Locale;

public class TransportIconResolver2 implements TransportIconResolver {
    private final Context context;

    public TransportIconResolver2(final Context context) {
        this.context = context;
    }

    private int getDrawableId(final String name, final String suffix) {
        // Looks up a drawable named name followed by suffix in the app package; "mode_" with mode
        // name X looks up "mode_X".
        return context.getResources().getIdentifier(name + suffix, "drawable", context.getPackageName());
    }

    private int getDrawableIdByName(final String name) {
        return getDrawableId(name, "");
    }

    /**
     * Only "where" is upper-cased, with the root locale. "what" is compared as given, so it
     * must already be upper-case to match.
     */
    private boolean containsNormalized(final String where, final String what) {
        // Example: where "abc Net" becomes "ABC NET", which contains "NET" but not "Net".
        return toUpper(where).contains(what);
    }

    private String toUpper(final String s) {
        return s.toUpperCase(Locale.ROOT);
    }

    @Override
    public int markerIconRes(final CharSequence libelle) {
        return libelle.equals("M1") ? DrawableResources.marker_orange : DrawableResources.marker_orange;
    }

    @Override
    public int metroColorRes(final String libelle) {
        // Only the exact label "M1" has a metro color; any other label gives 0.
        return libelle.equals("M1") ? ColorResources.metro_color_0 : 0;
    }

    @Override
    public int transportIconRes(final String transportName, final Line line, boolean specifyNetwork) {
        LoggerFactory.createNullLogger().log("tag", "tarnsport name " + transportName);
        // Network checks run before the mode fallback and regardless of specifyNetwork; the first
        // matching network wins, and its network-named drawable is returned directly.
        if (line != null) {
            String networkName = line.getNetworkName();
            // The resource strings are compared as stored, so they must be upper-case to match.
            String specificNetworkName = AppRegistry.main.getResources().getString(StringRes.specific_network_trenitalia);
            String specificNetworkNameBusCompany = AppRegistry.main.getResources().getString(StringRes.specific_network_bus_compagny);
            String specificNetworkNameNtv = AppRegistry.main.getResources().getString(StringRes.specific_network_ntv);
            String specificNetworkNameGtt = AppRegistry.main.getResources().getString(StringRes.specific_network_gtt);
            String specificNetworkNameExtrato = AppRegistry.main.getResources().getString(StringRes.specific_network_extrato);
            if (containsNormalized(networkName, specificNetworkName)) {
                return getDrawableIdByName("trenitalia");
            } else if (containsNormalized(networkName, specificNetworkNameGtt) || containsNormalized(networkName, specificNetworkNameBusCompany)) {
                // These networks use their own icon only for a BUS mode, ignoring case; other
                // modes fall through to the mode lookup below.
                if (transportName.compareToIgnoreCase("BUS") == 0) {
                    return getDrawableIdByName("gtt");
                }
            } else if (containsNormalized(networkName, specificNetworkNameExtrato)) {
                if (transportName.compareToIgnoreCase("BUS") == 0) {
                    return getDrawableIdByName("extrato");
                }
            }
        }

        int modeIcon;
        // The three rail names, ignoring case, share the drawable used for the first network
        // match, even when specifyNetwork is false.
        if (transportName.compareToIgnoreCase("TRAIN") == 0 || transportName.compareToIgnoreCase("TER") == 0 || transportName.compareToIgnoreCase("TGV") == 0) {
            modeIcon = getDrawableIdByName("trenitalia");
        } else {
            final String modeName = TransportIconUtils.toModeName(transportName);
            // For other modes, specifyNetwork false gives 0, meaning no icon.
            modeIcon = specifyNetwork ? getDrawableId("mode_", modeName) : 0;
        }

        return modeIcon;
    }

    @Override
    public String transportIconName(final Line line) {
        String name;
        // The long name is blanked for lines of the first specific network, and a null line also
        // gives an empty name.
        if (line != null) {
            name = line.getLongName();

            String networkName = line.getNetworkName();
            String trenitaliaName = AppRegistry.main.getResources().getString(StringRes.specific_network_trenitalia);

            if (containsNormalized(networkName, trenitaliaName)) {
                name = "";
            }
        } else {
            name = "";
        }

        return name;
    }
}
