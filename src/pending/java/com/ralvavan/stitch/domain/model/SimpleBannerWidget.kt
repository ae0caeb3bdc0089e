/*
 * Holds a banner widget's data as an immutable data class: the shared widget fields plus parallax
 * details, with its render kind fixed in the body.
 */
package com.ralvavan.stitch.domain.model

/**
 * SIMPLE BANNER: Banner widget.
 * Always resolves to WidgetRender.Banner.
 */
data class SimpleBannerWidget(
    override val id: Int,
    override val type: WidgetType,
    override val hasBackgroundColor: Boolean,
    override val backgroundColor: String,
    override val hidden: Boolean,
    override val sticky: Boolean,
    override val extraFields: Map<String, Any>,
    override val reference: Any,
    override val references: List<Any>,
    override val target: WidgetTarget,
    override val heights: Map<String, Int>,
    override val content: Content,
    override val images: List<String>,
    override val hasParallax: Boolean,
    override val parallaxedElementHtml: String,
    override val parallaxedElementIds: List<String>,
) : BannerWidget{
    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode, copy and
     * toString ignore it.
     */
    override val render: WidgetRender = WidgetRender.Banner
}
