/*
 * The config that a BaseConfigHolder is built with.
 */
package com.adjust.sdk.sig;

public interface Config {
}
