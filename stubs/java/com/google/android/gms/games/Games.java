/*
 * Stand-in for the Google Play Games API (the sign-in service is not rebuilt here): it keeps, per
 * signed-in account, the achievements unlocked and the best score of each leaderboard, logs each
 * change under the tag "Games", and gives the intents of the achievements and leaderboards screens.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Games {
	private static final String TAG = "Games";
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	public static class Achievements {
		private final Map<String, Set<String>> m_unlocked = new HashMap<String, Set<String>>();

		public void unlock(GoogleApiClient client, String id) {
			if (!client.isConnected())
				return;
			String account = client.getAccount().name;
			Set<String> unlocked = m_unlocked.computeIfAbsent(account, key -> new TreeSet<String>());
			unlocked.add(id);
			Log.i(TAG, "unlocked " + account + " " + unlocked);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	public static class Leaderboards {
		private final Map<String, Long> m_best = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (!client.isConnected())
				return;
			String key = client.getAccount().name + " " + leaderboardId;
			long best = Math.max(score, m_best.getOrDefault(key, Long.MIN_VALUE));
			m_best.put(key, best);
			Log.i(TAG, "best " + key + " " + best);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
