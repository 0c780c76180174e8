/*
 * Builds SQL LIKE conditions that match search words against a text column, next to shared accent
 * tables. buildLikeClause combines an AND group that needs every word with an OR group that needs
 * any word of two or more characters. The restriction argument can drop either group.
 */
package fr.ixsator.android_v3.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SearchFilterUtils {
    public static final HashMap<String, String> ACCENT_REPLACEMENTS = new AccentReplacementMap();
    public static final HashMap<String, String[]> ACCENT_VARIANTS = new AccentVariantMap();
    /**
     * Matches one character from a fixed set of accented letters and ligatures, in either case.
     */
    public static final Pattern ACCENT_PATTERN = Pattern.compile("[ÏÎœÉŒÈËÊÄÇÀÂÜÙÛÔïîëêéèçäŸàÿüûùô]");

    public static String buildLikeClause(String pattern, String field, int restriction) {
        ArrayList<String> normal = TransportTools.splitNormalizedWords(pattern);
        ArrayList<String> words = TransportTools.splitWords(pattern);
        String simpleQuery = "";
        String multipleQuery = "";

        // Example: the words "gare" and "a" on field f give (f like '% gare%'  AND f like '% a %'
        // ) OR (f like '% gare%' ).
        for(int i = 0; i < normal.size(); ++i) {
            String normalizedWord = normal.get(i);
            // quotes are doubled so the word stays inside the SQL literal
            String escapedWord = normalizedWord.replace("'", "''");
            String word = "";
            if (words.size() >= normal.size()) {
                word = words.get(i);
            }

            // A one-character word whose raw form has at most two characters must match as a whole
            // word, with spaces on both sides, while longer words need only a space before them. A
            // raw word is used only when there are at least as many raw words as normalized ones;
            // otherwise it counts as empty.
            if (normalizedWord.length() <= 1 && word.length() <= 2) {
                if (normalizedWord.length() == 1 && word.length() < 4) {
                    if (simpleQuery.length() > 0) {
                        simpleQuery = simpleQuery + " AND ";
                    }

                    simpleQuery = simpleQuery + field + " like '% " + escapedWord + " %' ";
                }
            } else {
                if (simpleQuery.length() > 0) {
                    simpleQuery = simpleQuery + " AND ";
                }

                simpleQuery = simpleQuery + field + " like '% " + escapedWord + "%' ";
                if (normalizedWord.length() > 1) {
                    if (multipleQuery.length() > 0) {
                        multipleQuery = multipleQuery + " OR ";
                    }

                    multipleQuery = multipleQuery + field + " like '% " + escapedWord + "%' ";
                }
            }
        }

        // Restriction 1 keeps only the AND group and 2 keeps only the OR group; other values keep
        // both.
        switch(restriction) {
            case 1:
                multipleQuery = "";
                break;
            case 2:
                simpleQuery = "";
        }

        String queryString;
        // The OR group is used only with several words; for a single word only the AND group
        // counts.
        if (normal.size() > 1) {
            queryString = "";
            if (simpleQuery.length() > 0) {
                queryString = "(" + simpleQuery + ")";
            }

            if (multipleQuery.length() > 0) {
                if (simpleQuery.length() > 0) {
                    queryString = queryString + " OR (" + multipleQuery + ")";
                } else {
                    queryString = "(" + multipleQuery + ")";
                }
            }
        } else if (simpleQuery.length() > 0) {
            queryString = "(" + simpleQuery + ")";
        } else {
            queryString = "";
        }

        // If both groups end up empty, the first word alone is matched as a word start, or "" is
        // returned when there are no words.
        if (simpleQuery.length() == 0 && multipleQuery.length() == 0) {
            if (normal.size() > 0) {
                queryString = field + " like '% " + normal.get(0).replace("'", "''") + "%' ";
            } else {
                queryString = "";
            }
        }

        return queryString;
    }
}
