package com.briroza.rongyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import standin.DrugApi;
import standin.StandInServer;
import standin.Wait;

/** Drug search, a drug's detail, registration, and self-bought prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class DrugsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        StandInServer.start().reset();
    }

    @After
    public void tearDown() {
        TestSession.logout();
    }

    @Test
    public void searchListsOnlyTheMatchingDrugs() {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        RecyclerView results = search(activity, "阿莫西林", 2);
        assertEquals("阿莫西林胶囊", text(results.getChildAt(1), R.id.name));
        assertEquals("阿莫西林克拉维酸钾片", text(results.getChildAt(2), R.id.name));
        assertEquals("¥12", text(results.getChildAt(1), R.id.tv_price));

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
        assertEquals("¥19.5可用积分抵扣¥9.5", text(results.getChildAt(1), R.id.tv_price));
        results.getChildAt(1).findViewById(R.id.cb).performClick();

        // Title, the selected d10, the results' title, then d1 and d2.
        results = search(activity, "阿莫西林", 4);
        View d1 = results.getChildAt(3).findViewById(R.id.cb);
        assertFalse(d1.isSelected());
        d1.performClick();
        assertEquals("已选2种药品", text(activity, R.id.tv_drug_count));
    }

    @Test
    public void drugDetailShowsTheServersDrugAndOpensItsInstructions() {
        TestSession.login("13900000001");
        Drug drug = new Drug();
        drug.setId("d3");
        drug.setCommonName("硝苯地平控释片");
        DrugDetailActivity activity = Robolectric.buildActivity(DrugDetailActivity.class,
                new Intent().putExtra("drug", drug)).setup().get();
        Wait.until(() -> "拜新同".equals(text(activity, R.id.tv_product_name)));
        assertEquals("30mg*7片", text(activity, R.id.tv_specification));
        assertEquals("国药准字J20100098", text(activity, R.id.tv_approval));

        activity.findViewById(R.id.btn_drug_detail_introduction).performClick();
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").contains("/H5/drugDescription.html?type=APP&standardCode=86900003000013&productName=拜新同"));
    }

    @Test
    public void prescriptionPhotoFilesASelfPrescriptionListedAsWaiting() throws IOException {
        TestSession.login("13900000001");
        DrugSearchActivity activity = Robolectric.buildActivity(DrugSearchActivity.class).setup().get();
        RecyclerView results = search(activity, "硝苯地平", 1);
        results.getChildAt(1).findViewById(R.id.cb).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_drug_buy).getVisibility());

        activity.findViewById(R.id.btn_drug_buy).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) menu.findViewById(R.id.layout_menu);
        assertEquals(activity.getString(R.string.drug_has_prescription), ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Wait.until(() -> started(PrescriptionUploadSuccessActivity.class));

        List<JSONObject> orders = StandInServer.get().module(DrugApi.class).selfOrders("13900000001");
        assertEquals(1, orders.size());
        assertEquals("硝苯地平控释片", orders.get(0).getJSONArray("drugs").getJSONObject(0).getString("genericName"));

        SelfOrderListActivity list = Robolectric.buildActivity(SelfOrderListActivity.class).setup().get();
        RecyclerView rows = rows(list, 1);
        assertEquals(list.getString(R.string.self_status_wait), text(rows.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void registrationIsStored() {
        TestSession.login("13900000001");
        DrugRegisterActivity activity = Robolectric.buildActivity(DrugRegisterActivity.class).setup().get();
        assertEquals("13900000001", text(activity, R.id.tv_mobile));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.drug_name_hint), ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(); // butterknife takes clicks again once the looper has run
        ((EditText) activity.findViewById(R.id.et_drug_name)).setText("罕见药片");
        ((EditText) activity.findViewById(R.id.et_company)).setText("某制药厂");
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        activity.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());

        List<JSONObject> stored = StandInServer.get().module(DrugApi.class).registrations();
        assertEquals(1, stored.size());
        assertEquals("罕见药片", stored.get(0).getString("commonName"));
        assertEquals("某制药厂", stored.get(0).getString("manufacturer"));
        assertEquals("13900000001", stored.get(0).getString("phone"));
    }

    @Test
    public void statusFilterNarrowsTheSelfOrderList() {
        TestSession.login("13900000002");
        SelfOrderListActivity activity = Robolectric.buildActivity(SelfOrderListActivity.class).setup().get();
        rows(activity, 4);

        activity.findViewById(R.id.layout_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView statuses = (ListView) pop.getContentView().findViewById(R.id.lv);
        statuses.performItemClick(null, 2, 2);

        RecyclerView rows = rows(activity, 1);
        assertEquals("未领取", text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.self_status_receive), text(rows.getChildAt(0), R.id.tv_status));
        assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("sp-seed-2", detail.getStringExtra("orderId"));
    }

    // ---- helpers ----

    /** Searches as the keyboard's search key does and waits for count results (after the title row). */
    private static RecyclerView search(DrugSearchActivity activity, String name, int count) {
        EditText et = (EditText) activity.findViewById(R.id.et_search);
        et.setText(name);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_result)).getRecyclerView();
        if (count == 0) {
            Wait.until(() -> activity.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        } else {
            Wait.until(() -> rv.getAdapter().getItemCount() == count + 1);
        }
        return rv;
    }

    private static boolean started(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView rows(SelfOrderListActivity activity, int count) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) activity.findViewById(R.id.rv_order)).getRecyclerView();
        Wait.until(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private File photo() throws IOException {
        File file = tmp.newFile("prescription.png");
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
