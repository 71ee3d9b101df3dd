/*
 * Static helpers that keep a trend's upload bookkeeping in two tables. saveTrendWithItems writes
 * one TrendDao record, whose uploadindex counts finished files against uploadsize. It then writes
 * one summary task and one task per file through UploadTaskDao, all carrying the new trend id. The
 * finder methods list unfinished trends of a class, newest first, and pending tasks ordered by
 * trend id. The update and delete helpers change single rows or every row of a trend.
 */
package com.braletia.app.tools.database.dao;

import android.content.ContentValues;

import com.braletia.app.tools.database.model.TrendMessage;
import com.braletia.app.tools.database.model.TrendUploadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息Dao服务类
 */

public class TrendService {




    /**
     * 保存说说及上传内容
     */
    public static void saveTrendWithItems(Long classId, String trendText, final List<String> paths, int trendType, int ctype,long fileSize) {
        // Puts a | after each path, e.g. ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg|". An empty list
        // gives "" and uploadSize 0, so the record never counts as uploadable.
        String files = "";
        for (String fpath : paths) {
            files += fpath + "|";
        }

        TrendUploadRecord trendUploadRecord = new TrendUploadRecord();
        trendUploadRecord.setClassId(classId);
        trendUploadRecord.setPaths(files);
        trendUploadRecord.setStatus(0);
        trendUploadRecord.setTrendText(trendText);
        trendUploadRecord.setTrendType(trendType);
        trendUploadRecord.setUploadIndex(0);
        trendUploadRecord.setUploadSize(paths.size());
        trendUploadRecord.setCreateDate(System.currentTimeMillis());
        trendUploadRecord.setCtype(ctype);
        trendUploadRecord.setFileSize(fileSize);
        // insertRecord returns 0 if the insert failed, and that 0 then becomes the trend id of
        // every task row below.
        long trendId = TrendDao.getInstance().insertRecord(trendUploadRecord);

        TrendMessage trendMessage = new TrendMessage();
        trendMessage.setClassId(classId);
        trendMessage.setTrendId(trendId);
        trendMessage.setTrendText(trendText);
        // The summary task shifts the type by 11, e.g. trendType 1 is stored as 12, while the
        // per-file tasks below use 2.
        trendMessage.setTrendType(trendType + 11);
        trendMessage.setContent("");
        trendMessage.setFileName("");
        trendMessage.setServerTrendId(0L);
        trendMessage.setStatus(0);
        trendMessage.setUpdateType(0);
        trendMessage.setUploadSize(paths.size());
        trendMessage.setCreateDate(System.currentTimeMillis());
        // Both the summary and the per-file tasks store ctype in their upload index field.
        trendMessage.setUploadIndex(ctype);
        trendMessage.setFileSize(fileSize);
        UploadTaskDao.getInstance().insertOrReplace(trendMessage, true);

        // Per-file tasks are numbered 1, 2, 3 in the order of paths.
        int sequence = 1;
        // 每个文件一条上传信息
        for (String path : paths) {
            TrendMessage item = new TrendMessage();
            item.setClassId(classId);
            item.setTrendId(trendId);
            item.setTrendText(trendText);
            item.setTrendType(2);
            item.setContent(path);
            item.setFileName("");
            item.setServerTrendId(0L);
            item.setStatus(0);
            item.setUpdateType(0);
            item.setUploadSize(0);
            item.setCreateDate(System.currentTimeMillis());
            item.setSequence(sequence);
            item.setUploadIndex(ctype);
            item.setFileSize(fileSize);

            UploadTaskDao.getInstance().insertOrReplace(item, true);
            sequence++;
        }
    }


    /**
     * 更新说说上传文件索引
     */

    public static void incrementUploadIndex(final Long trendId) {

        // The trend row must exist: a missing id makes findById return null and the next line
        // throw.
        TrendUploadRecord record = TrendDao.getInstance().findById(trendId);

        ContentValues values = new ContentValues();
        // E.g. uploadindex 2 of uploadsize 3 becomes 3, after which the trend drops out of the
        // uploadable queries.
        values.put("uploadindex", record.getUploadIndex() + 1);
        TrendDao.getInstance().updateValues(values, " id=? ",
                new String[]{String.valueOf(trendId)});

    }




    /**
     * 删除说说数据信息
     */
    public static void deleteTrend(final Long trendId) {
        TrendDao.getInstance().deleteWhere(" id=? ",
                new String[]{String.valueOf(trendId)});
    }


