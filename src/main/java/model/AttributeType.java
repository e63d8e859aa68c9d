/*
 * Kinds of user attribute a caller can name when creating one.
 */
package model;

public enum AttributeType {
	DEVICE
}
