// Stand-in for Scoreloop's high score screen: a plain list of the scores submitted in this run.
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HighscoresActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Highscores\n");
		int rank = 1;
		for (int score : ScoreloopManager.getScores()) {
			text.append(rank++).append(". ").append(score).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
