package kr.ixtevio.lib.util;

/**
 * Log hook of the app: LogManager hands each message (and an exception, when there is one) to
 * the registered LogListener.
 */
public final class Logger {
	private Logger() {
	}

	public interface LogListener {
		/**
		 * e may be null when the message has no exception.
		 */
		void onError(String message, Exception e);
	}
}
