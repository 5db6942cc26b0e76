/*
 * Creates AppViewModel instances for Dagger. Each get call pulls a TravelRepository from the
 * stored provider at that moment, so a new view model gets whatever the provider yields then.
 */
package com.example.crossbordertaxhub.presentation.viewmodel;

import com.example.crossbordertaxhub.domain.repository.TravelRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<TravelRepository> repositoryProvider;

  private AppViewModel_Factory(Provider<TravelRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AppViewModel_Factory create(Provider<TravelRepository> repositoryProvider) {
    return new AppViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from a repository the caller already holds, bypassing any
   * provider.
   */
  public static AppViewModel newInstance(TravelRepository repository) {
    return new AppViewModel(repository);
  }
}
