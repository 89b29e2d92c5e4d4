/*
 * Maps, loads and lists native libraries on Android by delegating to System and Build. Callers may
 * pass either a bare library name or a full lib*.so file name.
 */
package com.igexin.nativeloader;

import android.os.Build;

public final class AndroidNativeLoader implements NativeLibraryLoader {
  @Override public String mapLibraryName(String name) {
    if (name.startsWith("lib") && name.endsWith(".so")) return name;
    return System.mapLibraryName(name);
  }

  @Override public void loadLibrary(String name) {
    System.loadLibrary(name);
  }

  @Override public void loadLibraryByPath(String path) {
    System.load(path);
  }

  @Override public String stripLibraryPrefix(String mappedName) {
    // Drops three characters at each end, so "libfoo.so" becomes "foo"; the input must carry both
    // the prefix and the suffix.
    return mappedName.substring(3, mappedName.length() - 3);
  }

  @Override public String[] getSupportedAbis() {
    // Falls back to the single CPU_ABI value when the supported list is empty.
    if (Build.SUPPORTED_ABIS.length > 0) {
      return Build.SUPPORTED_ABIS;
    } else {
      return new String[] { Build.CPU_ABI };
    }
  }
}
