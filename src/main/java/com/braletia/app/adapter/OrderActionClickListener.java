/*
 * Handles the action button on an order row and chooses the next step from the order's sstatus.
 * The row position comes from the clicked view's tag and indexes the adapter's items. Status 0
 * starts payment, status 2 opens the order's express URL in a web view, and status 3 opens the
 * comment screen. Any other status does nothing.
 */
package com.braletia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.activity.Activity_WebViewload;
import com.braletia.app.activity.My_OrderCommentActivity;
import com.braletia.app.activity.My_ToPayActivityFree;
import com.braletia.app.activity.My_ToPayActivityNotFree;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.UserSession;

class OrderActionClickListener implements android.view.View.OnClickListener {

    final OrderListAdapter owner;

    OrderActionClickListener(OrderListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer position into owner.items. Any other tag type throws
        // ClassCastException.
        int position = ((Integer) view.getTag()).intValue();
        DOrderListItem order = owner.items.get(position);
        Intent intent;
        switch (order.sstatus)
        {
        case 0:
            if (order != null) {
                // When isfree is 0, the user's score must reach order.score, or only a toast
                // shows. Either payment screen gets the order through a static orderItem field set
                // before it starts, and the current activity is finished.
                if (order.isfree == 0) {
                    if (UserSession.getUserData().getScore() < order.score) {
                        ToastUtils.show(R.string.score_not_enough);
                    } else {
                        My_ToPayActivityFree.orderItem = order;
                        AndroidUtils.startActivityAndFinish((Activity) owner.context, My_ToPayActivityFree.class, 0, 0);
                    }
                } else {
                    My_ToPayActivityNotFree.orderItem = order;
                    AndroidUtils.startActivityAndFinish((Activity) owner.context, My_ToPayActivityNotFree.class, 0, 0);
                }
            }
            break;

        case 2:
            // Only a non-empty expressurl opens the web view, which is titled from
            // R.string.mybuying_donext_check_.
            if (order != null && order.expressurl.length() > 0) {
                intent = new Intent(owner.context, Activity_WebViewload.class);
                intent.putExtra("pagetitle", owner.context.getString(R.string.mybuying_donext_check_));
                intent.putExtra("pageurl", order.expressurl);
                owner.context.startActivity(intent);
            }
            break;

        case 3:
            // An order with havcomment above zero ignores the click.
            if (order.havcomment > 0) {
                return;
            }
            My_OrderCommentActivity.orderItem = order;
            intent = new Intent(owner.context, My_OrderCommentActivity.class);
            owner.context.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
