/*
 * Two kinds of shortcut icon: Bitmap or Resource.
 */
package prinefen.capacitor.androidshortcuts;

public enum ShortcutIconType {
  Bitmap,
  Resource
}
