package com.app.controller.impl;

import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.ADB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads the server holds for each position. Widgets that ask before they are loaded are answered
 * once they are.
 */
public class ADControllerImpl {
	private static ADControllerImpl instance = null;
	private Map<String, List<ADB>> ads = null;
	private final List<Object[]> waiting = new ArrayList<Object[]>();

	/** The server's reply: the ads by position name (HOME, SEARCH). */
	public static class ADsP extends BaseProtocol {
		private Map<String, List<ADB>> advs;
	}

	public static ADControllerImpl getInstance() {
		if (instance == null) {
			instance = new ADControllerImpl();
		}
		return instance;
	}

	public void loadADFromServer() {
		HTTPCaller.Instance().get(ADsP.class, APIDefineConst.API_ADVS, new RequestDataCallback<ADsP>() {
			@Override
			@SuppressWarnings("unchecked")
			public void dataCallback(ADsP obj) {
				ads = obj != null && obj.advs != null ? obj.advs : new HashMap<String, List<ADB>>();
				for (Object[] w : waiting) {
					getAD((ADB.ADPosition) w[0], (RequestDataCallback<List<ADB>>) w[1]);
				}
				waiting.clear();
			}
		});
	}

	/** The ads of position, as soon as they are loaded; an empty list when there are none. */
	public void getAD(ADB.ADPosition position, RequestDataCallback<List<ADB>> callback) {
		if (ads == null) {
			waiting.add(new Object[] { position, callback });
		} else {
			List<ADB> list = ads.get(position.name());
			callback.dataCallback(list == null ? new ArrayList<ADB>() : list);
		}
	}
}
