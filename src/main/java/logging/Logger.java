/*
 * Writes messages to the Android log under a per-instance tag, filtering by level and debug mode.
 */
package logging;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public final class Logger {
	private final String tag;
	private volatile boolean isDebugEnabled;

	public Logger(String tag) {
		this.tag = tag;
	}

	public static void log(Logger logger, int logLevel, Throwable throwable, Object data, Function0<String> message, int mask, Object marker) {
		// Bit 0x1 forces level 3, bit 0x2 leaves out the stack trace and bit 0x4 leaves out the
		// data; levels above 2 print only in debug mode.
		int level = (mask & 0x1) != 0 ? 3 : logLevel;
		if (level > 2 && !logger.isDebugEnabled) {
			return;
		}
		String text = message.invoke() + ((mask & 0x4) != 0 || data == null ? "" : "\n" + data);
		// Priority is 7 minus level, so level 1 logs as ERROR, level 2 as WARN and level 3 as
		// INFO.
		Log.println(7 - level, logger.tag, (mask & 0x2) != 0 || throwable == null ? text : text + "\n" + Log.getStackTraceString(throwable));
	}

	public final void setDebugEnabled(boolean isEnabled) {
		isDebugEnabled = isEnabled;
	}
}
