/*
 * Launch screen that, after a 1.5 second delay, either shows a three-page first-run guide or sends
 * the user on. init builds the guide pages only on first start and posts mRunnable on ivBg. The
 * runnable then reveals the pager, or chooses the next screen from the stored token and user info
 * and finishes. Tapping the last guide page clears the first-start flag and opens WelcomeActivity,
 * and onDestroy removes the pending runnable.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.SetSafeQuestionActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.vp_banner)
    ViewPager vpBanner;
    @BindView(R.id.rlyt_root)
    RelativeLayout rlytRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        rlytRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // 应用第一次加载展示介绍页面
        if (AppManager.getInstance().isFirstStartApp(mActivity)) {
            List<View> views = new ArrayList<>();
            ImageView iv1 = new ImageView(this);
            iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(R.mipmap.guide1).into(iv1);
            views.add(iv1);
            ImageView iv2 = new ImageView(this);
            iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(R.mipmap.guide2).into(iv2);
            views.add(iv2);
            ImageView iv3 = new ImageView(this);
            iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(R.mipmap.guide3).into(iv3);
            views.add(iv3);
            // Only the third page reacts to taps, so leaving the guide means swiping to the end.
            // Clearing the flag makes later launches skip the guide and route through mRunnable.
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().setFirstStartApp(mActivity, false);
                    startActivity(new Intent(mActivity, WelcomeActivity.class));
                    finish();
                }
            });
            vpBanner.setAdapter(new GuidePagerAdapter(views));
        }
        // ivBg's handler serves only as a timer; the same view removes the callback in onDestroy,
        // so a finished screen never routes.
        ivBg.postDelayed(mRunnable, 1500);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppManager.getInstance().isFirstStartApp(mActivity)) {
                vpBanner.setVisibility(View.VISIBLE);
            } else {
                UserInfo userInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                // Both a stored token and cached user info are required; if either is missing, the
                // user goes to WelcomeActivity.
                if (DataManager.getInstance().readToken(mActivity) != null
                        && userInfo != null) {
                    Intent intentLogin = new Intent(mActivity, LoginActivity.class);
                    if (userInfo.getIsSetPayPassword() == 0) {
                        Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
                        intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
                        // LoginActivity sits under the setup screen in the back stack, so leaving
                        // the required setup returns to login rather than to the main screen.
                        startActivities(new Intent[]{intentLogin, intent});
                    } else if (userInfo.getIsSetSecurityQuestion() == 0) {
                        Intent intent = new Intent(mActivity, SetSafeQuestionActivity.class);
                        startActivities(new Intent[]{intentLogin, intent});
                    } else {
                        // 连接融云
                        RongIM.connect(userInfo.getImToken(), null);
                        // 主页
                        startActivity(new Intent(mActivity, MainActivity.class));
                    }
                } else {
                    // 未登录则进入欢迎页面
                    startActivity(new Intent(mActivity, WelcomeActivity.class));
                }
                // finish is skipped on first start so the guide stays on screen.
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除延迟处理
        ivBg.removeCallbacks(mRunnable);
    }

    public static class GuidePagerAdapter extends PagerAdapter {
        private String[] pageNames = null;
        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        public GuidePagerAdapter(List<View> views, String[] pageNames) {
            this.views = views;
            this.pageNames = pageNames;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at index 0 and returned as the page key, which isViewFromObject
            // compares by identity; a view can have only one parent, so each list entry can appear
            // at one position only.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the default title when no names were given or the position is past the
            // last one; with 2 names, position 2 uses super.
            if (pageNames == null || position > (pageNames.length - 1)) {
                return super.getPageTitle(position);
            }
            return pageNames[position];
        }
    }
}
