/*
 * A multi-purpose object whose meaning depends on which constructor built it: each constructor
 * sets an integer type code and puts different objects into the two untyped fields, and every
 * method casts those fields to what it expects. The same instance can act as a MediaCodec wrapper,
 * a transport-stream caption reader and track creator, a program-stream clock searcher, a flow
 * stage that runs a block before an upstream stream, a window-insets handler for a bottom sheet, a
 * messenger task continuation, a component provider, a reflective object-factory chooser or a
 * constraint-set XML loader. Calling a method on an instance built by a different constructor
 * fails with a ClassCastException at the first cast. Some methods need an order of calls on one
 * instance: createCaptionTracks fills the sink array that parseMpegPsHeader later writes to, and
 * readPesSample and writeHeaderBytes share one scratch ByteReader.
 */
package app.wrapper

import android.content.Context
import android.content.res.XmlResourceParser
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.reflect.TypeToken

import complexmaps.ComplexKeyMapCreator
import component.Component
import component.Dependency
import component.DependencyProvider
import concurrentmaps.ConcurrentMapCreator
import constraint.ConstraintEntry
import constraint.ConstraintTable
import constraint.CustomAttributes
import coroutine.SuspendBlock
import crypto.CryptoData
import bytes.BigEndian
import enumset.EnumSetCreator
import extractor.CaptionSupport
import extractor.InputSource
import extractor.OutputFactory
import extractor.SearchResult
import extractor.TimestampSearcher
import extractor.TrackSink
import failure.FailingCreator
import flow.StateCell
import flow.StateCells
import flow.Stream
import flow.StreamCollector
import format.MediaFormatBuilder
import format.MediaFormatInfo
import format.MimeTypeUtil
import graphics.EdgeInsets
import insets.InsetsListener
import insets.InsetsSnapshot
import instantiation.AccessFilters
import instantiation.ObjectFactory
import layout.ViewHelpers
import mediacodec.CodecAdapter
import mediacodec.FrameRenderedRelay
import messaging.MessengerClient
import messaging.ResultMappers
import messaging.TaskExecutors
import navigablemaps.NavigableMapCreator
import provider.InstanceHolder
import provider.InstanceProvider
import queues.QueueCreator
import reflection.ReflectionSupport
import registry.RegistryEntry
import render.RenderHooks
import safety.GuardedCollector
import sets.SetCreator
import sheet.InsetsConfig
import solver.RowCache
import solver.StringBuilders
import solver.Variable
import sortedmaps.SortedMapCreator
import sortedset.SortedSetCreator
import stringmaps.StringKeyMapCreator
import support.FrameListener
import support.PaddingSpec
import tasks.PendingTask
import tasks.TaskStep
import tracks.FormatPublisher
import tuple.ValuePair
import uninstantiable.UninstantiableCreator
import util.ByteReader
import util.Checks
import util.Platform
import util.TimestampConverter
import widget.WidgetFamilies
import widget.WidgetFamily

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.nio.ByteBuffer
import java.util.EnumMap
import java.util.EnumSet
import java.util.Locale
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap

import kotlin.coroutines.coroutineContext
import kotlin.jvm.functions.Function2

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Implements many small interfaces at once; only the methods matching the constructor that was
 * used will work, since each casts primary or secondary to a fixed type.
 */
