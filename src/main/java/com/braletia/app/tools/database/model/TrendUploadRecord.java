/*
 * Plain serializable model of one trend awaiting upload, as TrendDao stores it in trend_info.
 * Progress is tracked by uploadIndex counting finished files against uploadSize.
 */
package com.braletia.app.tools.database.model;

import java.io.Serializable;

/**
 * 说说上传记录
 */
public class TrendUploadRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 说说ID（数据库中的）
     */
    private Long id;

    /**
     * 班级ID
     */
    private Long classId;
    /**
     * 说说文本
     */
    private String trendText;
    /**
     * 说说类型
     */
    private int trendType;

    /**
     * 文件列表
     */
    private String paths;
    /**
     * 上传状态
     */
    private int status;
    /**
     * 创建时间
     */
    private Long createDate;
    /**
     * 上传位置
     */
    private int uploadIndex;
    /**
     * 上传总数
     */
    private int uploadSize;

    /**
     * 文件类型
     */
    private int ctype;


    /**
     * TrendDao neither writes nor reads this field, so it exists only in memory.
     */
    private Long fileSize;

    /**
     * Written to the ctype column, which findUploadableTrendsByType filters on. readRecord does
     * not read it back, so loaded records hold 0.
     */
    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Each path followed by |, e.g. "a.jpg|b.jpg|" for two files.
     */
    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    /**
     * Set to 0 by saveTrendWithItems; TrendDao does not store it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrendText() {
        return trendText;
    }

    public void setTrendText(String trendText) {
        this.trendText = trendText;
    }

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    /**
     * The record stays uploadable while this is below uploadSize, e.g. 2 of 3;
     * incrementUploadIndex raises it by one.
     */
    public int getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(int uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public int getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(int uploadSize) {
        this.uploadSize = uploadSize;
    }


}
