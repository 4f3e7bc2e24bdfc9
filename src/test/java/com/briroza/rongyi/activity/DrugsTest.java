/*
 * Exercises drug search, keeping selections across searches, a drug's detail, the prescription
 * photo upload that files a self-bought order, drug registration with a picture, and filtering the
 * self-order list. Each test logs in a phone, builds one screen, drives its real views and waits
 * for asynchronous answers through the search and rows helpers, then reads the DrugApi server
 * module to confirm what was stored. Media replaces the device media store, so camera and album
 * picks resolve to files the test controls, and the tmp rule supplies photo files for the pickers.
 */
package com.briroza.rongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.TestSession;
import com.briroza.rongyi.bean.Drug;
import com.bumptech.glide.request.Request;
import com.ixvenor.library.widget.image.select.SingleSelectPhotoUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.DrugApi;
import standin.StandInServer;
import standin.Wait;

/** Drug search, a drug's detail, registration, and self-bought prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class DrugsTest {

    /**
     * Holds photo files for the pickers; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The size-one checks on stored orders and registrations depend on this reset.
        StandInServer.start().reset();
    }

    @After
    public void tearDown() {
        // Clears the stored user and token that login left behind.
        TestSession.logout();
    }

    @Test
    public void searchListsOnlyTheMatchingDrugs() {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        // search waits for two results plus a title row, so position 0 is the title and the drugs
        // are at 1 and 2.
        RecyclerView results = search(activity, "阿莫西林", 2);
        assertEquals("阿莫西林胶囊", text(results.getChildAt(1), R.id.name));
        assertEquals("阿莫西林克拉维酸钾片", text(results.getChildAt(2), R.id.name));
        // A whole-number price renders as ¥12, with no points text appended.
        assertEquals("¥12", text(results.getChildAt(1), R.id.tv_price));

        // Count 0 makes search wait on the empty view rather than on an item count.
        search(activity, "没有这种药", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_check_in).getVisibility());
    }

    /** d10 costs ¥19.5, of which points may pay ¥9.5; once it is selected, d1 (a part of its id) stays selectable. */
    @Test
    public void decimalPriceShowsItsDeductionAndAShorterIdIsNotChecked() {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        RecyclerView results = search(activity, "维生素", 1);
        // Price and points deduction share one text view: ¥19.5 followed by the ¥9.5 that points
        // may pay.
        assertEquals("¥19.5可用积分抵扣¥9.5", text(results.getChildAt(1), R.id.tv_price));
        results.getChildAt(1).findViewById(R.id.cb).performClick();

        // Title, the selected d10, the results' title, then d1 and d2.
        results = search(activity, "阿莫西林", 4);
        // Position 3 is d1; its id is a prefix of the selected d10's, yet it must still show
        // unselected.
        View d1 = results.getChildAt(3).findViewById(R.id.cb);
        assertFalse(d1.isSelected());
        d1.performClick();
        // The count covers both searches: d10 from the first and d1 now.
        assertEquals("已选2种药品", text(activity, R.id.tv_drug_count));
    }

    @Test
    public void drugDetailShowsTheServersDrugAndOpensItsInstructions() {
        TestSession.login("13900000001");
        // Only the id and common name are passed; the product name, specification and approval
        // number come from the server.
        Drug drug = new Drug();
        drug.setId("d3");
        drug.setCommonName("硝苯地平控释片");
        DrugDetailActivity activity = Robolectric.buildActivity(DrugDetailActivity.class,
                new Intent().putExtra("drug", drug)).setup().get();
        // Waits for the server's detail to fill the fields the passed drug lacked.
        Wait.until(() -> "拜新同".equals(text(activity, R.id.tv_product_name)));
        assertEquals("30mg*7片", text(activity, R.id.tv_specification));
        assertEquals("国药准字J20100098", text(activity, R.id.tv_approval));

        activity.findViewById(R.id.btn_drug_detail_introduction).performClick();
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        // The instructions URL carries the server's standardCode and the product name as query
        // values.
        assertTrue(h5.getStringExtra("url").contains("/H5/drugDescription.html?type=APP&standardCode=86900003000013&productName=拜新同"));
    }

    @Test
    public void prescriptionPhotoFilesASelfPrescriptionListedAsWaiting() throws IOException {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        RecyclerView results = search(activity, "硝苯地平", 1);
        results.getChildAt(1).findViewById(R.id.cb).performClick();
        // Selecting a drug reveals the buy bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_drug_buy).getVisibility());

        activity.findViewById(R.id.btn_drug_buy).performClick();
        // The buy button opens a menu dialog whose first item is the has-prescription choice.
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) menu.findViewById(R.id.layout_menu);
        assertEquals(activity.getString(R.string.drug_has_prescription), ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The click started a photo picker for a result; receiveResult answers it with a file Uri,
        // as if a photo had been picked.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("prescription.png"))));
        // started() drains the application's started-activity queue until the success screen
        // appears.
        Wait.until(() -> started(PrescriptionUploadSuccessActivity.class));

        // Exactly one self order is filed for the logged-in phone, holding the selected drug under
        // its generic name.
        List<JSONObject> orders = StandInServer.get().module(DrugApi.class).selfOrders("13900000001");
        assertEquals(1, orders.size());
        assertEquals("硝苯地平控释片", orders.get(0).getJSONArray("drugs").getJSONObject(0).getString("genericName"));

        SelfOrderListActivity list = Robolectric.buildActivity(SelfOrderListActivity.class).setup().get();
        RecyclerView rows = rows(list, 1);
        // A freshly built order list shows the new order with the waiting status.
        assertEquals(list.getString(R.string.self_status_wait), text(rows.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void registrationIsStored() {
        TestSession.login("13900000001");
        DrugRegisterActivity activity = Robolectric.buildActivity(DrugRegisterActivity.class).setup().get();
        // The mobile field shows the logged-in phone.
        assertEquals("13900000001", text(activity, R.id.tv_mobile));
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty drug name only shows the name hint as a toast.
        assertEquals(activity.getString(R.string.drug_name_hint), ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(); // butterknife takes clicks again once the looper has run
        ((EditText) activity.findViewById(R.id.et_drug_name)).setText("罕见药片");
        ((EditText) activity.findViewById(R.id.et_company)).setText("某制药厂");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        // With the form filled, submit posts the registration, and the confirmation dialog appears
        // once the server answers.
        activity.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());

        // The drug name is stored as commonName and the company as manufacturer, along with the
        // user's phone.
        List<JSONObject> stored = StandInServer.get().module(DrugApi.class).registrations();
        assertEquals(1, stored.size());
        assertEquals("罕见药片", stored.get(0).getString("commonName"));
        assertEquals("某制药厂", stored.get(0).getString("manufacturer"));
        assertEquals("13900000001", stored.get(0).getString("phone"));
    }

    @Test
    public void statusFilterNarrowsTheSelfOrderList() {
        // A second seeded phone, which has four self orders.
        TestSession.login("13900000002");
        SelfOrderListActivity activity = Robolectric.buildActivity(SelfOrderListActivity.class).setup().get();
        // Waits for all four orders before filtering.
        rows(activity, 4);

        // Tapping the title shows the cover and the status popup.
        activity.findViewById(R.id.layout_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView statuses = (ListView) pop.getContentView().findViewById(R.id.lv);
        // With a null view, performItemClick selects the status at position 2.
        statuses.performItemClick(null, 2, 2);

        RecyclerView rows = rows(activity, 1);
        // Only one order has that status, and the title shows the chosen status.
        assertEquals("未领取", text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.self_status_receive), text(rows.getChildAt(0), R.id.tv_status));
        // The cover hides again once a status is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail screen with the order's id as the orderId extra.
        assertEquals("sp-seed-2", detail.getStringExtra("orderId"));
    }

    @Test
    public void aNewSearchTakesTheOldResultsOffAtOnce() {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        RecyclerView results = search(activity, "阿莫西林", 2);
        EditText et = (EditText) activity.findViewById(R.id.et_search);
        et.setText("硝苯地平");
        // Starts a second search while the first search's two results are still shown.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Before the answer the list shows what its emptied data holds: nothing.
        assertEquals(0, results.getChildCount());
        // Two children: the title row and the single matching drug.
        Wait.until(() -> results.getChildCount() == 2);
    }

    @Test
    public void aRefusedPrescriptionUploadFilesNothingAndALatePickerResultIsDropped() throws IOException {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        // As on a screen recreated while the picker was open: the picker's result finds no picker.
        activity.onActivityResult(SingleSelectPhotoUtils.REQUEST_ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("late.png"))));
        search(activity, "硝苯地平", 1).getChildAt(1).findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.btn_drug_buy).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_menu)).getChildAt(0).performClick();
        // The picker request that is actually started, answered below after the upload path is
        // taken down.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The upload server is out of service and answers HTTP 503.
        StandInServer.get().down("/upload/uploadFile", true);
        // This picked file's upload fails, so the screen shows a failure toast and creates no self
        // order.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("prescription.png"))));
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must not remain showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StandInServer.get().module(DrugApi.class).selfOrders("13900000001").isEmpty());
    }

    @Test
    public void aCameraPhotoIsUploadedFromItsMediaRowsFile() throws IOException {
        TestSession.login("13900000001");
        // Registers Media under the media store authority, so the app's inserts and queries reach
        // it.
        Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
        // Mounted storage lets the capture obtain a media row; the next test unmounts it for the
        // opposite case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DrugRegisterActivity activity = Robolectric.buildActivity(DrugRegisterActivity.class).setup().get();
        // Item 1 is the camera; its intent carries, as EXTRA_OUTPUT, the Uri that Media.insert
        // returned.
        ShadowActivity.IntentForResult camera = uploadMenu(activity, 1);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Row ids start at 1 because insert returns files.size() after adding, so the first insert
        // gives id 1 and files.get(0); writing there plays the part of the camera saving its
        // picture.
        try (FileOutputStream out = new FileOutputStream(media.files.get((int) ContentUris.parseId(output) - 1))) {
            out.write("camera photo".getBytes("UTF-8"));
        }
        // A camera result carries no data, so the app has to read the file behind the output row.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The uploaded picture is handed to Glide for the preview.
        View preview = activity.findViewById(R.id.btn_upload_picture);
        // Glide stores its Request as the target view's tag, so a Request tag means the uploaded
        // picture reached the preview.
        Wait.until(() -> preview.getTag() instanceof Request);

        ((EditText) activity.findViewById(R.id.et_drug_name)).setText("罕见药片");
        // Only the drug name is filled; the uploaded picture's url is sent with the registration.
        activity.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> StandInServer.get().module(DrugApi.class).registrations().size() == 1);
        String picUrl = StandInServer.get().module(DrugApi.class).registrations().get(0).getString("picUrl");
        // The stored picUrl must point at the server's own /files/ path.
        assertTrue(picUrl, picUrl.startsWith(StandInServer.get().baseUrl() + "/files/"));
    }

    @Test
    public void picturesWithoutAFileOnTheDeviceAreNotUploaded() {
        TestSession.login("13900000001");
        Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
        DrugRegisterActivity activity = Robolectric.buildActivity(DrugRegisterActivity.class).setup().get();
        // An album picture that only the cloud holds: its row has no file.
        media.files.add(null);
        // Row 1 maps to files.get(0), which is null, so the cursor returns a null _data column.
        Uri cloud = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Answers the album item (0) with the cloud row's Uri.
        shadowOf(activity).receiveResult(uploadMenu(activity, 0).intent, Activity.RESULT_OK, new Intent().setData(cloud));
        // A capture while no storage is mounted has no media row either.
        ShadowLooper.idleMainLooper(); // butterknife takes clicks again once the looper has run
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The camera request is answered with null data while storage is unmounted.
        shadowOf(activity).receiveResult(uploadMenu(activity, 1).intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Neither pick reached Glide, so the preview view has no tag.
        assertNull(activity.findViewById(R.id.btn_upload_picture).getTag());
    }

    /** The device's media store as far as registration asks it: a row per image, its file under _data (column 2). */
    public static class Media extends ContentProvider {
        /**
         * One path per row: row id n maps to index n - 1, and a null entry marks a row with no
         * local file.
         */
        final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert names a cache file IMG_n.jpg with n = size + 1 and returns n as the row
            // id; the file itself is written by the test.
            files.add(new File(getContext().getCacheDir(), "IMG_" + (files.size() + 1) + ".jpg").getPath());
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a single row for the Uri's id and ignores projection, selection and order;
            // _data comes from files at id - 1.
            long id = ContentUris.parseId(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{id, "IMG_" + id + ".jpg", files.get((int) id - 1)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers ----

    /** Opens the register screen's picture menu and takes item (0 album, 1 camera); answers the started picker. */
    private static ShadowActivity.IntentForResult uploadMenu(DrugRegisterActivity activity, int item) {
        // Opens the menu dialog, taps the chosen item and returns the request it started.
        activity.findViewById(R.id.btn_upload_picture).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_menu)).getChildAt(item).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Searches as the keyboard's search key does and waits for count results (after the title row). */
    private static RecyclerView search(DrugSearchActivity activity, String name, int count) {
        EditText et = (EditText) activity.findViewById(R.id.et_search);
        et.setText(name);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_result)).getRecyclerView();
        // count leaves out the title row, so the adapter must hold count + 1 items; for no results
        // the empty view is awaited instead.
        if (count == 0) {
            Wait.until(() -> activity.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        } else {
            Wait.until(() -> rv.getAdapter().getItemCount() == count + 1);
        }
        return rv;
    }

    private static boolean started(Class<?> screen) {
        Intent next;
        // Reads the application's started intents until one targets screen; those read before it
        // are consumed, and false is returned when the queue runs out, so Wait.until can poll
        // again.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are passed over.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView rows(SelfOrderListActivity activity, int count) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_order)).getRecyclerView();
        // Unlike search, this list has no title row, so count is the full adapter item count.
        Wait.until(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private File photo(String name) throws IOException {
        // newFile fails if the name already exists in this test's folder, so each name may be used
        // only once per test.
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("prescription photo".getBytes("UTF-8"));
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
