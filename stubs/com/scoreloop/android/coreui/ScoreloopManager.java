// Stand-in for the Scoreloop score service, which is not served here. It does no sign-in and
// sends nothing: it keeps the scores submitted in this run, and HighscoresActivity lists them.
package com.scoreloop.android.coreui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScoreloopManager {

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

	/** No one is told of a submission here. */
	public static Object getSubmitObserver() {
		return null;
	}

	public static void submitScore(int score, int mode, Object observer) {
		synchronized (scores) {
			scores.add(score);
		}
	}

	/** The scores submitted so far, best first. */
	static List<Integer> getScores() {
		synchronized (scores) {
			List<Integer> list = new ArrayList<Integer>(scores);
			Collections.sort(list, Collections.reverseOrder());
			return list;
		}
	}
}
