/*
 * Tracks up to four video views in parallel arrays: mIds and mSrcTypes say which member and source
 * each slot shows, and mViews holds the TextView created lazily for that slot. openView binds a
 * member to a free slot, or finds the slot it already has, and can swap it into slot 0; closeView
 * frees a slot and removes its view; a swap closes both slots and binds them again. Mirror and
 * rotation are stored so that views created later get the same settings. A vertical drag on the
 * root longer than 60 dp reports a slide up or down to the listener.
 */
package com.briroza.rongyi.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The video views of a call inside the screen's AV root view (a FrameLayout): index 0 fills the
 * root, the others are small views along its right edge. Each view is bound to one member
 * (identifier + video source type); the SDK stand-in renders no frames, so a view shows whose
 * video it holds.
 */
class AVUIControl {
    private static final int MAX_VIEWS = 4;
    private static final int SLIDE_DISTANCE_DP = 60;

    private final Context mContext;
    private final ViewGroup mRoot;
    /**
     * A slot counts as free when its mIds entry is null; the mSrcTypes value left behind after
     * closing is ignored, because every lookup first has to match the id.
     */
    private final TextView[] mViews = new TextView[MAX_VIEWS];
    private final String[] mIds = new String[MAX_VIEWS];
    private final int[] mSrcTypes = new int[MAX_VIEWS];
    private String mSelfId;
    private boolean mMirror;
    private int mRotation;
    private QavsdkControl.onSlideListener mSlideListener;
    private float mDownY;

