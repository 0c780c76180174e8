/*
 * Orders items that supply a string by how well that string matches a search query, most relevant
 * first. The query and each candidate are stripped of accents and lowercased, and candidates also
 * have common punctuation turned into spaces before scoring.
 */
package fr.ixsator.android_v3.tool;

import java.util.ArrayList;
import java.util.Comparator;

import fr.ixsator.android_v3.callback.ValueProvider;

public class RelevanceComparator implements Comparator
{
	private final String query;
	private final ArrayList<String> queryWords;
	private final int wordCount;
	
	public RelevanceComparator(String query) {
		this.query = StringUtils.cleanAndLowerCase(query);
		// Words are split from the query as given, not from the cleaned form, so their case and
		// accents follow the input.
		this.queryWords = TransportTools.splitWords(query);
		this.wordCount = queryWords.size();
	}
	
	public int compareRelevance(ValueProvider<?, String> o1, ValueProvider<?, String> o2) {
		
		int result = 0;
		
		String w1Test = StringUtils.cleanAndLowerCase(o1.get());
		String w2Test = StringUtils.cleanAndLowerCase(o2.get());
		
		// remove special characters
		w1Test = w1Test.replaceAll("\\-"," ").replaceAll("\\."," ").replaceAll("\\/"," ").replaceAll("\\,"," ").replaceAll("\\+"," ").replaceAll("\\("," ").replaceAll("\\)"," ");
		w2Test = w2Test.replaceAll("\\-"," ").replaceAll("\\."," ").replaceAll("\\/"," ").replaceAll("\\,"," ").replaceAll("\\+"," ").replaceAll("\\("," ").replaceAll("\\)"," ");
			
		Float relevance1 = 0.0f;
		Float relevance2 = 0.0f;
		
		float step;
		// A candidate shorter than the cleaned query scores 0. Otherwise a full match of the query
		// scores 1, else each query word found adds 1/wordCount; for example query "gare nord"
		// against "nord station" scores 0.5. With no query words the loop adds nothing.
		if (this.query.length() <= w1Test.length()) {
			if (w1Test.contains(this.query)) {
				relevance1 = 1.0f;
			}
			else {
				for (String word : queryWords)
				{
					if (w1Test.contains(word)) {
						step = (1.0f / this.wordCount);
						relevance1 += step;
					}
				}
			}
		}
		if (this.query.length() <= w2Test.length()) {
			if (w2Test.contains(this.query)) {
				relevance2 = 1.0f;
			}
			else {
				for (String word : queryWords)
				{
					if (w2Test.contains(word)) {
						step = (1.0f / this.wordCount);
						relevance2 += step;
					}
				}
			}
		}
		
		// Comparing 2 against 1 sorts by descending relevance; equal scores give 0, so
		// Collections.sort keeps their original order.
		result = relevance2.compareTo(relevance1);
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Elements that are not ValueProvider instances raise ClassCastException.
		return compareRelevance((ValueProvider<?, String>)o1, (ValueProvider<?, String>)o2);
	}
}
