/*
 * Immutable inbox item: the payload as JSON text plus its receive time, which the push payload
 * processor sets to the current time in milliseconds.
 */
package entities;

public final class InboxEntity {
	private final String payload;
	private final long receivedTime;

	public InboxEntity(String payload, long receivedTime) {
		this.payload = payload;
		this.receivedTime = receivedTime;
	}

	public final String getPayload() {
		return payload;
	}

	public final long getReceivedTime() {
		return receivedTime;
	}
}
