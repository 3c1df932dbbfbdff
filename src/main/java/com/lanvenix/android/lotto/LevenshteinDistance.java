package com.lanvenix.android.lotto;

/**
 * How alike two numbers are: 1 less the edit distance over the longer length, so one wrong digit
 * of six gives 0.8333.
 */
public class LevenshteinDistance {

	public static double similarity(String s1, String s2) {
		int longer = Math.max(s1.length(), s2.length());
		if (longer == 0)
			return 1.0;
		return (longer - distance(s1, s2)) / (double) longer;
	}

	private static int distance(String s1, String s2) {
		int[] costs = new int[s2.length() + 1];
		for (int j = 0; j < costs.length; j++)
			costs[j] = j;
		for (int i = 1; i <= s1.length(); i++) {
			int diagonal = costs[0];
			costs[0] = i;
			for (int j = 1; j <= s2.length(); j++) {
				int above = costs[j];
				int change = s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1;
				costs[j] = Math.min(Math.min(costs[j - 1], above) + 1, diagonal + change);
				diagonal = above;
			}
		}
		return costs[s2.length()];
	}
}
