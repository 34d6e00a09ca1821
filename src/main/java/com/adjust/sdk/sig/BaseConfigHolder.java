/*
 * Base for holders that keep the n1 config passed in at construction, alongside a static j1
 * default.
 */
package com.adjust.sdk.sig;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseConfigHolder {
   public static final j1 DEFAULT = new j1();
   public final n1 config;

   public BaseConfigHolder(n1 config) {
      this.config = config;
      new ConcurrentHashMap<>(16);
   }
}
