/*
 * Edits a travel note draft as a list of NoteSection rows in a ListView, with a header for the
 * title and a footer of add buttons. onCreate builds the shared views, calls the overridable hooks
 * onPreInit, initViews and loadNote in that order, and then requests a location fix. Changes to
 * items are mirrored to NoteContentDao, either row by row or by clearing every row under
 * note.localCreateTime and reinserting the list. Gallery and camera results are sent to
 * CutImageActivity after this activity is stored in the static PhotoFilterActivity.filterCallback,
 * and onImageSelected clears that field. Publishing sends a local broadcast with the note key and
 * then finishes.
 */
package com.calterio.tripnote.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.tripnote.common.widget.NoteListheader;
import com.calterio.tripnote.poi.POIListActivity;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.DialogUtils;
import com.calterio.tripnote.util.TimeUtils;
import com.calterio.wengbase.location.LocationHelper;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.util.StatsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishBaseActivity extends BaseActivity implements View.OnClickListener, ImageSelectListener, PublishItemListener {

    protected ListView listView;
    protected View headerView;
    /**
     * Used as the coordinates of camera captures in onActivityResult; this class reads them but
     * never assigns them.
     */
    protected double longitude;
    protected double latitude;
    protected PublishItemAdapter adapter;
    /**
     * NoteSection rows in display order. Positions passed to the item callbacks are used directly
     * as indices into this list, and editIndex refers to the same indices.
     */
    protected List items;
    protected TextView titleView;
    protected TextView centerTitleView;
    protected TextView rightButton;
    /**
     * Draft being edited. It is null until loadNote sets it, and it stays null if a type 1 lookup
     * finds no note.
     */
    protected NoteModel note;
    /**
     * When true, the right button saves the note and its rows and then returns to publish mode.
     * Back finishes without the clear-draft dialog, and onSaveInstanceState does not store the
     * draft key.
     */
    protected boolean isEditMode;
    protected NoteListheader noteListHeader;
    private ImageView addTextButton, addPhotoAlbumButton, addCameraButton;
    /**
     * File Uri the camera writes to. It is saved in onSaveInstanceState and restored in onCreate,
     * so a capture still resolves after the activity is recreated.
     */
    private Uri photoUri;
    /**
     * -1 means the next selected image appends new sections. Any other value is the position whose
     * image is being replaced. It is reset after use, when the gallery pick is cancelled, and when
     * the album or camera button starts a new pick.
     */
    private int editIndex = -1;

    /**
     * Opens the editor for a result. Type 0 creates a new note, and type 1 loads the note whose
     * local id is id. A null activity is ignored.
     */
    public static void start(Activity activity, int type, long id) {
        if (activity == null) {
            return;

        }
        Intent intent = new Intent(activity, PublishBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("noteId", id);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100001);

    }

    /**
     * The image's own coordinates are kept only when both are strictly positive. Otherwise the
     * current LocationHelper fix is used, so an image at latitude 0 or with any negative value
     * takes the device location. Example: 31.2/121.4 is kept, while -33.9/151.2 is replaced.
     */
    private void applyLocation(NoteSection section, ImageItem item) {
        if (item.latitude > 0 && item.longitude > 0) {
            section.longitude = item.longitude;
            section.latitude = item.latitude;
        } else {
            section.longitude = LocationHelper.getInstance().getLongitude();
            section.latitude = LocationHelper.getInstance().getLatitude();
        }
    }

    /**
     * Hook that runs in onCreate after setContentView but before items and the shared views exist.
     * It does nothing here.
     */
    protected void onPreInit() {

    }

    /**
     * Wires the publish button and the footer buttons, then builds the adapter over items.
     * listView and headerView must already be set by onCreate. The header and footer are added
     * before setAdapter, which older Android versions require.
     */
    protected void initViews(Bundle savedInstanceState) {
        rightButton = (TextView) findViewById(R.id.topbar_rightbutton_text);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.publish_top_right);
        rightButton.setText("发布");
        rightButton.setOnClickListener(this);


        // The footer is inflated with a null parent, so the layout params on its XML root are not
        // applied.
        View footerView = LayoutInflater.from(this).inflate(R.layout.publish_footer_view, null);
        addPhotoAlbumButton = (ImageView) footerView.findViewById(R.id.publish_add_pic);
        addPhotoAlbumButton.setOnClickListener(this);
        addTextButton = (ImageView) footerView.findViewById(R.id.publish_add_txt);
        addTextButton.setOnClickListener(this);
        addCameraButton = (ImageView) footerView.findViewById(R.id.publish_add_photo);
        addCameraButton.setOnClickListener(this);

        adapter = new PublishItemAdapter(this, items, this);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onImageSelected(ImageItem imageItem) {
        // A new image always adds two sections: the image, then an empty text section after it.
        // contentId records each section's position when it is added. With 4 items, the image gets 4
        // and the text gets 5.
        if (editIndex == -1) {
            NoteSection imageSection = new NoteSection();
            imageSection.type = 1;
            imageSection.contentId = items.size();
            // noteLocalId carries the note's localCreateTime, the same key clearAllContents uses to
            // find this note's rows.
            imageSection.noteLocalId = note.localCreateTime;
            imageSection.setEditedContent(imageItem.path);
            imageSection.createTime = imageItem.timestamp;
            applyLocation(imageSection, imageItem);
            imageSection.image = imageItem;
            items.add(imageSection);

            NoteSection textSection = new NoteSection();
            textSection.noteLocalId = note.localCreateTime;
            textSection.type = 0;
            textSection.contentId = items.size();
            items.add(textSection);
            // The adapter is refreshed and then each new row is stored on its own, unlike
            // deletions, which rewrite the whole note.
            adapter.notifyDataSetChanged();
            NoteContentDao.insertContent(imageSection);
            NoteContentDao.insertContent(textSection);
        } else {
            // Replacement path. The section at editIndex keeps its type, contentId, text and POI;
            // only its image, time and coordinates change.
            NoteSection section = (NoteSection) items.get(editIndex);
            section.setEditedContent(imageItem.path);
            // The stored original content and sendSuccess are both reset, because the section now
            // holds a different picture.
            section.setOriginalContent("");
            section.createTime = imageItem.timestamp;
            applyLocation(section, imageItem);
            section.image = imageItem;
            section.sendSuccess = 0;
            adapter.notifyDataSetChanged();
            NoteContentDao.updateContent(section);
            // Resetting editIndex makes the next selection append new sections again.
            editIndex = -1;
        }
        // Clears the static callback that was set before cropping, so the static field no longer
        // holds this activity.
        PhotoFilterActivity.filterCallback = null;
    }

    /**
     * Removes only the row at position, so deleting an image leaves the text section that was
     * added with it. All of the note's rows are then cleared and reinserted, because every later
     * row has shifted down by one.
     */
    @Override
    public boolean onPicDelete(View view, int position) {
        items.remove(position);

        adapter.notifyDataSetChanged();
        NoteContentDao.clearAllContents(note.localCreateTime);
        NoteContentDao.insertContents(items);
        return false;
    }

    /**
     * Opens a text dialog prefilled with the section's text and limited by maxLength.
     * ItemTextEditCallback receives the section and the row's TextView to apply the result.
     */
    @Override
    public boolean onTextClick(View v, final int position, int maxLength) {
        final TextView tv = (TextView) v;
        final NoteSection section = (NoteSection) items.get(position);
        DialogUtils.showTextInputDialog(this, 0, "输入需要的内容", null, null, section.textContent, false,
                new ItemTextEditCallback(this, section, tv), maxLength).show();
        return false;
    }

    /**
     * onCreate reads this first. A subclass may return another layout, but it must still contain
     * the ids that onCreate looks up.
     */
    protected int getLayoutId() {
        return R.layout.publish_activity;
    }

    /**
     * Does nothing here; PublishModelActivity overrides it to start an image pick.
     */
    @Override
    public boolean onAddTextClick(View view, int position) {
        return false;
    }

    /**
     * 删除文本
     */

    @Override
    public boolean onTextDelete(View view, int position) {
        // Uses the same rewrite as onPicDelete: the row is dropped, and every remaining row is
        // stored again under the note key.
        items.remove(position);
        adapter.notifyDataSetChanged();
        NoteContentDao.clearAllContents(note.localCreateTime);
        NoteContentDao.insertContents(items);
        return false;
    }

    /**
     * Reads type from the extras. Type 0 creates and saves a fresh NoteModel, and type 1 loads the
     * note by local id and appends its stored sections to items. Missing extras, any other type or
     * an unknown id leave note null.
     */
    protected void loadNote() {
        Bundle b = this.getIntent().getExtras();
        if (b == null) {
            return;
        }
        int type = b.getInt("type", 0);

        centerTitleView.setText("写游记");

        if (type == 0) {
            note = new NoteModel();
            // The new note is stored at once, so the draft exists in storage even before any
            // section is added.
            NoteDao.saveNote(note);
        } else if (type == 1) {
            long noteId = b.getLong("noteId");
            note = NoteDao.queryNoteByLocalId(noteId);
            if (note == null) {
                return;
            }
            titleView.setText(note.title);
            // After recreation, noteId is the draft's localCreateTime, which comes from
            // onSaveInstanceState through onCreate.
            List list = NoteContentDao.queryContentsByNoteId(noteId);
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the tapped position in editIndex and opens the gallery with request code 2, so the
     * chosen image replaces that section instead of adding new ones.
     */
    @Override
    public boolean onPicClick(View v, int position) {
        editIndex = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        this.startActivityForResult(intent, 2);
        return false;
    }

    /**
     * Returns false in both branches, whether or not the activity is finishing.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        if (this.isFinishing()) {
            return false;
        }
        return false;
    }


    /**
     * Shows a date picker that starts at the section's createTime. ItemDateSetCallback receives
     * the view and the section to apply the chosen date.
     */
    @Override
    public boolean onTimeClick(View v, final int position) {
        NoteSection section = (NoteSection) items.get(position);
        DialogUtils.showDatePickerDialog(this, section.createTime, new ItemDateSetCallback(this, v, section)).show();
        return false;
    }

    /**
     * Opens the POI list with the section's current POI and coordinates, and passes position
     * along. onActivityResult later reads the row index back from the local extra under request
     * code 801.
     */
    @Override
    public boolean onAddressClick(View view, int position) {

        NoteSection section = (NoteSection) items.get(position);
        POIListActivity.startForResult(this, section.poiId, section.latitude, section.longitude, position, 801);
        return false;
    }


    /**
     * Only a non-empty title is required here; sections are not checked before broadcasting and
     * logging.
     */
    protected void tryPublish() {
        // 基础信息
        if (TextUtils.isEmpty(note.title)) {
            AppUtils.showToast("游记标题不能为空");
            return;
        }

        broadcastPublish();
        StatsUtils.logBackOrPubClick(this, "pub");
    }

    /**
     * The broadcast carries only localCreateTime, so any receiver gets just the key and must read
     * the note and its rows from storage.
     */
    protected void broadcastPublish() {
        Intent intent = new Intent();
        intent.setAction("com.calterio.tripnote.broadcast_need_publish");
        intent.putExtra("com.calterio.tripnote.broadcast_need_publish", note.localCreateTime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // finish is called right after sending. LocalBroadcastManager delivers asynchronously on
        // the main thread, so receivers may run after this activity has closed.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2: gallery, 801: POI selection, 1: camera
        if (requestCode == 2) {
            // editIndex is reset so a later pick appends.
            if (resultCode == RESULT_CANCELED) {
                editIndex = -1;
                return;
            }
            if (data != null) {
                // The returned Uri is queried through the content resolver for the file path, the
                // coordinates and the date taken.
                Uri uri = data.getData();
                AppLog.error("获取到的图片路径", uri.getPath());
                String[] medias = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
                        MediaStore.Images.Media.DATE_TAKEN};
                // Only the first row is read. A null cursor or an empty result drops the pick
                // without a message and leaves editIndex unchanged.
                Cursor imageCursor = this.getContentResolver().query(uri, medias, null, null, null);
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int dataColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int latitudeColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                    int longitudeColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
                    int dateTakenColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    ImageItem item = new ImageItem();
                    // DATA gives a filesystem path, which ExifInterface and
                    // TimeUtils.getLastModified both take.
                    item.path = imageCursor.getString(dataColumn);
                    // Timestamp order is EXIF DateTime first, then DATE_TAKEN, then the file's
                    // last-modified time. For example, a photo with no EXIF date but with
                    // DATE_TAKEN set uses DATE_TAKEN.
                    try {
                        ExifInterface exifInterface = new ExifInterface(item.path);
                        // On an IOException the timestamp is left unchanged, and the fallbacks
                        // below test it against 0.
                        item.timestamp = TimeUtils.parseDateTime(exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
                    } catch (IOException e) {

                    }
                    // Coordinates and DATE_TAKEN are read only when all three columns are
                    // non-null. A row that has a location but no DATE_TAKEN therefore gets no
                    // coordinates from the cursor.
                    if (!imageCursor.isNull(latitudeColumn) && !imageCursor.isNull(longitudeColumn) && !imageCursor.isNull(dateTakenColumn)) {
                        item.latitude = imageCursor.getDouble(latitudeColumn);
                        item.longitude = imageCursor.getDouble(longitudeColumn);
                        if (item.timestamp == 0) {
                            item.timestamp = imageCursor.getLong(dateTakenColumn);
                        }
                    }
                    if (item.timestamp == 0) {
                        item.timestamp = TimeUtils.getLastModified(item.path);
                    }
                    // The cursor is closed in both branches before the method continues.
                    imageCursor.close();
                    // Registers this activity in the static callback before the item is handed to
                    // CutImageActivity with request code 702.
                    PhotoFilterActivity.filterCallback = this;
                    CutImageActivity.start(this, item, 702);
                } else if (imageCursor != null) {
                    imageCursor.close();
                }

            }
        } else if (requestCode == 801) {
            if (data != null && resultCode != RESULT_CANCELED) {
                // local is the row index that onAddressClick passed to POIListActivity. The chosen
                // POI's name, id, type and coordinates overwrite the section's values, and the row
                // is updated in storage.
                int index = data.getExtras().getInt("local");
                NoteSection section = (NoteSection) items.get(index);
                section.poiName = data.getExtras().getString("name");
                section.poiId = data.getExtras().getString("poiId");
                section.poiType = data.getExtras().getInt("poiType");
                section.latitude = data.getExtras().getDouble("poiLat");
                section.longitude = data.getExtras().getDouble("poiLon");
                adapter.notifyDataSetChanged();
                NoteContentDao.updateContent(section);
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && photoUri != null
                && new File(photoUri.getPath()).exists()) {
            // photoUri comes from onClick or, after recreation while the camera was open, from the
            // saved state. Without a written capture file there is nothing to crop.
            ImageItem item = new ImageItem();
            // A camera shot takes this activity's latitude and longitude fields, and its time is
            // the capture file's last-modified time.
            item.path = photoUri.getPath();
            item.latitude = latitude;
            item.longitude = longitude;
            item.timestamp = TimeUtils.getLastModified(item.path);
            PhotoFilterActivity.filterCallback = this;
            CutImageActivity.start(this, item, 702);
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back simply finishes. Otherwise it logs the click and asks whether to
        // clear the draft, leaving that choice to DeleteDialogCallback.
        if (isEditMode) {
            finish();
        } else {
            StatsUtils.logBackOrPubClick(this, "back");
            DialogUtils.showConfirmDialog(this, 0, "提示", "是否清除当前游记", new DeleteDialogCallback(this)).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Appends an empty text section at the end and stores only that row.
        if (v == addTextButton) {
            NoteSection section = new NoteSection();
            section.type = 0;
            // Free text sections are added with sendSuccess 1; image sections start at 0.
            section.sendSuccess = 1;
            section.noteLocalId = note.localCreateTime;
            // contentId is the list size before the add, for example 3 when three sections already
            // exist.
            section.contentId = items.size();
            items.add(section);
            adapter.notifyDataSetChanged();
            NoteContentDao.insertContent(section);
            StatsUtils.logEditNormalClick(this, "文本");
        } else if (v == addPhotoAlbumButton) {
            // An album pick always appends, so editIndex is reset even if an earlier replacement
            // was still pending.
            editIndex = -1;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            this.startActivityForResult(intent, 2);
            StatsUtils.logEditNormalClick(this, "相册");
        } else if (v == titleView) {
            // Title editing passes 60 as the length limit, the same argument position onTextClick
            // uses for maxLength. NameEditCallback applies the result.
            DialogUtils.showTextInputDialog(this, 0, "输入需要的内容", null, null,
                    titleView.getText().toString().trim(), false, new NameEditCallback(this), 60).show();
        } else if (v == addCameraButton) {
            editIndex = -1;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                // On failure photoUri is cleared, so no earlier photo is taken for this shot.
                File capture = new File(BitmapUtils.createCaptureFilePath());
                // The capture file's parent folders are created first, so the camera app can write
                // to that path.
                capture.getParentFile().mkdirs();
                photoUri = Uri.fromFile(capture);
            } catch (Exception e) {
                photoUri = null;
                AppLog.error("Exception - mUri", "null");
                e.printStackTrace();
            }
            // If photoUri is null, EXTRA_OUTPUT is null, and the request code 1 branch in
            // onActivityResult does nothing because it requires a non-null photoUri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
            StatsUtils.logEditNormalClick(this, "拍照");
        } else if (v == rightButton) {
            // In edit mode, rowIndex is set to 0 on every section, the note is saved and all rows
            // are rewritten. The screen then returns to publish mode, with item clicks and title
            // clicks enabled again.
            if (isEditMode) {
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    ((NoteSection) iterator.next()).rowIndex = 0;
                }
                NoteDao.saveNote(note);
                NoteContentDao.clearAllContents(note.localCreateTime);
                NoteContentDao.insertContents(items);
                adapter.notifyDataSetChanged();

                rightButton.setText("发布");
                adapter.enableItemClicks();
                titleView.setOnClickListener(this);
                isEditMode = false;
            } else {
                // Outside edit mode, a dialog offers commit or save-template, and
                // SaveDialogCallback handles the choice.
                DialogUtils.showButtonDialog(this, 0, null, getString(R.string.commit_hint),
                        getString(R.string.do_commit), getString(R.string.save_template), new SaveDialogCallback(this)).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is read before any view lookup, so a subclass override decides which screen
        // is built.
        setContentView(getLayoutId());
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("uri");
            // A recreated editor reopens its own draft instead of starting a new one.
            if (savedInstanceState.containsKey("draft")) {
                getIntent().putExtra("type", 1).putExtra("noteId", savedInstanceState.getLong("draft"));
            }
        }
        onPreInit();
        // items is created after onPreInit, so onPreInit cannot use it.
        items = new ArrayList();
        centerTitleView = (TextView) findViewById(R.id.topbar_centertext);
        listView = (ListView) findViewById(R.id.publish_listView);
        headerView = LayoutInflater.from(this).inflate(R.layout.publish_header_view, null);
        titleView = (TextView) headerView.findViewById(R.id.publish_trip_title);
        noteListHeader = (NoteListheader) headerView.findViewById(R.id.header_id);
        noteListHeader.setVisibility(View.GONE);
        titleView.setOnClickListener(this);
        // The shared views must exist before initViews, and initViews must create the adapter
        // before loadNote fills items and notifies it.
        initViews(savedInstanceState);
        loadNote();
        // locationCallback is a field initialised with the instance, so it already exists when
        // this call runs.
        LocationHelper.getInstance().requestLocation(locationCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera target and, outside edit mode, the draft key that onCreate turns into a
        // type 1 reload.
        super.onSaveInstanceState(outState);
        if (photoUri != null)
            outState.putParcelable("uri", photoUri);
        if (note != null && !isEditMode)
            outState.putLong("draft", note.localCreateTime);
    }

    /**
     * Built with this activity when the instance is constructed, before onCreate passes it to
     * requestLocation.
     */
    LocationCacheCallback locationCallback = new LocationCacheCallback(this);

}
