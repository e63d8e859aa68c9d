/*
 * Immutable pair of a debugger log level and an expiry time, saved as two longs by the local
 * repository.
 */
package debug;

public final class DebuggerLogConfig {
	private final int logLevel;
	private final long expiryTime;

	public DebuggerLogConfig(int logLevel, long expiryTime) {
		this.logLevel = logLevel;
		this.expiryTime = expiryTime;
	}

	public final int getLogLevel() {
		return logLevel;
	}

	public final long getExpiryTime() {
		return expiryTime;
	}
}
