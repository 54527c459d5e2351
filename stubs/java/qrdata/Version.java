// Stand-in for zxing's qrcode.decoder.Version with public fields: taken from zxing core's version table.
package qrdata;

public final class Version {

    public final int versionNumber;
    public final int[] alignmentPatternCenters;

    private Version(com.google.zxing.qrcode.decoder.Version version) {
        this.versionNumber = version.getVersionNumber();
        this.alignmentPatternCenters = version.getAlignmentPatternCenters();
    }

    public static Version getVersionForNumber(int versionNumber) {
        return new Version(com.google.zxing.qrcode.decoder.Version.getVersionForNumber(versionNumber));
    }
}
