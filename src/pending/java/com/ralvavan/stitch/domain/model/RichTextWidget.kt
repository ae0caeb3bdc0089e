package com.ralvavan.stitch.domain.model

/**
 * RICHTEXT: Widget with text plus an `images` list.
 */
data class RichTextWidget(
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
    override val render: WidgetRender,
    /** Rich text content */
    val text: String,
) : Widget
