/*
 * Holds one shared QavsdkControl that fronts two helpers: an AVContextControl created with the
 * context given to initQavsdk, and an AVUIControl built later by initAvUILayer for a given view.
 * Context methods forward to the first and return fixed fallbacks (false, null or a negative code)
 * when it is absent. UI methods forward to the second and do nothing while it is null, which is
 * the case before initAvUILayer and after onDestroy. The class also keeps the ids of remote
 * members with video and the current multi-user room, and joins audio, video and room quality
 * strings into one report.
 */
package com.briroza.rongyi.video;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

public class QavsdkControl {
	private static final String TAG = "QavsdkControl";
	/**
	 * Set by initQavsdk and read only when the singleton is first created, so initQavsdk must run
	 * before the first getInstance call.
	 */
	private static Context mContext;
	private static QavsdkControl instance = null;
	private AVContextControl mAVContextControl=null;
	private AVUIControl mAVUIControl=null;
	private static AVRoomMulti avRoomMulti;
	/**
	 * Ids of remote members with video, in insertion order, with duplicates kept;
	 * getRemoteVideoIds hands out this same list, so changes made by callers show up here.
	 */
	private ArrayList<String> remoteVideoIds=new ArrayList<>();
	/**
	 * Creates the instance lazily with whatever mContext holds at the first call; every later call
	 * returns that same object.
	 */
	public static QavsdkControl getInstance(){
		if (instance == null)
			instance = new QavsdkControl(mContext);
		return instance;
	}
	private QavsdkControl(Context context) {
		mAVContextControl=new AVContextControl(context);
	}
	public ArrayList<String> getRemoteVideoIds(){return remoteVideoIds;}

	public static void initQavsdk(Context applicationContext) {
		mContext=applicationContext;
	}

	public void addRemoteVideoMembers(String member){
		remoteVideoIds.add(member);
	}

	/**
	 * ArrayList.remove(Object) drops only the first equal entry, so an id added twice needs two
	 * removals.
	 */
	public void removeRemoteVideoMembers(String member){
		if(remoteVideoIds.contains(member))
			remoteVideoIds.remove(member);
	}
	public void clearVideoMembers(){
		remoteVideoIds.clear();
	}
	public int startContext(){
		return mAVContextControl==null?-99999998:mAVContextControl.startContext();
	}
	public void setAvConfig(int sdkAppId, String accountType,String selfIdentify, String userSign){
		if(mAVContextControl!=null)
			mAVContextControl.setAVConfig(sdkAppId,accountType,selfIdentify,userSign);
	}

	public void stopContext(){
		if(mAVContextControl!=null)
			mAVContextControl.stopContext();
	}
	public boolean hasAVContext(){
		return mAVContextControl==null?false:mAVContextControl.hasAVContext();
	}
	public AVContext getAVContext(){
		return mAVContextControl==null?null:mAVContextControl.getAVContext();
	}
	public String getSelfIdentifier(){
		return mAVContextControl==null?null:mAVContextControl.getSelfIdentifier();
	}
	public boolean getIsInStartContext(){
		return mAVContextControl==null?false:mAVContextControl.getIsInStartContext();
	}
	public boolean getIsInStopContext(){
		return mAVContextControl==null?false:mAVContextControl.getIsInStopContext();
	}
	public void setAvRoomMulti(AVRoomMulti avRoomMulti) {
		this.avRoomMulti=avRoomMulti;
	}

	public AVRoomMulti getAvRoomMulti() {
		return avRoomMulti;
	}
	public void setMirror(boolean mirror){
		if(mAVUIControl!=null)
			mAVUIControl.setMirror(mirror, getSelfIdentifier());
	}
	public void setRemoteHasVideo(String id,int videoSrcType,boolean hasVideo){
		if(mAVUIControl!=null)
			mAVUIControl.setRemoteHasVideo(id, videoSrcType, hasVideo, false, false);
	}