    AVUIControl(Context context, View rootView) {
        mContext = context;
        mRoot = (ViewGroup) rootView;
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN is what makes the root receive the matching ACTION_UP; the
                // drag length is the difference between the two y positions.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownY = event.getY();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP && mSlideListener != null) {
                    // The threshold in pixels is 60 dp times density, for example 120 px at
                    // density 2; a drag of exactly that length or shorter does nothing.
                    float distance = SLIDE_DISTANCE_DP * mContext.getResources().getDisplayMetrics().density;
                    if (event.getY() - mDownY > distance) {
                        mSlideListener.onSlideDown();
                    } else if (mDownY - event.getY() > distance) {
                        mSlideListener.onSlideUp();
                    }
                }
                return true;
            }
        });
    }

    void setSelfId(String id) {
        mSelfId = id;
    }

    void setMirror(boolean mirror, String id) {
        mMirror = mirror;
        // The local camera is looked up with source type 1, the type that setLocalHasVideo passes
        // to openView.
        int index = getViewIndexById(id, 1);
        if (index != -1) {
            mViews[index].setScaleX(mirror ? -1f : 1f);
        }
    }

    void setRotation(int rotation) {
        mRotation = rotation;
        for (TextView view : mViews) {
            if (view != null) {
                view.setRotation(rotation);
            }
        }
    }

    void setSlideLisenter(QavsdkControl.onSlideListener listener) {
        mSlideListener = listener;
    }

    /**
     * Shows (or closes) the user's own camera view; forceToBigView puts it in the large view.
     */
    void setLocalHasVideo(boolean show, boolean forceToBigView, String id) {
        if (show) {
            openView(id, 1, forceToBigView);
        } else {
            // Closing by id alone removes every slot that member holds, not only its camera view.
            closeMemberVideoView(id);
        }
    }

    /**
     * Shows (or closes) a remote member's video of the given source type.
     */
    void setRemoteHasVideo(String id, int videoSrcType, boolean hasVideo, boolean forceToBigView, boolean isPC) {
        if (hasVideo) {
            openView(id, videoSrcType, forceToBigView);
        } else {
            int index = getViewIndexById(id, videoSrcType);
            if (index != -1) {
                closeView(index);
            }
        }
    }

    /**
     * Shows (or closes) a member's video in one of the small views.
     */
    void setSmallVideoViewLayout(boolean show, String id, int videoSrcType) {
        int index = getViewIndexById(id, videoSrcType);
        if (!show) {
            // Slot 0 is the large view, so a hide request touches only the small slots, those with
            // an index above 0.
            if (index > 0) {
                closeView(index);
            }
            return;
        }
        if (index > 0) {
            return;
        }
        // A member shown in the large view is moved out of it: slot 0 is closed and left empty,
        // and the member takes the first free small slot; if every small slot is taken, the member
        // ends up in no slot.
        if (index == 0) {
            closeView(0);
        }
        int idle = getIdleViewIndex(1);
        if (idle != -1) {
            bindView(idle, id, videoSrcType);
        }
    }

    /** The first free view index from start on, or -1. */
    int getIdleViewIndex(int start) {
        // Math.max guards against a negative start; for example, getIdleViewIndex(1) with slots 1
        // and 2 taken returns 3.
        for (int i = Math.max(0, start); i < MAX_VIEWS; i++) {
            if (mIds[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the view bound to this member and source type, or -1. */
    int getViewIndexById(String id, int videoSrcType) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < MAX_VIEWS; i++) {
            if (id.equals(mIds[i]) && mSrcTypes[i] == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    void closeMemberVideoView(String id) {
        for (int i = 0; i < MAX_VIEWS; i++) {
            if (id != null && id.equals(mIds[i])) {
                closeView(i);
            }
        }
    }

    void clearVideoData() {
        for (int i = 0; i < MAX_VIEWS; i++) {
            closeView(i);
        }
    }

    void onResume() {
        mRoot.setVisibility(View.VISIBLE);
    }

    void onPause() {
        mRoot.setVisibility(View.INVISIBLE);
    }

    void onDestroy() {
        clearVideoData();
        mRoot.setOnTouchListener(null);
        mSlideListener = null;
    }

    private void openView(String id, int videoSrcType, boolean forceToBigView) {
        int index = getViewIndexById(id, videoSrcType);
        if (index == -1) {
            // A new member takes the first free slot counting from 0, so the large view fills
            // first; when all four slots are taken, the request is dropped.
            index = getIdleViewIndex(0);
            if (index == -1) {
                return;
            }
            bindView(index, id, videoSrcType);
        }
        // With forceToBigView, the member moves into slot 0 and whatever was there moves into the
        // member's old slot.
        if (forceToBigView && index != 0) {
            swapViews(0, index);
        }
    }

    private void bindView(int index, String id, int videoSrcType) {
        mIds[index] = id;
        mSrcTypes[index] = videoSrcType;
        // A view is created on the first bind of a slot after it was closed, and it is added with
        // that slot's layout, so its position stays fixed for as long as it lives.
        if (mViews[index] == null) {
            TextView view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(index == 0 ? Color.BLACK : Color.DKGRAY);
            mViews[index] = view;
            mRoot.addView(view, layoutFor(index));
        }
        TextView view = mViews[index];
        view.setText(id);
        view.setRotation(mRotation);
        // Mirroring applies only to the user's own id; a bind before setSelfId compares against
        // null and mirrors nothing.
        view.setScaleX(mMirror && id.equals(mSelfId) ? -1f : 1f);
        view.setVisibility(View.VISIBLE);
    }

    private void closeView(int index) {
        mIds[index] = null;
        if (mViews[index] != null) {
            mRoot.removeView(mViews[index]);
            mViews[index] = null;
        }
    }

    private void swapViews(int a, int b) {
        String idA = mIds[a];
        int typeA = mSrcTypes[a];
        String idB = mIds[b];
        int typeB = mSrcTypes[b];
        // Both slots are closed first so that bindView creates fresh views with the layout of
        // their new slot; a side that was empty stays empty after the swap.
        closeView(a);
        closeView(b);
        if (idB != null) {
            bindView(a, idB, typeB);
        }
        if (idA != null) {
            bindView(b, idA, typeA);
        }
    }

    private FrameLayout.LayoutParams layoutFor(int index) {
        if (index == 0) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        int width = (int) (90 * density);
        int height = (int) (120 * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.END);
        // Small views stack down from the top right: an 8 dp top margin plus one 120 dp height and
        // one 8 dp gap for each slot above; at density 2, slot 3 gets a top margin of 2 × (240 +
        // 16) + 16 = 528 px.
        lp.topMargin = (index - 1) * (height + (int) (8 * density)) + (int) (8 * density);
        lp.rightMargin = (int) (8 * density);
        return lp;
    }
}
