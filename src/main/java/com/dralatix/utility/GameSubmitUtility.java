/*
 * Submits a game action over JSON-RPC and passes success or failure to a listener on the main
 * thread. Callers first build a handler with getHandler and then pass it to submitGamePoint, whose
 * web-service callbacks post MESSAGE_SUCCESS or MESSAGE_FAIL to it.
 */
package com.dralatix.utility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

/**
 * Submits game actions (such as a session check-in) and reports the outcome on the main thread.
 */
public class GameSubmitUtility {

	public static final int MESSAGE_FAIL = 0;
	public static final int MESSAGE_SUCCESS = 1;

	public interface GameSubmitCustomResultListener {
		void onGameSubmitSuccess();

		void onGameSubmitFail();
	}

	/** A main-thread handler calling the listener: what 1 is success, anything else failure. */
	public static Handler getHandler(Activity activity, final GameSubmitCustomResultListener listener) {
		// Bound to the main looper, so the listener runs on the UI thread whichever thread posts
		// the message; the activity argument is not used.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_SUCCESS) listener.onGameSubmitSuccess();
				else listener.onGameSubmitFail();
			}
		};
	}

	/** Sends the action with its code through GameModule; the handler gets the result. */
	public static void submitGamePoint(final Handler handler, Activity activity, String actionCode, String code) {
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
				// Any success callback counts as success, whatever records come back.
				handler.sendEmptyMessage(MESSAGE_SUCCESS);
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle bundle) {
				handler.sendEmptyMessage(MESSAGE_FAIL);
			}
		});
		GameModule.submitGameAction(ws, actionCode, code);
	}
}
