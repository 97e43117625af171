/*
 * Handler base class whose handleMessage ignores every message; subclasses override it for their
 * own what codes.
 */
package com.fenlarix.implement.plate.measure.page;

import android.os.Handler;
import android.os.Message;

public abstract class MessageHandler  extends Handler{

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			
			default:
				break;
		}
		
	}	
	
	
}
