package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a method signature, so any
 * WallpaperManager call fails on SDK 35 with NoClassDefFoundError unless the class can be loaded. Never used.
 */
public final class WallpaperDescription {
}
