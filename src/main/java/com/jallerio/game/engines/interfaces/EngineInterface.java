/*
 * Common lifecycle contract; DrawEngine implements it, clearing registrations on Reset and its
 * singleton on Dispose.
 */
package com.jallerio.game.engines.interfaces;

public interface EngineInterface {
	void Reset();
	void Pause();
	void Resume();
	void Dispose();
}
