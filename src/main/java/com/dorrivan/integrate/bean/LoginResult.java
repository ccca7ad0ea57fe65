package com.dorrivan.integrate.bean;

/**
 * A channel login as the game sees it: the channel's user id and token, and the two channels named
 * in the SDK config.
 */
public class LoginResult {
	private final String userId;
	private final String token;
	private final String advChannel;
	private final String subChannel;

	public LoginResult(String userId, String token, String advChannel, String subChannel) {
		this.userId = userId;
		this.token = token;
		this.advChannel = advChannel;
		this.subChannel = subChannel;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getAdvChannel() {
		return advChannel;
	}

	public String getSubChannel() {
		return subChannel;
	}
}
