/*
 * Collects named event attributes in insertion order through chained calls and turns them into one
 * JSON object; setting a name again overwrites its value.
 */
package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class Properties {
	private final Map<String, Object> attributes = new LinkedHashMap<>();

	public final Properties addAttribute(String name, Object value) {
		attributes.put(name, value);
		return this;
	}

	public final JSONObject toJson() {
		return new JSONObject(attributes);
	}
}
