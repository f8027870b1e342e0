/*
 * Plays sound effects through a shared SoundPool and background music through one MediaPlayer per
 * track, each keyed by the Ids in SoundObject lists. Initialize must run before getInstance. After
 * that, LoadSoundResource and LoadMusicResource copy the lists and load samples and players from
 * the app's assets. Pause unloads every sample and releases every player but keeps the lists, so
 * Resume can rebuild both maps and restart the current track. The current track id and loop flag
 * persist across Mute, Pause and Reset, so the track can be restarted later.
 */
package com.jallerio.game.engines.singletonengine.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.singletonengine.script.entries.subentries.SoundObject;
import com.jallerio.game.exception.GameException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class SoundEngine implements EngineInterface {

	private static SoundEngine instance = null;
	private static GameApplication app = null;
	/**
	 * The pool is static, so it outlives any single instance; Reset replaces it with a new one.
	 */
	private static SoundPool soundPool = null;
	private boolean muted = false;
	/**
	 * soundList and musicList keep the last loaded definitions, so loadSounds and loadMusic can
	 * rebuild the maps after Pause or Reset empties them.
	 */
	private ArrayList<SoundObject> soundList = new ArrayList<SoundObject>();
	private ArrayList<SoundObject> musicList = new ArrayList<SoundObject>();
	private HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private HashMap<String, MediaPlayer> musicPlayers = new HashMap<String, MediaPlayer>();
	/**
	 * Id and loop flag of the last track requested. playBackGround sets them even when muted, and
	 * uMute and Resume replay from them.
	 */
	private String currentMusicId;
	private boolean backgroundLoop;

	private SoundEngine(boolean loadflag) {
		// Up to 10 streams can play at once, all on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);		
	}

	/**
	 * Stores gapp on every call, but only the first call builds the engine; it always returns
	 * true.
	 */
	public static boolean Initialize(GameApplication gapp, boolean loadflag)
			throws GameException {

		app = gapp;
		if (instance == null) {
			Log.d("SoundEngine", "new SoundEngine");
			instance = new SoundEngine(loadflag);
		}
		return true;
	}

	/**
	 * Throws until Initialize has run, and throws again after Dispose clears the instance.
	 */
	public static SoundEngine getInstance() throws GameException {
		if (instance == null) {
			throw new GameException("SoundEngine.getInstance",
					"SoundEngine not initialized");
		}
		return instance;
	}

	/**
	 * The playing track stops; uMute starts the current track again.
	 */
	public void Mute() {
		muted = true;
		stopBackGround();
	}

	/**
	 * If no track was ever chosen, playBackGround returns false and nothing plays.
	 */
	public void uMute() {
		muted = false;
		playBackGround(currentMusicId, backgroundLoop);
	}

	/**
	 * A null or empty list leaves the current sounds in place.
	 */
	public void LoadSoundResource(ArrayList<SoundObject> list)
			throws IOException {

		if (list != null && list.size() != 0) {
			soundList.clear();
			soundList.addAll(list);
			loadSounds();
		}
	}

	private void loadSounds() throws IOException {

		// Loading runs only while no samples are mapped. A list passed while samples are already
		// loaded is stored but not loaded until Pause or Reset clears the map.
		if (soundIds != null && soundIds.size() > 0)
			return;

		int sound = 0;
		for (SoundObject so : soundList) {
			// A missing asset throws IOException out of the loop, leaving earlier entries loaded.
			// A repeated Id replaces the earlier mapping.
			AssetFileDescriptor afd = app.getAssets().openFd(so.path);
			// Loads at priority 1; the returned sample id is what playSound later passes to play.
			sound = soundPool.load(afd, 1);
			afd.close();
			soundIds.put(so.Id, sound);
			Log.d("SoundEngine.loadSound", so.Id + ":" + so.path);
		}
	}

	public void LoadMusicResource(ArrayList<SoundObject> list)
			throws IOException {

		if (list != null && list.size() >= 1) {
			musicList.clear();
			musicList.addAll(list);
			loadMusic();
		}
	}

	private void loadMusic() throws IOException {

		if (musicPlayers != null && musicPlayers.size() > 0)
			return;

		MediaPlayer mp = null;
		for (SoundObject so : musicList) {
			AssetFileDescriptor afd = app.getAssets().openFd(so.path);
			mp = new MediaPlayer();
			// The offset and length pick the track out of the asset descriptor. The player is left
			// unprepared here, and playBackGround prepares it.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			if (mp != null) {
				musicPlayers.put(so.Id, mp);
				Log.d("SoundEngine.loadMusic", so.Id + ":" + so.path);
			}
		}
	}

	public boolean isMute() {
		return muted;
	}

	/**
	 * Returns false when no player exists for the id or it fails to start. When muted, the id
	 * and loop flag are still stored so a later Resume or uMute can restart the track.
	 */
	public boolean playBackGround(String resourceid, boolean loop) {
		if (resourceid == null || musicPlayers.get(resourceid) == null)
			return false;

		// Only one track plays at a time, so the old track is stopped before the new one is set.
		if (currentMusicId != null && musicPlayers.get(currentMusicId) != null) {
			if (musicPlayers.get(currentMusicId).isPlaying())
				musicPlayers.get(currentMusicId).stop();
		}
		backgroundLoop = loop;
		currentMusicId = resourceid;
		if (muted == false) {
			musicPlayers.get(currentMusicId).setLooping(backgroundLoop);
			// A track that played to its end is still prepared, so prepare throws and start plays
			// it again. An error from start returns false.
			try {
				try {
					musicPlayers.get(currentMusicId).prepare();
				} catch (IllegalStateException e) {
				}
				musicPlayers.get(currentMusicId).start();
			} catch (Exception e) {
				Log.e("SoundEngine.playBackGround", resourceid + ": " + e);
				return false;
			}
			Log.d("SoundEngine.playBackGround", resourceid);
		}
		return true;
	}

	/**
	 * After stop, a player needs prepare before it can start again, which playBackGround does.
	 */
	public void stopBackGround() {
		if (currentMusicId != null && musicPlayers.get(currentMusicId) != null) {
			if (musicPlayers.get(currentMusicId).isPlaying()) {
				musicPlayers.get(currentMusicId).pause();
				musicPlayers.get(currentMusicId).stop();
			}
		}
	}

	/**
	 * Always returns true, even when muted or when the id is unknown and nothing plays. Plays at
	 * full volume on both channels, priority 100, once, at normal rate.
	 */
	public boolean playSound(String resourceid) {
		if (!muted && soundIds.get(resourceid) != null)
			soundPool.play(soundIds.get(resourceid), 1, 1, 100, 0, 1);

		return true;
	}

	@Override
	public void Dispose() {		
		// Afterwards both maps are null and the instance is dropped, so the next Initialize
		// builds a new engine.
		release();
		soundIds = null;
		musicPlayers = null;
		instance = null;
	}

	@Override
	public void Pause() {
		
		if (currentMusicId != null && musicPlayers.get(currentMusicId) != null) {
			if (musicPlayers.get(currentMusicId).isPlaying())
				musicPlayers.get(currentMusicId).stop();
		}

		// Pauses every playing effect; the samples are unloaded and Resume loads them again.
		soundPool.autoPause();
		for (int i : soundIds.values()) {
			soundPool.unload(i);
		}
		soundIds.clear();

		// Players are released, not just stopped, so Resume must build new ones through loadMusic.
		for (MediaPlayer mp : musicPlayers.values()) {
			mp.stop();
			mp.release();
		}
		musicPlayers.clear();

	}

	@Override
	public void Reset() {
		release();
		// release freed the old pool, so a new pool with the same settings takes its place.
		// soundList and musicList are kept, so the next load call or Resume reloads from them.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
	}

	@Override
	public void Resume() {
		try {
			// Both maps are empty after Pause, so these calls reload from the kept lists. An
			// IOException is printed, and the track restart below still runs.
			loadSounds();
			loadMusic();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// HashMap.get with a null key returns null, so nothing plays when no track has been
		// chosen.
		if (musicPlayers.get(currentMusicId) != null
				&& !musicPlayers.get(currentMusicId).isPlaying()) {
			playBackGround(currentMusicId, backgroundLoop);
		}
	}

	/**
	 * Shared by Dispose and Reset: frees the pool and every player and empties both maps, but
	 * keeps the lists.
	 */
	private void release() {
		soundPool.release();
		for (MediaPlayer mp : musicPlayers.values()) {
			mp.pause();
			mp.release();
		}
		soundIds.clear();
		musicPlayers.clear();
	}
}
