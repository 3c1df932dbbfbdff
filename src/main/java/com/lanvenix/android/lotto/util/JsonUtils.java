/*
 * Turns a check-result JSON reply into a CheckingResultBean. The reply must be an array whose
 * first element is an object with string fields for number, result, price and reward, and the
 * first prize field is read if present.
 */
package com.lanvenix.android.lotto.util;

import com.lanvenix.android.lotto.beans.CheckingResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static CheckingResultBean getCheckingResultBean(String jsonString) throws JSONException {

		CheckingResultBean checking = new CheckingResultBean();

		JSONArray jsonarray = new JSONArray(jsonString);
		// An empty array throws JSONException, and a first element that is not an object throws
		// ClassCastException.
		JSONObject json = (JSONObject) jsonarray.get(0);

		// A missing key throws JSONException, and a value that is not a string, such as a number,
		// fails the cast.
		String number = (String) json.get(CheckingResultBean.TAG_NUMBER);
		String result = (String) json.get(CheckingResultBean.TAG_RESULT);
		String price = (String) json.get(CheckingResultBean.TAG_PRICE);
		String reward = (String) json.get(CheckingResultBean.TAG_REWARD);

		// first prize is optional in the response
		try {
			// Any failure here leaves the bean's first prize unset, while the other four fields
			// are still set below.
			String first_prize = (String) json.get(CheckingResultBean.TAG_FIRST_PRIZE);
			checking.setFirst_prize(first_prize);
		} catch (Exception e) {
			
		}

		checking.setNumber(number);
		checking.setPrice(price);
		checking.setResult(result);
		checking.setReward(reward);

		return checking;
	}
}
