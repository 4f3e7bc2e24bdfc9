/*
 * Drives a RecyclerView that mixes the user's chosen drugs with search results, so one adapter
 * position maps onto two lists. With nothing chosen, the rows are one result title followed by the
 * results. Once a drug is chosen, the rows are a title, the chosen drugs, a second title, then
 * either the results or a single no-result row that offers drug registration. getItemCount,
 * getItemViewType, bindSelected and bindItem must all agree on this layout. Drugs are chosen
 * through each result's check mark, gated on login and approval status, or through
 * addSelectedDrug; every change redraws the whole list and hands the chosen list to
 * OnSelectedListener.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.DrugRegisterActivity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.bean.Drug;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The four row kinds returned by getItemViewType and matched in onCreateViewHolder to pick a
     * layout and holder class.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_SELECTED = 3;
    private static final int VIEW_TYPE_NO_RESULT = 4;

    /**
     * Chosen drugs, shown at the top of the list. The check-mark tap refuses any change once this
     * holds five.
     */
    private List<Drug> selected = new ArrayList<>();
    /**
     * Search results. The constructor replaces this empty list with the caller's list reference.
     */
    private List<Drug> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Map<Integer, Drug> map = new HashMap<>();
    private OnSelectedListener onSelectedListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        this.onSelectedListener = l;
    }

    private Context context;

    public DrugSearchAdapter(Context context, List<Drug> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes appear in the rows after the next
     * redraw.
     */
    public List<Drug> getSelected() {
        return selected;
    }

    /**
     * Duplicates are detected by comparing ids with equals, so a drug whose id is already chosen
     * is not added twice. The redraw and listener call still happen either way.
     */
    public void addSelectedDrug(Drug drug) {
        boolean hasDrug = false;
        for (int i = 0; i < selected.size(); i++) {
            Drug selectedDrug = selected.get(i);
            if (selectedDrug.getId().equals(drug.getId())) {
                hasDrug = true;
                break;
            }
        }
        if (!hasDrug) {
            selected.add(drug);
        }
        notifyDataSetChanged();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type leaves holder null, but getItemViewType only returns the four
        // constants above.
        if (viewType == VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == VIEW_TYPE_SELECTED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search_seleted, parent, false);
            holder = new SelectedViewHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_NO_RESULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_search_no_result, parent, false);
            holder = new NoResultViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            bindTitle(((TitleViewHolder) holder), position);
        } else if (holder instanceof SelectedViewHolder) {
            bindSelected(((SelectedViewHolder) holder), position);
        } else if (holder instanceof ItemViewHolder) {
            bindItem(((ItemViewHolder) holder), position);
        } else if (holder instanceof NoResultViewHolder) {
            bindNoResult(((NoResultViewHolder) holder), position);
        }
    }

    private void bindTitle(TitleViewHolder holder, int position) {
        // Position 0 is the chosen-drugs title only when something is chosen. Every other title
        // row, including position 0 when nothing is chosen, is the search-results title.
        if (selected.size() > 0 && position == 0) {
            holder.titleTv.setText(R.string.drug_box_tip);
        } else {
            holder.titleTv.setText(R.string.search_result_tip);
        }
    }

    private void bindSelected(SelectedViewHolder holder, int position) {
        // Chosen rows start right after the first title, so position 1 maps to selected index 0.
        final int index = position - 1;
        final Drug drug = selected.get(position - 1);
        Glide.with(context)
                .load(drug.getDrugImg())
                .crossFade(100)
                .placeholder(R.drawable.drug_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.iv);

        holder.nameTv.setText(drug.getCommonName());
        holder.companyTv.setText(drug.getManufacturer());
        holder.specificationTv.setText(drug.getSpecifications());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the index captured at bind time, then redraws so every remaining
                // chosen row is rebound with its new index.
                selected.remove(index);
                notifyDataSetChanged();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(selected);
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Chosen rows always report selected as true to the listener.
                    onItemClickListener.onItemClick(view, position, drug, true);
                }
            }
        });
    }

    private void bindItem(final ItemViewHolder holder, final int position) {
        // Result rows follow one title when nothing is chosen, or two titles plus the chosen rows
        // otherwise. Example: with 2 chosen and 3 results, positions are 0 title, 1–2 chosen, 3
        // title and 4–6 results, so position 4 maps to 4 - 2 - 2 = 0. With nothing chosen,
        // position 1 maps to 1 - 1 - 0 = 0.
        int offset;
        if (selected.size() == 0) {
            offset = 1;
        } else {
            offset = 2;
        }
        final Drug drug = list.get(position - offset - selected.size());
        Glide.with(context)
                .load(drug.getDrugImg())
                .crossFade(100)
                .placeholder(R.drawable.drug_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(holder.iv);
        holder.nameTv.setText(drug.getCommonName());
        holder.companyTv.setText(drug.getManufacturer());
        holder.specificationTv.setText(drug.getSpecifications());
        // The anonymous value counts only when it is non-empty and not the literal text "null".
        // Both prices are decimal strings. For example, a price of "30" with anonymous "10" shows
        // ¥30 with ¥20 deductible by points, and "19.5" with "10" shows ¥9.5.
        if(!TextUtils.isEmpty(drug.getAnonymous()) && !"null".equals(drug.getAnonymous())){
            holder.tv_price.setText("¥"+drug.getNationalUniformPrice()+"可用积分抵扣¥"+new BigDecimal(drug.getNationalUniformPrice()).subtract(new BigDecimal(drug.getAnonymous())).toPlainString());
        }else{
            holder.tv_price.setText("¥"+drug.getNationalUniformPrice());
        }

        // Joins the chosen ids as "a,b," and then drops the trailing comma. Wrapping the result in
        // commas and searching for ",id," matches whole ids only. With chosen ids 12 and 7, the
        // string ",12,7," matches id 7 but neither 1 nor 2.
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < selected.size(); i++) {
            ids.append(selected.get(i).getId() + ",");
        }
        if (ids.length() > 1) {
            ids.deleteCharAt(ids.length() - 1);
        }
        holder.cb.setSelected(("," + ids + ",").contains("," + drug.getId() + ","));
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not logged in, the tap opens login. An approval status other than "2" shows
                // the real-name dialog, and a missing user lets the tap through.
                if (!UserUtil.isLogined(context)) {
                    Intent intent= new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    User user = UserUtil.getUser(context);
                    if (user != null && !user.getApprovedStatus().equals("2")) {
                        NameAuthUtil.showDialog(context);
                    } else {
                        // While five drugs are chosen, the tap only shows a toast, whether this
                        // drug is checked or not.
                        if (selected.size() == 5) {
                            ToastUtils.showToast(R.string.drug_count_tip);
                        } else {
                            // The check mark's own selected state decides between adding and
                            // removing. Removal matches by id, not by object.
                            if (!holder.cb.isSelected()) {
                                holder.cb.setSelected(true);
                                selected.add(drug);
                            } else {
                                holder.cb.setSelected(false);
                                for (int i = 0; i < selected.size(); i++) {
                                    Drug selectedDrug = selected.get(i);
                                    if (selectedDrug.getId().equals(drug.getId())) {
                                        selected.remove(i);
                                    }
                                }
                            }
                            // A full redraw is needed because a change in selection shifts the
                            // titles and the positions of every result row.
                            notifyDataSetChanged();
                            if (onSelectedListener != null) {
                                onSelectedListener.onSelected(selected);
                            }
                        }
                    }
                }

            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Result rows report the check mark's state at the moment of the click.
                    onItemClickListener.onItemClick(view, position, drug, holder.cb.isSelected());
                }
            }
        });
    }

    private void bindNoResult(NoResultViewHolder holder, int position) {
        // This row exists only when at least one drug is chosen and the results are empty. Its
        // button opens drug registration after the same login and approval checks as the check
        // mark.
        holder.drugRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserUtil.isLogined(context)) {//未登录
                    Intent intent= new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    User user = UserUtil.getUser(context);//认证
                    if (user != null && !user.getApprovedStatus().equals("2")) {
                        NameAuthUtil.showDialog(context);
                    } else {
                        Intent intent = new Intent(context, DrugRegisterActivity.class);//登记药品
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With nothing chosen there is no chosen block, so only position 0 is a title. If there
        // are also no results, getItemCount is 0 and this is never asked.
        if (selected.size() == 0) {
            return position == 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
        } else if (list.size() == 0) {
            // Position selected.size() + 1 is the second title. The single position after it is
            // the no-result row.
            if (position == 0 || position == selected.size() + 1) {
                return VIEW_TYPE_TITLE;
            } else if (position > 0 && position <= selected.size()) {
                return VIEW_TYPE_SELECTED;
            } else {
                return VIEW_TYPE_NO_RESULT;
            }
        } else {
            // Same split as above, except that every position after the second title is a result
            // row.
            if (position == 0 || position == selected.size() + 1) {
                return VIEW_TYPE_TITLE;
            } else if (position > 0 && position <= selected.size()) {
                return VIEW_TYPE_SELECTED;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 chosen and 3 results give 2 titles + 2 + 3 + 0 = 7 rows. 2 chosen and no
        // results give 2 + 2 + 0 + 1 = 5. Nothing chosen and 3 results give 1 + 0 + 3 = 4. Nothing
        // chosen and no results give 0.
        return (selected.size() > 0 ? 2 : (list.size() > 0 ? 1 : 0)) + selected.size() + list.size() + (selected.size() > 0 && list.size() == 0 ? 1 : 0);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView nameTv;
        TextView companyTv;
        TextView specificationTv;
        ImageView delete;
        View view;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv = (ImageView) itemView.findViewById(R.id.iv);
            nameTv = (TextView) itemView.findViewById(R.id.name);
            companyTv = (TextView) itemView.findViewById(R.id.company);
            specificationTv = (TextView) itemView.findViewById(R.id.specification);
            delete = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView nameTv;
        TextView companyTv;
        TextView specificationTv;
        ImageView cb;
        View view;
        TextView tv_price;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv = (ImageView) itemView.findViewById(R.id.iv);
            nameTv = (TextView) itemView.findViewById(R.id.name);
            companyTv = (TextView) itemView.findViewById(R.id.company);
            specificationTv = (TextView) itemView.findViewById(R.id.specification);
            cb = (ImageView) itemView.findViewById(R.id.cb);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
        }
    }

    public class NoResultViewHolder extends RecyclerView.ViewHolder {
        Button drugRegisterBtn;

        public NoResultViewHolder(View itemView) {
            super(itemView);
            drugRegisterBtn = (Button) itemView.findViewById(R.id.btn_check_in);
        }
    }

    /**
     * selected is true for chosen rows and follows the check mark for result rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Drug drug, boolean selected);
    }

    /**
     * Receives the live chosen list after each addition or removal.
     */
    public interface OnSelectedListener {
        void onSelected(List<Drug> selected);
    }
}
