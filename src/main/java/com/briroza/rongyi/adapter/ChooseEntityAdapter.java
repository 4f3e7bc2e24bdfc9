/*
 * Shows a list of entities as a single-choice list whose row controls depend on a mode set with
 * setType. Selection is tracked two ways: isSelected maps row position to a checked flag, and
 * beSelectedData holds the chosen entity. Each checkbox change rewrites both and calls the
 * overridden notifyDataSetChanged. That override pushes "something selected" into the hosting
 * activity's button, casting the context by mode.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ConsultingFilesActivity;
import com.briroza.rongyi.activity.NormalInquiryActivity;
import com.briroza.rongyi.activity.QuickInquiryActivity;
import com.briroza.rongyi.bean.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseEntityAdapter extends BaseAdapter {
	private List<Entity> mList = new ArrayList<Entity>();
	private Context mContext;
	/**
	 * Keyed by row position, not by entity. setData does not clear it, so after new data a checked
	 * position stays checked for whatever entity lands there.
	 */
	private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Holds at most one entity, because checking a row clears it first; it is exposed and
	 * replaceable through the getter and setter.
	 */
	private List<Entity> beSelectedData=new ArrayList<Entity>();  
	/**
	 * Mode flag: 1 always shows the checkbox, 2 picks controls per entity status, and any other
	 * value leaves the layout's default visibility.
	 */
	private int  type=0;

	public ChooseEntityAdapter(Context context) {
		super();
		this.mContext = context;
	}


	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Seeds a false entry on first bind so the Boolean read below is never null when unboxed
		// by setChecked.
		if (isSelected.get(position) == null) {  
			isSelected.put(position, false);  
		}
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_entity, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.enter=(TextView)convertView.findViewById(R.id.enter);
			holder.upload=(TextView)convertView.findViewById(R.id.upload);
			holder.check=(CheckBox)convertView.findViewById(R.id.choose);
			holder.checking=(TextView)convertView.findViewById(R.id.checking);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Entity entity=mList.get(position);
		String name;
		// Falls back to the label when the entity name is null or empty.
		if(!TextUtils.isEmpty(entity.getEntityName())){
			name=entity.getEntityName();
		}else{
			name=entity.getLabel();
		}
		holder.name.setText(name);
		
		if(type==2){
			// In mode 2, an entity with no status gets an upload action that passes its label and
			// value on. Status "1" shows a plain checking label instead of a checkbox, and any
			// other status shows the checkbox.
			if(TextUtils.isEmpty(entity.getStatus())){
				holder.upload.setVisibility(View.VISIBLE);
				holder.check.setVisibility(View.GONE);
				holder.upload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent(mContext,ConsultingFilesActivity.class);
						i.putExtra("entity", entity.getLabel());
						i.putExtra("entityID", entity.getValue());
						mContext.startActivity(i);
					}


				});
				holder.checking.setVisibility(View.GONE);
			}else{
				holder.upload.setVisibility(View.GONE);
				if("1".equals(entity.getStatus())){
					holder.check.setVisibility(View.GONE);
					holder.checking.setVisibility(View.VISIBLE);
				}else{
					holder.check.setVisibility(View.VISIBLE);
					holder.checking.setVisibility(View.GONE);
				}
			}
		}else if(type==1){
			holder.check.setVisibility(View.VISIBLE);
		}
		
		// The listener is attached before setChecked, so binding a recycled row whose checkbox
		// state differs fires this listener for the current position. It also fires
		// notifyDataSetChanged again.
		final CheckBox box=holder.check;
		Boolean checked=isSelected.get(position);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking a row clears every known position first, which keeps at most one true
				// entry in the map.
				if(isChecked){  
                    Iterator<Integer> it = isSelected.keySet().iterator();  
                    while(it.hasNext()){  
                        int key = it.next();  
                        isSelected.put(key, false);  
                    }  
                }  
                isSelected.put(position, isChecked);  
                
                // The list mirrors the map. Checking replaces its contents with this entity;
                // unchecking removes it only if it is the one held.
                if(isChecked){
                	beSelectedData.clear();
                	beSelectedData.add(entity);
                }else{
                	if(beSelectedData.contains(entity)) beSelectedData.remove(entity);
                }
                notifyDataSetChanged();
			}


		});
		
		box.setChecked(checked);
		
		return convertView;
	}

	public void setData(List<Entity> list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	
	
	public List<Entity> getBeSelectedData() {
		return beSelectedData;
	}

	public void setBeSelectedData(List<Entity> beSelectedData) {
		this.beSelectedData = beSelectedData;
	}


	final class Holder {
		ImageView header;
		CheckBox check;
		TextView name,upload,enter,checking;
	}
	
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Besides refreshing rows, pushes whether a selection exists to the host. Mode 1 requires the
	 * context to be a NormalInquiryActivity and mode 2 a QuickInquiryActivity, or the cast throws
	 * ClassCastException. The mode must be set before setData for that first refresh to reach the
	 * button.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(type==1){
			((NormalInquiryActivity)mContext).setBtnEnable(beSelectedData.size()>0);
		}else if(type==2){
			((QuickInquiryActivity)mContext).setBtnEnable(beSelectedData.size()>0);
		}
	}


	/**
	 * Marks position 0 checked in the map only, when the first entity has status "2".
	 * beSelectedData fills in when that row is bound and setChecked(true) fires the listener. The
	 * caller must refresh the list for that to happen.
	 */
	public void setDefault(){
		if(mList.size()>0&&"2".equals(mList.get(0).getStatus())){
			isSelected.clear();
			isSelected.put(0, true);
		}
	}
}
