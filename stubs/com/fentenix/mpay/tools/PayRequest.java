// Stand-in for the payment SDK's request signer (a billing service, not here): the params joined
// in key order, then a sign, the MD5 of that string and the app key.
package com.fentenix.mpay.tools;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

public class PayRequest {
	private final Map<String, String> params = new TreeMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String genSignedUrlParamString(String appKey) {
		StringBuilder url = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
			url.append(param.getKey()).append('=').append(param.getValue()).append('&');
		return url + "sign=" + DigestUtils.md5Hex(url + appKey);
	}
}
