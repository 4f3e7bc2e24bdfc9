/*
 * Checks health records: the My Records tabs built from the server's seeded records, uploading a
 * record with dates and photos, the server refusing a second record under review, a record's
 * pictures, and a system record's doctor view. Screens are built with Robolectric and the helpers
 * tap the real widgets: pickDate answers the date dialog, addPhotos answers the photo picker with
 * ClipData, and recordRows waits for a tab's fragment and returns its unwrapped adapter. Tests end
 * by reading records through the RecordApi server module to confirm what was stored.
 */
package com.briroza.rongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.fragment.CaseFragment;
import com.ixvenor.library.widget.image.select.MultipleSelectPhotoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import standin.RecordApi;
import standin.StandInServer;
import standin.Wait;

/** Health records: My Records, a record's details, uploading a record. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** Seeded (record.json) with 慢性肾功能衰竭 (a passed and a system record), 高血压 and 冠心病 (under review). */
    private static final String SEEDED = "13800000001";

    /**
     * Holds photo files for the pickers; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The stored-record counts depend on this reset.
        StandInServer.start().reset();
    }

    @After
    public void tearDown() {
        TestSession.logout();
    }

    @Test
    public void myRecordsShowsOneTabPerDiseaseAndItsRecords() {
        TestSession.login(SEEDED);
        MyCaseActivity activity = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
        // The pager gets its adapter only once the records answer arrives.
        Wait.until(() -> vp.getAdapter() != null);
        // One tab per seeded disease, three in all.
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("慢性肾功能衰竭", vp.getAdapter().getPageTitle(0));
        assertEquals("高血压", vp.getAdapter().getPageTitle(1));

        // The first tab holds two records: the system record first, then the passed one.
        ListAdapter rows = recordRows(vp, 0, 2);
        assertEquals("系统病历", status(rows, 0));
        // Status texts contain spaces between characters, exactly as asserted.
        assertEquals(" 已 通 过 ", status(rows, 1));
        View first = rows.getView(0, null, null);
        // The first row shows its top section with the diagnosis date.
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_top).getVisibility());
        assertEquals("2019-03-02", text(first, R.id.txt_diagnosisTime));
        assertEquals("2019-03-12 10:20", text(rows.getView(1, null, null), R.id.txt_time));
    }

    @Test
    public void uploadWithTwoPhotosIsStoredAndListedInReview() throws IOException {
        TestSession.login("13800000021");
        // Opens the form for a disease given by name and by id (3).
        ConsultingFilesActivity activity = openForm("糖尿病", "3");
        // DatePickerDialog months are 0-based, so 2020, 0, 2 is 2 January 2020, shown as 2020年1月2日
        // and listed later as 2020-01-02.
        pickDate(activity, R.id.fir_time_diagnose, 2020, 0, 2);
        pickDate(activity, R.id.fir_time_prescription, 2020, 1, 15);
        assertEquals("2020年1月2日", text(activity, R.id.diagnose_time));

        // Each grid uploads its pick straight away, and the toast names the page that finished.
        addPhotos(activity, R.id.slv1, photo("bingzhi"));
        Wait.until(() -> "病册首页上传成功".equals(ShadowToast.getTextOfLatestToast()));
        addPhotos(activity, R.id.slv2, photo("zhenduan"));
        Wait.until(() -> "诊断页上传成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.confirm).performClick();
        // Submit finishes the form and then starts the success screen.
        Wait.until(activity::isFinishing);
        assertEquals(UploadSucActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        List<JSONObject> stored = StandInServer.get().module(RecordApi.class).records("13800000021");
        assertEquals(1, stored.size());
        // A new record starts with approvedStatus 0, which the list below shows as under review.
        assertEquals("0", stored.get(0).getString("approvedStatus"));
        // pics is keyed by page index as a string, with one picture under key 0 and one under key
        // 1.
        assertEquals(1, stored.get(0).getJSONObject("pics").getJSONArray("0").size());
        assertEquals(1, stored.get(0).getJSONObject("pics").getJSONArray("1").size());

        MyCaseActivity records = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
        ViewPager vp = (ViewPager) records.findViewById(R.id.vp);
        Wait.until(() -> vp.getAdapter() != null);
        assertEquals("糖尿病", vp.getAdapter().getPageTitle(0));
        assertEquals("2020-01-02", text(recordRows(vp, 0, 1).getView(0, null, null), R.id.txt_diagnosisTime));
        assertEquals(" 审 核 中 ", status(recordRows(vp, 0, 1), 0));
    }

    /** The first page takes one picture, so its add tile hides; a cell recycled from that tile shows again. */
    @Test
    public void aRecycledHiddenAddTileShowsThePicture() throws IOException {
        TestSession.login("13800000021");
        ConsultingFilesActivity activity = openForm("糖尿病", "3");
        addPhotos(activity, R.id.slv1, photo("bingzhi"));
        Wait.until(() -> "病册首页上传成功".equals(ShadowToast.getTextOfLatestToast()));
        GridView grid = (GridView) activity.findViewById(R.id.slv1);
        // With one picture the page is full, so the add tile at position 1 is GONE.
        View tile = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, tile.getVisibility());
        // Reusing that hidden tile as convertView for position 0 must return a visible view.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, tile, grid).getVisibility());
    }

    /** The server refuses a second record of a disease while one is under review; the form stays. */
    @Test
    public void refusedUploadKeepsTheFormWithTheServersMessage() throws IOException {
        TestSession.login(SEEDED);
        // The seeded user already has a disease-4 record under review.
        ConsultingFilesActivity activity = openForm("冠心病", "4");
        // The record kept for the disease fills in its dates and its first page picture.
        Wait.until(() -> "2020-06-01".equals(text(activity, R.id.diagnose_time)));
        addPhotos(activity, R.id.slv2, photo("zhenduan"));
        Wait.until(() -> "诊断页上传成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.confirm).performClick();
        // The server's refusal reaches the user as a toast.
        Wait.until(() -> "该疾病的病历正在审核中，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        // The submit button is enabled again after the refusal.
        Wait.until(() -> activity.findViewById(R.id.confirm).isEnabled());
        assertFalse(activity.isFinishing());
        assertEquals("2020-06-01", text(activity, R.id.diagnose_time));
        // Still one record with entity 4: the refused submission added nothing.
        assertEquals(1, StandInServer.get().module(RecordApi.class).records(SEEDED).stream()
                .filter(r -> "4".equals(r.getString("entity"))).count());
    }

    @Test
    public void recordDetailsShowItsPictures() {
        TestSession.login(SEEDED);
        Intent intent = new Intent().putExtra("medicalRecordId", "mr-seed-1");
        MyCaseDetailActivity activity = Robolectric.buildActivity(MyCaseDetailActivity.class, intent).setup().get();
        LinearLayout zhenduan = (LinearLayout) activity.findViewById(R.id.lv_zhenduan);
        // Pictures load asynchronously: two diagnosis pictures, one first-page picture and no lab
        // section.
        Wait.until(() -> zhenduan.getChildCount() == 2);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.lv_bingzhi)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_huayan).getVisibility());
        assertEquals("已通过", text(activity, R.id.tv_bingzhi_status));

        zhenduan.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("imgs")).size());
        // The viewer gets the full picture list plus the tapped index as position.
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    /** Tapping a system record opens the doctor's record with its prescribed drugs. */
    @Test
    public void systemRecordOpensTheDoctorsRecordAndDrugs() {
        TestSession.login(SEEDED);
        MyCaseActivity records = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
        ViewPager vp = (ViewPager) records.findViewById(R.id.vp);
        Wait.until(() -> vp.getAdapter() != null);
        // Waits for the tab's two rows before clicking.
        recordRows(vp, 0, 2);
        ListView list = (ListView) ((CaseFragment) caseFragment(vp, 0)).getView().findViewById(R.id.listView);
        // The position is offset by the header count, so this clicks the first record, the system
        // record.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(records).getNextStartedActivity();
        assertEquals(MyCaseSysDetailActivity.class.getName(), open.getComponent().getClassName());

        // Builds the detail screen from the very intent the list started.
        MyCaseSysDetailActivity detail = Robolectric.buildActivity(MyCaseSysDetailActivity.class, open).setup().get();
        LinearLayout drugs = (LinearLayout) detail.findViewById(R.id.lv_drug);
        // The drug row is checked straight after setup, while the diagnosis text is awaited.
        assertEquals(1, drugs.getChildCount());
        Wait.until(() -> "慢性肾功能衰竭".equals(text(detail, R.id.tv_diagnosis)));
        assertEquals("王医生", text(detail, R.id.tv_doctor));
        assertEquals("复方α-酮酸片 0.63g*100片", text(drugs.getChildAt(0), R.id.tv_drug_name));
    }

    @Test
    public void aResultBeforeAnyPickerWasOpenedIsIgnored() {
        TestSession.login("13800000021");
        ConsultingFilesActivity activity = openForm("糖尿病", "3");
        // A canceled result with null data, sent before any picker was opened, must leave the form
        // open.
        shadowOf(activity).callOnActivityResult(MultipleSelectPhotoUtils.REQUEST_ALBUM, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }

    /** Photos picked while the grid's earlier pick is still uploading: only the new uploads count. */
    @Test
    public void aPickDuringAnUploadCountsOnlyItsOwnUploads() throws IOException {
        TestSession.login("13800000021");
        ConsultingFilesActivity activity = openForm("糖尿病", "3");
        addPhotos(activity, R.id.slv2, photo("first"));
        addPhotos(activity, R.id.slv2, photo("second"));
        // settle waits for all pending uploads; back2 must then hold exactly two entries, one per
        // upload.
        Wait.settle();
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(activity, "back2")).size());
    }

    // ---- helpers ----

    private ConsultingFilesActivity openForm(String entity, String entityId) {
        Intent intent = new Intent().putExtra("entity", entity).putExtra("entityID", entityId);
        return Robolectric.buildActivity(ConsultingFilesActivity.class, intent).setup().get();
    }

    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        // Clicking the row opens a DatePickerDialog; the positive button confirms the date, and
        // idling runs whatever that posts.
        activity.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the grid's add tile and answers the picker with the files. */
    private static void addPhotos(Activity activity, int grid, File... files) {
        GridView gv = (GridView) activity.findViewById(grid);
        // The add tile is always the adapter's last position.
        int addTile = gv.getAdapter().getCount() - 1;
        // Builds a fresh tile view through the adapter and clicks it, which starts the picker.
        gv.getAdapter().getView(addTile, null, gv).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The first file starts the ClipData and the rest are added as items, so at least one file
        // is needed.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private File photo(String name) throws IOException {
        File file = tmp.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("photo of " + name).getBytes("UTF-8"));
        }
        return file;
    }

    private static Object caseFragment(ViewPager vp, int index) {
        // Casts the pager's adapter to FragmentPagerAdapter and asks it for that page's fragment.
        return ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** The records adapter of a tab, once it holds count rows. */
    private static ListAdapter recordRows(ViewPager vp, int tab, int count) {
        CaseFragment fragment = (CaseFragment) caseFragment(vp, tab);
        // The fragment's view exists only once the fragment is attached.
        Wait.until(() -> fragment.getView() != null);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        // The list's count includes header and footer rows, so they are subtracted before
        // comparing.
        Wait.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        // The wrapped adapter is returned, so its positions start at the first record.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String status(ListAdapter rows, int position) {
        return text(rows.getView(position, null, null), R.id.txt_status);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
