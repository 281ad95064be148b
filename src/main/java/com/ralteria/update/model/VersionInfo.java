/*
 * Pairs a version name with a millisecond timestamp; VersionPrefs stores and loads it to space out
 * update prompts.
 */
package com.ralteria.update.model;

/**
 * 版本信息
 */

public class VersionInfo {
    public String version;
    public long time;

    public VersionInfo() {}

    public VersionInfo(String version, long time) {
        this.version = version;
        this.time = time;
    }


}
