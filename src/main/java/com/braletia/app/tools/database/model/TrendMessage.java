/*
 * Plain serializable model of one upload task. saveTrendWithItems builds one summary task per
 * trend and one task per file, linked by trendId, and TrendService later sets fileName and
 * serverTrendId on the stored rows.
 */
package com.braletia.app.tools.database.model;

import java.io.Serializable;

/**
 * 上传任务Model
 */
public class TrendMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ID（数据库中的）
     */
    private Long id;

    /**
     * 说说ID（数据库中的）
     */
    private Long trendId;

    /**
     * 班级ID
     */
    private Long classId;


    /**
     * 上传位置
     */
    private int uploadIndex;


    /**
     * 说说文本
     */
    private String trendText;
    /**
     * 说说内容类别
     */
    private int trendType;
    /**
     * 说说内容（文件路径）
     */
    private String content;

    /**
     * 服务器文件名
     */
    private String fileName;

    /**
     * 服务器上说说的ID
     */
    private Long serverTrendId;

    /**
     * 是否已完成
     */
    private int status;

    /**
     * 更新类型
     */
    private int updateType;

    /**
     * 上传大小
     */
    private int uploadSize;
    /**
     * 上传位置（列表中的位置）
     */
    private int sequence;
    /**
     * 创建时间
     */
    private Long createDate;

    /**
     * Copied unchanged from the caller into the summary task and into every per-file task of the
     * same trend.
     */
    private long fileSize;

    /**
     * saveTrendWithItems fills this with the trend's ctype, not a position.
     */
    public int getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(int uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Holds the file path on per-file tasks and an empty string on the summary task.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * 1-based position of the file within the trend's path list; the summary task leaves it at 0.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * The summary task holds the number of files; per-file tasks hold 0.
     */
    public int getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(int uploadSize) {
        this.uploadSize = uploadSize;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Starts at 0; updateServerTrendId writes the same value into all tasks of one trend.
     */
    public Long getServerTrendId() {
        return serverTrendId;
    }

    public void setServerTrendId(Long serverTrendId) {
        this.serverTrendId = serverTrendId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTrendId() {
        return trendId;
    }

    public void setTrendId(Long trendId) {
        this.trendId = trendId;
    }

    public String getTrendText() {
        return trendText;
    }

    public void setTrendText(String trendText) {
        this.trendText = trendText;
    }

    /**
     * 2 on per-file tasks; on the summary task, the trend type plus 11.
     */
    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }


}