class MultiModeHandler : TimestampSearcher, InstanceProvider, InsetsListener, RenderHooks, Stream, CodecAdapter, TaskStep {
    @JvmField
    val type: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * General constructor: it stores all three values exactly as given, without checks. Every
     * other constructor that delegates here fixes the type code.
     */
    constructor(
        primary: Any?, type: Int,
        secondary: Any?
    ) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Code 11 leaves both fields null. Any other code starts a state cell at the pair
     * (Int.MIN_VALUE, null), so the first enqueue produces counter Int.MIN_VALUE + 1. The derived
     * object from that cell goes into secondary.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            11 -> {}
            else -> {
                val state = StateCells.create(ValuePair(Int.MIN_VALUE, null))
                this.primary = state
                secondary = androidx.room.x_2(state)
            }
        }
    }

    /**
     * Type 1: keeps the caption formats and a same-sized array of null sinks. The array stays all
     * null until createCaptionTracks fills it slot by slot.
     */
    constructor(captionFormats: List<*>) : this(
        captionFormats, 1, arrayOfNulls<TrackSink>(captionFormats.size)
    )

    /**
     * Type 7 with primary left null, so toString for this instance prints "[ ] null".
     */
    constructor(callback: RowCache) : this(null, 7, callback)

    /**
     * Type 0: the converter maps clock values to times in readPesSample, and the fresh ByteReader
     * is the scratch buffer that readPesSample and writeHeaderBytes reuse.
     */
    constructor(converter: TimestampConverter) : this(
        converter, 0, ByteReader()
    )

    /**
     * Type 5. Keeps the application context taken from the given context, not the given context
     * itself.
     */
    constructor(context: Context) {
        type = 5
        val entry = RegistryEntry(3)
        primary = context.applicationContext
        secondary = entry
    }

    /**
     * Type 12 codec wrapper. On SDK 35 and above, the codec is added to the loudness holder's set
     * only when there is no controller or the controller accepts it. checkState fails if the same
     * codec was already in the set, so a codec cannot be registered twice.
     */
    constructor(codec: MediaCodec, loudness: LoudnessControl?) : this(codec, 12, loudness) {
        if (Platform.sdkInt >= 35 && loudness != null) {
            val controller = loudness.controller as LoudnessCodecController?
            if (controller == null || controller.addMediaCodec(codec)) {
                Checks.checkState((loudness.codecs as HashSet<Any?>).add(codec))
            }
        }
    }

    /**
     * Type 10: collect runs this block first and then hands the collector to the upstream stream.
     */
    constructor(
        block: Function2<*, *, *>,
        upstream: Stream
    ) : this(block as SuspendBlock, 10, upstream)

    /**
     * Type 3: stores the resolved family and keeps the widget id array unchanged.
     */
    constructor(family: WidgetFamily, widgetIds: IntArray) : this(
        WidgetFamilies.resolve(family), 3, widgetIds
    )

    /**
     * Looks at the parser's attributes for the first one named "id". It resolves that id, reads
     * events up to the closing constraintset tag into a new ConstraintTable, and stores the table
     * in the SparseArray held in secondary under the resolved id. If there is no "id" attribute,
     * nothing is read or stored.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintTable()
        val attributeCount = parser.attributeCount
        for (index in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(index)
            val attributeValue = parser.getAttributeValue(index)
            if (attributeName == null || attributeValue == null || "id" != attributeName) {
                continue
            }

            var editingId = -1
            // Values containing a slash are looked up as resource names in the app's own package.
            // Values without one leave the id at -1 for the fallback below.
            if (attributeValue.contains("/")) {
                // Resolve a reference such as "@id/name" by its resource name
                val resourceName = attributeValue.substring(attributeValue.indexOf('/') + 1)
                editingId = context.resources.getIdentifier(
                    resourceName, "id", context.packageName
                )
            }
            // Fallback for ids without a slash: everything after the first character is parsed as
            // a number, so "@12" gives 12. A non-numeric rest throws NumberFormatException, which
            // the catches below do not handle.
            if (editingId == -1) {
                if (attributeValue.length > 1) {
                    editingId = attributeValue.substring(1).toInt()
                } else {
                    // For a one-character or empty value, only a log line is written. Parsing
                    // still goes on, and the result is stored under -1.
                    Log.e("ConstraintLayoutStates", "error in parsing id")
                }
            }

            try {
                // Parsing begins from the parser's current event, not from the start of the
                // document. The caller must therefore have positioned the parser on the constraint
                // set's start tag.
                var eventType: Int = parser.eventType
                var constraint: ConstraintEntry? = null
                parse@ while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_DOCUMENT -> {
                            parser.name
                        }

                        // Start tags are matched case-sensitively. Constraint, Guideline, Barrier
                        // and ConstraintOverride each open a new entry, replacing one that has not
                        // been closed yet. The nested tags below require an open entry; without
                        // one they throw a RuntimeException that reports the parser line and is
                        // not caught here.
                        XmlPullParser.START_TAG -> {
                            when (parser.name) {
                                "Constraint" -> {
                                    // The last argument is false for ordinary entries and true
                                    // only for ConstraintOverride.
                                    constraint = ConstraintTable.fromAttributes(
                                        context, Xml.asAttributeSet(
                                            parser
                                        ), false
                                    )
                                }

                                "Guideline" -> {
                                    constraint = ConstraintTable.fromAttributes(
                                        context, Xml.asAttributeSet(
                                            parser
                                        ), false
                                    )
                                    constraint.layout.isGuideline = true
                                }

                                "Barrier" -> {
                                    constraint = ConstraintTable.fromAttributes(
                                        context, Xml.asAttributeSet(
                                            parser
                                        ), false
                                    )
                                    constraint.layout.helperType = 1
                                }

                                "CustomAttribute", "CustomMethod" -> {
                                    if (constraint != null) {
                                        CustomAttributes.parse(
                                            context, parser, constraint.customAttributes
                                        )
                                    } else {
                                        throw RuntimeException(
                                            ("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        )
                                    }
                                }

                                "PropertySet" -> {
                                    if (constraint != null) {
                                        constraint.propertySet.loadProperties(
                                            context,
                                            Xml.asAttributeSet(parser)
                                        )
                                    } else {
                                        throw RuntimeException(
                                            ("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        )
                                    }
                                }

                                "Transform" -> {
                                    if (constraint != null) {
                                        constraint.transform.loadTransform(
                                            context,
                                            Xml.asAttributeSet(parser)
                                        )
                                    } else {
                                        throw RuntimeException(
                                            ("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        )
                                    }
                                }

                                "Layout" -> {
                                    if (constraint != null) {
                                        constraint.layout.loadLayout(
                                            context,
                                            Xml.asAttributeSet(parser)
                                        )
                                    } else {
                                        throw RuntimeException(
                                            ("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        )
                                    }
                                }

                                "Motion" -> {
                                    if (constraint != null) {
                                        constraint.motion.loadMotion(
                                            context,
                                            Xml.asAttributeSet(parser)
                                        )
                                    } else {
                                        throw RuntimeException(
                                            ("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        )
                                    }
                                }

                                "ConstraintOverride" -> {
                                    constraint = ConstraintTable.fromAttributes(
                                        context, Xml.asAttributeSet(
                                            parser
                                        ), true
                                    )
                                }

                                else -> {}
                            }
                        }

                        // End tags are compared in lower case, so any capitalisation ends the set
                        // or the entry. Closing an entry stores it by its view id, where a later
                        // entry with the same id replaces an earlier one. The `!!` throws if a
                        // closing tag arrives with no open entry.
                        XmlPullParser.END_TAG -> when (parser.name.lowercase(Locale.ROOT)) {
                            "constraintset" -> {
                                break@parse
                            }

                            "constraintoverride", "constraint", "guideline" -> {
                                constraintSet.constraints.put(constraint!!.viewId, constraint)
                                constraint = null
                            }
                        }
                    }
                    // Moves to the next event. Without this step the loop would handle the same
                    // event forever.
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                // Parse and IO errors are only logged. Whatever entries were collected before the
                // error are still stored below.
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            } catch (e: IOException) {
                Log.e("ConstraintSet", "Error parsing XML resource", e)
            }
            (secondary as SparseArray<ConstraintTable>).put(editingId, constraintSet)
            // Stops after the first "id" attribute, so a second one is never processed.
            break
        }
    }

    /**
     * Reads the current pair, adds one to its integer counter and pairs the new count with o. For
     * example, (5, a) followed by enqueue(b) gives (6, b). The new pair is passed to update with
     * null as the first argument.
     */
    fun enqueue(o: Any?) {
        val state = primary as StateCell
        val next = ValuePair(((state.value as ValuePair).first as Number).toInt() + 1, o)
        state.update(null, next)
    }

    /**
     * Stops the codec before releasing it only on SDK 30 to 32. The finally block makes sure the
     * loudness unregister and the codec release still happen if stop throws, and the unregister
     * comes before the release.
     */
    override fun release() {
        val loudness = secondary as LoudnessControl?
        val mediaCodec = primary as MediaCodec
        try {
            if (Platform.sdkInt >= 30 && Platform.sdkInt < 33) {
                mediaCodec.stop()
            }
        } finally {
            if (Platform.sdkInt >= 35 && loudness != null) {
                loudness.unregister(mediaCodec)
            }
            mediaCodec.release()
        }
    }

    /**
     * The input always starts at offset 0 of the buffer. Only the crypto data's platform object is
     * passed to the codec.
     */
    override fun queueSecureInputBuffer2(
        index: Int,
        info: CryptoData,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (primary as MediaCodec).queueSecureInputBuffer(index, 0, info.platformInfo, presentationTimeUs, flags)
    }

    override fun setParameters2(params: Bundle) {
        (primary as MediaCodec).setParameters(params)
    }

    /**
     * The offset is always 0, so size counts bytes from the start of the input buffer.
     */
    override fun queueInputBuffer2(
        index: Int,
        size: Int,
        presentationTimeUs: Long,
        flags: Int
    ) {
        (primary as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Polls with a zero timeout, so it never blocks. The buffers-changed signal is skipped and the
     * poll repeated, so callers only ever see a buffer index or one of the other negative codes,
     * such as try-again-later or format-changed.
     */
    override fun dequeueOutputBuffer2(info: MediaCodec.BufferInfo): Int {
        while (true) {
            val outputIndex = (primary as MediaCodec).dequeueOutputBuffer(info, 0L)
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) continue
            return outputIndex
        }
    }

    override fun getOutputBuffer2(index: Int): ByteBuffer? {
        return (primary as MediaCodec).getOutputBuffer(index)
    }

    /**
     * Passing false hands the buffer back to the codec without rendering it.
     */
    override fun releaseOutputBuffer2(index: Int) {
        (primary as MediaCodec).releaseOutputBuffer(index, false)
        return
    }

    /**
     * Renders the buffer at the given timestamp in nanoseconds, then returns it to the codec.
     */
    override fun releaseOutputBufferTimed2(index: Int, renderTimestampNs: Long) {
        (primary as MediaCodec).releaseOutputBuffer(index, renderTimestampNs)
    }

    override fun flush() {
        (primary as MediaCodec).flush()
    }

    /**
     * Needs 9 bytes: a 4-byte int, another 4-byte int and one unsigned byte. With fewer bytes the
     * reader is left untouched. Otherwise all 9 bytes are consumed whether or not they match, and
     * only a match passes the remaining bytes and the sinks filled by createCaptionTracks to
     * CaptionSupport.
     */
    fun parseMpegPsHeader(dataSpecPosition: Long, scratch: ByteReader) {
        if (scratch.bytesLeft() < 9) {
        } else {
            val startCode = scratch.readInt()

            val startCodeSuffix = scratch.readInt()

            val stuffingLength = scratch.readUnsignedByte()

            // user data start code 0x1B2 followed by the "GA94" identifier
            if (startCode == 434
                && startCodeSuffix == 1195456820
                && stuffingLength == 3
            ) {
                CaptionSupport.consume(
                    dataSpecPosition, scratch,
                    secondary as Array<TrackSink?>
                )
            }
        }
    }

    /**
     * Peeks at up to 20000 bytes from the current position and scans them byte by byte for pack
     * start codes. Each readable clock value is converted and compared with the target next_scr. A
     * value within 100000 at or below the target gives a found result at that offset. If a later
     * value passes the target after an earlier one at or below it, the search returns a found
     * result at the earlier one's offset. Running out of data returns -2 with the last value seen,
     * and seeing no value at all returns NOT_FOUND.
     */
    override fun readPesSample(
        dataSource: InputSource, next_scr: Long
    ): SearchResult {
        val startPosition = dataSource.position

        val bytesRemainingToSearch = Math.min(20000L, dataSource.length - startPosition).toInt()

        val scratch: ByteReader = (secondary as ByteReader)
        // Resizes the shared scratch reader to the window so that its limit equals the number of
        // bytes peeked.
        scratch.reset(bytesRemainingToSearch)

        dataSource.peek(scratch.data, 0, bytesRemainingToSearch, false)

        var lastScrBytePosition = -1
        var bytePositionOfLastScrWhenNextPacketWasAtEndOfInput = -1
        // Holds the sentinel -9223372036854775807L until a usable clock value has been seen. The
        // return branches test for this sentinel to tell whether any clock value was found.
        var scrValueAtEndOfInput = -9223372036854775807L
        while (scratch.bytesLeft() >= 4) {
            val headerCode =
                BigEndian.intAt(scratch.position, scratch.data)
            // 0x1BA: pack start code
            if (headerCode != 442) {
                // Not a pack start: advance by one byte so that start codes at any alignment are
                // found.
                scratch.skip(1)
                continue
            }

            scratch.skip(4)
            val scrValue = ClockReference.read(scratch)
            // Packs whose clock read gives the sentinel are not compared, but their body is still
            // skipped below.
            if (scrValue != -9223372036854775807L) {
                val timeUs = (primary as TimestampConverter).adjust(scrValue)
                // result types: -1 target lies before this range, 0 target found, -2 target lies after it
                if (timeUs > next_scr) {
                    return if (scrValueAtEndOfInput == -9223372036854775807L) {
                        SearchResult(
                            -1, timeUs, startPosition
                        )
                    } else {
                        SearchResult(
                            0,
                            -9223372036854775807L,
                            startPosition + bytePositionOfLastScrWhenNextPacketWasAtEndOfInput
                        )
                    }
                }
                // The target lies in [timeUs, timeUs + 100000), so this pack is close enough and
                // its offset after the clock is returned.
                if (timeUs + 100000L > next_scr) {
                    return SearchResult(
                        0,
                        -9223372036854775807L,
                        startPosition + scratch.position
                    )
                }
                bytePositionOfLastScrWhenNextPacketWasAtEndOfInput = scratch.position
                scrValueAtEndOfInput = timeUs
            }
            // Setting the reader to the window limit on any truncated structure ends the outer
            // scan. A pack whose end is not in the window is then not parsed further.
            val possiblyCompletePesOffset = scratch.limit
            run skipToEndOfPack@{
                if (scratch.bytesLeft() < 10) {
                    scratch.seek(possiblyCompletePesOffset)
                    return@skipToEndOfPack
                }

                scratch.skip(9)
                // The low three bits of this byte give how many further pack-header bytes to skip,
                // from 0 to 7.
                val packetLength = scratch.readUnsignedByte() and 0x07
                if (scratch.bytesLeft() < packetLength) {
                    scratch.seek(possiblyCompletePesOffset)
                    return@skipToEndOfPack
                }
                scratch.skip(packetLength)
                if (scratch.bytesLeft() < 4) {
                    scratch.seek(possiblyCompletePesOffset)
                    return@skipToEndOfPack
                }
                val headerCode2 =
                    BigEndian.intAt(scratch.position, scratch.data)
                // 0x1BB: system header start code
                if (headerCode2 == 443) {
                    scratch.skip(4)
                    // A two-byte length follows the system header start code. The header is
                    // skipped only if it fits in the window.
                    val systemHeaderLength = scratch.readUnsignedShort()
                    if (scratch.bytesLeft() < systemHeaderLength) {
                        scratch.seek(possiblyCompletePesOffset)
                        return@skipToEndOfPack
                    }
                    scratch.skip(systemHeaderLength)
                }

                // Each following packet is a 4-byte start code plus a 2-byte length. The seek is
                // clamped to the limit so that a length running past the window cannot move the
                // reader out of range.
                while (scratch.bytesLeft() >= 4) {
                    val headerCode3 =
                        BigEndian.intAt(scratch.position, scratch.data)
                    // stop at the next pack, the program end code (0x1B9) or anything without a start code prefix
                    if (headerCode3 == 442
                        || headerCode3 == 441
                        || headerCode3 ushr 8 != 1
                    ) {
                        break
                    } else {
                        scratch.skip(4)
                        if (scratch.bytesLeft() < 2) {
                            scratch.seek(possiblyCompletePesOffset)
                            break
                        }
                        val skipAmount = scratch.readUnsignedShort()
                        scratch.seek(
                            Math.min(scratch.limit, scratch.position + skipAmount)
                        )
                    }
                }
            }
            // Records the offset where this pack's scan ended. The -2 result reports that offset,
            // not the offset of the clock value.
            lastScrBytePosition = scratch.position
        }

        return if (scrValueAtEndOfInput != -9223372036854775807L) {
            SearchResult(
                -2,
                scrValueAtEndOfInput,
                startPosition + lastScrBytePosition
            )
        } else {
            SearchResult.NOT_FOUND
        }
    }

    /**
     * Creates one caption track for each format in primary and stores its sink in the matching
     * slot of secondary, which is what parseMpegPsHeader later writes to. Each pass calls nextId
     * and checkInitialized before reading trackId and formatId from g. The MIME check happens
     * after the track has been requested, so a bad format throws with that track already created.
     */
    fun createCaptionTracks(extractorOutput: OutputFactory, g: TrackIds) {
        val outputs = secondary as Array<TrackSink?>
        for (index in outputs.indices) {
            g.nextId()
            g.checkInitialized()
            val output: TrackSink = extractorOutput.track(g.trackId, 3)
            val format = (primary as List<*>)[index] as MediaFormatInfo
            val id = format.sampleMimeType
            val isValidId = ("application/cea-608" == id
                    || "application/cea-708" == id)
            Checks.checkArgument("Invalid closed caption MIME type provided: $id", isValidId)

            val builder = MediaFormatBuilder()
            g.checkInitialized()
            builder.id = g.formatId
            // The container type is fixed to video/mp2t. The role, selection and accessibility
            // values and the initialization data are copied from the supplied format.
            builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t")
            builder.sampleMimeType = MimeTypeUtil.normalize(id)
            builder.roleFlags = format.roleFlags
            builder.selectionFlags = format.selectionFlags
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            FormatPublisher.publish(builder, output)
            outputs[index] = output
        }
    }

    /**
     * The block emits through a guarded wrapper bound to the current coroutine context. The
     * finally block releases the wrapper even when the block throws or is cancelled. The upstream
     * then collects into the original collector, but only if the block completed normally, so the
     * block's values always come before upstream values.
     */
    override suspend fun collect(collector: StreamCollector) {
        val guarded = GuardedCollector(collector, coroutineContext)
        try {
            val block = primary as SuspendBlock
            (block as suspend (GuardedCollector) -> Any?).invoke(guarded)
        } finally {
            guarded.releaseIntercepted()
        }
        (secondary as Stream).collect(collector)
    }

    override fun setOutputSurface2(surface: Surface) {
        (primary as MediaCodec).setOutputSurface(surface)
    }

    override fun setVideoScalingMode2(scalingMode: Int) {
        (primary as MediaCodec).setVideoScalingMode(scalingMode)
    }

    /**
     * Wraps the listener in a relay that refers back to this instance, so callbacks reach the
     * listener through the relay.
     */
    override fun setOnFrameRenderedListener2(listener: FrameListener, handler: Handler?) {
        val relay = FrameRenderedRelay(this, listener, 1)
        (primary as MediaCodec).setOnFrameRenderedListener(relay, handler)
    }

    /**
     * A zero timeout makes this non-blocking: the codec returns an index or a negative try-again
     * code at once.
     */
    override fun dequeueInputBuffer2(): Int {
        return (primary as MediaCodec).dequeueInputBuffer(0L)
    }

    override fun detachOutputSurface2() {
        return (primary as MediaCodec).detachOutputSurface()

    }

    /**
     * Type 6 prints the map in primary. Type 7 prints the first nine strengths of the Variable,
     * each followed by a space, and then the Variable itself, for example "[ 1.0 0.0 … ] v". If
     * the Variable is null, the result is "[ ] null". All other types use the default Object text.
     */
    override fun toString(): String {
        when (type) {
            6 -> {
                return (primary as Map<*, *>).toString()
            }
            7 -> {
                var str2 = "[ "
                val variable = primary as Variable?
                if (variable != null) {
                    // Reads indices 0 to 8, so the strengths array must have at least nine
                    // entries.
                    for (i in 0..8) {
                        str2 = StringBuilders.of(str2).append((primary as Variable).strengths[i]).append(" ").toString()
                    }
                }
                return str2 + "] " + (primary as Variable?)
            }
            else -> {
                return super.toString()
            }
        }

    }

    override fun getInputBuffer2(index: Int): ByteBuffer? {
        return (primary as MediaCodec).getInputBuffer(index)
    }

    override fun getOutputFormat2(): MediaFormat {
        return (primary as MediaCodec).outputFormat
    }

    /**
     * Recomputes the bottom sheet view's padding and margins from the current insets. The padding
     * is built from the saved PaddingSpec plus the insets instead of from the view's current
     * padding, so repeated inset dispatches do not add up. The top padding is kept as it is, the
     * view's layout params must be MarginLayoutParams, and the insets are returned unconsumed.
     */
    override fun applyWindowInsets(
        v: View,
        insets: InsetsSnapshot
    ): InsetsSnapshot {
        val padding = secondary as PaddingSpec
        val config = primary as InsetsConfig
        val barInsets: EdgeInsets = insets.impl.getInsets(519)
        val gestureInsets: EdgeInsets = insets.impl.getInsets(32)
        val bottomSheetBehavior = config.behavior as BottomSheetBehavior<*>
        bottomSheetBehavior.w = barInsets.top
        val isRtl = ViewHelpers.isRtl(v)
        var bottomPadding: Int = (v.paddingBottom)
        var leftPadding: Int = (v.paddingLeft)
        var rightPadding: Int = (v.paddingRight)
        val paddingBottomFromInsets = bottomSheetBehavior.o
        // When this flag is set, the bottom inset is stored on the behavior and added to the saved
        // bottom padding. For example, an inset of 48 and a saved padding of 8 give 56.
        if (paddingBottomFromInsets) {
            bottomSheetBehavior.v = insets.bottomInset()
            bottomPadding = (bottomSheetBehavior.v + padding.bottom)
        }
        // In right-to-left layouts start and end are swapped. For example, left to right with
        // start 16 and a left inset of 24 gives 40, while right to left uses the end value
        // instead.
        if (bottomSheetBehavior.p) {
            leftPadding =
                ((if (isRtl) padding.end else padding.start)
                        + barInsets.left)
        }
        if (bottomSheetBehavior.q) {
            rightPadding =
                ((if (!isRtl) padding.end else padding.start)
                        + barInsets.right)
        }
        val layoutParams =
            v.layoutParams as ViewGroup.MarginLayoutParams
        var layoutChanged = false
        if (bottomSheetBehavior.s_3 && layoutParams.leftMargin != barInsets.left) {
            layoutParams.leftMargin = barInsets.left
            layoutChanged = true
        }
        if (bottomSheetBehavior.t && layoutParams.rightMargin != barInsets.right) {
            layoutParams.rightMargin = barInsets.right
            layoutChanged = true
        }
        if (bottomSheetBehavior.u && layoutParams.topMargin != barInsets.top) {
            layoutParams.topMargin = barInsets.top
            layoutChanged = true
        }

        // The layout params are assigned back only when a margin really changed, which avoids a
        // needless layout request.
        if (layoutChanged) {
            v.layoutParams = layoutParams
        }
        v.setPadding(
            leftPadding, v.paddingTop, rightPadding, bottomPadding
        )
        val gestureInsetsEnabled = config.gestureInsetsEnabled
        if (gestureInsetsEnabled) {
            bottomSheetBehavior.m = gestureInsets.bottom
        }

        // Runs the behavior's I() only when the bottom inset or the gesture inset was updated
        // above.
        if (paddingBottomFromInsets || gestureInsetsEnabled) {
            bottomSheetBehavior.I()
        }
        return insets
    }

    /**
     * If the task succeeded and its result Bundle contains the key "google.messenger", the Bundle
     * in secondary is sent through the client again, and the result is mapped by an unwrap step
     * run on the immediate executor. In every other case, including failure or a null result, the
     * original task is returned.
     */
    override fun handleMessengerResult(task: PendingTask): Any? {
        val client = primary as MessengerClient
        if (task.succeeded()) {
            val data = (task.result() as Bundle?)
            if (data != null && data.containsKey("google.messenger")) {
                return client.send(secondary as Bundle)
                    .chain(TaskExecutors.immediate, ResultMappers.unwrap)
            }
        }
        return task
    }

    /**
     * Builds a new Component on every call from the holder's current instance, used as the
     * Context, and the provider's current dependency. Nothing is cached.
     */
    override fun get(): Any {
        val context = (primary as InstanceHolder).instance as Context
        val dependency = (secondary as DependencyProvider).get()
        return Component(context, dependency as Dependency)
    }

    /**
     * Chooses a factory for the token's type in a fixed order: the enum collection special cases,
     * then an accessible no-argument constructor, then default implementations for collection and
     * map interfaces, and finally a creator for uninstantiable types or a fallback. The earlier
     * checks must come first because, for example, an EnumSet is also a Set.
     */
    fun createAdapter(token: TypeToken<*>): ObjectFactory {
        val type = token.type
        val rawClass = token.rawType
        val instanceCreators = primary as Map<*, *>
        if (instanceCreators[type] != null) {
            throw ClassCastException()
        }
        if (instanceCreators[rawClass] != null) {
            throw ClassCastException()
        }
        val enumFactory: ObjectFactory? = if (EnumSet::class.java.isAssignableFrom(rawClass)) {
            EnumSetCreator(2, type)
        } else if (rawClass === EnumMap::class.java) {
            androidx.databinding.z_2(25, type)
        } else {
            null
        }
        if (enumFactory != null) {
            return enumFactory
        }
        AccessFilters.check(secondary as List<*>)
        var constructorFactory: ObjectFactory? = null
        // Interfaces count as abstract to Modifier, so both interfaces and abstract classes skip
        // the constructor lookup.
        if (!Modifier.isAbstract(rawClass.modifiers)) {
            val constructor: Constructor<*>? = try {
                // Only a declared constructor with no parameters is considered. If none exists,
                // the lookup continues with the collection and map defaults.
                rawClass.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (constructor != null) {
                // initializes the reflection helper
                ReflectionSupport.helper
                val error: String? = try {
                    constructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    ("Failed making constructor '" + ReflectionSupport.describe(constructor)
                            + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                            + e.message)
                }
                // A failure to make the constructor accessible does not throw here. It becomes a
                // factory that carries the message, so the error appears only when that factory is
                // used.
                constructorFactory = if (error != null) {
                    FailingCreator(error, 4)
                } else {
                    androidx.databinding.z_2(26, constructor)
                }
            }
        }
        if (constructorFactory != null) {
            return constructorFactory
        }

        val concreteType: ObjectFactory? = if (Collection::class.java
                .isAssignableFrom(rawClass)
        ) {
            // The tests run from the most specific interface to the least specific (SortedSet
            // before Set, ConcurrentNavigableMap before ConcurrentMap), because the broader test
            // would also match the narrower type.
            if (SortedSet::class.java.isAssignableFrom(rawClass)
            ) {
                SortedSetCreator(24)
            } else if (Set::class.java.isAssignableFrom(rawClass)
            ) {
                SetCreator(24)
            } else if (Queue::class.java.isAssignableFrom(rawClass)
            ) {
                QueueCreator(24)
            } else {
                io.sentry.hints.i(24)
            }
        } else if (Map::class.java
                .isAssignableFrom(rawClass)
        ) {
            if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawClass)
            ) {
                NavigableMapCreator(24)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawClass)
            ) {
                ConcurrentMapCreator(24)
            } else if (SortedMap::class.java.isAssignableFrom(rawClass)
            ) {
                SortedMapCreator(25)
            } else if (type is ParameterizedType
                && !String::class.java.isAssignableFrom(
                    TypeToken.get(
                        (type as ParameterizedType).actualTypeArguments[0]
                    ).rawType
                )
            ) {
                ComplexKeyMapCreator(25)
            } else {
                StringKeyMapCreator(25)
            }
        } else {
            null
        }
        if (concreteType != null) {
            return concreteType
        }

        // Reached only for types that nothing above matched. Interfaces and abstract classes get
        // an explanatory creator, and concrete classes without a usable constructor go to the last
        // factory.
        val errorMessage = describeInstantiationError(rawClass)
        return if (errorMessage != null) {
            UninstantiableCreator(errorMessage, false)
        } else {
            androidx.databinding.y_2(rawClass)
        }
    }

    /**
     * Replaces the shared scratch reader's contents with Platform.emptyBytes, with the limit set
     * to that array's length. The larger window array left by readPesSample is then no longer kept
     * by the reader.
     */
    override fun writeHeaderBytes() {
        val data = Platform.emptyBytes
        (secondary as ByteReader).resetTo(data.size, data)

    }

    companion object {
        @JvmStatic
        fun describeInstantiationError(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return (("Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                        + c.name))
            }
            if (Modifier.isAbstract(modifiers)) {
                return (("Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: "
                        + c.name))
            }
            return null
        }
    }
}
