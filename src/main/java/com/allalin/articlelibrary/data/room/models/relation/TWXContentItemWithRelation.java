/*
 * Bundles a content item with its styles and collections, and decides whether two bundles show the
 * same item by the item id and the id of the first style.
 */
package com.allalin.articlelibrary.data.room.models.relation;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;

import java.util.List;
import java.util.Objects;

public final class TWXContentItemWithRelation {

	private TWXContentItem item;

	private List<TWXItemStyle> itemStyle;

	private List<TWXCollection> collections;

	/**
	 * Takes this class rather than Object, so it overloads Object.equals and hash-based
	 * collections still use identity. A null argument, or a null item on either side, throws
	 * NullPointerException.
	 */
	public boolean equals( TWXContentItemWithRelation item )
	{

		boolean sameIds = Objects.equals( Objects.requireNonNull( this.item ).getId(), Objects.requireNonNull( item.item ).getId() );

		if ( item.itemStyle != null && !item.itemStyle.isEmpty() && itemStyle != null && !itemStyle.isEmpty() ) {

			boolean sameStyle = Objects.equals( itemStyle.get( 0 ).getId(), item.itemStyle.get( 0 ).getId() );

			return sameIds && sameStyle;
		}

		// Reached only when at most one side has styles. If exactly one does, the two differ even
		// with equal ids: a bundle styled [s1] against one with null styles gives false.
		if ( (itemStyle != null && !itemStyle.isEmpty()) || (item.itemStyle != null && !item.itemStyle.isEmpty()) ) {

			return false;
		}

		return sameIds;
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
	public TWXContentItem getItem()
	{
		return item;
	}

	/**
	 * @noinspection unused
	 */
	public List<TWXItemStyle> getItemStyle()
	{
		return itemStyle;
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
	public void setItem( TWXContentItem item )
	{
		this.item = item;
	}

	/**
	 * @noinspection unused
	 */
	public void setItemStyle( List<TWXItemStyle> itemStyle )
	{
		this.itemStyle = itemStyle;
	}
}
