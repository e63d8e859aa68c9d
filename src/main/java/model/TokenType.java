/*
 * Kinds of push token; each name is also the storage key suffix and the attribute name.
 */
package model;

public enum TokenType {
	FCM
}
