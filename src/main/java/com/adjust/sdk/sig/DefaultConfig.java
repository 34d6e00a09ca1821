/*
 * The shared default config value that BaseConfigHolder keeps in DEFAULT.
 */
package com.adjust.sdk.sig;

public final class DefaultConfig {
}
