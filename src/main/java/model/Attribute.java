/*
 * Immutable user attribute made of a name and a value of any type.
 */
package model;

public final class Attribute {
	private final String name;
	private final Object value;

	public Attribute(String name, Object value, AttributeType attributeType) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final Object getValue() {
		return value;
	}
}
