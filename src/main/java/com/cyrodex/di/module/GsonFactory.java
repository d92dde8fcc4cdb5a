/*
 * Supplies Gson to the graph by calling NetworkModule.provideGson on each get() and throwing
 * NullPointerException if that returns null.
 */
package com.cyrodex.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the factory keeps no cached Gson.
   */
  public static Factory<Gson> create(NetworkModule module) {
    return new GsonFactory(module);
  }
}
