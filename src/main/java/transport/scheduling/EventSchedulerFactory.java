package transport.scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Every get() builds a new EventScheduler, pulling each dependency from its Provider at that
 * moment. Nothing is cached.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider executorProvider;
  private final Provider backendRegistryProvider;
  private final Provider workSchedulerProvider;
  private final Provider eventStoreProvider;
  private final Provider synchronizerProvider;

  public EventSchedulerFactory(
      Provider executorProvider,
      Provider backendRegistryProvider,
      Provider workSchedulerProvider,
      Provider eventStoreProvider,
      Provider synchronizerProvider
  ) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  /**
   * Same as the constructor; the providers are kept and not called yet.
   */
  public static EventSchedulerFactory create(
      Provider executorProvider,
      Provider backendRegistryProvider,
      Provider workSchedulerProvider,
      Provider eventStoreProvider,
      Provider synchronizerProvider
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
   * Builds directly from resolved dependencies and bypasses any providers.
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
    // The providers are raw, so these casts are unchecked. A provider of the wrong type fails here
    // with ClassCastException, not at construction.
    return newInstance(
        (Executor) executorProvider.get(),
        (BackendRegistry) backendRegistryProvider.get(),
        (WorkScheduler) workSchedulerProvider.get(),
        (EventStore) eventStoreProvider.get(),
        (SynchronizationGuard) synchronizerProvider.get()
    );
  }
}
