package com.drararo.game.download;

import android.content.ContentValues;

import com.drararo.game.db.BaseTable;

public final class DownloadRecordValues extends BaseTable{
	
    /**
     * Copies each of the record's fields into ContentValues keyed by column name, one key per
     * field, ready for a database insert or update.
     */
    public static ContentValues toContentValues(DownloadRecord record) {
        ContentValues values = new ContentValues();

        values.put("state",record.state);
        values.put("totalsize",record.totalSize);
        values.put("url", record.url) ;
        // filePath is stored under the key file, and the two sizes use the lowercase keys
        // totalsize and downloadedsize.
        values.put("file",record.filePath);
        values.put("downloadedsize",record.downloadedSize);
        values.put("mode",record.mode);
        values.put("eTag",record.eTag);
        values.put("id",record.id);
        values.put("name",record.name);
        values.put("image",record.image);
        values.put("type",record.type);
        values.put("attach1",record.attach1);
        values.put("attach2",record.attach2);
        values.put("attach3",record.attach3);
        return values;
    }

}
