/*
 * Schedules events off the caller's thread. It looks up a backend by the context's backend name
 * and lets that backend decorate the event. It then persists the result and schedules work for the
 * context inside one synchronization-guard critical section. The caller learns the outcome only
 * through the callback, as null on success or the exception.
 */
package transport.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class EventScheduler implements com.google.android.datatransport.runtime.scheduling.Scheduler {
  /**
   * Logs under TransportRuntime's class name rather than this class's.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final WorkScheduler workScheduler;
  private final EventStore eventStore;
  private final SynchronizationGuard synchronizer;

  public EventScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard synchronizer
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
      final EventInternal event,
      TransportScheduleCallback callback
  ) {
    // schedule returns once the task is queued; lookup, decoration and storage all happen later on
    // the executor.
    executor.execute(() -> {
      try {
        TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
        // An unregistered backend name ends the task early. The warning is logged and the callback
        // gets an IllegalArgumentException with the same message, and nothing is stored.
        if (backend == null) {
          String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
          logger.warning(message);
          callback.onSchedule(new IllegalArgumentException(message));
          return;
        }
        final EventInternal newEvent = backend.decorate(event);
        // saveAndSchedule returns null only so that it fits the value-returning critical section.
        // Inside it, persist runs before workScheduler.schedule.
        synchronizer.runCriticalSection(() -> saveAndSchedule(transportContext, newEvent));
        callback.onSchedule(null);
      } catch (Exception e) {
        // Any exception from decoration or the critical section is logged by its message and
        // passed to the callback instead of escaping the executor.
        logger.warning("Error scheduling event " + e.getMessage());
        callback.onSchedule(e);
      }
    });
  }

  private Object saveAndSchedule(
      TransportContext transportContext,
      EventInternal event
  ) {
    eventStore.persist(transportContext, event);
    workScheduler.schedule(transportContext, 1);
    return null;
  }
}
