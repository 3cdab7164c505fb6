/*
 * Routes the user to one tab of the personal-info screen or to the progress screen, based on three
 * status integers. It keeps them in a shared instance that is created on first use. navigate
 * chooses the route. If mainStep is not 1, it opens tab 1. If mainStep is 1 and checkState is not
 * 2 or 4, it opens tab 2 with the portrait flag false. Otherwise it opens tab 3 when idCardStep is
 * not 1, and the progress screen when it is 1.
 */
package com.daldetec.loan.common;

import android.content.Context;
import android.content.Intent;

import com.daldetec.loan.ui.PersonalInfoActivity;
import com.daldetec.loan.v3.ui.ProgressActivity;

public class PersonalInfoNavigator {


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PersonalInfoNavigator getInstance() {
        if (instance == null) {
            instance = new PersonalInfoNavigator();
        }
        return instance;
    }

    /**
     * Copies of the last navigate arguments; only checkState is read again, through
     * isPendingReview.
     */
    private int mainStep;
    private int idCardStep;
    private int checkState;
    static PersonalInfoNavigator instance;

    public void navigate(Context context, int mainStep, int idCardStep, int checkState) {

        this.mainStep = mainStep;
        this.idCardStep = idCardStep;
        this.checkState = checkState;

        // Example: navigate(ctx, 1, 1, 4) skips this branch, finds checkState 4 pending, sees
        // idCardStep 1 and opens ProgressActivity.
        if (mainStep != 1) {
            Intent intent = new Intent(context, PersonalInfoActivity.class);
            intent.putExtra("current_tab_step", 1);
            context.startActivity(intent);
        } else if (!isPendingReview()){
            Intent intent=new Intent(context,PersonalInfoActivity.class);
            intent.putExtra("is_portrait_pass_or_check",false);
            intent.putExtra("current_tab_step",2);
            context.startActivity(intent);
        } else {
            if (idCardStep != 1) {
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("current_tab_step", 3);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, ProgressActivity.class));
            }

        }
    }

    /** NewUserSetup 返回的 IdNumberAuth, CompleteData, ExistsPhoto */
    public void updateAuthStatus(Context context, int idNumberAuth, int completeData, int existsPhoto) {
        // Maps IdNumberAuth to mainStep, CompleteData to idCardStep and ExistsPhoto to checkState,
        // in that order.
        navigate(context, idNumberAuth, completeData, existsPhoto);
    }

    private boolean isPendingReview() {
        // Only 2 and 4 count as pending, so any other value, 0 included, sends mainStep 1 to tab
        // 2.
        return checkState == 2 || checkState == 4;
    }
}
