package com.melmemex.ystjs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.melmemex.ystjs.AppContext;

import java.io.File;

/**
 * Device helpers: the installed version, and installing a downloaded APK.
 */
public class TDevice {

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getVersionCode(String packageName) {
        try {
            return AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Asks the system to install the APK, shared through the package's file provider. */
    public static void installAPK(Context context, File file, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, packageName + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
