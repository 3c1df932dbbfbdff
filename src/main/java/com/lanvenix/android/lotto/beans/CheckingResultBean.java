package com.lanvenix.android.lotto.beans;

/**
 * One ticket check as the server answers it; the TAG_ constants are the keys of the JSON reply.
 */
public class CheckingResultBean {

	public static final String TAG_NUMBER = "number";
	public static final String TAG_RESULT = "result";
	public static final String TAG_PRICE = "price";
	public static final String TAG_REWARD = "reward";
	public static final String TAG_FIRST_PRIZE = "first_prize";

	private String number;
	private String result;
	private String price;
	private String reward;
	private String first_prize;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getFirst_prize() {
		return first_prize;
	}

	public void setFirst_prize(String first_prize) {
		this.first_prize = first_prize;
	}
}
