/*
 * Shows a three-page swipeable guide made of full-screen images. Tapping the last page clears the
 * first-login flag, opens MainTabActivity and finishes the guide. A back press is swallowed, which
 * leaves that tap as the way out of this screen.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.sharepreference.RongYiSp;

public class NoiceGuideUI extends AppCompatActivity {
    /**
     * Obtained in onCreate and used only by the last page's click handler.
     */
    protected RongYiSp rongYiSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noice_guide);
        ViewPager vpager = (ViewPager) findViewById(R.id.vp);
        vpager.setAdapter(new TabAppPagerAdapter());
        // A limit above the page count of 3 keeps all three pages attached once they have been
        // created.
        vpager.setOffscreenPageLimit(6);
        rongYiSp = RongYiSp.getInstance(this);
    }

    /**
     * Each ImageView is both added to the container and returned as the page's key, which is why
     * isViewFromObject compares by identity.
     */
    public final class TabAppPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = null;
            switch (position) {
                case 0:
                    view = new ImageView(NoiceGuideUI.this);
                    view.setImageResource(R.drawable.bg_guide1);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(view);
                    break;
                case 1:
                    view = new ImageView(NoiceGuideUI.this);
                    view.setImageResource(R.drawable.bg_guide2);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(view);
                    break;
                case 2:
                    view = new ImageView(NoiceGuideUI.this);
                    // Only the last page sets explicit match-parent layout params; the first two
                    // use the container's defaults.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setImageResource(R.drawable.bg_guide3);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The flag is cleared before starting the main screen and finishing
                            // this one.
                            rongYiSp.setFirstLogin(false);
                            Intent it = new Intent(NoiceGuideUI.this, MainTabActivity.class);
                            Bundle bd = new Bundle();
                            it.putExtras(bd);
                            startActivity(it);
                            finish();

                        }
                    });
                    break;

                default:
                    break;
            }
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the child at the page's index from the container.
            container.removeViewAt(position);
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Consumes only the first DOWN event of the back key. Repeats, other actions and all other
        // keys go to the default dispatch.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
