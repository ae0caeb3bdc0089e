package com.allalin.articlelibrary.data.room.models;

/**
 * Analytics row like TWXAnalytics with an added provider, so both shapes can be mapped side by
 * side.
 */
public final class TWXAnalyticsData {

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
	 * This is the only field that TWXAnalytics lacks; code converting between the two must set or
	 * drop it.
	 */
	private String provider;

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
	public String getProvider()
	{
		return provider;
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
	public void setProvider( String provider )
	{
		this.provider = provider;
	}

	/**
	 * @noinspection unused
	 */
	public void setSessionId( String sessionId )
	{
		this.sessionId = sessionId;
	}
}
