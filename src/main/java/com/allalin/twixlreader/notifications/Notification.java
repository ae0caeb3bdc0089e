/*
 * Wraps an incoming Firebase RemoteMessage as a push notification: the constructor copies four
 * string entries from the message's data map into final fields, and the getters return them
 * unchanged. getAttachment downloads the attachment URL through an HTTP client from TWXHttpKit and
 * decodes the response body into a Bitmap.
 */
package com.allalin.twixlreader.notifications;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.RemoteMessage;
import com.allalin.articlelibrary.kits.TWXHttpKit;

import java.util.Map;
import java.util.Objects;

public final class Notification
{
	private final Map<String, String> data;

	private final String title;
	private final String description;
	private final String attachmentURL;
	private final String linkURL;

	public Notification(RemoteMessage message)
	{
		data = message.getData();
		title = getStringWithName("alert");
		description = getStringWithName("description");
		attachmentURL = getStringWithName("attachment-url");
		linkURL = getStringWithName("link-url");
	}

	private String getStringWithName(String name)
	{
		// A null data map or a missing key yields an empty string rather than null.
		if (data != null && data.containsKey(name))
		{
			return data.get(name);
		}

		return "";
	}

	/**
	 * execute() is synchronous, so this blocks the calling thread until the download ends; a null
	 * body, or bytes that BitmapFactory cannot decode, end in a NullPointerException from the
	 * requireNonNull checks.
	 */
	public final Bitmap getAttachment(Context context) throws java.io.IOException
	{
		Objects.requireNonNull(context);
		OkHttpClient.Builder client = TWXHttpKit.INSTANCE.getOkHttpClient(context, true, true);
		OkHttpClient call = new OkHttpClient(client);
		Request.Builder request = new Request.Builder();

		Objects.requireNonNull(attachmentURL);
		request.url(attachmentURL);

		ResponseBody body = call.newCall(request.build()).execute().body();
		Objects.requireNonNull(body);

		Bitmap bitmap = BitmapFactory.decodeStream(body.source().inputStream());
		body.close();

		Objects.requireNonNull(bitmap);
		return bitmap;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getDescription()
	{
		return description;
	}

	public final String getAttachmentURL()
	{
		return attachmentURL;
	}

	public final String getLinkURL()
	{
		return linkURL;
	}

}
