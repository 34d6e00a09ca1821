/*
 * The shared empty read-only collection that ReadOnlyEmptyMap hands out for its values.
 */
package com.adjust.sdk.sig;

import java.util.Collection;
import java.util.Collections;

final class ReadOnlyEmptyCollection {
   static final Collection INSTANCE = Collections.emptyList();
}
