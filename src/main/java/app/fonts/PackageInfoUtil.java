/*
 * Looks up the calling app's own PackageInfo by its package name, with flags from
 * PackageFlags.get(); a missing package surfaces as NameNotFoundException.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import compat.PackageFlags;

public abstract class PackageInfoUtil {
    public static PackageInfo getPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(context.getPackageName(), PackageFlags.get());
    }
}
