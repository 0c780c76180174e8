/*
 * Text helpers for search: accent stripping with lowercasing, a Soundex code built from a custom
 * mapping table, and in-place sorting of a list by relevance to a query through
 * RelevanceComparator.
 */
package fr.ixsator.android_v3.tool;

import java.util.Collections;
import java.util.List;

import fr.ixsator.android_v3.callback.ValueProvider;

public class StringUtils
{
	private static final char[] codeChars = "01230970072455012683090808".toCharArray();

	public static final org.apache.commons.codec.language.Soundex normalizer = new org.apache.commons.codec.language.Soundex(codeChars);
    public static final d.a.a.a.a.a.c_2 transliterator = new d.a.a.a.a.a.c_2();
	
    public static String normalize(String s)
    {
		return normalizer.soundex(s);
    }
    
   	public static void sortByRelevance(List<ValueProvider<?, String>> elements, String query) {
		Collections.sort(elements, new RelevanceComparator(query));
	}
    
    public static String cleanAndNormalize(String target) {
    	// Accents are stripped before encoding, so accented and plain spellings give the same
    	// code.
    	return normalize(org.apache.commons.lang3.StringUtils.stripAccents(target));
    }
    
    public static String cleanAndLowerCase(String target) {
    	return org.apache.commons.lang3.StringUtils.stripAccents(target).toLowerCase();
    }

}
