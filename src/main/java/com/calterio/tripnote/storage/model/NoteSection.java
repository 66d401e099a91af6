/*
 * Holds one section of a note, either an image entry with place and time data or a text entry,
 * filled from a server JSON object by parse. Shown text comes from getDisplayContent, which
 * prefers the edited content over the original whenever the edited one is non-empty.
 */
package com.calterio.tripnote.storage.model;

import android.text.TextUtils;

import com.calterio.tripnote.activity.publish.ImageItem;

import org.json.JSONObject;

public class NoteSection extends NoteModelBase {
    private String content;// 段落的原始内容;
    private String editedContent;// 编辑过的内容;
    public String textContent = "";// 段落的文本内容;
    public int rowIndex;
    public String remark;// 段落的备注;
    public String poiId;// 段落的poiId
    public String poiName;// 段落的poiName
    public long noteLocalId;// 所属游记的本地ID
    public long contentId;// 段落在游记中的序号
    public int type;// 段落的类型
    public double longitude;// 段落的经度
    public double latitude;// 段落的纬度
    /**
     * Stays -1 until parse sets it, and parse stores NaN if the key is absent.
     */
    public double ratio = -1;
    public int sortOrder;// 段落的顺序
    public ImageItem image;// 段落对应的图片
    public String thumbUrl;// 段落的缩略图
    public long createTime;// 段落的创建时间
    public int poiType;// 段落的poi类型
    public int sendSuccess; // 是否已上传，1代表是

    public NoteSection() {

    }

    public NoteSection(long noteLocalId, long contentId) {
        this.noteLocalId = noteLocalId;
        this.contentId = contentId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so clearing the edit with either falls back to
     * the original content.
     */
    public String getDisplayContent() {
        return TextUtils.isEmpty(editedContent) ? content : editedContent;
    }

    public void setOriginalContent(String content) {
        this.content = content;
    }

    public String getOriginalContent() {
        return content;
    }

    @Override
    public boolean parse(JSONObject jsonObject) {
        type = jsonObject.optInt(Key.TYPE);
        // Type 1 fills the image, place and time fields; every other type stores only the content
        // string, into textContent, leaving content unset.
        if (type == 1) {
            content = jsonObject.optString(Key.CONTENT);
            poiId = jsonObject.optString(Key.POIID);
            poiName = jsonObject.optString(Key.POINAME);
            poiType = jsonObject.optInt(Key.POITYPE);
            createTime = jsonObject.optLong(Key.CTIME) * 1000;
            // Only an exact 0 falls back to now; unlike NoteModel, a negative ctime is kept.
            if (createTime == 0) {
                createTime = System.currentTimeMillis();
            }
            // 999 lies outside any valid latitude or longitude, so it marks a missing coordinate.
            latitude = jsonObject.optDouble(Key.LAT, 999);
            longitude = jsonObject.optDouble(Key.LNG, 999);
            ratio = jsonObject.optDouble(Key.RATIO);
            // Sections parsed from the server are marked as already uploaded.
            sendSuccess = 1;
            thumbUrl = jsonObject.optString(Key.THUMB);
        } else {
            textContent = jsonObject.optString(Key.CONTENT);
        }
        return true;
    }

    public void setEditedContent(String editedContent) {
        this.editedContent = editedContent;
    }

    public String getEditedContent() {
        return editedContent;
    }

    private interface Key {
        String TYPE = "type";
        String CONTENT = "content";
        String POIID = "poiid";
        String POINAME = "poiname";
        String CTIME = "ctime";
        String LAT = "lat";
        String LNG = "lng";
        String RATIO = "ratio";
        String THUMB = "thumb";
        String POITYPE = "poitype";
    }
}
