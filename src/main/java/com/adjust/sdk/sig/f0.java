/*
 * The shared empty read-only set that ReadOnlyEmptyMap hands out for its keys and entries.
 */
package com.adjust.sdk.sig;

import java.util.Collections;
import java.util.Set;

final class f0 {
   static final Set a = Collections.emptySet();
}
