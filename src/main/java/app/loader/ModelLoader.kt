/*
 * Shared contract for the loaders: map an input of type T to V using LoadOptions. The
 * implementations here return null for input they reject.
 */
package app.loader

import request.LoadOptions

interface ModelLoader<T, out V> {
  fun load(data: T, options: LoadOptions): V?
}
