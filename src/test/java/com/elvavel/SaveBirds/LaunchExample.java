package com.elvavel.SaveBirds;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The launch example: starts the game as a user does and plays the steps given in -Dsteps,
 * separated by ';' or new lines:
 * <pre>
 *   tap X,Y     a finger down and up at screen pixel X,Y (480x320, y from the top)
 *   wait MS     let MS milliseconds pass
 *   yes | no    press that button of the dialog that is showing
 *   leave       the game surface is destroyed (the user leaves)
 *   return      the game surface is created again
 * </pre>
 * It prints the game's log and, after each step, whether ad_layout holds the banner and which
 * activity was last started, and writes the screen after each step to target/launch/step-NN.png.
 * Run: mvn -q test -Dtest=LaunchExample -Dsteps="wait 2000; tap 240,210; wait 1000"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = GameHost.BitmapSurfaceShadow.class)
public class LaunchExample {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		File dir = new File("target/launch");
		dir.mkdirs();
		GameHost host = new GameHost();
		host.surfaceCreated();
		host.waitFrames(2);
		report(host, 0, "start", dir);
		String[] steps = System.getProperty("steps", "wait 3000").split("[;\\n]");
		int n = 0;
		for (String raw : steps) {
			String step = raw.trim();
			if (step.isEmpty()) {
				continue;
			}
			String[] words = step.split("\\s+", 2);
			switch (words[0]) {
			case "tap":
				String[] xy = words[1].split(",");
				host.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
				break;
			case "wait":
				host.waitMs(Long.parseLong(words[1].trim()));
				break;
			case "yes":
				host.answer(DialogInterface.BUTTON_POSITIVE);
				break;
			case "no":
				host.answer(DialogInterface.BUTTON_NEGATIVE);
				break;
			case "leave":
				host.surfaceDestroyed();
				break;
			case "return":
				host.surfaceCreated();
				host.waitFrames(2);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			report(host, ++n, step, dir);
		}
		host.surfaceDestroyed();
	}

	private static void report(GameHost host, int n, String step, File dir) throws Exception {
		Intent last = host.lastStartedActivity();
		String png = String.format("%s/step-%02d.png", dir.getPath(), n);
		host.savePng(png);
		System.out.println("== step " + n + " [" + step + "]: ad_layout holds the banner: "
				+ host.adShown() + "; last started activity: "
				+ (last == null ? "none" : last.getComponent().getClassName())
				+ (host.dialog() != null ? "; dialog showing: " + shadowOf(host.dialog()).getMessage() : "")
				+ "; screen: " + png);
	}
}
