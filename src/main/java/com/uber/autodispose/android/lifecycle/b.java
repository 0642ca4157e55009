package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.d_2;
import com.uber.autodispose.lifecycle.e_2;
import com.uber.autodispose.lifecycle.f_2;

import d.a.h;

/**
 * Scope provider bound to an Android Lifecycle. Each subscription ends at the event that the
 * mapping pairs with the last event seen.
 */
public final class b implements e_2<Event> {
    private final LifecycleEventsObservable b_3;
    private final d_2<Event> a_4;
    // Maps the last seen event to the event that ends its scope.
    private static final d_2<Event> c = (lastEvent) -> {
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

    private b(Lifecycle lifecycle, d_2<Event> correspondingEvents) {
        this.b_3 = new LifecycleEventsObservable(lifecycle);
        this.a_4 = correspondingEvents;
    }

    public static b e(Lifecycle lifecycle) {
        // Uses the default mapping above.
        return f(lifecycle, c);
    }

    public static b f(Lifecycle lifecycle, d_2<Event> correspondingEvents) {
        return new b(lifecycle, correspondingEvents);
    }

    /**
     * Works with any LifecycleOwner, such as an activity or fragment.
     */
    public static b g(LifecycleOwner owner) {
        return e(owner.getLifecycle());
    }

    @Override
    public h<Event> b() {
        return this.b_3;
    }

    @Override
    public d_2<Event> c() {
        return this.a_4;
    }

    @Override
    public d.a.d_2 d() {
        return f_2.c(this);
    }

    @Override
    public Event a() {
        // Order is kept: O() is called before P() supplies the event.
        this.b_3.O();
        return this.b_3.P();
    }
}
