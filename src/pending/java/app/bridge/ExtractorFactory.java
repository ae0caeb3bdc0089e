/*
 * Implements many single-method interfaces in one class, with the int passed to the constructor
 * choosing each method's behaviour. Every method switches on that type, and any value not listed
 * falls to its default branch, so a mismatched type leads to a ClassCastException or the wrong
 * action. apply with type 1 builds a second instance with type 3 to map each track group to its
 * type. getExtractorConstructor finds extractor classes by name through reflection.
 */
package app.bridge;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ExtractorFactory implements functions.Mapper, util.ValueConsumer, support.Provider, extractor.ExtractorProvider, events.EventAction, components.InstanceFactory, metadata.FrameFilter, components.RegistrarProcessor {

    /**
     * Read by every switch below; values with no case take that method's default branch.
     */
    public final int type;

    public ExtractorFactory(int type) {
        this.type = type;
    }

    @Override
    public final boolean accepts(int requestCode, int resultCode, int totalTimesSent, int firstSendTime, int bitrateEstimate) {
        // Always false, whatever the arguments.
        return false;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 2:
                ((ListenerEntry) obj).listener.getClass();
                break;
            default:
                ((ExecutorService) obj).shutdown();
                break;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                extractor.ContentExtractor instance = (extractor.ContentExtractor) obj;
                instance.getClass();
                // The getClass call throws on null; the result is the extractor's simple class
                // name.
                return instance.getClass().getSimpleName();
            case 1:
                // Maps each track group of the period through the type 3 branch, so the result
                // lists each group's type in order, copied into a fixed list.
                return collect.FixedList.copyOf(collect.ListViews.transform(((PlaybackPeriod) obj).trackGroups().groups, new ExtractorFactory(3)));
            case 3:
                return ((media.TrackGroupInfo) obj).type;
            case 4:
                return ((text.TimedCues) obj).startTimeUs;
            default:
                return ((text.TimedCues) obj).durationUs;
        }
    }

    @Override
    public final Object create(registry.ComponentLookup container) {
        switch (this.type) {
            case 28:
                // Type 28 takes the executor from ExecutorsRegistrar.a; every other type takes it
                // from ExecutorsRegistrar.c.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            default:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
        }
    }

    @Override
    public final List process(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged; type is ignored.
        return componentRegistrar.getComponents();
    }

    @Override
    public final void applyTo(events.EventTarget eventTarget, events.EventPayload payload) {
        switch (this.type) {
            // Type 20 delivers, 21 updates, 22 replaces and 23 flushes. Any other type resets the
            // target and ignores the payload.
            case 20:
                eventTarget.deliver(payload);
                break;
            case 21:
                eventTarget.update(payload);
                break;
            case 22:
                eventTarget.replace(payload);
                break;
            case 23:
                eventTarget.flush();
                break;
            default:
                eventTarget.reset();
                break;
        }
    }

    @Override
    public final extractor.ContentExtractor[] createExtractors() {
        switch (this.type) {
            // Each call builds a new one-element array, so extractors are never shared between
            // calls.
            case 11:
                return new extractor.ContentExtractor[]{new streams.StreamExtractor()};
            case 12:
                return new extractor.ContentExtractor[]{new containers.ContainerExtractor()};
            default:
                return new extractor.ContentExtractor[]{new frames.FrameExtractor()};
        }
    }

    public final Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.type) {
            case 9:
                // Only offered when the native FLAC library reports itself available
                return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))
                        ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(extractor.ContentExtractor.class).getConstructor(int.class)
                        : null;
            default:
                // Every type other than 9 gets the no-argument constructor, which throws if the
                // class is absent.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(extractor.ContentExtractor.class).getConstructor();
        }
    }
}
