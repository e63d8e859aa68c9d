/*
 * Immutable stored form of an attribute, with the value already turned into text.
 */
package model;

public final class AttributeRecord {
	private final String name;
	private final String value;

	public AttributeRecord(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}
}
