/*
 * The shared empty read-only set that ReadOnlyEmptyMap hands out for its keys and entries.
 */
package com.adjust.sdk.sig;

import java.util.Collections;
import java.util.Set;

final class ReadOnlyEmptySet {
   static final Set INSTANCE = Collections.emptySet();
}
