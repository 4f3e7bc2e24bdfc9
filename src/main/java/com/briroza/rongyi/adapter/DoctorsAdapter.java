/*
 * Fills a list of doctor cards from the list passed to setData, reusing row views through a Holder
 * kept as each view's tag. Each row shows the doctor's name, degree, hospital, speciality, head
 * image and disease type. Tapping the disease type opens SpecialistListActivity for that disease.
 * Tapping the order button runs a chain of checks: login, then approval status, then the owning
 * DoctorFragment's checkBingLi answer for the disease type. That answer picks between the
 * consulting-files screen, a notice dialog and SpecialistOrderActivity. The adapter keeps the
 * caller's list reference rather than a copy.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ConsultingFilesActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.SpecialistListActivity;
import com.briroza.rongyi.activity.SpecialistOrderActivity;
import com.briroza.rongyi.bean.FindDoctorObject;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.fragment.DoctorFragment;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.RYDialog;
import com.ixvenor.library.utils.glide.GlideUtils;

import java.util.List;

public class DoctorsAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindDoctorObject.ValueBean.ListBean> mList;
    private int contextTx;
    private int btnTx1;
    private int btnTx2;
    private DoctorFragment frag;

    public DoctorsAdapter(Context context, DoctorFragment frag) {
        mContext = context;
        this.frag = frag;
    }

    @Override
    public int getCount() {
        // Before setData is called mList is null, so the list reports zero rows instead of
        // failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check, so callers must pass a position below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot, not a particular doctor, across
        // setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        // A view is inflated only when there is none to recycle. The Holder stored as its tag
        // caches the child lookups, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor, null);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.degree = (TextView) view.findViewById(R.id.degree);
            holder.hostipalName = (TextView) view.findViewById(R.id.hospitalName);
            holder.officeName = (TextView) view.findViewById(R.id.officeName);
            holder.header = (ImageView) view.findViewById(R.id.header);
            holder.order = (TextView) view.findViewById(R.id.order);
            holder.diseaseName = (TextView) view.findViewById(R.id.disease_name);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Final so the click listeners below capture this row's doctor. Both listeners are
        // replaced on every bind, so a recycled row never acts on the doctor it showed before.
        final FindDoctorObject.ValueBean.ListBean valueBean = mList.get(i);
        holder.name.setText(valueBean.getName());
        holder.degree.setText(valueBean.getDegree());
        holder.hostipalName.setText(valueBean.getHospitalName());
        holder.officeName.setText(valueBean.getSpeciality());
        GlideUtils.load(mContext, valueBean.getHeadImg(), holder.header);
        holder.diseaseName.setText(valueBean.getDiseaseTypeName());
        holder.diseaseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, SpecialistListActivity.class);
                i.putExtra("diseaseType", valueBean.getDiseaseType());
                i.putExtra("diseaseName", valueBean.getDiseaseTypeName());
                mContext.startActivity(i);
            }
        });
        holder.order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the tap only opens the login screen and nothing else
                // happens.
                if (!UserUtil.isLogined(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    User user = UserUtil.getUser(mContext);
                    // Any approval status other than "2" stops at the real-name dialog. When no
                    // user is stored, this check is passed over and the flow continues.
                    if (user != null && !user.getApprovedStatus().equals("2")) {
                        NameAuthUtil.showDialog(mContext);
                    } else {
                        // checkBingLi is asked again in the else-if, so it runs twice whenever the
                        // first answer is not "0". An answer of "0" opens ConsultingFilesActivity
                        // with the disease name and type as "entity" and "entityID".
                        if("0".equals(frag.checkBingLi(valueBean.getDiseaseType()))){
                            Intent i = new Intent(mContext, ConsultingFilesActivity.class);
                            i.putExtra("entity", valueBean.getDiseaseTypeName());
                            i.putExtra("entityID", valueBean.getDiseaseType());
                            mContext.startActivity(i);
                        }else if("1".equals(frag.checkBingLi(valueBean.getDiseaseType()))){

                            // An answer of "1" only shows a message dialog whose confirm button
                            // dismisses it; no screen is opened.
                            RYDialog.Builder builder = new RYDialog.Builder(mContext);
                            builder.setLayout(R.layout.ry_dialog3);
                            builder.setMessage(R.string.ni_tx4);
                            builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }else{
                            // Any other answer, including null, opens the order screen with the
                            // doctor's id, card fields and disease type.
                            Intent i = new Intent(mContext, SpecialistOrderActivity.class);
                            i.putExtra("doctorId", valueBean.getId());
                            i.putExtra("name", valueBean.getName());
                            i.putExtra("hospital", valueBean.getHospitalName());
                            i.putExtra("office", valueBean.getSpeciality());
                            i.putExtra("degree", valueBean.getDegree());
                            i.putExtra("head", valueBean.getHeadImg());
                            i.putExtra("diseaseType", valueBean.getDiseaseType());
                            mContext.startActivity(i);
                        }
                    }
                }
            }
        });
        return view;
    }

    class Holder {
        TextView name;
        TextView degree;
        TextView officeName;
        TextView hostipalName;
        TextView order;
        ImageView header;
        TextView diseaseName;
    }

    /**
     * Replaces the list reference and redraws. Passing null empties the list, because getCount
     * treats null as zero rows.
     */
    public void setData(List<FindDoctorObject.ValueBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
