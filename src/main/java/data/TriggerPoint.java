/*
 * Reasons for a data sync; the name is sent as the trigger field of the request.
 */
package data;

public enum TriggerPoint {
	FLUSH
}
