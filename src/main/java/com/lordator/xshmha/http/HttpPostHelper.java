/*
 * Builds a UTF-8 url-encoded form from five strings, posts it through the shared client from
 * HttpUtil and returns the response body as a string.
 */
package com.lordator.xshmha.http;

import android.util.Log;

import com.lordator.app.util.HttpUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts one question to QA/Add (QuestionsActivity).
 */
public class HttpPostHelper {

	/**
	 * Sends the question as a form with the field names the Q&A list returns (ID, CreateUserID,
	 * Content, QAType, ReceiveUserID) and returns the response body, or "" when the request fails.
	 */
	public static String post(String url, String id, String createUserId, String content,
			String qaType, String receiveUserId) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ID", id));
		params.add(new BasicNameValuePair("CreateUserID", createUserId));
		params.add(new BasicNameValuePair("Content", content));
		params.add(new BasicNameValuePair("QAType", qaType));
		params.add(new BasicNameValuePair("ReceiveUserID", receiveUserId));
		// Starts empty, so a failure below in encoding, network or reading gives "" instead of
		// null.
		String result = "";
		try {
			HttpPost post = new HttpPost(url);
			// The utf-8 charset is used both for the request entity and for reading the response,
			// so question text outside ASCII stays intact.
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = HttpUtil.getHttpClient().execute(post);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (Exception e) {
			// Exceptions are logged under the tag "error" and then dropped; the caller receives
			// the empty result.
			Log.d("error", "HttpPostHelper---post" + e.getMessage());
		}
		return result;
	}
}
