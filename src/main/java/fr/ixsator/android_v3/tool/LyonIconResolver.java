/*
 * Maps lines, modes and letters to drawable and colour resources. transportIconRes first tries
 * network-specific icons, comparing the upper-cased line network with network names from string
 * resources. It then falls back to drawables named "tcl_" or "mode_" plus the mode name.
 * transportIconName strips a prefix from the line's long name, while metroColorRes and
 * markerIconRes map the letters A to D. Drawables are looked up by name, so a missing name yields
 * 0.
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

public class LyonIconResolver implements TransportIconResolver {
  private final Context context;
  
  public LyonIconResolver(Context paramContext)
  {
    this.context = paramContext;
  }
  
  /**
   * Resolves the joined name among this package's drawables; getIdentifier returns 0 when none
   * exists.
   */
  private int getDrawableIdByName(String paramString1, String paramString2)
  {
    return this.context.getResources().getIdentifier(paramString1 + paramString2, "drawable", this.context.getPackageName());
  }
  
  private boolean isZeroId(int paramInt)
  {
    return paramInt == 0;
  }

  private int getDrawableIdForPrefix(String paramString)
  {
    return getDrawableIdByName(paramString, "");
  }

  private boolean containsNetwork(String lineNetwork, String referenceNetwork)
  {
    // Only the line network is upper-cased, using the root locale. The reference string is
    // compared as given.
    return toUpperCase2(lineNetwork).contains(referenceNetwork);
  }

  private String toUpperCase2(String s)
  {
    return s.toUpperCase(Locale.ROOT);
  }

  @Override
  public int markerIconRes(CharSequence paramCharSequence)
  {
    // Letters other than A to D keep the blue marker, the same one B gets.
    int i = DrawableResources.marker_blue;
    
    if (paramCharSequence.equals("A"))
      i = DrawableResources.marker_red;
    else if (paramCharSequence.equals("B"))
      i = DrawableResources.marker_blue;
    else if (paramCharSequence.equals("C"))
      i = DrawableResources.marker_orange;
    else if (paramCharSequence.equals("D")) {
      i = DrawableResources.marker_green;
    } 
    return i;
  }

  @Override
  public int metroColorRes(String paramString)
  {
    // Stays 0 for any letter other than A to D.
    int i = 0;
    
    if (paramString.equals("A"))
      i = ColorResources.metro_color_0;
    else if (paramString.equals("B"))
      i = ColorResources.metro_color_1;
    else if (paramString.equals("C"))
      i = ColorResources.metro_color_2;
    else if (paramString.equals("D")) {
      i = ColorResources.metro_color_3;
    }
    return i;
  }

  @Override
  public int transportIconRes(String mode, Line line, boolean mutable)
  {
    LoggerFactory.createNullLogger().log("tag", "tarnsport name " + mode);

    // With a null line only the generic mode lookup below runs.
    if (line != null)
    {
      String lineNetwork   = line.getNetworkName();
      String masterNetwork  = AppRegistry.main.getResources().getString(StringRes.specific_network_master);
      String transisreNetwork = AppRegistry.main.getResources().getString(StringRes.specific_network_transisere);
      String tilNetwork = AppRegistry.main.getResources().getString(StringRes.specific_network_til);
      String ainNetwork = AppRegistry.main.getResources().getString(StringRes.specific_network_ain);
      String rhoneExpressNetwork = AppRegistry.main.getResources().getString(StringRes.specific_network_rhoneexpress);
             
      // Only the first matching network branch is tried; when its mode tests fail, the generic
      // lookup below decides.
      if (containsNetwork(lineNetwork,masterNetwork))
      {
        // Example: mode "bus" on a master-network line named "C3" gives the tcl_c drawable, since
        // modes are compared ignoring case.
        if ((mode.compareToIgnoreCase("BUS") == 0) && (line.getLongName().startsWith("C")))
          return getDrawableIdForPrefix("tcl_c");
        if ((mode.compareToIgnoreCase("BUS") == 0) && (line.getLongName().startsWith("PL")))
          return getDrawableIdForPrefix("tcl_lune");
        // Either an RX long name or a network name containing "express" in lower case selects
        // tcl_rx.
        if ((mode.compareToIgnoreCase("TRAM") == 0) && ((line.getLongName().startsWith("RX") || line.getNetworkName().toLowerCase().contains("express"))))
          return getDrawableIdForPrefix("tcl_rx");

        if (((mode.compareToIgnoreCase("TRAIN") == 0) || (mode.compareToIgnoreCase("TER") == 0) || (mode.compareToIgnoreCase("TGV") == 0)))
          return getDrawableIdForPrefix("sncf");
      }
      else if (containsNetwork(lineNetwork, transisreNetwork))
      {
    	  if (mode.compareToIgnoreCase("CAR") == 0) {
    		  return getDrawableIdForPrefix("transisere");
    	  }
      }
      else if (containsNetwork(lineNetwork, tilNetwork))
      {
    	  if (mode.compareToIgnoreCase("CAR") == 0) {
    		  return getDrawableIdForPrefix("til");
    	  }
      }
      else if (containsNetwork(lineNetwork, ainNetwork))
      {
    	  if (mode.compareToIgnoreCase("CAR") == 0) {
    		  return getDrawableIdForPrefix("ain");
    	  }
      }
      else if (containsNetwork(lineNetwork, rhoneExpressNetwork))
      {
        if (mode.compareToIgnoreCase("TRAM") == 0) {
          return getDrawableIdForPrefix("tcl_rx");
        }
      }
      else if ((mode.compareToIgnoreCase("TRAIN") == 0) || (mode.compareToIgnoreCase("TER") == 0) || (mode.compareToIgnoreCase("TGV") == 0))
        return getDrawableIdForPrefix("sncf");
      else if (mode.compareToIgnoreCase("COVOITURAGE") == 0)
        return getDrawableIdForPrefix("flexicov");
    }

    String modeName = TransportIconUtils.toModeName(mode);
    int iconId = 0;
    
    // As in containsNetwork, only the line network is upper-cased; a tcl_ drawable is tried first,
    // then a mode_ one.
    if ((line != null) && (line.getNetworkName().toUpperCase(Locale.ROOT).contains(AppRegistry.main.getResources().getString(StringRes.specific_network_master)))){
      iconId = getDrawableIdByName("tcl_", modeName);
      if (isZeroId(iconId))
        iconId = getDrawableIdByName("mode_", modeName);
    }
    
    // When the boolean argument is true, a mode_ drawable is the last fallback; when it is false,
    // a line outside the master network gets 0.
    if ((iconId <= 0) && (mutable))
      iconId = getDrawableIdByName("mode_", modeName);
    
    return iconId;
  }
  
  @Override
  public String transportIconName(Line line)
  {
    // Returns "" for a null line, and returns the long name unchanged when it has one character or
    // fewer.
    String iconName = "";
    
    if (line != null)
    {
      String linelongName = line.getLongName();
      
      if (linelongName.length() > 1)
      {
        // Prefix checks run in order, and replace removes every occurrence, not only the leading
        // one. For example, "C3" gives "3", "T1" gives "1", an RX line or express network gives
        // "", and a name starting with "De" gives "FLEXICOV".
        if (linelongName.startsWith("C")){
        	linelongName = linelongName.replace("C", "");
        }else if (linelongName.startsWith("T")){
        	linelongName = linelongName.replace("T", "");
        }else if (linelongName.startsWith("F")){
          linelongName = linelongName.replace("F", "");
        }else if (linelongName.startsWith("PL")){
          linelongName = linelongName.replace("PL", "");
        }
        else if ((linelongName.startsWith("RX")) || (line.getNetworkName().toLowerCase().contains("express"))){
        	linelongName = "";
        }
        else if (linelongName.startsWith("De")){
        	linelongName = "FLEXICOV";
        }
      }
      iconName = linelongName;
    }
    
    return iconName;
  }
}
