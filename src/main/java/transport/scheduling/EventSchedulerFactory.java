/*
 * Dagger factory for EventScheduler. It holds one provider per constructor argument, and on each
 * get it pulls a value from every provider and passes them to newInstance.
 */
package transport.scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Nothing is cached here. Each get call builds a new EventScheduler, so any sharing depends on
 * what the providers return.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendRegistryProvider;
  private final Provider<WorkScheduler> workSchedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> synchronizerProvider;

  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> synchronizerProvider
  ) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  /**
   * Only wraps the constructor, taking the providers in the same order.
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SynchronizationGuard> synchronizerProvider
  ) {
    return new EventSchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        workSchedulerProvider,
        eventStoreProvider,
        synchronizerProvider
    );
  }

  /**
   * Builds a scheduler directly from already-resolved values without using any provider. get
   * routes through this method, so both paths construct the scheduler the same way.
   */
  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry backendRegistry,
      WorkScheduler workScheduler,
      EventStore eventStore,
      SynchronizationGuard synchronizer
  ) {
    return new EventScheduler(executor, backendRegistry, workScheduler, eventStore, synchronizer);
  }

  @Override
  public EventScheduler get() {
    // Providers are read in the constructor's order: executor, backend registry, work scheduler,
    // event store and synchronization guard. Each get call invokes every provider once.
    return newInstance(
        executorProvider.get(),
        backendRegistryProvider.get(),
        workSchedulerProvider.get(),
        eventStoreProvider.get(),
        synchronizerProvider.get()
    );
  }
}
