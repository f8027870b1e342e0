package com.jallerio.game.exception;

/**
 * The message is kept in the public field and passed to Exception, so getMessage() gives it too.
 */
public class GameException extends Exception {
	public String function;
	public String message;

	public GameException(String func, String msg) {
		super(msg);
		function = func;
		message = msg;
	}
}
