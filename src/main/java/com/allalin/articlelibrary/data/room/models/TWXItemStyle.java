/*
 * Holds one item's layout sizes and layer lists, read by Gson through the serialized names on its
 * fields and Serializable so it can be passed whole. The span and row-height getters satisfy
 * TWXIStyle. equals and hashCode are built over the same nine fields, so they stay consistent.
 * transformString applies a named case change to a string without reading or changing any field.
 */
package com.allalin.articlelibrary.data.room.models;

import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.style.TWXColor;
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer;
import com.allalin.articlelibrary.data.room.models.style.TWXLineLayer;
import com.allalin.articlelibrary.data.room.models.style.TWXTextLayer;
import com.allalin.articlelibrary.data.room.models.style.TWXTocStyle;
import com.allalin.articlelibrary.util.categories.TWXString;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class TWXItemStyle implements TWXIStyle, Serializable {

	/**
	 * Starts as an empty string rather than null, so an instance made by the default constructor
	 * has a non-null id until setId or deserialization replaces it.
	 */
	@SerializedName( "id" )
	private String id = "";

	private String projectId;

	@SerializedName( "rowSpan" )
	private double rowSpan;

	@SerializedName( "colSpan" )
	private double colSpan;

	@SerializedName( "rowHeight" )
	private double rowHeight;

	@SerializedName( "backgroundColor" )
	private TWXColor backgroundColor;

	@SerializedName( "imageLayers" )
	private List<TWXImageLayer> imageLayers;

	@SerializedName( "textLayers" )
	private List<TWXTextLayer> textLayers;

	@SerializedName( "statusLayers" )
	private List<TWXTextLayer> statusLayers;

	@SerializedName( "lineLayers" )
	private List<TWXLineLayer> lineLayers;

	@SerializedName( "tocStyle" )
	private TWXTocStyle tocStyle;

	/**
	 * Two styles are equal when the three numbers and id, projectId, backgroundColor, imageLayers,
	 * textLayers and lineLayers all match. statusLayers and tocStyle are not consulted, so styles
	 * that differ only there compare equal.
	 */
	@Override
	public boolean equals( Object o )
	{

		if ( this == o )
			return true;

		if ( o == null || getClass() != o.getClass() )
			return false;

		TWXItemStyle style = (TWXItemStyle) o;

		// Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0, as
		// Double.hashCode does, so a rowSpan of 0.0 against -0.0 gives false here.
		return Double.compare( style.getColSpan(), getColSpan() ) == 0
				&& Double.compare( style.getRowSpan(), getRowSpan() ) == 0
				&& Double.compare( style.getRowHeight(), getRowHeight() ) == 0
				&& Objects.equals( id, style.id )
				&& Objects.equals( projectId, style.projectId )
				&& Objects.equals( backgroundColor, style.backgroundColor )
				&& Objects.equals( imageLayers, style.imageLayers )
				&& Objects.equals( textLayers, style.textLayers )
				&& Objects.equals( lineLayers, style.lineLayers );
	}

	/**
	 * @noinspection unused
	 */
	public TWXColor getBackgroundColor()
	{
		return backgroundColor;
	}

	@Override
	public double getColSpan()
	{
		return colSpan;
	}

	/**
	 * @noinspection unused
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXImageLayer> getImageLayers()
	{
		// Returns the stored list itself, so a caller's changes to it also change this style's
		// equals and hashCode results.
		return imageLayers;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXLineLayer> getLineLayers()
	{
		return lineLayers;
	}

	/**
	 * @noinspection unused
	 */
	public String getProjectId()
	{
		return projectId;
	}

	@Override
	public double getRowHeight()
	{
		return rowHeight;
	}

	@Override
	public double getRowSpan()
	{
		return rowSpan;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXTextLayer> getStatusLayers()
	{
		return statusLayers;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXTextLayer> getTextLayers()
	{
		return textLayers;
	}

	/**
	 * @noinspection unused
	 */
	public TWXTocStyle getTocStyle()
	{
		return tocStyle;
	}

	@Override
	public int hashCode()
	{
		// Hashes exactly the fields that equals compares, so equal styles hash alike; a field
		// added to one method must be added to the other.
		return Objects.hash( id, getColSpan(), projectId, getRowSpan(), getRowHeight(), backgroundColor, imageLayers, textLayers, lineLayers );
	}

	/**
	 * @noinspection unused
	 */
	public void setBackgroundColor( TWXColor backgroundColor )
	{
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @noinspection unused
	 */
	public void setColSpan( double colSpan )
	{
		this.colSpan = colSpan;
	}

	/**
	 * @noinspection unused
	 */
	public void setId( String id )
	{
		this.id = id;
	}

	/**
	 * @noinspection unused
	 */
	public void setImageLayers( List<TWXImageLayer> imageLayers )
	{
		this.imageLayers = imageLayers;
	}

	/**
	 * @noinspection unused
	 */
	public void setLineLayers( List<TWXLineLayer> lineLayers )
	{
		this.lineLayers = lineLayers;
	}

	/**
	 * @noinspection unused
	 */
	public void setProjectId( String projectId )
	{
		this.projectId = projectId;
	}

	/**
	 * @noinspection unused
	 */
	public void setRowHeight( double rowHeight )
	{
		this.rowHeight = rowHeight;
	}

	/**
	 * @noinspection unused
	 */
	public void setRowSpan( double rowSpan )
	{
		this.rowSpan = rowSpan;
	}

	/**
	 * @noinspection unused
	 */
	public void setStatusLayers( List<TWXTextLayer> statusLayers )
	{
		this.statusLayers = statusLayers;
	}

	/**
	 * @noinspection unused
	 */
	public void setTextLayers( List<TWXTextLayer> textLayers )
	{
		this.textLayers = textLayers;
	}

	/**
	 * @noinspection unused
	 */
	public void setTocStyle( TWXTocStyle tocStyle )
	{
		this.tocStyle = tocStyle;
	}

	/**
	 * Transform the string depending on the transformation.</br></br>
	 * Possible transformations:
	 * <ul>
	 *     <li>uppercase</li>
	 *     <li>lowercase</li>
	 *     <li>titlecase</li>
	 * </ul>
	 *
	 * @param remapString   the string input.
	 * @param textTransform the transformation.
	 * @return the transformed string.
	 */
	public String transformString( String remapString, String textTransform )
	{

		// A switch on a String throws NullPointerException for a null textTransform. Matching is
		// case-sensitive, so "Uppercase" falls through like any unknown value.
		switch ( textTransform ) {

			case "uppercase":
				// The result depends on the default locale; under a Turkish locale, for instance,
				// "i" becomes a dotted capital İ.
				remapString = remapString.toUpperCase( Locale.getDefault() );

				break;

			case "lowercase":
				remapString = remapString.toLowerCase( Locale.getDefault() );

				break;

			case "titlecase":
				remapString = TWXString.INSTANCE.toTitleCase( remapString );

				break;
		}

		// With no matching case the input comes back unchanged, even when it is null; a null input
		// with "uppercase" or "lowercase" throws instead.
		return remapString;
	}
}
