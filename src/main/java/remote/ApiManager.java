/*
 * Performs HTTP calls for one instance against its base URL, covering config fetch and data
 * upload, with each call reduced to response text or null.
 */
package remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import logging.Logger;

import model.SdkInstance;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CoreUtils;

public final class ApiManager {
	private final SdkInstance sdkInstance;
	private final Map<String, Object> deviceInfo;

	public ApiManager(SdkInstance sdkInstance, Map<String, Object> deviceInfo) {
		this.sdkInstance = sdkInstance;
		this.deviceInfo = deviceInfo;
	}

	public final String fetchConfig(long timeout) {
		return request("config", null, timeout);
	}

	public final boolean sendData(JSONObject data) {
		try {
			// Adds the device info to the given object under the key device before posting, with a
			// fixed 10000 ms timeout; any failure gives false.
			return request("data", data.put("device", new JSONObject(deviceInfo)), 10000) != null;
		} catch (JSONException exception) {
			return false;
		}
	}

	private String request(String path, JSONObject body, long timeout) {
		try {
			// The path config yields <base URL>/v1/config?app_id=<app id>, where the app id is the
			// instance id.
			String url = sdkInstance.getBaseUrl() + "/v1/" + path + "?app_id=" + CoreUtils.getAccountMeta(sdkInstance).getAppId();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The timeout is cast to int and used for both the connect and the read limit.
			connection.setConnectTimeout((int) timeout);
			connection.setReadTimeout((int) timeout);
			// A body turns on output, which makes HttpURLConnection send a POST; without a body
			// the request stays a GET.
			if (body != null) {
				connection.setDoOutput(true);
				try (OutputStream output = connection.getOutputStream()) {
					output.write(body.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			// Any non-2xx status is handled like a network failure: it is logged as an error with
			// its stack trace and answered with null.
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("the server answered " + connection.getResponseCode());
			}
			try (InputStream input = connection.getInputStream()) {
				return new String(input.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException exception) {
			Logger.log(sdkInstance.logger, 1, exception, null, () -> "Core_ApiManager request(): " + path + " failed.", 0, null);
			return null;
		}
	}
}
