/*
 * Decides whether to offer an update by comparing a target version and a forced minimum against
 * the installed app's versionName. compareVersionStrings computes the raw result. recordAndCheck
 * then rewrites the stored record in VersionPrefs and turns any update result into
 * RESULT_NO_UPDATE if that record is less than two days old. Versions are dotted strings of at
 * most three numeric parts, with missing parts padded as zero.
 */
package com.ralteria.update.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralteria.update.model.VersionInfo;

/**
 * Version比较器
 */

public class VersionChecker {
    public static final int RESULT_NO_UPDATE = 0;
    public static final int RESULT_UPDATE = 1;
    public static final int RESULT_FORCE_UPDATE = 2;

    public static int compareVersions(Context context, String version, String minVersion/*为弹出强制更新的最低版本号，若当前版本低于该版本，则强制更新*/) {
        // The raw comparison is evaluated before recordAndCheck runs, so it reads the installed
        // version before any record is written.
        return recordAndCheck(context, version, compareVersionStrings(context, version, minVersion));
    }

    private static int compareVersionStrings(Context context, String version, String minVersion/*为弹出强制更新的最低版本号，若当前版本低于该版本，则强制更新*/) {
        // A null or empty target or minimum means no update, so minVersion must be given even when
        // only a normal update is wanted.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(minVersion)) {
            return RESULT_NO_UPDATE;
        }

        String[] versionDigits = version.split("\\.");
        String[] minVersionDigits = minVersion.split("\\.");
        String[] currVersionDigits = getAppVersionName(context).split("\\.");
        if (versionDigits.length > 3 || minVersionDigits.length > 3 || currVersionDigits.length > 3) {
            return RESULT_NO_UPDATE;
        }

        // 补全版本号
        if (versionDigits.length < 3) {
            versionDigits = padVersion(versionDigits);
        }
        if (minVersionDigits.length < 3) {
            minVersionDigits = padVersion(minVersionDigits);
        }
        if (currVersionDigits.length < 3) {
            currVersionDigits = padVersion(currVersionDigits);
        }

        // The minimum is compared only when the target is newer. For example, with 1.2.0
        // installed, version 1.3 and minVersion 1.2.5: 1.3.0 > 1.2.0 and 1.2.5 > 1.2.0, so the
        // update is forced. With minVersion 1.2, the result is RESULT_UPDATE.
        if(isGreaterThan(versionDigits, currVersionDigits)){
            if(isGreaterThan(minVersionDigits, currVersionDigits)) {//强制更新
                return RESULT_FORCE_UPDATE;
            }else{
                return RESULT_UPDATE;
            }
        }else{
            return RESULT_NO_UPDATE;
        }
    }

    private static int recordAndCheck(Context context, String version, int result){
        // 保存升级信息，并判断是否是否需要重复触发升级
        VersionInfo info = VersionPrefs.getInstance().loadVersion(context);
        String currVersion = getAppVersionName(context);
        // With no stored record, the installed version and the current time are saved. The reload
        // below then sees a record 0 days old, so the first check never prompts.
        if (info.version == null) {
            VersionPrefs.getInstance().saveVersion(context, new VersionInfo(currVersion,
                    System.currentTimeMillis()));
        } else {
            // A stored record whose version equals the offered one gets its time reset to now; a
            // record for any other version is left unchanged.
            if(info.version.equals(version)){
                VersionPrefs.getInstance().saveVersion(context, new VersionInfo(version,
                        System.currentTimeMillis()));
            }
        }

        // 乐观更新策略：如果是同版本号的，间隔时间达到两天，则弹出升级
        if(result != RESULT_NO_UPDATE){
            // 读取上一次点击取消/确定的更新版本与时间
            info = VersionPrefs.getInstance().loadVersion(context);
            // Fewer than 2 days between the stored time and now suppresses the prompt. For
            // example, a record saved one day earlier turns RESULT_UPDATE into RESULT_NO_UPDATE.
            long days = ApkInstaller.daysBetween(info.time, System.currentTimeMillis());
            if (days < 2) { //两天内不再显示 Dialog
                result = RESULT_NO_UPDATE;
            }
        }

        return result;
    }


    /**
     * Returns true for both RESULT_UPDATE and RESULT_FORCE_UPDATE. Because it goes through
     * recordAndCheck, each call also writes the stored record.
     */
    public static boolean needsUpdate(Context context, String version, String forceVersion) {
        return compareVersions(context, version, forceVersion) != RESULT_NO_UPDATE;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        // If the package lookup fails, the error is printed and the initial value is returned.
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 判断一个版本号是否大于另一个版本号
     */
    private static boolean isGreaterThan(String[] digits, String[] minDigits){
        // Compares part by part from the left and returns at the first part that differs. Equal
        // versions return false, so the test is strictly greater. A non-numeric part such as 2b
        // makes parseInt throw, and the method returns false.
        try {
            // 判断主版本
            int versionFirst = Integer.parseInt(digits[0]);
            int minVersionFirst = Integer.parseInt(minDigits[0]);
            if (versionFirst > minVersionFirst) {
                return true;
            } else if (versionFirst < minVersionFirst) {
                return false;
            }

            // 判断子版本
            if (versionFirst == minVersionFirst) {
                versionFirst = Integer.parseInt(digits[1]);
                minVersionFirst = Integer.parseInt(minDigits[1]);
                if (versionFirst > minVersionFirst) {
                    return true;
                } else if (versionFirst < minVersionFirst) {
                    return false;
                }
            }

            // 开发版本
            if (versionFirst == minVersionFirst) {
                versionFirst = Integer.parseInt(digits[2]);
                minVersionFirst = Integer.parseInt(minDigits[2]);
                if (versionFirst > minVersionFirst) {
                    return true;
                } else if (versionFirst < minVersionFirst) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return false;
    }

    /**
     * 补全版本位数
     */
    private static String[] padVersion(String[] digits){
        // Missing parts become "0": [2] becomes [2, 0, 0] and [2, 5] becomes [2, 5, 0]. Callers
        // pass only arrays with fewer than three parts.
        String[] newDigits = new String[3];
        if (digits.length == 1) {
            newDigits[0] = digits[0];
            newDigits[1] = "0";
        } else if (digits.length == 2) {
            newDigits[0] = digits[0];
            newDigits[1] = digits[1];
        }
        newDigits[2] = "0";

        return newDigits;
    }

}
