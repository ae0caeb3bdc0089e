/*
 * Runs Firebase push setup at app start: it initializes the Firebase app, leaves and rejoins one
 * messaging topic, and then asks for the device token. Once the token arrives, it sends the token
 * with the reader's application id to a registration call. No step waits on the task it returns,
 * and the outcome of the registration only reaches the log.
 */
package com.allalin.twixlreader.shared.kits;

import com.google.firebase.FirebaseApp;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.messaging.FirebaseMessaging;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.RegisterCalls;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;

public final class TWXFirebaseKit
{
	public static final TWXFirebaseKit INSTANCE = new TWXFirebaseKit();
	/**
	 * The topic startup leaves and joins again. Its real name did not survive; "all" stands in.
	 */
	private static final String PUSH_TOPIC = "all";

	private TWXFirebaseKit()
	{
	}

	public static void performStartupTasks(final Context context)
	{
		registerAppId(context);
	}

	private static void registerAppId(final Context context)
	{
		try
		{
			// Initialization runs before the first FirebaseMessaging.getInstance() call below.
			FirebaseApp.initializeApp(context);

			// Chain a continuation onto the messaging task
			FirebaseMessaging.getInstance().unsubscribeFromTopic(PUSH_TOPIC);

			FirebaseMessaging.getInstance().subscribeToTopic(PUSH_TOPIC);

			// Get new instance ID token
			FirebaseMessaging messaging = FirebaseMessaging.getInstance();
			// The listener runs when the token task completes, possibly after this method returns,
			// so the surrounding catch covers only the synchronous setup calls.
			messaging.getToken().addOnCompleteListener(new OnCompleteListener()
			{
				@Override
				public void onComplete(Task task)
				{
					// A failed token request ends here without any log entry, so nothing is
					// registered on that start.
					if (!task.isSuccessful())
					{
						return;
					}

					// Get new Instance ID token
					String token = (String) task.getResult();

					// Log
					TWXLogger.INSTANCE.info("FIREBASE INSTANCE TOKEN RECEIVED");

					if (token != null)
					{
						// Both outcomes of the registration are only logged, and a failed
						// registration is not retried.
						RegisterCalls.INSTANCE.register(context, TWXReaderSettings.INSTANCE.applicationId(), token, new TWXRetroCallback<RegisterModel>()
						{
							@Override
							public void onResponse(int code, RegisterModel model)
							{
								TWXLogger.INSTANCE.info("SUCCESSFULLY SEND THE NOTIFICATION TOKEN");
							}

							@Override
							public void onFailure(Throwable throwable)
							{
								TWXLogger.INSTANCE.info("FAILED TO SEND THE NOTIFICATION TOKEN");
							}
						});
					}
				}
			});
		}
		catch (Exception e)
		{
			TWXLogger.INSTANCE.error(e);
		}
	}
}
