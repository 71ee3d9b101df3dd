package com.braletia.app.fragment.util;

import android.os.Handler;
import android.os.Message;

/**
 * Maps owner.type to msg.what: province 1, city 2, area 3. Any other level leaves what unchanged.
 * type must not be null.
 */
class AreaDialogHandler extends Handler
{
    final AreaDialogFragment.AreaLoader   owner;

    AreaDialogHandler(AreaDialogFragment.AreaLoader areaLoader)
    {
        this.owner = areaLoader;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 把获得的消息做成参数再传递给自定义回调函数领域再解析
        msg.obj = owner.areas;
        // 回调区域
        if (owner.type.equals("province"))
        {
            msg.what = 1;
        } else if (owner.type.equals("city"))
        {
            msg.what = 2;
        } else if (owner.type.equals("area"))
        {
            msg.what = 3;
        }
        owner.outer.UIRefreshHandle(msg);
    }
}
