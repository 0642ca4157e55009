package com.dorberel.kit.sdk.metrics;

import android.text.format.DateUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A MetricBatcher is a MetricSink that will batch events in memory unless a failure occurs.
 * Events are saved to disk and kept in memory until sent successfully across the
 * network.
 *
 * Each event is represented by a RetryEvent containing the original event and how many
 * times it's been attempted.
 *
 * Metrics are sent when the batch size is reached, 30 seconds after an event is queued
 * with no flush scheduled, or when the visible activity stops.
 *
 * @param <T> is the type of metric that this metric batcher will handle.
 */
public final class MetricBatcher<T> implements MetricSink<T> {

  private final MetricStore<T> store;
  private final ScheduledExecutorService executor;
  private final int batchSize;
  private final LifecycleFlusher lifecycleFlusher;

  // Collections and futures should be thread safe as it's backed by the executor
  private final LinkedHashSet<RetryEvent<T>> pendingEvents = new LinkedHashSet<>();
  /**
   * Holds events handed to the store but not yet acknowledged. They are saved with pendingEvents,
   * so start() reloads them after a restart.
   */
  private final LinkedHashSet<RetryEvent<T>> sentEvents = new LinkedHashSet<>();
  /**
   * Holds the scheduled flush, if any. Null means no flush is pending, which lets accept schedule
   * one.
   */
  private final AtomicReference<Future<?>> flushFuture = new AtomicReference<>();

  @VisibleForTesting
  private final Runnable flushRunnable = new Runnable() {
    @Override
    public void run() {
      flush();
    }
  };

  MetricBatcher(
      MetricStore<T> store,
      ScheduledExecutorService executor,
      LifecycleFlusher flusher,
      int batchSize) {
    this.store = store;
    this.executor = executor;
    this.batchSize = batchSize;
    lifecycleFlusher = flusher;
  }

  @VisibleForTesting
  private static <T> List<T> toPayload(Collection<RetryEvent<T>> events) {
    List<T> payload = new ArrayList<>(events.size());
    for (RetryEvent<T> event : events) {
      payload.add(event.getEvent());
    }
    return payload;
  }

  @Override
  @AnyThread
  public final void accept(final T event) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        pendingEvents.add(new RetryEvent<>(event));
        List<RetryEvent<T>> all = new ArrayList<>(pendingEvents);
        all.addAll(sentEvents);
        // Persists the whole unacknowledged set, pending plus sent, on every accept.
        store.saveMetrics(all);
        // A full batch flushes at once. Otherwise the first event starts a 30 s timer, and later
        // events wait for that same timer.
        if (pendingEvents.size() >= batchSize) {
          flush();
        } else if (flushFuture.get() == null) {
          flushFuture.set(
              executor.schedule(
                  flushRunnable, DateUtils.SECOND_IN_MILLIS * 30, TimeUnit.MILLISECONDS));
        }
      }
    });
  }

  @AnyThread
  public final void start() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Reloaded events, including ones that were in flight before, go back to pending and flush
        // after one second.
        List<RetryEvent<T>> saved = store.loadMetrics();
        if (saved != null && !saved.isEmpty()) {
          pendingEvents.addAll(saved);
          flushFuture.set(
              executor.schedule(
                  flushRunnable, DateUtils.SECOND_IN_MILLIS, TimeUnit.MILLISECONDS));
        }
      }
    });

    lifecycleFlusher.register(this);
  }

  @WorkerThread
  @VisibleForTesting
  final void flush() {
    // Clearing the future first lets the next accept schedule a new timer, and cancel(false) lets
    // a flush that is already running finish.
    final Future<?> future = flushFuture.getAndSet(null);
    if (future != null) {
      future.cancel(false);
    }

    if (pendingEvents.isEmpty()) {
      return;
    }

    // Events move to sentEvents so that they stay in every saved list until the upload result is
    // known.
    final List<RetryEvent<T>> batch = new ArrayList<>(pendingEvents);
    pendingEvents.clear();
    sentEvents.addAll(batch);
    store.uploadMetrics(toPayload(batch), new MetricStore.StoreCallback() {
      @Override
      public void onFailure(Error error) {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            sentEvents.removeAll(batch);
            for (RetryEvent<T> event : batch) {
              // Only events that were never retried are requeued, so a failed event gets one retry
              // and is then dropped. An event at count 0 retries at count 1, while one at count 1
              // is discarded.
              if (event.getRetryCount() <= 0) {
                event.incrementRetryCount();
                pendingEvents.add(event);
              }
            }
            List<RetryEvent<T>> all = new ArrayList<>(pendingEvents);
            all.addAll(sentEvents);
            store.saveMetrics(all);
          }
        });
      }

      @Override
      public void onSuccess() {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            sentEvents.removeAll(batch);
            List<RetryEvent<T>> all = new ArrayList<>(pendingEvents);
            all.addAll(sentEvents);
            store.saveMetrics(all);
          }
        });
      }

      @Override
      public void onRetryable() {
        executor.execute(new Runnable() {
          @Override
          public void run() {
            // On a transient error the whole batch returns to pending with counts unchanged, and
            // the saved list already holds it. No timer is set, so the next accept or activity
            // stop sends it.
            sentEvents.removeAll(batch);
            pendingEvents.addAll(batch);
          }
        });
      }
    });
  }

  final Runnable getFlushRunnable() {
    return flushRunnable;
  }
}
