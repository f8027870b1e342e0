// Stand-in for the Scoreloop score service, which is not served here. It does no sign-in and
// sends nothing: it keeps the scores submitted in this run, and HighscoresActivity lists them.
package com.scoreloop.android.coreui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ScoreloopManager {

	/** Told of each score that submitScore keeps. */
	public interface SubmitObserver {
		void onScoreSubmitted(int score, int mode);
	}

	private static final List<Integer> scores = new ArrayList<Integer>();
	private static Context context;
	private static int numberOfModes = 1;

	private ScoreloopManager() {
	}

	public static void init(Context context, String gameId, String gameSecret) {
		ScoreloopManager.context = context.getApplicationContext();
	}

	public static void setNumberOfModes(int modes) {
		numberOfModes = modes;
	}

	public static SubmitObserver getSubmitObserver() {
		return null;
	}

	public static void submitScore(int score, int mode, SubmitObserver observer) {
		synchronized (scores) {
			scores.add(score);
		}
		if (observer != null) {
			observer.onScoreSubmitted(score, mode);
		}
	}

	/** The scores submitted so far, best first. */
	static List<Integer> getScores() {
		synchronized (scores) {
			List<Integer> list = new ArrayList<Integer>(scores);
			list.sort(java.util.Collections.reverseOrder());
			return list;
		}
	}
}
