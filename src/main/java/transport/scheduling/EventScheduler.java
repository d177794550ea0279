package transport.scheduling;

import callbacks.ResultCallback;

import runtime.EventInfo;
import runtime.Transport;
import runtime.TransportContext;

import backends.BackendRegistry;
import backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import work.WorkScheduler;

import store.EventStore;

import sync.SyncRunner;

/**
 * The work runs on the executor, so schedule returns before lookup, decoration and storage happen.
 * The outcome only reaches the caller through the callback.
 */
public class EventScheduler implements Scheduler {
  private static final Logger logger = Logger.getLogger(Transport.class.getName());

  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final WorkScheduler workScheduler;
  private final EventStore eventStore;
  private final SyncRunner synchronizer;

  public EventScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SyncRunner synchronizer
  ) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.synchronizer = synchronizer;
  }

  /**
   * 调度{@link EventInfo}事件
   */
  @Override
  public void schedule(
      final TransportContext transportContext,
      final EventInfo event,
      ResultCallback callback
  ) {
    executor.execute(() -> {
      try {
        TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
        // An unregistered backend name reports IllegalArgumentException and stores nothing.
        if (backend == null) {
          String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
          logger.warning(message);
          callback.onResult(new IllegalArgumentException(message));
          return;
        }
        final EventInfo newEvent = backend.decorate(event);
        // The callback gets null only after the critical section returns normally.
        synchronizer.runCriticalSection(() -> saveAndSchedule(transportContext, newEvent));
        callback.onResult(null);
      } catch (Exception e) {
        logger.warning("Error scheduling event " + e.getMessage());
        callback.onResult(e);
      }
    });
  }

  private Object saveAndSchedule(
      TransportContext transportContext,
      EventInfo event
  ) {
    // The event is persisted before work is scheduled for its context.
    eventStore.persist(transportContext, event);
    workScheduler.schedule(transportContext, 1);
    // Returns null only to fit the value-returning lambda given to runCriticalSection.
    return null;
  }
}
