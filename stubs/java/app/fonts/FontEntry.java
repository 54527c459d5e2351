// Stand-in for profileinstaller's DexProfileData: one dex file's entry in a profile.
package app.fonts;

public final class FontEntry {
}
