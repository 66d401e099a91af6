/*
 * Holds one travel note's metadata, filled from a server JSON object by parse or from a Parcel by
 * the package-private constructor, and written back to a Parcel by writeToParcel. The Parcel
 * constructor and writeToParcel walk the same fields in the same order, so a field added to one
 * must go at the same position in the other. A nested theme object, when present, is parsed or
 * parceled through TripModel.
 */
package com.calterio.tripnote.storage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calterio.tripnote.R;
import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.activity.publish.TripModel;

import org.json.JSONObject;

public class NoteModel extends NoteModelBase implements Parcelable {
    public String title;// 标题;
    public long createTime;// 创建时间
    public long modifyTime;// 修改时间
    public String status;// 状态
    public String url;// 游记的地址
    public String cover;// 游记的封面
    public String extraText;

    public String localId; // 游记的本地ID;

    public long id;// 游记的服务端ID;
    public TripModel theme;
    public int audit;// 游记的审核状态
    public int vote;
    public int commentCount;
    public double ratio;

    public int level; // 游记的等级

    public int version;// 游记的版本

    public int type;
    public boolean canVote;// 是否可以投票
    public boolean canTurn;
    public boolean selected;
    public boolean offline;

    /**
     * Set only by parse from the uid key; it is not written to a Parcel, so a parceled copy holds
     * null here.
     */
    public String userId;
    /**
     * record create time of this object
     */
    public long localCreateTime;

    public boolean extraFlag;

    /**
     * Stamps all three times with one current-millis value, so a new note starts with createTime
     * equal to modifyTime.
     */
    public NoteModel() {
        status = "编辑中";
        version = 0;
        localCreateTime = System.currentTimeMillis();
        createTime = localCreateTime;
        modifyTime = localCreateTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch shifts every later
     * read. The default status and version set first are overwritten by the parcel values below.
     */
    NoteModel(Parcel parcel) {
        status = "编辑中";
        version = 0;
        localCreateTime = parcel.readLong();
        localId = parcel.readString();
        title = parcel.readString();
        createTime = parcel.readLong();
        modifyTime = parcel.readLong();
        status = parcel.readString();
        url = parcel.readString();
        id = parcel.readLong();
        cover = parcel.readString();
        extraText = parcel.readString();
        audit = parcel.readInt();
        version = parcel.readInt();
        vote = parcel.readInt();
        commentCount = parcel.readInt();
        level = parcel.readInt();
        ratio = parcel.readDouble();
        // written with writeParcelable, so read back the same way
        theme = parcel.readParcelable(TripModel.class.getClassLoader());
        // Booleans travel as ints, 1 for true; any other value reads as false.
        canVote = parcel.readInt() == 1;
        extraFlag = parcel.readInt() == 1;
        offline = parcel.readInt() == 1;
        type = parcel.readInt();
        canTurn = parcel.readInt() == 1;
    }

    @Override
    public boolean parse(JSONObject jsonObject) {

        // Only audit 0 and 1 change status, to the pubing and autioing string resources; any other
        // value keeps the status already held, such as the constructor default.
        audit = jsonObject.optInt(Key.AUDIT);
        switch (audit) {
            case 0:
                status = TripnoteApp.getInstance().getString(R.string.pubing);
                break;
            case 1:
                status = TripnoteApp.getInstance().getString(R.string.autioing);
                break;
        }
        cover = jsonObject.optString(Key.COVER);
        // The server gives seconds, so multiplying yields milliseconds: ctime 1500 becomes
        // 1500000. A missing key yields 0, which the check below replaces with the current time.
        createTime = jsonObject.optLong(Key.CTIME) * 1000;

        if (createTime <= 0) {
            createTime = System.currentTimeMillis();
        }
        id = jsonObject.optLong(Key.ID);
        modifyTime = jsonObject.optLong(Key.MTIME) * 1000;
        if (modifyTime <= 0) {
            modifyTime = System.currentTimeMillis();
        }
        title = jsonObject.optString(Key.TITLE);

        vote = jsonObject.optInt(Key.VOTE);
        commentCount = jsonObject.optInt(Key.COMMENT);
        level = jsonObject.optInt(Key.LEVEL);
        // optDouble returns NaN when the key is absent.
        ratio = jsonObject.optDouble(Key.RATIO);
        // Only the integer 1 counts as true, matching the parcel encoding.
        canVote = jsonObject.optInt(Key.CAN_VOTE) == 1;
        version = jsonObject.optInt(Key.VER);
        type = jsonObject.optInt(Key.TYPE);
        canTurn = jsonObject.optInt(Key.CAN_TURN) == 1;
        userId = jsonObject.optString(Key.UID);
        url = jsonObject.optString(Key.Url);

        // theme is replaced only when the key holds an object; otherwise any earlier theme is
        // kept.
        JSONObject tripJson = jsonObject.optJSONObject(Key.THEME);
        if (tripJson != null) {
            TripModel tripModel = new TripModel();
            tripModel.parse(tripJson);
            theme = tripModel;
        }

        // Always reports success; missing keys fall back to the optX defaults instead of failing.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localCreateTime);
        dest.writeString(localId);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(status);
        dest.writeString(url);
        dest.writeLong(id);
        dest.writeString(cover);
        dest.writeString(extraText);
        dest.writeInt(audit);
        dest.writeInt(version);
        dest.writeInt(vote);
        dest.writeInt(commentCount);
        dest.writeInt(level);
        dest.writeDouble(ratio);
        // writeParcelable records the class name and also accepts a null theme, which the matching
        // readParcelable in the constructor depends on.
        dest.writeParcelable(theme, flags);
        dest.writeInt((canVote ? 1 : 0));
        dest.writeInt((extraFlag ? 1 : 0));
        dest.writeInt((offline ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt((canTurn ? 1 : 0));
    }

    /**
     * JSON field names read by parse.
     */
    private interface Key {
        String THEME = "theme";
        String LEVEL = "level";
        String VOTE = "vote";
        String MTIME = "mtime";
        String TITLE = "title";
        String CTIME = "ctime";
        String AUDIT = "audit";
        String COVER = "cover";
        String ID = "id";
        String COMMENT = "comment";
        String RATIO = "radio";
        String CAN_VOTE = "can_vote";
        String VER = "ver";
        String TYPE = "type";
        String CAN_TURN = "can_turn";

        String Url = "url";
        String UID = "uid";
    }

    /**
     * Android finds a Parcelable's factory through this public static field name; it delegates to
     * NoteModelCreator.
     */
    public static final Creator CREATOR = new NoteModelCreator();

}
