/*
 * Routes posted objects to an Rx stream that carries only BusEvents and to a locked list of
 * Subscription records, each holding a subscriber key, a tag, a callback and an event class. A
 * post snapshots the matching subscriptions, delivers outside the lock and re-checks each
 * registration just before its callback runs. Sticky messages sit in a second locked list, at most
 * one per exact class and tag, and subscribeSticky replays them. No code holds both locks at once.
 */
package com.obvenor.framework.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus. post(event) reaches the take() stream (the BusEvents pages handle in
 * dealWithAction) and the callbacks subscribed without a tag; post(event, tag) reaches the
 * callbacks of that tag. A callback gets only events of its own type (its type argument).
 * Sticky events are kept until removed and are handed to every later sticky subscriber.
 * Callbacks and the take() stream run on the main thread; unregister(subscriber) drops a
 * subscriber's callbacks.
 */
public final class RxBus {

    /** Receives the events of type T. */
    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        /**
         * Looks only at the callback class's direct superclass. new Callback<String>() {...}
         * yields String and Callback<List<String>> yields List. A type variable, or a parent class
         * that is not parameterized, falls back to Object, which matches every event of the tag.
         */
        Class<?> eventType() {
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }
    }

    private static final class TagMessage {
        final Object event;
        final String tag;

        TagMessage(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }

        /**
         * isInstance lets a supertype callback receive subtypes, so an untagged Callback<Object>
         * gets every untagged post.
         */
        boolean matches(Class<?> type, String tag) {
            return this.tag.equals(tag) && type.isInstance(event);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<Object> callback;
        final Class<?> type;

        Subscription(Object subscriber, String tag, Callback<Object> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
            this.type = callback.eventType();
        }
    }

    private static final String NO_TAG = "";
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<TagMessage> stickyEvents = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Scheduler mainThread = Schedulers.from(r -> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    });

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Every untagged BusEvent posted from now on, delivered on the main thread. */
    public Observable<Object> take() {
        // A non-BusEvent, such as a String posted without a tag, still reaches String callbacks
        // but is filtered out of this stream.
        return bus.filter(o -> o instanceof BusEvent).observeOn(mainThread);
    }

    public void post(Object event) {
        post(event, NO_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        // Untagged posts feed the Rx stream; every post, tagged or not, then goes to the matching
        // callbacks.
        if (NO_TAG.equals(tag)) {
            bus.onNext(event);
        }
        dispatch(new TagMessage(event, tag));
    }

    public void postSticky(Object event) {
        postSticky(event, NO_TAG);
    }

    public void postSticky(Object event, String tag) {
        if (event == null) {
            return;
        }
        synchronized (stickyEvents) {
            Iterator<TagMessage> it = stickyEvents.iterator();
            while (it.hasNext()) {
                TagMessage m = it.next();
                // Exact class match, so a subclass does not displace its parent's sticky event.
                // After postSticky(new BusEvent(1)) and then postSticky(new BusEvent(2)), only the
                // second is kept.
                if (m.tag.equals(tag) && m.event.getClass() == event.getClass()) {
                    it.remove();
                }
            }
            stickyEvents.add(new TagMessage(event, tag));
        }
        // The event is stored before it is posted, so present subscribers get it now and later
        // subscribeSticky calls get it again.
        post(event, tag);
    }

    public void removeSticky(Object event) {
        removeSticky(event, NO_TAG);
    }

    public void removeSticky(Object event, String tag) {
        synchronized (stickyEvents) {
            Iterator<TagMessage> it = stickyEvents.iterator();
            while (it.hasNext()) {
                TagMessage m = it.next();
                // BusEvent keeps Object.equals, so removal needs the instance that was posted; a
                // new BusEvent with the same action removes nothing.
                if (m.tag.equals(tag) && m.event.equals(event)) {
                    it.remove();
                }
            }
        }
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, NO_TAG, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            // There is no duplicate check: the same callback subscribed twice gets each event
            // twice.
            subscriptions.add(new Subscription(subscriber, tag, (Callback<Object>) callback));
        }
    }

    public <T> void subscribeSticky(Object subscriber, Callback<T> callback) {
        subscribeSticky(subscriber, NO_TAG, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        // The subscription is registered before the replay, and the sticky list is copied so
        // callbacks run without its lock held.
        Subscription s = new Subscription(subscriber, tag, (Callback<Object>) callback);
        synchronized (subscriptions) {
            subscriptions.add(s);
        }
        List<TagMessage> sticky;
        synchronized (stickyEvents) {
            sticky = new ArrayList<>(stickyEvents);
        }
        for (TagMessage m : sticky) {
            if (m.matches(s.type, tag)) {
                deliver(s, m.event);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                // Identity match that drops the subscriber's subscriptions under every tag;
                // deliver's live check then skips callbacks already queued on the handler.
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    private void dispatch(TagMessage message) {
        // Targets are collected under the lock and called after it, so a callback that subscribes
        // or unregisters does not change the list being iterated.
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (message.matches(s.type, s.tag)) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            deliver(s, message.event);
        }
    }

    private void deliver(Subscription s, Object event) {
        Runnable r = () -> {
            boolean live;
            synchronized (subscriptions) {
                // This is checked when the runnable runs, so an unregister between post and
                // execution suppresses the call.
                live = subscriptions.contains(s);
            }
            if (live) {
                s.callback.onEvent(event);
            }
        };
        // On the main thread the callback runs inside post, before post returns. From other
        // threads it runs later, in handler order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
