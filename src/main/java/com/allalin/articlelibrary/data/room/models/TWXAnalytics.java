package com.allalin.articlelibrary.data.room.models;

/**
 * Analytics row with an id, event name, JSON payload and session id; it has no provider field,
 * unlike TWXAnalyticsData.
 */
public final class TWXAnalytics {

	/**
	 * The id of the analytic object.
	 */
	private int id;

	private String event;

	/**
	 * @noinspection unused
	 */
	private String json;

	/**
	 * @noinspection unused
	 */
	private String sessionId;

	/**
	 * @noinspection unused
	 */
	public String getEvent()
	{
		return event;
	}

	/**
	 * @noinspection unused
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @noinspection unused
	 */
	public String getJson()
	{
		return json;
	}

	/**
	 * @noinspection unused
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	/**
	 * @noinspection unused
	 */
	public void setEvent( String event )
	{
		this.event = event;
	}

	/**
	 * @noinspection unused
	 */
	public void setId( int id )
	{
		this.id = id;
	}

	/**
	 * @noinspection unused
	 */
	public void setJson( String json )
	{
		this.json = json;
	}

	/**
	 * @noinspection unused
	 */
	public void setSessionId( String sessionId )
	{
		this.sessionId = sessionId;
	}

}
