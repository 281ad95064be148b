/*
 * Version fields that fastjson fills from the config's Android block.
 */
package com.solrinia.satoshinewsletter.update;

public class VersionInfo {
    public String current_version;
    public String lowest_version;
    public String download_url;
}
