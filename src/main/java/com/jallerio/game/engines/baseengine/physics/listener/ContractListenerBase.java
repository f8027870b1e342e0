/*
 * Adds nothing to ListenerBase; its mListenerType stays 0 unless a subclass sets it.
 */
package com.jallerio.game.engines.baseengine.physics.listener;

public abstract class ContractListenerBase extends ListenerBase 
{
}
