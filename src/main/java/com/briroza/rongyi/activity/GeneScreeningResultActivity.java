/*
 * Shows one gene screening result, chosen by the "id" intent extra. onCreate binds the views,
 * reads the id, sets the title bar, then posts the id to the detail endpoint. initData has to run
 * before getGeneScreeningDetail because the request body reads the id field. A reply whose status
 * is 0 is parsed by Gson into a GeneScreeningResult, which fills the name, result text and image.
 * Tapping the image opens it in ImageActivity.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.GeneScreeningResult;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.glide.GlideUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneScreeningResultActivity extends RongYiBaseActivity {

    private String id;

    @Bind(R.id.tv_name)
    TextView nameTv;
    @Bind(R.id.tv_result)
    TextView resultTv;
    @Bind(R.id.iv)
    ImageView iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_screening_result);
        // Binding has to follow setContentView so the ids can be found in the inflated layout, and
        // updateViews depends on these fields being set.
        ButterKnife.bind(this);
        initData();
        initViews();
        getGeneScreeningDetail();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
    }

    private void initViews() {
        initTitleBar(R.string.gene_screening_result);
    }

    private void getGeneScreeningDetail() {
        JSONObject obj = new JSONObject();
        try {
            // When the extra is absent, id is null, and Android's JSONObject.put with a null value
            // removes the key, so the body becomes {}.
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.GENE_SCREENING_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing status defaults to -1, so views are filled only for an explicit 0.
                    // Any other status, or a JSONException, leaves them empty with no message.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        Gson gson = new Gson();
                        GeneScreeningResult geneScreeningResult = gson.fromJson(jsonUtil.getString("value", ""), GeneScreeningResult.class);
                        updateViews(geneScreeningResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void updateViews(final GeneScreeningResult geneScreeningResult) {
        nameTv.setText(geneScreeningResult.getName());
        resultTv.setText(geneScreeningResult.getResultText());
        GlideUtils.load(this,geneScreeningResult.getResultImage(),iv);
        // The listener captures the final result object, so a tap passes that same image URL to
        // ImageActivity under the "image" extra.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeneScreeningResultActivity.this,ImageActivity.class);
                intent.putExtra("image",geneScreeningResult.getResultImage());
                startActivity(intent);
            }
        });
    }
}
