package util;

/*
 * Util class for comparing strings by edit distance
 */
public class LevenshteinDistance {

	/**
	 * Counts insertions, deletions and substitutions at cost 1 each; "kitten" to "sitting" gives
	 * 3. A null argument throws NullPointerException.
	 */
	public static int calc(String s, String t) {
		int[][] d; // matrix
		int n; // length of s
		int m; // length of t
		char s_i; // ith character of s
		char t_j; // jth character of t
		int cost; // cost

		// Step 1
		n = s.length();
		m = t.length();
		if (n == 0) {
			return m;
		}
		if (m == 0) {
			return n;
		}
		// Uses (n+1)*(m+1) ints; d[i][0] = i and d[0][j] = j are the distances from an empty
		// prefix.
		d = new int[n + 1][m + 1];

		// Step 2
		for (int i = 0; i <= n; d[i][0] = i++) {
		}

		for (int j = 0; j <= m; d[0][j] = j++) {
		}

		// Step 3
		for (int i = 1; i <= n; i++) {
			s_i = s.charAt(i - 1);

			// Step 4
			for (int j = 1; j <= m; j++) {
				t_j = t.charAt(j - 1);

				// Step 5
				if (s_i == t_j) {
					cost = 0;
				} else {
					cost = 1;
				}

				// Step 6
				d[i][j] = Utils.min(d[i - 1][j - 1] + cost, d[i - 1][j] + 1,
						d[i][j - 1] + 1);
			}
		}

		// Step 7
		return d[n][m];
	}
}
