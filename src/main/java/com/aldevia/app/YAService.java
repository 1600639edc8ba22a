/*
 * Message service named in AppConfig at startup; onCreate only delegates to MessageService.
 */
package com.aldevia.app;

import com.app.service.MessageService;

public class YAService extends MessageService {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
