/*
 * Gson maps the version reply onto these fields by name; the setters let code build or change a
 * version record without a reply.
 */
package com.app.model.protocol;

import java.util.List;

/** The newest version of the app: its download URLs and what it brings. */
public class SoftVersionP extends BaseProtocol {
	/**
	 * Stays 0 when the reply has no version_code key.
	 */
	private int version_code;
	private List<String> softs;
	private String feature;
	/**
	 * Both flags stay false when the reply omits them.
	 */
	private boolean force_update;
	private boolean update_directly;

	public int getVersion_code() {
		return version_code;
	}

	public List<String> getSofts() {
		return softs;
	}

	public void setSofts(List<String> softs) {
		this.softs = softs;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public boolean isForce_update() {
		return force_update;
	}

	public void setForce_update(boolean force_update) {
		this.force_update = force_update;
	}

	public void setUpdate_directly(boolean update_directly) {
		this.update_directly = update_directly;
	}
}
