/*
 * Keeps AppViewModel's class name as the string form of BindsModule's lazy map key.
 */
package com.example.crossbordertaxhub.presentation.viewmodel;

public final class AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static AppViewModel keepFieldType;

  public static String lazyClassKeyName = "com.example.crossbordertaxhub.presentation.viewmodel.AppViewModel" ;
}
