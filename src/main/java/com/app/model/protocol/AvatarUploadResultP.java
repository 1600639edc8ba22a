package com.app.model.protocol;

/** The reply to an avatar upload: the new avatar and its check state (UserDetailP.AVATAR_AUTH). */
public class AvatarUploadResultP extends BaseProtocol {
	private int avatar_auth;
	private String avatar;

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public String getAvatar() {
		return avatar;
	}
}
