/*
 * Immutable session id with its start time in milliseconds, or 0 if no start time was stored.
 */
package model;

public final class UserSession {
	private final String sessionId;
	private final long startTime;

	public UserSession(String sessionId, long startTime) {
		this.sessionId = sessionId;
		this.startTime = startTime;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final long getStartTime() {
		return startTime;
	}
}
