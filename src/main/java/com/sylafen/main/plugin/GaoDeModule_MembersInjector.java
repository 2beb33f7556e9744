/*
 * Fills GaoDeModule's apiService field from a Provider. It can be made through create and applied
 * through injectMembers, or through the static injectApiService.
 */
package com.sylafen.main.plugin;

import com.sylafen.main.dagger.MainService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GaoDeModule_MembersInjector implements MembersInjector<GaoDeModule> {
  private final Provider<MainService> apiServiceProvider;

  public GaoDeModule_MembersInjector(Provider<MainService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<GaoDeModule> create(Provider<MainService> apiServiceProvider) {
    return new GaoDeModule_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(GaoDeModule instance) {
    // A fresh get() runs on each injection, so scoping depends on the Provider given.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(GaoDeModule instance, MainService apiService) {
    instance.apiService = apiService;
  }
}
