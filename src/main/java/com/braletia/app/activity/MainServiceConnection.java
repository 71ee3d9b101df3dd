/*
 * Service connection that keeps a reference to the main activity; Android calls onServiceConnected
 * once a bind succeeds and onServiceDisconnected if the service's process goes away.
 */
package com.braletia.app.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
	final private MainActivity activity;

	MainServiceConnection( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected( ComponentName name, IBinder boundService ) {
    }

    @Override
    public void onServiceDisconnected( ComponentName name ) {
    }
}
