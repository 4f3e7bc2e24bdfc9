/*
 * Binds a list of appointment records to rows of the "my appointments" list, filling each row
 * through a cached ViewHolder. getView builds the date, clinic and doctor text with three small
 * string builders. It then lets setButtonStatus set up the action button before its own status
 * branches adjust titles and which rows show. The trimmed status string drives everything: button
 * text and enabled state, visible rows, and the click action. Status 2 opens the payment screen;
 * status 4 fills shared live-session state and opens the live screen.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ConsultFeesPayActivity;
import com.briroza.rongyi.activity.LiveActivity;
import com.briroza.rongyi.bean.MyAppointmentBean;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.MySelfInfo;
import com.briroza.rongyi.widget.GradientDrawableButton;

import java.util.ArrayList;

/**
 * 我的预约 适配器
 */
public class AppointmentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list. It is held by reference, so changes the caller makes to it appear after the
     * caller triggers a notify; a null list yields zero rows.
     */
    private ArrayList<MyAppointmentBean> datas;
    final private String type;

    public AppointmentAdapter(Context context, ArrayList<MyAppointmentBean> datas, String type) {
        super();
        this.context = context;
        this.datas = datas;
        this.type = type;
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MyAppointmentBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view recycling: the holder is built once per inflated row and kept in the view
        // tag. Every field written below must therefore be reset on each bind, or it keeps the
        // value from an earlier position.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_appoint, null);
            holder = new ViewHolder();
            holder.txt_booking_date = (TextView) convertView.findViewById(R.id.txt_booking_date);
            holder.txt_mengzhen = (TextView) convertView.findViewById(R.id.txt_mengzhen);
            holder.txt_mengzhen_title = (TextView) convertView.findViewById(R.id.txt_mengzhen_title);
            holder.txt_doctor = (TextView) convertView.findViewById(R.id.txt_doctor);
            holder.txt_patient = (TextView) convertView.findViewById(R.id.txt_patient);
            holder.view_wenzhen_type = convertView.findViewById(R.id.view_wenzhen_type);
            holder.line_wenzhen_type = convertView.findViewById(R.id.line_wenzhen_type);
            holder.view_wenzhen_kind = convertView.findViewById(R.id.view_wenzhen_kind);
            holder.view_doctor = convertView.findViewById(R.id.view_doctor);
            holder.line_doctor = convertView.findViewById(R.id.line_doctor);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_doctor_title = (TextView) convertView.findViewById(R.id.txt_doctor_title);
            holder.button = (GradientDrawableButton) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem indexes the list directly. It is only reached for positions below getCount, so a
        // null list never gets here.
        MyAppointmentBean myAppointmentBean = getItem(position);
        if (myAppointmentBean != null) {
            // setText trims each value and turns null or empty into "", so missing fields leave a
            // blank cell rather than stale text from a recycled row.
            setText(holder.txt_booking_date, getBookData(myAppointmentBean));
            setText(holder.txt_mengzhen, getMenZhen(myAppointmentBean));
            setText(holder.txt_doctor, getDoctor(myAppointmentBean));
            setText(holder.txt_patient, myAppointmentBean.getPatientName());
            // Must run before the status branches below. It forces view_wenzhen_kind to GONE (or
            // VISIBLE for status 1), and the branches then override that for statuses 0 to 4. Only
            // an unknown status keeps setButtonStatus's choice.
            setButtonStatus(holder.button, myAppointmentBean, holder.view_wenzhen_kind);
            // Null becomes "", which matches none of the branches. Such a row keeps the titles and
            // doctor-row visibility left over from whatever row the view last showed.
            String status = myAppointmentBean.getStatus() == null ? "" : myAppointmentBean.getStatus().trim();
            // Status 2 (payment due) hides the kind row. For type "1" it also hides the doctor row
            // and replaces the hospital-department text from above with the entity name.
            if ("2".equals(status)) {
                holder.view_wenzhen_kind.setVisibility(View.GONE);
                if ("1".equals(myAppointmentBean.getType())) {
                    holder.txt_time.setText("快速问诊时间");
                    holder.view_doctor.setVisibility(View.GONE);
                    holder.line_doctor.setVisibility(View.GONE);
                    holder.txt_mengzhen_title.setText("咨询病种");

                    holder.txt_mengzhen.setText(myAppointmentBean.getEntityName());
                } else {
                    holder.txt_time.setText("预约时间");
                    holder.view_doctor.setVisibility(View.VISIBLE);
                    holder.line_doctor.setVisibility(View.VISIBLE);
                    holder.txt_mengzhen_title.setText("门诊类型");
                }
            }
            // Statuses 0 and 4 show the kind row and otherwise follow the same type "1" versus
            // other split as status 2.
            if ("0".equals(status) || "4".equals(status)) {
                holder.view_wenzhen_kind.setVisibility(View.VISIBLE);
                if ("1".equals(myAppointmentBean.getType())) {
                    holder.txt_time.setText("快速问诊时间");
                    holder.view_doctor.setVisibility(View.GONE);
                    holder.line_doctor.setVisibility(View.GONE);
                    holder.txt_mengzhen_title.setText("咨询病种");

                    holder.txt_mengzhen.setText(myAppointmentBean.getEntityName());
                } else {
                    holder.txt_time.setText("预约时间");
                    holder.view_doctor.setVisibility(View.VISIBLE);
                    holder.line_doctor.setVisibility(View.VISIBLE);
                    holder.txt_mengzhen_title.setText("门诊类型");
                }
            }
            // Statuses 1 and 3 differ from the others in keeping the doctor row visible even for
            // type "1". Only here is the doctor title switched between the consulting-doctor and
            // booked-doctor labels.
            if ("1".equals(status) || "3".equals(status)) {
                holder.view_wenzhen_kind.setVisibility(View.VISIBLE);
                if ("1".equals(myAppointmentBean.getType())) {
                    holder.txt_time.setText("快速问诊时间");
                    holder.view_doctor.setVisibility(View.VISIBLE);
                    holder.line_doctor.setVisibility(View.VISIBLE);
                    holder.txt_mengzhen_title.setText("咨询病种");

                    holder.txt_mengzhen.setText(myAppointmentBean.getEntityName());

                    holder.txt_doctor_title.setText("咨询医生");
                } else {
                    holder.txt_time.setText("预约时间");
                    holder.view_doctor.setVisibility(View.VISIBLE);
                    holder.line_doctor.setVisibility(View.VISIBLE);
                    holder.txt_mengzhen_title.setText("门诊类型");
                    holder.txt_doctor_title.setText("预约医生");
                }
            }
        } else {
            // A null record shows no button; its text cells keep whatever the recycled view held.
            holder.button.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so it always captures the record for the
        // current position, not one from the view's earlier use.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 and 3 buttons are disabled and status 1 hides the button, so in
                // practice only 2 and 4 reach an action here.
                if (myAppointmentBean == null || TextUtils.isEmpty(myAppointmentBean.getStatus())) {
                    return;
                }
                String status = myAppointmentBean.getStatus().trim();
                // For payment, "value" carries the trimmed record id (or "" when empty).
                // "specialistName" is added only when a doctor name exists, so the receiver may
                // find it absent.
                if (status.equals("2")) {
                    Intent intent = new Intent(context, ConsultFeesPayActivity.class);
                    intent.putExtra("value", TextUtils.isEmpty(myAppointmentBean.getId()) ? "" : myAppointmentBean.getId().trim());
                    if (!TextUtils.isEmpty(myAppointmentBean.getDoctorName())) {
                        intent.putExtra("specialistName", myAppointmentBean.getDoctorName());
                    }
                    context.startActivity(intent);
                }
                if (status.equals("4")) {
                    Intent intent = new Intent(context, LiveActivity.class);
                    // These calls write singleton and static state (identity, signature, host,
                    // room, doctor) before startActivity. Changing the order would start the
                    // screen before that state is written.
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setId(Constants.IDENTIFIER);
                    MySelfInfo.getInstance().setUserSig(Constants.USERSIGN);
                    CurLiveInfo.setHostID(Constants.USERID);
                    // Integer.parseInt throws NumberFormatException if the room number is null or
                    // not numeric, and that happens before the activity is started.
                    Constants.ROOMID = Integer.parseInt(myAppointmentBean.getRoomNum());
                    Constants.DOCTORID = myAppointmentBean.getRyDoctorId();
                    CurLiveInfo.setRoomNum(Constants.ROOMID);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Decides the button's text, colour, visibility and enabled flag from the status, and may show
     * view_wenzhen_kind for status 1. Visible and enabled are reset first because a recycled
     * button may carry an earlier row's disabled or hidden state.
     */
    private void setButtonStatus(GradientDrawableButton button, MyAppointmentBean myAppointmentBean, View view_wenzhen_kind) {
        view_wenzhen_kind.setVisibility(View.GONE);
        if (myAppointmentBean == null || myAppointmentBean.getStatus() == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);
        String status = myAppointmentBean.getStatus().trim();
        // Status 0 shows a waiting label and is disabled; 2 gets the pay label and an orange
        // gradient; 3 shows an expired label and is disabled; 4 shows the connect label. An
        // unknown status keeps the previous text and colours with the button enabled.
        if (status.equals("0")) {
            button.setText("等待连线医生");
            button.setEnabled(false);
        } else if (status.equals("2")) {
            button.setText("立即付款");
            button.setBackGround(context.getResources().getColor(R.color.colorOrangePink),
                    context.getResources().getColor(R.color.colorOrangeDark));
        } else if (status.equals("1") || status.equals("3")) {
            // Status 1 hides the button entirely and reveals the kind row in its place.
            if (status.equals("1")) {
                view_wenzhen_kind.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            } else {
                button.setText("已失效");
                button.setEnabled(false);
            }

        } else if (status.equals("4")) {
            button.setText("连线医生");
            button.setEnabled(true);
        }
    }

    /**
     * 设置text
     *
     * @param txt
     * @param text
     */
    private void setText(TextView txt, String text) {
        // Null and empty both become "", and anything else is trimmed, so stray whitespace from
        // the record never shows.
        txt.setText(TextUtils.isEmpty(text) ? "" : text.trim());
    }

    /**
     * Joins the trimmed booking date with a half-day label picked by the interval. For example,
     * date "d" with interval 1 gives "d  下午". Values 0, 1 and 2 add morning, afternoon or evening;
     * any other value returns the date alone.
     */
    private String getBookData(MyAppointmentBean myAppointmentBean) {
        String bookingTime = "";
        bookingTime = TextUtils.isEmpty(myAppointmentBean.getBookingDate()) ? "" : myAppointmentBean.getBookingDate().trim();
        if (myAppointmentBean.getBookingDateInterval() == 0) {
            bookingTime += "  上午";
        } else if (myAppointmentBean.getBookingDateInterval() == 1) {
            bookingTime += "  下午";
        } else if (myAppointmentBean.getBookingDateInterval() == 2) {
            bookingTime += "  晚上";
        }
        return bookingTime;
    }

    /**
     * Joins hospital and department with "  -  ". For example, "A" and "B" give "A  -  B", an
     * empty hospital gives "  -  B", and an empty department gives just "A".
     */
    private String getMenZhen(MyAppointmentBean myAppointmentBean) {
        String mengzhen = "";

        mengzhen = TextUtils.isEmpty(myAppointmentBean.getHospitalName()) ? "" : myAppointmentBean.getHospitalName().trim();
        if (!TextUtils.isEmpty(myAppointmentBean.getDepartmentName())) {
            mengzhen += "  -  " + myAppointmentBean.getDepartmentName().trim();
        }
        return mengzhen;
    }


    /**
     * The degree is appended untrimmed, and only when a name exists. An empty name yields "" even
     * if a degree is set.
     */
    private String getDoctor(MyAppointmentBean myAppointmentBean) {
        String doctor = "";

        if (!TextUtils.isEmpty(myAppointmentBean.getDoctorName())) {
            doctor = myAppointmentBean.getDoctorName().trim();
            if (!TextUtils.isEmpty(myAppointmentBean.getDoctorDegree())) {
                doctor += "-" + myAppointmentBean.getDoctorDegree();
            }
        }
        return doctor;
    }

    class ViewHolder {
        TextView txt_booking_date;
        TextView txt_mengzhen;
        TextView txt_mengzhen_title;
        TextView txt_doctor;//预约医生
        TextView txt_patient;//就诊人

        View view_wenzhen_type;// ”门诊类型“  的view
        View line_wenzhen_type;
        /**
         * Row whose visibility is decided first by setButtonStatus and then by the status branches
         * in getView.
         */
        View view_wenzhen_kind;
        GradientDrawableButton button;// 下面按钮

        View view_doctor;
        View line_doctor;
        TextView txt_time;// 时间


        TextView txt_doctor_title;// 预约医生   咨询医生标题

    }

}
