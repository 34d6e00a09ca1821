/*
 * A single map that always reports itself empty: lookups answer absent, size and hash are zero,
 * and put, putAll, both remove methods and clear throw UnsupportedOperationException. The compute,
 * merge, replace and similar methods hand off to the library's default Map logic, which reads
 * through get and containsKey and reaches put or remove only when a value would be stored or
 * dropped.
 */
package com.adjust.sdk.sig;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

// Immutable empty map; every mutating operation throws.
public final class ReadOnlyEmptyMap implements Map, Serializable, ReadOnlyCollection {
   /**
    * The class has no fields of its own, so one shared instance can serve every caller.
    */
   public static final ReadOnlyEmptyMap INSTANCE = new ReadOnlyEmptyMap();

   public final void clear() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public Object compute(Object key, BiFunction remappingFunction) {
      return Map.super.compute(key, remappingFunction);
   }

   public Object computeIfAbsent(Object key, Function mappingFunction) {
      return Map.super.computeIfAbsent(key, mappingFunction);
   }

   public Object computeIfPresent(Object key, BiFunction remappingFunction) {
      return Map.super.computeIfPresent(key, remappingFunction);
   }

   public final boolean containsKey(Object key) {
      return false;
   }

   public final boolean containsValue(Object value) {
      return false;
   }

   public void forEach(BiConsumer action) {
      Map.super.forEach(action);
   }

   public final Object get(Object key) {
      return null;
   }

   /**
    * With get returning null and containsKey false, the default logic returns defaultValue, so
    * getOrDefault("k", 5) yields 5.
    */
   public Object getOrDefault(Object key, Object defaultValue) {
      return Map.super.getOrDefault(key, defaultValue);
   }

   /**
    * Zero matches the Map rule that a hash is the sum of its entry hashes, which is 0 when there
    * are none, so equal empty maps hash alike.
    */
   public final int hashCode() {
      return 0;
   }

   public final boolean isEmpty() {
      return true;
   }

   public Object merge(Object key, Object value, BiFunction remappingFunction) {
      return Map.super.merge(key, value, remappingFunction);
   }

   /**
    * The default putIfAbsent sees get return null and then calls put, so it throws just as put
    * does.
    */
   public Object putIfAbsent(Object key, Object value) {
      return Map.super.putIfAbsent(key, value);
   }

   public Object replace(Object key, Object value) {
      return Map.super.replace(key, value);
   }

   public boolean replace(Object key, Object oldValue, Object newValue) {
      return Map.super.replace(key, oldValue, newValue);
   }

   public void replaceAll(BiFunction function) {
      Map.super.replaceAll(function);
   }

   public final int size() {
      return 0;
   }

   public final Object put(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final void putAll(Map map) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final Object remove(Object key) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final boolean remove(Object key, Object value) {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   public final String toString() {
      return "{}";
   }

   public final Set entrySet() {
      return ReadOnlyEmptySet.INSTANCE;
   }

   /**
    * Any Map that reports isEmpty counts as equal whatever its class, so a new HashMap compares
    * true while a one-entry map or a non-Map gives false.
    */
   public final boolean equals(Object other) {
      return other instanceof Map && ((Map)other).isEmpty();
   }

   public final Set keySet() {
      return ReadOnlyEmptySet.INSTANCE;
   }

   public final Collection values() {
      return ReadOnlyEmptyCollection.INSTANCE;
   }
}
