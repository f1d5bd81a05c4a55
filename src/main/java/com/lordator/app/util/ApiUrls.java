/*
 * Holds the server endpoints the app uses as string constants, each joining
 * BaseActivity.websiteUrl with a path. Some constants pass through appendAuthQuery to gain token,
 * device and appName query parameters, and a few end with an open parameter the caller fills in.
 * All constants are computed once, when the class loads, so later changes to token or to
 * BaseActivity fields do not reach them.
 */
package com.lordator.app.util;

import com.lordator.casehistory.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ApiUrls {
	/**
	 * These three fields must stay declared above the URL constants, because static initializers
	 * run in text order and appendAuthQuery reads them while configXmlUrl and the later constants
	 * are built.
	 */
	public static String appName="XSH";
	public static String device="AND";
	public static String token = "YOUR_API_TOKEN";


	/**
	 * Starts the query with "?", so the url must not already carry one; for base +
	 * "xshapi/home/ConfigXML" it yields that path + "?token=" + token + "&device=AND&appName=XSH".
	 */
	public static String appendAuthQuery(String url) {
		try {
			url += "?token=" + token+"&device="+device+"&appName="+appName;
		}catch (Exception e) {
			Util.logError(ApiUrls.class, "appendUrl", e);
		}
		return url;
	}
	/**
	 * Reads the credential values from BaseActivity rather than from this class's fields, and
	 * returns a new list of the three pairs for sending as a POST body.
	 */
	public static List<BasicNameValuePair> buildAuthParams(String url) {
		List<BasicNameValuePair> ret = new ArrayList<BasicNameValuePair>();
		try {
			ret.add(new BasicNameValuePair("token", BaseActivity.appKey));
			ret.add(new BasicNameValuePair("device", BaseActivity.platformCode));
			ret.add(new BasicNameValuePair("appName", BaseActivity.appPrefix));
		}catch (Exception e) {
			Util.logError(ApiUrls.class, "appendUrl", e);
		}
		return ret;
	}

	public static final String indexUrl=BaseActivity.websiteUrl+"html/index";

	public static final String listUrl=BaseActivity.websiteUrl+"html/list";

	public static final String hdggUrl=BaseActivity.websiteUrl+"Html/HDGG";

	public static final String aboutUrl=BaseActivity.websiteUrl+"html/about";

	public static final String scoreConversionUrl=BaseActivity.websiteUrl+"Html/ScoreConversion";

	public static final String advisoryUrl=BaseActivity.websiteUrl+"xshapi/home/advisory/";

	public static final String xizeUrl=BaseActivity.websiteUrl+"html/Xize";

	public static final String configXmlUrl=appendAuthQuery(BaseActivity.websiteUrl+"xshapi/home/ConfigXML");

	public static final String policyUrl=BaseActivity.websiteUrl+"html/zhidu";

	public static final String noticeUrl=BaseActivity.websiteUrl+"Html/GG";

	public static final String hdhgUrl=BaseActivity.websiteUrl+"Html/HDHG";

	public static final String xizeAltUrl=BaseActivity.websiteUrl+"html/Xize";

	public static final String adTopUrl=BaseActivity.websiteUrl+"xshapi/Ad/Top";
	/**
	 * Ends with "&userid=" after the auth query, so the caller concatenates the user id directly.
	 */
	public static final String meUrlWithUserId= appendAuthQuery(BaseActivity.websiteUrl+"Html/me") + "&userid=";
	public static final String apiRootUrl=BaseActivity.websiteUrl+"xshapi/";
    public static final String loginUrl = BaseActivity.websiteUrl + "xshapi/user/login/";

    public static final String checkUserNameUrl = BaseActivity.websiteUrl + "xshapi/user/CheckUserName/";
    /**
     * Builds its query by hand with token and device but no appName, and ends at "&pcode=" for the
     * caller's code.
     */
    public static final String getCityUrl = BaseActivity.websiteUrl + "xshapi/home/GetCity/" + "?token=" + ApiUrls.token + "&device=" + ApiUrls.device + "&pcode=";
    public static final String patientRegisterUrl = BaseActivity.websiteUrl + "xshapi/user/PatientRegister/";
    public static final String sendConfirmMsgUrl = appendAuthQuery(BaseActivity.websiteUrl + "xshapi/home/SendConfirmMsg/+") + "&mobile=";
    public static final String confirmMobileUrl = BaseActivity.websiteUrl + "xshapi/home/ConfirmMobile/";
    public static final String setDataUrl = BaseActivity.websiteUrl +"xshapi/User/SetData/";
    public static final String getDataUrl = BaseActivity.websiteUrl +"xshapi/User/GetData/";
	public static final String setUserTokenUrl = BaseActivity.websiteUrl +"xshapi/User/SetUserToken/";
}
