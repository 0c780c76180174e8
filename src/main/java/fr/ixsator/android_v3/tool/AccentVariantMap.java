/*
 * Maps each unaccented lowercase vowel, and c, to the accented forms it stands for; only the "e"
 * entry also lists uppercase forms.
 */
package fr.ixsator.android_v3.tool;

import java.util.HashMap;

class AccentVariantMap extends HashMap<String, String[]>
{
  AccentVariantMap()
  {
    put("a", new String[] { "à", "â", "ä" });
    
    put("c", new String[] { "ç" });
    
    put("e", new String[] { "è", "é", "ê", "ë", "È", "É", "Ê" });
    
    put("i", new String[] { "î", "ï" });
    
    put("o", new String[] { "ô" });
    
    put("u", new String[] { "ù", "û", "ü" });
  }
}
