/*
 * Wrapper around the config JSON kept by the last successful sync.
 */
package model;

import org.json.JSONObject;

public final class Config {
	private final JSONObject json;

	public Config(JSONObject json) {
		this.json = json;
	}

	public final JSONObject getJson() {
		return json;
	}
}
