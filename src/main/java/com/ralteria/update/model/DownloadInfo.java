/*
 * Plain holder for one DownloadManager row as read by DownloadManagerHelper.queryDownload, with a
 * progress percentage and a debug string.
 */
package com.ralteria.update.model;

/**
 * DownManager下载的信息
 */
public class DownloadInfo {
    public long downloadId; // 下载id
    public String localUri;   // 本地存储的url地址
    public String uri;   // 下载的url
    public int bytesSoFar; // 已下载的bytes数量
    public int totalSize;  // 下载的总大小
    public int status;   // 当前下载状态

    public DownloadInfo(long downId, String localUri, String uri,
                              int bytesSoFar, int totalSize, int status) {

        this.downloadId = downId;
        this.localUri = localUri;
        this.uri = uri;
        this.bytesSoFar = bytesSoFar;
        this.totalSize = totalSize;
        this.status = status;
    }

    // 下载的百分比
    public int getPercent() {
        // Uses float division, then truncates. For example, 512 of 2048 bytes gives 0.25 × 100 =
        // 25. A totalSize of 0 makes the float NaN or infinite, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        return (int) (((float) bytesSoFar / (float) totalSize) * 100);
    }

    @Override
    public String toString() {
        return "DownBean{downId=" + downloadId +
                ", localUrl='" + localUri + '\'' +
                ", url='" + uri + '\'' +
                ", compeleteSize=" + bytesSoFar +
                ", totalSize=" + totalSize +
                ", status=" + status +
                '}';
    }
}
