package com.jallerio.game.exception;

/**
 * The message is kept in the public field, not passed to Exception.
 */
public class GameException extends Exception {
	public String function;
	public String message;

	public GameException(String func, String msg) {
		message = msg;
	}
}
