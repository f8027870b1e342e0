/*
 * Checks what loading the game builds and the errors the script engine raises. The first test runs
 * the whole start-up to the main menu, then checks the colour of the first posted frame, the sizes
 * of the script maps, every image listed under the resource folders, the two font paints and the
 * settings files. It then closes, writes the files and relaunches, to show that the files outlive
 * the relaunch while the engines' statics are cleared. The other two tests call ScriptsEngine
 * directly without creating the surface, so no render thread runs during them.
 */
package com.elvavel.SaveBirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elvavel.SaveBirds.gamescenes.GamingScenes;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameResource;
import com.jallerio.game.exception.GameException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loading, and the errors that loading rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = GameHost.BitmapSurfaceShadow.class)
public class LoadingTest {

	private GameHost host = new GameHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void surfaceCreatedLoadsTheWholeGame() throws Exception {
		host.startToMenu();
		// the loading image is the first thing on the screen
		int first = host.holder.firstFrame.getPixel(240, 160);
		assertEquals(0x1F, Color.red(first), 8);
		assertEquals(0x3A, Color.green(first), 8);
		assertEquals(0x60, Color.blue(first), 8);

		ScriptsEngine scripts = ScriptsEngine.getInstance();
		assertEquals("config1", scripts.getGameConfig().Id);
		assertEquals(10, scripts.getGameLevelMap().size());
		assertEquals(4, scripts.getGameMenuMap().size());
		assertEquals(3, scripts.getGamePathMap().size());
		assertEquals(9, scripts.getGameAnimationMap().size());
		int images = 0;
		// Every file in every folder a resource lists must have been loaded as a bitmap, looked up
		// by the file name up to its first dot; more than 50 are expected in all.
		for (GameResource resource : scripts.getGameResourceMap().values()) {
			for (String folder : resource.ResourcePathList) {
				for (String file : host.game.getAssets().list(folder)) {
					Bitmap bitmap = ResourceEngine.getInstance().getBitmapResource(file.split("\\.")[0]);
					assertNotNull(file, bitmap);
					assertTrue(file, bitmap.getWidth() > 0);
					images++;
				}
			}
		}
		assertTrue(images > 50);
		assertNotNull(ResourceEngine.getInstance().getFontPaintResource("game_info_font"));
		assertNotNull(ResourceEngine.getInstance().getFontPaintResource("game_result_font"));

		// On a first run the files hold ten zero stars and level 1 unlocked; the last argument is
		// how many characters are read, 19 for ten digits and nine commas, and 2 for level.dat,
		// whose text is trimmed.
		assertEquals("0,0,0,0,0,0,0,0,0,0", GamingScenes.ReadSettings(host.game, "star.dat", 19));
		assertEquals("1", GamingScenes.ReadSettings(host.game, "level.dat", 2).trim());

		// a second run keeps what the player has won
		host.close();
		GamingScenes.WriteSettings(host.game, "star.dat", "3,2,0,0,0,0,0,0,0,0");
		GamingScenes.WriteSettings(host.game, "level.dat", "3");
		host = new GameHost();
		host.startToMenu();
		assertEquals("3,2,0,0,0,0,0,0,0,0", GamingScenes.ReadSettings(host.game, "star.dat", 19));
		assertEquals("3", GamingScenes.ReadSettings(host.game, "level.dat", 2).trim());
	}

	@Test
	public void aConfigIdThatIsNotThereIsTheEnginesError() {
		try {
			// config9 is not among the configs, so Initialize must throw a GameException that
			// names Initialize as its function.
			ScriptsEngine.Initialize(host.game, "scripts/configs", "config9");
			fail();
		} catch (GameException e) {
			assertEquals("ScriptsEngine.Initialize", e.function);
			assertTrue(e.message, e.message.contains("can't find config with id : config9"));
		}
	}

	@Test
	public void objectsOfAnUnknownLevelAreAnError() throws Exception {
		// Initialize alone does not load the level definitions, so LoadLevelObjects fails until
		// LoadScripts has run.
		ScriptsEngine.Initialize(host.game, "scripts/configs", "config1");
		ScriptsEngine scripts = ScriptsEngine.getInstance();
		try {
			scripts.LoadLevelObjects("1");
			fail();
		} catch (GameException e) {
			assertEquals("Level defines is not loaded", e.message);
		}
		// Once the scripts are loaded, level 1 gives three objects.
		scripts.LoadScripts();
		scripts.LoadLevelObjects("1");
		assertEquals(3, scripts.getGameObjectMap().size());
		try {
			// Level 11 lies past the ten levels defined; the failure must also leave the object
			// map empty, not still holding level 1's objects.
			scripts.LoadLevelObjects("11");
			fail();
		} catch (GameException e) {
			assertEquals("Level id not defined", e.message);
			assertEquals(0, scripts.getGameObjectMap().size());
		}
	}
}