    /**
     * 删除待上传说说
     */
    public static void deleteTrendMessages(final Long messageId) {
        UploadTaskDao.getInstance().deleteWhere(" id=? ",
                new String[]{String.valueOf(messageId)});
    }


    /**
     * 删除待上传说说
     */
    public static void deleteMessagesByTrendId(final Long trendId) {
        // Removes the summary task and every per-file task written for the trend, since all share
        // its trendid.
        UploadTaskDao.getInstance().deleteWhere(" trendid=? ",
                new String[]{String.valueOf(trendId)});
    }



    /**
     * 读取班级未完成操作的说说消息列表
     *
     * @param classId     班级ID
     */
    public static List<TrendUploadRecord> findUploadableTrends(final Long classId, final Long endTime, final Long startTime, final Long referenceId) {
        List<TrendUploadRecord> list;
        // Both bounds must be positive to keep only rows whose createdate lies between startTime
        // and endTime inclusive; if either is 0, the time filter is dropped. Either way, only rows
        // with id below referenceId are kept. A null endTime or startTime fails on unboxing.
        if (endTime > 0 && startTime > 0) {
            list = TrendDao.getInstance().queryListOrdered("uploadindex < uploadsize and classid= ? and createdate<=? and createDate>=? and id <?",
                    new String[]{String.valueOf(classId), String.valueOf(endTime), String.valueOf(startTime), String.valueOf(referenceId)},
                    " createdate desc ");
        } else {
            list = TrendDao.getInstance().queryListOrdered("uploadindex < uploadsize and classid= ?  and id <?",
                    new String[]{String.valueOf(classId), String.valueOf(referenceId)},
                    " createdate desc ");
        }
        if (list.size() == 0) {
            return new ArrayList<TrendUploadRecord>();
        }
        return list;
    }

    /**
     * 读取班级未完成操作的说说消息列表
     *
     * @param classId 班级ID
     */
    public static List<TrendUploadRecord> findUploadableTrendsByClass(final Long classId) {

        List<TrendUploadRecord> list;

            // A trend counts as unfinished while uploadindex < uploadsize.
            list = TrendDao.getInstance().queryListOrdered("uploadindex < uploadsize and classid= ? ",
                        new String[]{String.valueOf(classId)}, " createdate desc ");

        if (list.size() == 0) {
            return new ArrayList<TrendUploadRecord>();
        }
        return list;
    }

    /**
     * 读取班级未完成操作的说说消息列表
     *
     * @param classId 班级ID
     */
    public static List<TrendUploadRecord> findUploadableTrendsByType(final Long classId,final Integer ctype) {

        List<TrendUploadRecord> list;

            // ctype is the column that toContentValues writes from the record's ctype.
            list = TrendDao.getInstance().queryListOrdered("uploadindex < uploadsize and classid= ? and ctype= ?",
                        new String[]{String.valueOf(classId), String.valueOf(ctype)},
                        " createdate desc ");

        if (list.size() == 0) {
            return new ArrayList<TrendUploadRecord>();
        }
        return list;
    }


    /**
     * 获取待同步的信息列表
     */
    public static List<TrendMessage> findPendingSyncMessages() {

        // The selection has no placeholders, hence the empty argument array.
        List<TrendMessage> list = UploadTaskDao.getInstance().queryTasks("status = 0 and updatetype =2 and server_trend_id >= 0 ", new String[]{},
                "  trendid asc");

        if (list.size() == 0) {
            return new ArrayList<TrendMessage>();
        }
        return list;
    }


    /**
     * 读取待更新的信息列表
     */
    public static List<TrendMessage> findPendingUpdateMessages() {

        List<TrendMessage> list = UploadTaskDao.getInstance().queryTaskList("status = 0 and updatetype >=11 ", new String[]{},
                " trendid asc");

        if (list.size() == 0) {
            return new ArrayList<TrendMessage>();
        }
        return list;
    }


    /**
     * 更新文件服务器文件名信息
     */
    public static void updateFileName(final String fileName, final Long id) {
        ContentValues values = new ContentValues();
        values.put("filename", fileName);
        // Targets one task row by its own id, not by trend id.
        UploadTaskDao.getInstance().updateValues(values, " id=? ", new String[]{String.valueOf(id)});

    }

    //更新说说列表中的服务器上的ID
    public static void updateServerTrendId(final Long serverId, final Long trendId) {
        ContentValues values = new ContentValues();
        values.put("server_trend_id", serverId);
        // Sets the server id on every task row of the trend, the summary and each per-file row
        // alike.
        UploadTaskDao.getInstance().updateValues(values, " trendid=? ", new String[]{String.valueOf(trendId)});

    }



}
