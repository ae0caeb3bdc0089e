/*
 * Converts a publication XML, read through SAX callbacks, into articles whose landscape and
 * portrait pages hold buttons, actions, links, movies, sounds, web viewers, scrollables, image
 * sequences and multistates. startElement dispatches on the element's local name. A container tag
 * such as "movies" starts a fresh list, and each child tag calls a parse method that builds a
 * model with calcItem geometry and appends it to that list. endElement then hands the finished
 * list to the innermost open owner: the current state, then the current scrollable, then the
 * landscape or portrait page chosen by addToPortrait. Mutable flags and "current" fields carry
 * this context between callbacks, so results depend on element order, and the publication element
 * must come first because it fixes the XML type and reference screen size used later. Callers read
 * getArticle and publicationSettings once parsing ends.
 */
package com.allalin.articlelibrary.ui.detail.handler

import android.net.Uri
import android.text.TextUtils
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.detail.article.model.TWXPublication
import com.allalin.articlelibrary.ui.detail.article.util.TWXPublicationUtil
import com.allalin.articlelibrary.ui.detail.article.util.TWXPublicationUtil.XmlTypes
import com.allalin.articlelibrary.ui.detail.tasks.TWXArticleXmlProcessTask
import com.allalin.pageslibrary.models.TWXAction
import com.allalin.pageslibrary.models.TWXArticle
import com.allalin.pageslibrary.models.TWXButton
import com.allalin.pageslibrary.models.TWXImageSequence
import com.allalin.pageslibrary.models.TWXMovie
import com.allalin.pageslibrary.models.TWXMultistate
import com.allalin.pageslibrary.models.TWXPage
import com.allalin.pageslibrary.models.TWXScrollable
import com.allalin.pageslibrary.models.TWXSound
import com.allalin.pageslibrary.models.TWXState
import com.allalin.pageslibrary.models.TWXWebviewer
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import java.util.Locale

/**
 * dimensions is expected to hold a width and a height as decimal strings; any other size falls
 * back to "1024" and "768" in parsePublication. listener receives those dimensions once a
 * publication "layout" attribute is seen.
 */
