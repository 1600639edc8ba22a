/*
 * Gson fills these fields from the reply's JSON keys of the same names, alongside the error code
 * and reason from BaseProtocol; any key the reply lacks leaves its field null.
 */
package com.app.model.protocol;

/** The user a call goes to, with the VoIP account to call. */
public class CallRandomUserP extends BaseProtocol {
	private String uid;
	private String nickname;
	private String avatar_url;
	private String voip_account;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getVoip_account() {
		return voip_account;
	}
}
