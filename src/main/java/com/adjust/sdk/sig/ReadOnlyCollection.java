/*
 * Marker for the package's read-only collections (ReadOnlyEmptyMap).
 */
package com.adjust.sdk.sig;

public interface ReadOnlyCollection {
}