class TWXPublicationXmlHandler(
    private val dimensions: Array<String>,
    private val listener: TWXArticleXmlProcessTask.TWXArticleXmlProcessTaskListener
) :
    DefaultHandler() {

    companion object {
        /**
         * A page is long only when its height exceeds the limit by more than this margin. For
         * example, with a limit of 720, a height of 722 is not long and 723 is.
         */
        private const val LONGPAGE_DETECTION_MARGIN = 2
    }

    /**
     * Set to true when a state opens, then replaced by that state's validity; endElement("state")
     * appends the state only while this is true.
     */
    private var addStateToStates = false
    /**
     * Chooses whether content goes to portpage (true) or landpage (false). The start tags set it
     * (landscape sets false, portrait sets true), and the end tags flip it (closing landscape sets
     * true, closing portrait sets false), so between the two blocks it already points at the other
     * orientation.
     */
    private var addToPortrait: Boolean = false
    /**
     * Completed multistates or slideshows of the current container; reset when a "multistates" or
     * "slideshows" tag opens.
     */
    private var multistates: ArrayList<TWXMultistate> = ArrayList() //multistates saved per page
    /**
     * Starts as a zero-sized placeholder rather than null, so parseState can read its bounds and
     * set its fullscreen flag even before any multistate has been parsed.
     */
    private var multistate: TWXMultistate? = TWXMultistate("", 0.0, 0.0, 0.0, 0.0)
    /**
     * The last button-like element built by any parse method; it is not cleared when that element
     * closes, so parseAction may still see it later.
     */
    private var button: TWXButton? = null
    /**
     * These lists are assigned only when their container tag opens; a child or closing tag reached
     * before that throws on first access.
     */
    private lateinit var buttons: ArrayList<TWXButton>
    private lateinit var buttonsActions: ArrayList<TWXButton>
    private lateinit var buttonsWeblinks: ArrayList<TWXButton>
    private lateinit var buttonsPagelinks: ArrayList<TWXButton>
    private lateinit var buttonsWeboverlays: ArrayList<TWXButton>
    private lateinit var webviewers: ArrayList<TWXWebviewer>
    private lateinit var scrollables: ArrayList<TWXScrollable>
    private lateinit var sequences: ArrayList<TWXImageSequence>
    /**
     * Movies of the current "movies" container, replaced with a new list each time one opens.
     */
    private var movies = ArrayList<TWXMovie>()
    /**
     * Valid articles collected so far; cleared when a publication element starts and returned by
     * getArticle.
     */
    private val articles: ArrayList<TWXArticle> = ArrayList()
    /**
     * Reference screen size kept in landscape order (width not smaller than height), defaulting to
     * 1024 x 768; parsePage uses it to decide long pages.
     */
    private var height = 0
    private var width = 0
    /**
     * Counter behind nextId; never reset, so ids stay unique across the whole parse, publications
     * included.
     */
    private var id: Int = 0
    /**
     * While buffering is true, characters appends element text to buff; each text element's start
     * tag creates a new buffer.
     */
    private var buffering: Boolean = false
    private var buff: StringBuffer? = null
    private var sound: TWXSound? = null
    private var state: TWXState? = null
    /**
     * States of the multistate being parsed; parseMultistate replaces it with an empty list on
     * each open.
     */
    private var states: ArrayList<TWXState> = ArrayList()
    private var sounds: ArrayList<TWXSound> = ArrayList()
    /**
     * Finished pages of the current article per orientation; replaced with empty lists after each
     * article closes.
     */
    private var landpages: ArrayList<TWXPage> = ArrayList()
    private var portpages: ArrayList<TWXPage> = ArrayList()
    /**
     * Page currently being filled per orientation, created by parsePage; the zero-sized
     * placeholders only matter if content comes before any page.
     */
    private var landpage: TWXPage = TWXPage("", 0.0, 0.0, 0.0, 0.0)
    private var portpage: TWXPage = TWXPage("", 0.0, 0.0, 0.0, 0.0)
    /**
     * Filled by parsePublication and marked invalid by endElement("article") when an article
     * breaks the orientation rules.
     */
    val publicationSettings: TWXPublication = TWXPublication()

    /**
     * Article being filled; created when an article opens and again right after one closes.
     */
    private var article: TWXArticle? = null
    /**
     * Text of the last "title" element; when an orientation block closes it is written to that
     * orientation's first page.
     */
    private var mTitle: String? = null
    /**
     * parsingButtons routes actions into the open button; parsingState and parsingScrollable send
     * closing containers to the current state or scrollable instead of the page.
     */
    private var parsingButtons: Boolean = false
    private var parsingScrollable: Boolean = false
    private var parsingState: Boolean = false
    private var scrollable: TWXScrollable? = null //current element

    /**
     * Builds any geometry model by reflection through a public constructor taking (String, double,
     * double, double, double), called as id, top, bottom, left, right. For example, effective
     * x=10, y=20, w=100, h=50 gives (nextId, 20, 70, 10, 110). A missing or unparsable coordinate,
     * or a class without that constructor, throws to the caller. Because the constructor is looked
     * up before the arguments are evaluated, a failure at that stage uses up no id.
     */
    private fun calcItem(c: Class<*>, attributes: Attributes): Any {
        var x = x(attributes)
        var y = y(attributes)
        var w = width(attributes)
        var h = height(attributes)
        val constructor = c.getConstructor(
            String::class.java,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            Double::class.javaPrimitiveType
        )
        return constructor.newInstance(nextId(), y, y + h, x, x + w)
    }

    /**
     * Reads attribute s and falls back to s1 when s is missing or empty; TextUtils.isEmpty counts
     * null as empty. For example, x absent and X="12" gives 12.0. When neither attribute is
     * present the missing value fails to convert and throws, and the callers' catch blocks decide
     * what happens next.
     */
    private fun caseCheck(s: String, s1: String, attributes: Attributes): Double {
        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1))
            return 0.0
        else if (TextUtils.isEmpty(attributes.getValue(s)))
            return attributes.getValue(s1).toDouble()
        else
            return attributes.getValue(s).toDouble()
    }

    /**
     * Pre-increments, so the first id handed out is "1".
     */
    private fun nextId(): String {
        return (++id).toString()
    }

    private fun getLandOrPortrait(a2portrait: Boolean): TWXPage {
        return if (a2portrait) portpage else landpage
    }

    /**
     * Gives the amount subtracted from the reference height before the landscape long-page test.
     * It is 0 for phone XML types or a 1024-wide screen that is 768 or 748 high, 96 when the XML
     * type's enum name equals "2560x1600" in any case, and 48 otherwise. publicationXml must
     * already be set by a "layout" attribute; otherwise the !! throws and parsePage's catch logs
     * the error.
     */
    private fun getXmlCorrection(screenWidth: Int, screenHeight: Int): Int = if (TWXPublicationUtil
            .getPublicationXmlType(publicationSettings.publicationXml!!).isPhone() || (isiPadXml(screenWidth, screenHeight)))
                0 else if (TWXPublicationUtil
                .getPublicationXmlType(publicationSettings.publicationXml!!).name.equals("2560x1600", ignoreCase = true)) {
                96
            } else {
                48
            }

    /**
     * Uses "height" and falls back to "h", then passes the value through
     * TWXPublicationUtil.getEffectiveDimension; width, x and y follow the same pattern with their
     * own fallbacks.
     */
    private fun height(attributes: Attributes): Double = TWXPublicationUtil.getEffectiveDimension(
        caseCheck(
            "height",
            "h",
            attributes
        )
    ).toDouble()

    private fun isLongPage(height: Double, limit: Int): Boolean =
        height > limit + LONGPAGE_DETECTION_MARGIN

    /**
     * Two sounds count as the same when their urls match ignoring case and their left and top are
     * equal; a different position makes the same url count as a new sound.
     */
    private fun isUnique(array: ArrayList<TWXSound>, sound: TWXSound): Boolean {
        for (aSound in array) {
            if (aSound.url.equals(sound.url, ignoreCase = true) && aSound.left == sound.left && aSound.top == sound.top) {
                return false
            }
        }
        return true
    }

    private fun isiPadXml(screenWidth: Int, screenHeight: Int): Boolean =
        screenWidth == 1024 && (screenHeight == 768 || screenHeight == 748)

    /**
     * Bounds come from the current button when one exists; because button is never cleared, that
     * includes any earlier button, pagelink, weblink or weboverlay. With no button, the action's
     * own attributes are used, or a zero rectangle if they cannot be read. Any exception, such as
     * a non-numeric movie or sound, logs and drops the whole action.
     */
    private fun parseAction(attributes: Attributes) {
        try {
            val action: TWXAction = if (button != null) {
                TWXAction(nextId(), button!!.top, button!!.bottom, button!!.left, button!!.right)
            } else {
                try {
                    calcItem(TWXAction::class.java, attributes) as TWXAction
                } catch (e: Exception) {
                    TWXAction(nextId(), 0.0, 0.0, 0.0, 0.0)
                }
            }
            // Attribute names match ignoring case; movie and sound are parsed as numbers, and loop
            // is true only for "yes".
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("action", ignoreCase = true)) {
                    action.actionWidget = attributes.getValue(i)
                }
                if (name.equals("option", ignoreCase = true)) {
                    action.option = attributes.getValue(i)
                }
                if (name.equals("slideshow", ignoreCase = true)) {
                    action.slideshow = attributes.getValue(i)
                }
                if (name.equals("slide", ignoreCase = true)) {
                    action.slide = attributes.getValue(i)
                }
                if (name.equals("movie", ignoreCase = true)) {
                    action.movie = attributes.getValue(i).toDouble()
                }
                if (name.equals("loop", ignoreCase = true)) {
                    action.isLoop = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("sound", ignoreCase = true)) {
                    action.sound = attributes.getValue(i).toDouble()
                }
                if (name.equals("article", ignoreCase = true)) {
                    action.article = attributes.getValue(i)
                }
                if (name.equals("page", ignoreCase = true)) {
                    action.page = attributes.getValue(i)
                }
                if (name.equals("url", ignoreCase = true)) {
                    action.url = attributes.getValue(i)
                }
            }
            // Only valid actions are kept. Inside an open "button" element the action joins that
            // button. Otherwise it is wrapped in a new button built from the action element's
            // attributes, or from the action's own bounds if those attributes fail, and that
            // button is queued for the enclosing "actions" container.
            if (action.isValid) {
                if (parsingButtons) {
                    button!!.addAction(action)
                } else {
                    button =
                        try {
                            calcItem(TWXButton::class.java, attributes) as TWXButton
                        } catch (e: Exception) {
                            TWXButton(nextId(), action.top, action.bottom, action.left, action.right)
                        }
                    button!!.addAction(action)
                    buttonsActions.add(button!!)
                }
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a action element", e)
        }
    }

    /**
     * Relies on startElement having just created article; only the background playlist is read
     * from the article element.
     */
    private fun parseArticle(attributes: Attributes) {
        if (attributes.getValue("backgroundMusicPlaylist") != null) {
            article!!.backgroundMusicPlaylist = attributes.getValue("backgroundMusicPlaylist")
        }
    }

    /**
     * Only "yes", in any letter case, gives true; "true" or "1" give false.
     */
    private fun parseBoolean(s: String): Boolean {
        val lowercase = s.lowercase(Locale.ENGLISH)
        return lowercase == "yes"
    }

    /**
     * Makes the new button current and sets parsingButtons, so every action until the closing
     * "button" tag is attached to it. If calcItem throws, the flag stays unchanged and button
     * keeps its previous value. The click image name is qualified for the current XML type, while
     * normal is stored as given. An invalid button is left out of the list but still receives
     * nested actions.
     */
    private fun parseButtons(attributes: Attributes) {
        try {
            button = calcItem(TWXButton::class.java, attributes) as TWXButton
            parsingButtons = true
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("normal", ignoreCase = true)) {
                    button!!.normal = attributes.getValue(i)
                }
                if (name.equals("click", ignoreCase = true)) {
                    button!!.click = TWXPublicationUtil.getQualifiedFilename(
                        attributes.getValue(i),
                        publicationSettings.publicationXml
                    )
                }
            }
            if (button!!.isValid) {
                buttons.add(button!!)
            }
        } catch (e: Exception) {
            TWXLogger.debug("Error when parsing a button element ", e)
        }
    }

    /**
     * Reads transitionDuration by name and gives 1000.0 when it is empty or missing.
     * parseMultistate calls it only when the attribute exists, so in practice the default covers
     * transitionDuration="".
     */
    private fun parseDoubleAttribute(attributes: Attributes): Double =
        if (TextUtils.isEmpty(attributes.getValue("transitionDuration")))
            1000.0
        else
            attributes.getValue("transitionDuration").toDouble()

    /**
     * Looping is on unless a loop attribute says otherwise, so only an explicit value other than
     * "yes" turns it off. A non-numeric count, interval or delay throws and drops the sequence.
     */
    private fun parseImageSequence(attributes: Attributes) {
        try {
            var sequence = calcItem(TWXImageSequence::class.java, attributes) as TWXImageSequence
            sequence.isLoop = true
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("basepath", ignoreCase = true)) {
                    sequence.basepath = attributes.getValue(i)
                }
                if (name.equals("format", ignoreCase = true)) {
                    sequence.format = attributes.getValue(i)
                }
                if (name.equals("count", ignoreCase = true)) {
                    sequence.count = attributes.getValue(i).toInt()
                }
                if (name.equals("reverse", ignoreCase = true)) {
                    sequence.isReverse = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("loop", ignoreCase = true)) {
                    sequence.isLoop = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("analyticsName", ignoreCase = true)) {
                    sequence.analyticsName = attributes.getValue(i)
                }
                if (name.equals("allowSwiping", ignoreCase = true)) {
                    sequence.isAllowSwiping = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("tapPlayPause", ignoreCase = true)) {
                    sequence.isTapPlayPause = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("autoPlay", ignoreCase = true)) {
                    sequence.isAutoPlay = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("interval", ignoreCase = true)) {
                    sequence.interval = attributes.getValue(i).toFloat()
                }
                if (name.equals("delay", ignoreCase = true)) {
                    sequence.delay = attributes.getValue(i).toFloat()
                }
            }
            if (sequence.isValid) {
                sequences.add(sequence)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a imagesequence element ", e)
        }
    }

    /**
     * The id attribute replaces the generated id, and the "movie" attribute supplies the url.
     * Invalid movies are dropped but still take an id.
     */
    private fun parseMovies(attributes: Attributes) {
        try {
            val movie = calcItem(TWXMovie::class.java, attributes) as TWXMovie
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i).lowercase(Locale.ENGLISH)
                if (name.equals("id", ignoreCase = true)) {
                    movie.id = attributes.getValue(i)
                }
                if (name.equals("movie", ignoreCase = true)) {
                    movie.url = attributes.getValue(i)
                }
                if (name.equals("auto", ignoreCase = true)) {
                    movie.isAutoplay = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("controls", ignoreCase = true)) {
                    movie.isShowControls = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("loop", ignoreCase = true)) {
                    movie.isLoop = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("delay", ignoreCase = true)) {
                    movie.delay = attributes.getValue(i).toFloat()
                }
                if (name.equals("fullScreen".lowercase(Locale.ENGLISH), ignoreCase = true)) {
                    movie.isPlayFullscreen = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("returnToPosterFrame".lowercase(Locale.ENGLISH), ignoreCase = true)) {
                    movie.isReturnToPosterFrame = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("analyticsName".lowercase(Locale.ENGLISH), ignoreCase = true)) {
                    movie.analyticsName = attributes.getValue(i)
                }
            }
            if (movie.isValid) {
                movies.add(movie)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a movie element ", e)
        }
    }

    /**
     * Serves both "multistate" and "slideshow" tags. It first replaces states with an empty list,
     * even when the rest fails, so the nested "state" elements that follow collect into it. The id
     * attribute replaces the generated id. Attribute names are lowercased and compared exactly
     * against lowercased constants.
     */
    private fun parseMultistate(attributes: Attributes) {
        states = ArrayList()
        try {
            multistate = calcItem(TWXMultistate::class.java, attributes) as TWXMultistate
            multistate!!.id = attributes.getValue("id")
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i).lowercase(Locale.ENGLISH)
                if (name == "showscrollviewindicator") {
                    multistate!!.isShowScrollViewIndicator = parseBoolean(attributes.getValue(i))
                }
                if (name == "scrollviewindicatoropacity") {
                    multistate!!.scrollViewIndicatorOpacity = attributes.getValue(i).toDouble()
                }
                if (name == "scrollViewIndicatorActiveColor".lowercase(Locale.ENGLISH)) {
                    multistate!!.scrollViewIndicatorActiveColor = attributes.getValue(i)
                }
                if (name == "scrollViewIndicatorInactiveColor".lowercase(Locale.ENGLISH)) {
                    multistate!!.scrollViewIndicatorInactiveColor = attributes.getValue(i)
                }
                if (name == "scrollViewIndicatorBackgroundColor".lowercase(Locale.ENGLISH)) {
                    multistate!!.scrollViewIndicatorBackgroundColor = attributes.getValue(i)
                }
                if (name == "userInteractionAllowed".lowercase(Locale.ENGLISH)) {
                    multistate!!.isUserInteractionAllowed = parseBoolean(attributes.getValue(i))
                }
                if (name == "showScrollBars".lowercase(Locale.ENGLISH)) {
                    multistate!!.isShowScrollBars = parseBoolean(attributes.getValue(i))
                }
                if (name == "initialSlide".lowercase(Locale.ENGLISH)) {
                    multistate!!.initialSlide = attributes.getValue(i)
                }
                if (name == "transitionStyle".lowercase(Locale.ENGLISH)) {
                    multistate!!.transitionStyle = attributes.getValue(i)
                }
                if (name == "autoPlay".lowercase(Locale.ENGLISH)) {
                    multistate!!.isAutoPlay = parseBoolean(attributes.getValue(i))
                }
                if (name == "delay".lowercase(Locale.ENGLISH)) {
                    multistate!!.setDelay(attributes.getValue(i).toDouble())
                }
                if (name == "interval".lowercase(Locale.ENGLISH)) {
                    multistate!!.setInterval(attributes.getValue(i).toDouble())
                }
                if (name == "tapPlayPause".lowercase(Locale.ENGLISH)) {
                    multistate!!.isTapPlayPause = parseBoolean(attributes.getValue(i))
                }
                if (name == "loop".lowercase(Locale.ENGLISH)) {
                    multistate!!.isLoop = parseBoolean(attributes.getValue(i))
                }
                if (name == "analyticsName".lowercase(Locale.ENGLISH)) {
                    multistate!!.analyticsName = attributes.getValue(i)
                }
                if (name == "transitionDuration".lowercase(Locale.ENGLISH)) {
                    // parseDoubleAttribute rereads the attribute by name, so an empty value
                    // becomes 1000.0 instead of failing to convert.
                    multistate!!.transitionDuration = parseDoubleAttribute(attributes)
                }
                if (name == "allowFullScreen".lowercase(Locale.ENGLISH)) {
                    multistate!!.isShowFullscreen = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("fullScreenBackgroundColor", ignoreCase = true)) {
                    multistate!!.fullScreenBackgroundColor = attributes.getValue(i)
                }
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a multistate element ", e)
        }
    }

    /**
     * Creates the page that nested content fills; it is added to the orientation list when the
     * page closes. Landscape pages are long when taller than the reference height minus
     * getXmlCorrection, and portrait pages when taller than the reference width. For example, with
     * a 1024 x 768 reference and a correction of 0, a landscape page of height 780 is long (780 >
     * 770), and so is a portrait page of height 1030 (1030 > 1026).
     */
    private fun parsePage(attributes: Attributes) {
        try {
            if (!addToPortrait) {
                val pageWidth = width(attributes)
                val pageHeight = height(attributes)
                landpage = TWXPage(nextId(), 0.0, pageHeight, 0.0, pageWidth)
                landpage.setNumber(attributes.getValue("number"))
                landpage.isLongPage = isLongPage(landpage.height, height - getXmlCorrection(width, height))
            } else {
                val pageWidth = width(attributes)
                val pageHeight = height(attributes)
                portpage = TWXPage(nextId(), 0.0, pageHeight, 0.0, pageWidth)
                portpage.setNumber(attributes.getValue("number"))
                portpage.isLongPage = isLongPage(portpage.height, width)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error parsing a page ", e)
        }
    }

    /**
     * The link action reuses the button's id instead of drawing a new one. Attribute names are
     * lowercased and matched exactly. The action is attached before the validity check, and only
     * valid buttons are queued for the "pagelinks" container.
     */
    private fun parsePagelinks(attributes: Attributes) {
        try {
            button = calcItem(TWXButton::class.java, attributes) as TWXButton
            val action =
                TWXAction(button!!.id, button!!.top, button!!.bottom, button!!.left, button!!.right)
            action.actionWidget = "pagelink"
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i).lowercase(Locale.ENGLISH)
                if (name.equals("page")) {
                    action.page = attributes.getValue(i)
                }
                if (name.equals("article")) {
                    action.article = attributes.getValue(i)
                }
            }
            button!!.addAction(action)
            if (button!!.isValid()) {
                buttonsPagelinks.add(button!!)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error parsing a pagelink ", e)
        }
    }

    /**
     * Resets the reference size to 1024 x 768 before reading attributes. validPublication and
     * validationError are reset inside the loop, so they change only when the element has at least
     * one attribute.
     */
    private fun parsePublication(attributes: Attributes) {
        width = 1024
        height = 768
        for (i in 0 until attributes.length) {
            val name = attributes.getLocalName(i)
            if (name.equals("orientations", ignoreCase = true)) {
                publicationSettings.bothOrientations = attributes.getValue(i)
            }
            if (name.equals("number", ignoreCase = true)) {
                publicationSettings.number = attributes.getValue(i)
            }
            if (name.equals("name", ignoreCase = true)) {
                publicationSettings.name = attributes.getValue(i)
            }
            if (name.equals("horizontalOnly", ignoreCase = true)) {
                publicationSettings.horizontalOnly = parseBoolean(attributes.getValue(i))
            }
            publicationSettings.apply {
                validPublication = true
                validationError = ""
                if (name.equals("showStatusBar", ignoreCase = true)) {
                    showStatusBar = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("scrubber", ignoreCase = true)) {
                    scrubber = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("scrollEnabled", ignoreCase = true)) {
                    scrollEnabled = parseBoolean(attributes.getValue(i))
                }
                // The layout attribute's own value is not read; the constructor's dimensions
                // decide the XML type, and only exact string pairs in this order match. For
                // example, ["375","667"] matches no phone pair and becomes TABLET_IPAD; the
                // listener gets (375, 667) while the fields store width 667 and height 375. A
                // non-numeric value throws out to startElement's catch and skips the remaining
                // attributes.
                if (name.equals("layout", ignoreCase = true)) {
                    val dims = if (dimensions.size == 2) dimensions else arrayOf("1024", "768")
                    val width = dims[0]
                    val height = dims[1]

                    publicationXml = when {
                        (width == "568" && height == "320") -> XmlTypes.PHONE_S
                        (width == "667" && height == "375") -> XmlTypes.PHONE_M
                        (width == "736" && height == "414") -> XmlTypes.PHONE_L
                        (width == "1024" && height == "600") -> XmlTypes.TABLET_ANDROID7
                        (width == "1280" && height == "800") -> XmlTypes.TABLET_ANDROID10
                        else -> XmlTypes.TABLET_IPAD
                    }
                    listener.setDimensions(width.toInt(), height.toInt())

                    // Stores the size in landscape order, since parsePage treats the height as the
                    // landscape limit and the width as the portrait limit.
                    if (width.toInt() > height.toInt()) {
                        this@TWXPublicationXmlHandler.width = width.toInt()
                        this@TWXPublicationXmlHandler.height = height.toInt()
                    } else {
                        this@TWXPublicationXmlHandler.width = height.toInt()
                        this@TWXPublicationXmlHandler.height = width.toInt()

                    }
                }
                if (name.equals("version", ignoreCase = true)) {
                    version = attributes.getValue(i)
                }
                if (name.equals("readingStyle", ignoreCase = true)) {
                    readingStyle = attributes.getValue(i)
                }
            }
        }
    }

    /**
     * Sets parsingScrollable so that containers closing before the "scrollable" end tag attach to
     * this scrollable. Content offsets and sizes pass through getEffectiveDimension like the
     * frame, and the file name is qualified for the XML type.
     */
    private fun parseScrollables(attributes: Attributes) {
        try {
            scrollable = calcItem(TWXScrollable::class.java, attributes) as TWXScrollable
            parsingScrollable = true
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("file", ignoreCase = true)) {
                    scrollable!!.setFile(TWXPublicationUtil.getQualifiedFilename(
                        attributes.getValue(i),
                        publicationSettings.publicationXml
                    ))
                }
                if (name.equals("contentX", ignoreCase = true)) {
                    scrollable!!.setContentX(
                        TWXPublicationUtil.getEffectiveDimension(attributes.getValue(i).toDouble()).toFloat())
                }
                if (name.equals("contentY", ignoreCase = true)) {
                    scrollable!!.setContentY(
                        TWXPublicationUtil.getEffectiveDimension(attributes.getValue(i).toDouble()).toFloat())
                }
                if (name.equals("contentWidth", ignoreCase = true)) {
                    scrollable!!.setContentW(
                        TWXPublicationUtil.getEffectiveDimension(attributes.getValue(i).toDouble()).toFloat())
                }
                if (name.equals("contentHeight", ignoreCase = true)) {
                    scrollable!!.setContentH(
                        TWXPublicationUtil.getEffectiveDimension(attributes.getValue(i).toDouble()).toFloat())
                }
                if (name.equals("showScrollbars", ignoreCase = true)) {
                    scrollable!!.isShowScrollbars = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("enablePaging", ignoreCase = true)) {
                    scrollable!!.isEnablePaging = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("enableZooming", ignoreCase = true)) {
                    scrollable!!.isEnableZooming = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("analyticsName", ignoreCase = true)) {
                    scrollable!!.analyticsName = attributes.getValue(i)
                }
            }
            if (scrollable!!.isValid()) {
                scrollables.add(scrollable!!)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a scrollable element", e)
        }
    }

    /**
     * The id attribute replaces the generated id, and the "movie" attribute supplies the url.
     */
    private fun parseSound(attributes: Attributes) {
        try {
            sound = calcItem(TWXSound::class.java, attributes) as TWXSound
            sound!!.id = attributes.getValue("id")
            for (i in 0 until attributes.length) {
                val attrName = attributes.getLocalName(i)
                if (attrName.equals("auto", ignoreCase = true)) {
                    sound!!.isAuto = parseBoolean(attributes.getValue(i))
                }
                if (attrName.equals("loop", ignoreCase = true)) {
                    sound!!.isLoop = parseBoolean(attributes.getValue(i))
                }
                if (attrName.equals("delay", ignoreCase = true)) {
                    sound!!.delay = attributes.getValue(i).toFloat()
                }
                if (attrName.equals("movie", ignoreCase = true)) {
                    sound!!.url = attributes.getValue(i)
                }
                if (attrName.equals("analyticsName", ignoreCase = true)) {
                    sound!!.analyticsName = attributes.getValue(i)
                }
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a sound element ", e)
        }
        // This check runs after the try block, so a sound whose attributes fail partway is still
        // added if it is valid and unique at that point.
        if (sound!!.isValid && isUnique(sounds, sound!!)) {
            sounds.add(sound!!)
        }
    }

    /**
     * When the state's own geometry cannot be read, it takes the enclosing multistate's bounds.
     * Because multistate starts as a placeholder, the null branch only applies if it is set to
     * null elsewhere.
     */
    private fun parseState(attributes: Attributes) {
        state = try {
            calcItem(TWXState::class.java, attributes) as TWXState
        } catch (e: Exception) {
            if (multistate != null)
                TWXState(
                    nextId(),
                    multistate!!.top,
                    multistate!!.bottom,
                    multistate!!.left,
                    multistate!!.right
                )
            else
                TWXState(nextId(), 0.0, 0.0, 0.0, 0.0)
        }
        // addStateToStates starts true and is replaced by the validity result only after the
        // attribute loop, so a state whose attributes throw is still added when it closes.
        // parsingState sends closing containers to this state until the "state" end tag.
        addStateToStates = true
        parsingState = true
        try {
            // Names are lowercased and matched exactly; file and full image names are qualified
            // for the current XML type, and scale must be numeric.
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i).lowercase(Locale.ENGLISH)
                when (name) {
                    "file" -> state!!.setFile(TWXPublicationUtil.getQualifiedFilename(
                        attributes.getValue(i),
                        publicationSettings.publicationXml
                    ))
                    "name" -> state!!.name = attributes.getValue(i)
                    "scale" -> state!!.scale = attributes.getValue(i).toDouble()
                    "full" -> state!!.full = TWXPublicationUtil.getQualifiedFilename(
                        attributes.getValue(
                            i
                        ), publicationSettings.publicationXml
                    )
                }
            }
            // Any state with a "full" image turns fullscreen on for the whole multistate; a state
            // without one keeps what the attribute or an earlier state set.
            multistate!!.isShowFullscreen = multistate!!.isShowFullscreen || state!!.full != ""
            addStateToStates = state!!.isValid()

        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a State element", e)
        }
    }

    private fun parseUrl(s: String): String {
        val httpSchemeMissing =
            !s.startsWith("goto_") && !s.startsWith("go_to_") && Uri.parse(s).scheme == null
        return if (httpSchemeMissing)
            "http://$s"
        else s
    }

    /**
     * Unlike the other link parsers, validity is checked before the action is attached. The list
     * holds the same button object, so the action added afterwards still travels with it.
     */
    private fun parseWeblinks(attributes: Attributes) {
        try {
            button = calcItem(TWXButton::class.java, attributes) as TWXButton
            val action =
                TWXAction(button!!.id, button!!.top, button!!.bottom, button!!.left, button!!.right)
            action.actionWidget = "weblink"
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("url", ignoreCase = true)) {
                    action.url = parseUrl(attributes.getValue(i))
                }
            }
            if (button!!.isValid) {
                buttonsWeblinks.add(button!!)
            }
            button!!.addAction(action)
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a weblink element ", e)
        }
    }

    /**
     * The url is reread by name, and popup coordinates go through getEffectiveDimension. Other
     * names are lowercased and matched exactly, and a non-numeric popup value or opacity drops the
     * overlay.
     */
    private fun parseWeboverlay(attributes: Attributes) {
        try {
            button = calcItem(TWXButton::class.java, attributes) as TWXButton
            val action =
                TWXAction(button!!.id, button!!.top, button!!.bottom, button!!.left, button!!.right)
            action.actionWidget = "weboverlay"
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i).lowercase(Locale.ENGLISH)
                if (name.equals("url")) {
                    action.url = parseUrl(attributes.getValue("url"))
                }
                if (name.equals("xpopup")) {
                    action.popupX = TWXPublicationUtil
                        .getEffectiveDimension(attributes.getValue(i).toDouble()).toDouble()
                }
                if (name.equals("ypopup")) {
                    action.popupY = TWXPublicationUtil
                        .getEffectiveDimension(attributes.getValue(i).toDouble()).toDouble()
                }
                if (name.equals("wpopup")) {
                    action.popupW = TWXPublicationUtil
                        .getEffectiveDimension(attributes.getValue(i).toDouble()).toDouble()
                }
                if (name.equals("hpopup")) {
                    action.popupH = TWXPublicationUtil
                        .getEffectiveDimension(attributes.getValue(i).toDouble()).toDouble()
                }
                if (name.equals("userInteractionAllowed".lowercase(Locale.ENGLISH))) {
                    action.isUserInteractionAllowed = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("scaleToFit".lowercase(Locale.ENGLISH))) {
                    action.isScaleToFit = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("showScrollbars".lowercase(Locale.ENGLISH))) {
                    action.isShowScrollbars = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("showLoadingIndicator".lowercase(Locale.ENGLISH))) {
                    action.isShowLoadingIndicator = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("backgroundColor".lowercase(Locale.ENGLISH))) {
                    action.backgroundColor = attributes.getValue(i)
                }
                if (name.equals("backgroundOpacity".lowercase(Locale.ENGLISH))) {
                    action.backgroundOpacity = attributes.getValue(i).toDouble()
                }
                if (name.equals("analyticsName".lowercase(Locale.ENGLISH))) {
                    action.analyticsName = attributes.getValue(i)
                }
            }
            button!!.addAction(action)
            if (button!!.isValid()) {
                buttonsWeboverlays.add(button!!)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a weboverlay element ", e)
        }
    }

    /**
     * Each url gets the same scheme completion as weblinks. Flags are true only for "yes", and
     * only valid viewers are queued for the "webviewers" container.
     */
    private fun parseWebviewers(attributes: Attributes) {
        try {
            val webviewer = calcItem(TWXWebviewer::class.java, attributes) as TWXWebviewer
            for (i in 0 until attributes.length) {
                val name = attributes.getLocalName(i)
                if (name.equals("url", ignoreCase = true)) {
                    webviewer.url = parseUrl(attributes.getValue(i))
                }
                if (name.equals("userInteractionAllowed", ignoreCase = true)) {
                    webviewer.isUserInteractionAllowed = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("transparent", ignoreCase = true)) {
                    webviewer.isTransparent = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("scaleToFit", ignoreCase = true)) {
                    webviewer.isScaleToFit = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("showScrollbars", ignoreCase = true)) {
                    webviewer.isShowScrollbars = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("openLinksInline", ignoreCase = true)) {
                    webviewer.isOpenLinksInline = parseBoolean(attributes.getValue(i))
                }
                if (name.equals("showLoadingIndicator", ignoreCase = true)) {
                    webviewer.isShowLoadingIndicator = parseBoolean(attributes.getValue(i))
                }
            }
            if (webviewer.isValid()) {
                webviewers.add(webviewer)
            }
        } catch (e: Exception) {
            TWXLogger.error("Error when parsing a webviewer element ", e)
        }
    }

    private fun width(attributes: Attributes): Double =
        TWXPublicationUtil.getEffectiveDimension(caseCheck("width", "w", attributes)).toDouble()

    private fun x(attributes: Attributes): Double =
        TWXPublicationUtil.getEffectiveDimension(caseCheck("x", "X", attributes)).toDouble()

    private fun y(attributes: Attributes): Double =
        TWXPublicationUtil.getEffectiveDimension(caseCheck("y", "Y", attributes)).toDouble()

    /**
     * SAX may split one element's text over several calls, so each chunk is appended to the open
     * buffer.
     */
    public override fun characters(ch: CharArray, start: Int, length: Int) {
        if (buffering) {
            buff!!.append(ch, start, length)
        }
    }

    /**
     * Runs after all nested content has closed. It first checks the current article against the
     * publication's orientation mode; each failure marks the whole publication invalid, and a
     * later failure overwrites the earlier message. The article is still stored whenever it is
     * valid on its own terms. New page lists are then started so the next article begins empty.
     */
    public override fun endElement(uri: String, localName: String, qName: String) {
        if (localName.equals("article", ignoreCase = true)) {

            // Checks run in this order, and the first match sets the message: no orientation at
            // all, missing landscape, missing portrait, then unequal page counts.
            if (publicationSettings.bothOrientations == "both") {
                if (!article!!.hasLandscapePages() && !article!!.hasPortraitPages()) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is dual orientation, article \"" + article!!.name + "\" is has no orientations"
                    }
                } else if (!article!!.hasLandscapePages()) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is dual orientation, article \"" + article!!.name + "\" is missing the landscape orientation"
                    }
                } else if (!article!!.hasPortraitPages()) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is dual orientation, article \"" + article!!.name + "\" is missing the portrait orientation"
                    }
                } else if (article!!.portraitPages!!.size != article!!.landscapePages!!.size) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is dual orientation, article \"" + article!!.name + "\" is having a different page count for both orientations"
                    }
                }
            }

            if (publicationSettings.bothOrientations == "landscape") {
                if (!article!!.hasLandscapePages()) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is landscape only, article \"" + article!!.name + "\" is missing the landscape orientation"
                    }
                }
            }

            if (publicationSettings.bothOrientations == "portrait") {
                if (!article!!.hasPortraitPages()) {
                    publicationSettings.apply {
                        validPublication = false
                        validationError =
                            "Publication is portrait only, article \"" + article!!.name + "\" is missing the portrait orientation"
                    }
                }
            }

            if (article!!.isValid) {
                articles.add(article!!)
            }
            // A fresh article replaces the finished one even before the next "article" start tag,
            // which creates another.
            article = TWXArticle()
            landpages = ArrayList()
            portpages = ArrayList()
        } else if (localName.equals("name", ignoreCase = true)) {
            buffering = false
            article!!.name = buff.toString()
        } else if (localName.equals("landscape", ignoreCase = true)) {
            // Pages are attached only if at least one was collected, and the latest title goes on
            // the first of them.
            addToPortrait = true
            if (landpages.size != 0) {
                landpages[0].title = mTitle
                article!!.landscapePages = landpages
            }
        } else if (localName.equals("portrait", ignoreCase = true)) {
            addToPortrait = false
            if (portpages.size != 0) {
                portpages[0].title = mTitle
                article!!.portraitPages = portpages
            }
        } else if (localName.equals("title", ignoreCase = true)) {
            buffering = false
            mTitle = buff.toString()
        } else if (localName.equals("tagline", ignoreCase = true)) {
            // Tagline and article URL text are collected but not stored anywhere.
            buffering = false
        } else if (localName.equals("articleURL", ignoreCase = true)) {
            buffering = false
        } else if (localName.equals("page", ignoreCase = true)) {
            // The orientation flag decides which list receives the page; invalid pages are
            // dropped.
            if (!addToPortrait) {
                if (landpage.isValid()) {
                    landpages.add(landpage)
                }
            } else if (portpage.isValid()) {
                portpages.add(portpage)
            }
        } else if (localName.equals("full", ignoreCase = true)) {
            // The buffered text becomes the full image of whichever page the orientation flag
            // currently selects.
            buffering = false
            getLandOrPortrait(addToPortrait).full = buff.toString()
        } else if (localName.equals("pagelinks", ignoreCase = true)) {
            // Each closing link, action, movie, sound, webviewer or button container attaches to
            // the innermost owner: the open state first, then the open scrollable, otherwise the
            // current page.
            if (parsingState) {
                state!!.addButtons(buttonsPagelinks)
            } else if (parsingScrollable) {
                scrollable!!.addButtons(buttonsPagelinks)
            } else {
                (getLandOrPortrait(addToPortrait)).addButtons(buttonsPagelinks)
            }
        } else if (localName.equals("weboverlays", ignoreCase = true)) {
            if (parsingState) {
                state!!.addButtons(buttonsWeboverlays)
            } else if (parsingScrollable) {
                scrollable!!.addButtons(buttonsWeboverlays)
            } else {
                (getLandOrPortrait(addToPortrait)).addButtons(buttonsWeboverlays)
            }
        } else if (localName.equals("movies", ignoreCase = true)) {
            if (parsingState) {
                state!!.movies = movies
            } else if (parsingScrollable) {
                scrollable!!.movies = movies
            } else {
                getLandOrPortrait(addToPortrait).movies = movies
            }
        } else if (localName.equals("multistates", ignoreCase = true)) {
            // Empty multistate lists are not attached, whereas closing "slideshows" below attaches
            // even an empty list.
            if (multistates.size > 0)
                getLandOrPortrait(addToPortrait).multistates = multistates
        } else if (localName.equals("multistate", ignoreCase = true)) {
            // A multistate is kept only when it is valid and has at least one state; its states
            // list is the one parseMultistate started.
            if (multistate?.isValid() == true && states.size > 0) {
                multistate!!.states = states
                multistates.add(multistate!!)
            }
        } else if (localName.equals("state", ignoreCase = true)) {
            // parsingState is cleared here, so later closing containers go back to the scrollable
            // or page.
            if (addStateToStates) {
                states.add(state!!)
            }
            parsingState = false
        } else if (localName.equals("weblinks", ignoreCase = true)) {
            if (parsingState) {
                state!!.addButtons(buttonsWeblinks)
            } else if (parsingScrollable) {
                scrollable!!.addButtons(buttonsWeblinks)
            } else {
                getLandOrPortrait(addToPortrait).addButtons(buttonsWeblinks)
            }
        } else if (localName.equals("webviewers", ignoreCase = true)) {
            if (parsingState) {
                state!!.webviewers = webviewers
            } else if (parsingScrollable) {
                scrollable!!.webviewers = webviewers
            } else {
                (getLandOrPortrait(addToPortrait)).webviewers = webviewers
            }
        } else if (localName.equals("scrollables", ignoreCase = true)) {
            (getLandOrPortrait(addToPortrait)).scrollables = scrollables
        } else if (localName.equals("scrollable", ignoreCase = true)) {
            // Later closing containers go back to the page.
            parsingScrollable = false
        } else if (localName.equals("slideshows", ignoreCase = true)) {
            getLandOrPortrait(addToPortrait).multistates = multistates
        } else if (localName.equals("slideshow", ignoreCase = true)) {
            if (multistate?.isValid() == true && states.size > 0) {
                multistate!!.states = states
                multistates.add(multistate!!)
            }
        } else if (localName.equals("actions", ignoreCase = true)) {
            if (parsingState) {
                state!!.addButtons(buttonsActions)
            } else if (parsingScrollable) {
                scrollable!!.addButtons(buttonsActions)
            } else {
                getLandOrPortrait(addToPortrait).addButtons(buttonsActions)
            }
        } else if (localName.equals("sounds", ignoreCase = true)) {
            if (parsingState) {
                state!!.sounds = sounds
            } else if (parsingScrollable) {
                scrollable!!.sounds = sounds
            } else {
                (getLandOrPortrait(addToPortrait)).sounds = sounds
            }
        } else if (localName.equals("imagesequences", ignoreCase = true)) {
            (getLandOrPortrait(addToPortrait)).imagessequences = sequences
        } else if (localName.equals("button", ignoreCase = true)) {
            // Once the button closes, later actions are wrapped in their own buttons instead of
            // joining it.
            parsingButtons = false
        } else if (localName.equals("buttons", ignoreCase = true)) {
            if (parsingState) {
                state!!.addButtons(buttons)
            } else if (parsingScrollable) {
                scrollable!!.addButtons(buttons)
            } else {
                getLandOrPortrait(addToPortrait).addButtons(buttons)
            }
        }
    }

    /**
     * Returns the live list, which is complete only after the document ends and is cleared if
     * another publication element starts.
     */
    fun getArticle(): ArrayList<TWXArticle> {
        return articles
    }

    /**
     * Container tags reset their list before children append to it, text tags open a new buffer,
     * and leaf tags call their parser.
     */
    public override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        // Any exception is logged by its text only and parsing continues with the next element.
        try {
            if (localName.equals("publication", ignoreCase = true)) {
                // Clearing here lets one handler parse the same publication again without keeping
                // earlier articles.
                articles.clear()
                parsePublication(attributes)
            } else if (localName.equals("article", ignoreCase = true)) {
                article = TWXArticle()
                parseArticle(attributes)
            } else if (localName.equals("name", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("landscape", ignoreCase = true)) {
                addToPortrait = false
            } else if (localName.equals("portrait", ignoreCase = true)) {
                addToPortrait = true
            } else if (localName.equals("title", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("tagline", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("articleURL", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("pages", ignoreCase = true)) {
                // The count is stored as given and does not depend on how many pages follow; a
                // non-numeric value throws to the catch below.
                if (attributes.getValue("count") != null) {
                    article!!.pagescount = attributes.getValue("count").toInt()
                }
            } else if (localName.equals("page", ignoreCase = true)) {
                parsePage(attributes)
            } else if (localName.equals("thumb", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("full", ignoreCase = true)) {
                buff = StringBuffer()
                buffering = true
            } else if (localName.equals("pagelinks", ignoreCase = true)) {
                buttonsPagelinks = ArrayList()
            } else if (localName.equals("pagelink", ignoreCase = true)) {
                parsePagelinks(attributes)
            } else if (localName.equals("weboverlays", ignoreCase = true)) {
                buttonsWeboverlays = ArrayList()
            } else if (localName.equals("weboverlay", ignoreCase = true)) {
                parseWeboverlay(attributes)
            } else if (localName.equals("movies", ignoreCase = true)) {
                // Movies, sounds and the other lists are replaced rather than emptied, so a list
                // already attached to an earlier owner is not changed.
                movies = ArrayList()
            } else if (localName.equals("movie", ignoreCase = true)) {
                parseMovies(attributes)
            } else if (localName.equals("multistates", ignoreCase = true)) {
                multistates = ArrayList()
            } else if (localName.equals("multistate", ignoreCase = true)) {
                parseMultistate(attributes)
            } else if (localName.equals("state", ignoreCase = true)) {
                parseState(attributes)
            } else if (localName.equals("weblinks", ignoreCase = true)) {
                buttonsWeblinks = ArrayList()
            } else if (localName.equals("weblink", ignoreCase = true)) {
                parseWeblinks(attributes)
            } else if (localName.equals("webviewers", ignoreCase = true)) {
                webviewers = ArrayList()
            } else if (localName.equals("webviewer", ignoreCase = true)) {
                parseWebviewers(attributes)
            } else if (localName.equals("scrollables", ignoreCase = true)) {
                scrollables = ArrayList()
            } else if (localName.equals("scrollable", ignoreCase = true)) {
                parseScrollables(attributes)
            } else if (localName.equals("slideshows", ignoreCase = true)) {
                // Slideshows share the multistates list and parser with multistates; only the
                // closing logic differs.
                multistates = ArrayList()
            } else if (localName.equals("slideshow", ignoreCase = true)) {
                parseMultistate(attributes)
            } else if (localName.equals("actions", ignoreCase = true)) {
                buttonsActions = ArrayList()
            } else if (localName.equals("action", ignoreCase = true)) {
                parseAction(attributes)
            } else if (localName.equals("sounds", ignoreCase = true)) {
                sounds = ArrayList()
            } else if (localName.equals("sound", ignoreCase = true)) {
                parseSound(attributes)
            } else if (localName.equals("imagesequences", ignoreCase = true)) {
                sequences = ArrayList()
            } else if (localName.equals("imagesequence", ignoreCase = true)) {
                parseImageSequence(attributes)
            } else if (localName.equals("buttons", ignoreCase = true)) {
                buttons = ArrayList()
            } else if (localName.equals("button", ignoreCase = true)) {
                parseButtons(attributes)
            }
        } catch (e: Exception) {
            TWXLogger.error(e.toString())
        }
    }
}
