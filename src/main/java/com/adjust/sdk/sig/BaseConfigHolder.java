/*
 * Base for holders that keep the Config passed in at construction, alongside a static
 * DefaultConfig.
 */
package com.adjust.sdk.sig;

public abstract class BaseConfigHolder {
   public static final DefaultConfig DEFAULT = new DefaultConfig();
   public final Config config;

   public BaseConfigHolder(Config config) {
      this.config = config;
   }
}
