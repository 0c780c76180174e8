package fr.ixsator.android_v3.tool;

import java.util.HashMap;

/**
 * Maps an accented letter to its base letter: the reverse of AccentVariantMap.
 */
class AccentReplacementMap extends HashMap<String, String>
{
  AccentReplacementMap()
  {
    for (Entry<String, String[]> entry : new AccentVariantMap().entrySet()) {
      for (String variant : entry.getValue()) {
        put(variant, entry.getKey());
      }
    }
  }
}
