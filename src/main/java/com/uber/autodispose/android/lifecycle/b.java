package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopes;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;

/**
 * Scope provider bound to an Android Lifecycle. Each subscription ends at the event that the
 * mapping pairs with the last event seen.
 */
public final class b implements LifecycleScopeProvider<Event> {
    private final LifecycleEventsObservable b_3;
    private final CorrespondingEventsFunction<Event> a_4;
    // Maps the last seen event to the event that ends its scope.
    private static final CorrespondingEventsFunction<Event> c = (lastEvent) -> {
        switch(lastEvent) {
        case ON_CREATE:
            return Event.ON_DESTROY;
        case ON_START:
            return Event.ON_STOP;
        case ON_RESUME:
            return Event.ON_PAUSE;
        case ON_PAUSE:
            return Event.ON_STOP;
        // ON_STOP, ON_DESTROY and ON_ANY have no later end event here, so binding after them fails
        // at once.
        default:
            throw new LifecycleEndedException("Lifecycle has ended! Last event was " + lastEvent);
        }
    };

    private b(Lifecycle lifecycle, CorrespondingEventsFunction<Event> correspondingEvents) {
        this.b_3 = new LifecycleEventsObservable(lifecycle);
        this.a_4 = correspondingEvents;
    }

    public static b e(Lifecycle lifecycle) {
        // Uses the default mapping above.
        return f(lifecycle, c);
    }

    public static b f(Lifecycle lifecycle, CorrespondingEventsFunction<Event> correspondingEvents) {
        return new b(lifecycle, correspondingEvents);
    }

    /**
     * Works with any LifecycleOwner, such as an activity or fragment.
     */
    public static b g(LifecycleOwner owner) {
        return e(owner.getLifecycle());
    }

    @Override
    public Observable<Event> lifecycle() {
        return this.b_3;
    }

    @Override
    public CorrespondingEventsFunction<Event> correspondingEvents() {
        return this.a_4;
    }

    @Override
    public CompletableSource requestScope() throws OutsideScopeException {
        return LifecycleScopes.resolveScopeFromLifecycle(this);
    }

    @Override
    public Event peekLifecycle() {
        // Order is kept: the events are backfilled before the current one is read.
        this.b_3.backfillEvents();
        return this.b_3.getValue();
    }
}
