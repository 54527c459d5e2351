// Stand-in for profileinstaller's DexProfileData: one dex file's entry.
package app.fonts;

public final class FontEntry {
    public final String name;
    public final long checksum;

    public FontEntry(String name, long checksum) {
        this.name = name;
        this.checksum = checksum;
    }
}
