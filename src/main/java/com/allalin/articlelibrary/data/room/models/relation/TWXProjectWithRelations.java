/*
 * Gathers a project and everything linked to it (collections, items, styles, durations, fonts, an
 * entitlement and scripting maps) into one object with plain accessors. Its equals overload
 * compares all nine fields and defers to each element's own equals inside the lists. That makes
 * the result only as strict as those classes' equality; TWXItemStyle, for example, ignores its
 * status layers and toc style.
 */
package com.allalin.articlelibrary.data.room.models.relation;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXCustomFont;
import com.allalin.articlelibrary.data.room.models.TWXDuration;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Class to map all items linked to the project.
 */
public final class TWXProjectWithRelations {

	private TWXProject project;

	private List<TWXCollection> collections;

	private List<TWXContentItem> items;

	private List<TWXItemStyle> itemStyles;

	private List<TWXCollectionStyle> collectionStyles;

	private List<TWXDuration> durations;

	private List<TWXCustomFont> fonts;

	/**
	 * May be null; equals treats a missing entitlement as differing from any present one.
	 */
	private Entitlement entitlements;

	/**
	 * Keyed by String, with nested maps of unchecked key and value types; two such maps are
	 * compared entry by entry through HashMap.equals.
	 */
	private HashMap<String, HashMap<?, ?>> scripting;

	/**
	 * Overloads Object.equals instead of overriding it, so it runs only when the argument's static
	 * type is this class. A null argument gives false rather than an exception.
	 */
	public boolean equals( TWXProjectWithRelations project )
	{
		// Compares the linked data field by field; the entitlement is compared by its token.
		if ( project == null )
		{
			return false;
		}
		if ( this == project )
		{
			return true;
		}
		// Entitlement declares no equals of its own, so comparing the objects would test identity.
		// Comparing tokens instead makes two separately built entitlements with token "a" equal,
		// and two with null tokens equal as well.
		return Objects.equals( this.project, project.project )
				&& Objects.equals( collections, project.collections )
				&& Objects.equals( items, project.items )
				&& Objects.equals( itemStyles, project.itemStyles )
				&& Objects.equals( collectionStyles, project.collectionStyles )
				&& Objects.equals( durations, project.durations )
				&& Objects.equals( fonts, project.fonts )
				&& ( entitlements == null ? project.entitlements == null
						: project.entitlements != null
						&& Objects.equals( entitlements.getToken(), project.entitlements.getToken() ) )
				&& Objects.equals( scripting, project.scripting );
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXCollectionStyle> getCollectionStyles()
	{
		return collectionStyles;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXCollection> getCollections()
	{
		return collections;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXDuration> getDurations()
	{
		return durations;
	}

	/**
	 * @noinspection unused
	 */
	public Entitlement getEntitlements()
	{
		return entitlements;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXCustomFont> getFonts()
	{
		return fonts;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXItemStyle> getItemStyles()
	{
		return itemStyles;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXContentItem> getItems()
	{
		return items;
	}

	/**
	 * @noinspection unused
	 */
	public TWXProject getProject()
	{
		return project;
	}

	/**
	 * Returns the live map, so edits made through it change what equals compares.
	 */
	public HashMap<String, HashMap<?, ?>> getScripting()
	{
		return scripting;
	}

	/**
	 * @noinspection unused
	 */
	public void setCollectionStyles( List<TWXCollectionStyle> collectionStyles )
	{
		this.collectionStyles = collectionStyles;
	}

	/**
	 * @noinspection unused
	 */
	public void setCollections( List<TWXCollection> collections )
	{
		this.collections = collections;
	}

	/**
	 * @noinspection unused
	 */
	public void setDurations( List<TWXDuration> durations )
	{
		this.durations = durations;
	}

	/**
	 * @noinspection unused
	 */
	public void setEntitlements( Entitlement entitlements )
	{
		this.entitlements = entitlements;
	}

	/**
	 * @noinspection unused
	 */
	public void setFonts( List<TWXCustomFont> fonts )
	{
		this.fonts = fonts;
	}

	/**
	 * @noinspection unused
	 */
	public void setItemStyles( List<TWXItemStyle> itemStyles )
	{
		this.itemStyles = itemStyles;
	}

	/**
	 * @noinspection unused
	 */
	public void setItems( List<TWXContentItem> items )
	{
		this.items = items;
	}

	/**
	 * @noinspection unused
	 */
	public void setProject( TWXProject project )
	{
		this.project = project;
	}

	/**
	 * @noinspection unused
	 */
	public void setScripting( HashMap<String, HashMap<?, ?>> scripting )
	{
		this.scripting = scripting;
	}

	/**
	 * Holds the entitlement token of the project.
	 */
	public static final class Entitlement {

		/**
		 * The only value equals looks at for an entitlement; null is allowed and matches another
		 * null token.
		 */
		private String token;

		/**
		 * Getter for the property {@link #token}.</br></br>
		 *
		 * @noinspection unused
		 */
		public String getToken()
		{
			return token;
		}

		/**
		 * Setter for the {@link #token} property.</br></br>
		 *
		 * @noinspection unused
		 */
		public void setToken( String token )
		{
			this.token = token;
		}

	}
}
