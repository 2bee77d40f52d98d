/*
 * Glide's entry point for app configuration. Each callback passes straight to one VdGlideModule,
 * and getRequestManagerFactory makes Glide.with hand out GlideRequests instances.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import cc.elrotia.app.VdGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Generated code: the app's {@link VdGlideModule}, which Glide looks up by this name.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final VdGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    // The context argument is not used here.
    appGlideModule = new VdGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // VdGlideModule's answer decides whether Glide also reads modules declared in the manifest.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Returns an empty set, so no module is left out.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