	/**
	 * Replaces any previous UI control; every UI-forwarding method below is a no-op until this has
	 * run.
	 */
	public void initAvUILayer(Context context,View view){
		mAVUIControl=new AVUIControl(context,view);
	}
	public void setSlideListener(onSlideListener listener){
		if(mAVUIControl!=null)
			mAVUIControl.setSlideLisenter(listener);
	}
	public void clearVideoData(){
		if(mAVUIControl!=null)
			mAVUIControl.clearVideoData();
	}
	public void onResume(){
		if(mAVUIControl!=null)
			mAVUIControl.onResume();
	}
	public void onPause(){
		if(mAVUIControl!=null)
			mAVUIControl.onPause();
	}
	public void onDestroy(){
		if(mAVUIControl!=null){
			// Nulling the field afterwards turns later UI calls into no-ops until initAvUILayer
			// builds a new control.
			mAVUIControl.onDestroy();
			mAVUIControl=null;
		}
	}

	public void setLocalHasVideo(boolean show, String id){
		if(mAVUIControl!=null)
			mAVUIControl.setLocalHasVideo(show, false, id);
	}
	/**
	 * Unlike the overload that takes the id first, this one drives the small-view layout instead
	 * of setRemoteHasVideo on the UI control.
	 */
	public void setRemoteHasVideo(boolean show,String id,int videoSrcType){
		if(mAVUIControl!=null)
			mAVUIControl.setSmallVideoViewLayout(show,id,videoSrcType);
	}
	public void setSelfId(String id){
		if(mAVUIControl!=null)
			mAVUIControl.setSelfId(id);
	}
	public void setRotation(int rotation){
		if(mAVUIControl!=null)
			mAVUIControl.setRotation(rotation);
	}
	public int getAvailableViewIndex(int pos){
		// Returns -1 when no UI layer exists; otherwise the index AVUIControl.getIdleViewIndex
		// reports for pos.
		return mAVUIControl!=null?mAVUIControl.getIdleViewIndex(pos):-1;
	}
	public void closeMemberView(String member){
		if(mAVUIControl!=null){
			// The removal happens only inside this branch, so the member stays in remoteVideoIds
			// when no UI layer exists.
			removeRemoteVideoMembers(member);
			mAVUIControl.closeMemberVideoView(member);
		}

	}
	public boolean containIdView(String identifier){
		// True only when a UI layer exists and it reports a view index other than -1 for the id.
		return mAVUIControl!=null&&mAVUIControl.getViewIndexById(identifier,1)!=-1;
	}

	/*获取音频QOS参数*/
	public String getAudioQualityTips() {
		String audioQualityTips="";
		// Leaves the empty string when no AVContext is available; otherwise takes the audio
		// control's tips as reported.
		if((QavsdkControl.getInstance() !=null)&&(QavsdkControl.getInstance().getAVContext()!=null)) {
			AVAudioCtrl audioCtrl = getAVContext().getAudioCtrl();
			audioQualityTips = audioCtrl.getQualityTips();
		}
		return audioQualityTips;
	}
	/*获取视频QOS参数*/
	public String getVideoQualityTips() {
		String videoQualityTips="";
		if ((QavsdkControl.getInstance() != null)&&(QavsdkControl.getInstance().getAVContext()!=null)) {
			AVVideoCtrl videoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
			videoQualityTips = videoCtrl.getQualityTips();
		}
		return videoQualityTips;
	}

	/*获取房间QOS参数*/
	public String getQualityTips(){
		String qualityTips="";
		String audioTips="";
		String videoTips="";
		String relationTips="";
		if(QavsdkControl.getInstance() !=null) {
			audioTips=getAudioQualityTips();
			videoTips = getVideoQualityTips();
			// Room tips stay empty unless a room is set.
			relationTips=getAvRoomMulti()==null?"":getAvRoomMulti().getQualityTips();
		}
		// Audio, video and room tips are joined in that order; if any part is null the whole
		// result is the empty string, so "A", "V" and null give "" and not "AV".
		if(audioTips!=null&&videoTips!=null&&relationTips!=null){
			qualityTips=audioTips+videoTips+relationTips;
		}
		return qualityTips;
	}

	public interface onSlideListener {
		void onSlideDown();

		void onSlideUp();
	}
}
