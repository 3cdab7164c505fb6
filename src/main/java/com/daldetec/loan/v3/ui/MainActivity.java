/*
 * Main screen with two tabs, home and user, held in a RadioGroup. Each check change swaps the
 * matching fragment into the content frame. The user tab needs a logged-in user: otherwise the
 * login screen starts and, if home was the active tab, the home tab is checked again. Both tabs
 * are tinted with the theme's primary colour when one is set.
 */
package com.daldetec.loan.v3.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldetec.loan.R;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.utils.ThemeUtils;
import com.daldetec.loan.v3.fragment.HomeFragment;
import com.daldetec.loan.v3.fragment.UserFragment;
import com.daldetec.module.analysis.AnalysisTracker;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabGroup;
    private RadioButton homeTab;

    /**
     * -1 before any tab loads, 1 for home and 2 for user.
     */
    private int selectedTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_v3_activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.main_bar_group);
        homeTab = (RadioButton) findViewById(R.id.main_home);

        tabGroup.setOnCheckedChangeListener(this);
        // The listener is set before home is checked, so a state change from this call loads
        // HomeFragment through onCheckedChanged.
        homeTab.setChecked(true);

        AnalysisTracker.setStartupMode(false);
        applyTabTint(homeTab);
        applyTabTint((RadioButton) findViewById(R.id.main_user));
    }

    /**
     * An empty theme colour leaves the default look. Index 1 of getCompoundDrawables is the top
     * drawable. The first matching state wins, so the checked state comes first and the empty
     * catch-all state last: checked tabs show the primary colour, the rest #676767.
     */
    private void applyTabTint(RadioButton button) {
        String color = ThemeUtils.getPrimaryColor(button.getContext());
        if (!TextUtils.isEmpty(color)) {
            Drawable drawable = button.getCompoundDrawables()[1];
            int foreColor = Color.parseColor(color);

            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{};

            int[] colors = new int[]{
                    foreColor,
                    Color.parseColor("#676767")
            };
            ColorStateList csl = new ColorStateList(states, colors);
            button.setTextColor(csl);
            DrawableCompat.setTintList(drawable, csl);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.main_home) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_content, new HomeFragment())
                    .commitAllowingStateLoss();
            selectedTab = 1;
        } else if (checkedId == R.id.main_user) {
            if (UiHelper.isLoggedIn(this)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_content, new UserFragment())
                        .commitAllowingStateLoss();
                selectedTab = 2;
            } else {
                // The home tab is checked again only if home was the active tab. With selectedTab
                // at -1 nothing is reset, and the login screen still starts.
                if (selectedTab == 1) {
                    homeTab.setChecked(true);
                }

                LoginActivity.start(this);
            }

        }
    }

    /**
     * Back is routed to pauseHelper instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        initServices();
    }

    public void initServices() {
        pauseHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
