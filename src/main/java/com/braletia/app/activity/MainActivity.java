/*
 * Hosts five tab fragments in one container and switches between them from a MenuBarView: showing
 * a tab hides all five, then shows the chosen one. initData finishes and unregisters every other
 * activity in ActivityStack and registers this one. initListeners finds the menu bar, restores or
 * creates the tabs, then binds the click listener. The tab index survives recreation through the
 * "currentPage" bundle key, and restoreTab then collects the fragments the fragment manager
 * re-attached by their "tab0" to "tab4" tags. Back on any tab but the home tab returns to tab 0,
 * and destroying the activity finishes and clears everything in ActivityStack.
 */
package com.braletia.app.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.activity.base.BaseFragmentActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.fragment.Tab_FreeFragment;
import com.braletia.app.fragment.Tab_HomeFragment;
import com.braletia.app.fragment.Tab_LocalFragment;
import com.braletia.app.fragment.Tab_MyFragment;
import com.braletia.app.fragment.Tab_SnsFragment;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.view.MenuBarView;


public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, MenuBarView.OnMenuClickListener
{
    private MenuBarView menuBar;
    public int fromSource;
    /**
     * -1 means no state was restored and no tab has been shown yet; restoreTab treats any value of
     * 0 or more as a restored index.
     */
    private int currentPage = -1;
    /**
     * True from onSaveInstanceState until the next onResume; reported by isStateSaved.
     */
    private boolean stateSaved = false;
    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    public BaseFragment currentFragment = null;

    /**
     * Static, so the array is shared by every MainActivity instance. createFragments fills it, and
     * restoreTab refills it from the restored fragments after a recreation.
     */
    public static BaseFragment[] fragments;

    /**
     * position must be 0-4. With createOnly set, this only creates the fragments and shows nothing.
     * Otherwise missing fragments are rebuilt first, then the chosen tab is shown.
     */
    public void showFragment(int position, boolean createOnly, Fragment fragment)
    {
        // createFragments adds all five without hiding any, so a create-only call must be followed
        // by a normal call to leave just one tab visible.
        if (createOnly)
        {
            createFragments();
        }
        else
        {
            // If the array or any of its five slots is null, the whole set is rebuilt and added to
            // the container again.
            if ((MainActivity.this.fragments == null)
                    || (MainActivity.this.fragments[0] == null)
                    || (MainActivity.this.fragments[1] == null)
                    || (MainActivity.this.fragments[2] == null)
					|| (MainActivity.this.fragments[3] == null)
					|| (MainActivity.this.fragments[4] == null))
            {
                createFragments();
            }
            this.currentPage = position;
            // One transaction hides every tab, then shows the chosen one; for position 3 the hide
            // of fragments[3] is overridden by the later show, so only tab 3 stays visible. commit
            // is asynchronous.
            getSupportFragmentManager().beginTransaction().hide(MainActivity.this.fragments[0]).hide(MainActivity.this.fragments[1]).hide(MainActivity.this.fragments[2]).hide(MainActivity.this.fragments[3]).hide(MainActivity.this.fragments[4])
                    .show(MainActivity.this.fragments[position]).commit();
        }
        // Runs in both branches, including create-only calls.
        MainActivity.this.menuBar.setTabFragment(this.currentFragment);
    }

    @Override
    public void finishActivity()
    {
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.main);

        ActivityStack activityStack = ActivityStack.getInstance();

        // Opening the main screen finishes every other activity registered in the stack and drops
        // it from the map.
        if (!activityStack.activities.isEmpty())
        {
            for (String key : activityStack.activities.keySet())
            {
                if (key.equals("MainActivity"))
                {
                    continue;
                }
                activityStack.activities.get(key).finish();
                activityStack.activities.remove(key);
            }
        }

        // Removed and put again so the entry points to this instance.
        if (activityStack.activities.containsKey("MainActivity"))
        {
            activityStack.activities.remove("MainActivity");
        }

        activityStack.activities.put("MainActivity", this);
    }

    @Override
    public void initViews()
    {
    }

    public void createFragments()
    {
        this.fragments = new BaseFragment[5];
        this.fragments[0] = new Tab_HomeFragment();
        this.fragments[1] = new Tab_FreeFragment();
        this.fragments[2] = new Tab_LocalFragment();
        this.fragments[3] = new Tab_SnsFragment();
        this.fragments[4] = new Tab_MyFragment();
        // The tags "tab0" to "tab4" are what restoreTab looks up after recreation; renaming them
        // would leave the restored array full of nulls.
        getSupportFragmentManager().beginTransaction().add(R.id.container, this.fragments[0], "tab0").add(R.id.container, this.fragments[1], "tab1").add(R.id.container, this.fragments[2], "tab2").add(R.id.container, this.fragments[3], "tab3").add(R.id.container, this.fragments[4], "tab4").commit();
    }

    public void bindMenuListener()
    {
        this.menuBar.setOnMenuClickListener(this);
    }

    /**
     * currentPage is >= 0 only when restored from saved state. On first start the fragments are
     * created, then tab 0 is shown alone.
     */
    public void restoreTab()
    {
        // The "from" extra defaults to 0 when absent.
        this.fromSource = getIntent().getIntExtra("from", 0);
        if (this.currentPage >= 0)
        {
            // The fragment manager has restored the tabs by their tags; the array takes these, not
            // those of the destroyed instance.
            this.fragments = new BaseFragment[5];
            for (int i = 0; i < 5; i++)
            {
                // Looked up by tag; the cast assumes each restored fragment is a BaseFragment.
                this.fragments[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            this.menuBar.setCurrentTab(this.currentPage);
            showFragment(this.currentPage, false, null);
        }
        else
        {
            // First start: tab 0 is marked in the menu, all five fragments are created, then a
            // second call hides all but tab 0 and sets currentPage to 0.
            this.menuBar.setCurrentTab(0);
            showFragment(0, true, null);
            showFragment(0, false, null);
        }
    }

    public void initMenuBar()
    {
        this.menuBar = ((MenuBarView)findViewById(R.id.menu_bar));
        restoreTab();
    }

    @Override
    public void initListeners()
    {
        initMenuBar();
        bindMenuListener();
    }

    public boolean isStateSaved()
    {
        return this.stateSaved;
    }

    @Override
    public void onBackPressed()
	{
        // On the home tab, back is handed to exitOnBack; on any other tab it switches to tab 0
        // instead of leaving.
        if(this.currentPage == 0)
		{
			exitOnBack();
		}
		else
		{
			this.menuBar.setCurrentTab(0);
			showFragment(0, false, MainActivity.this.fragments[0]);
		}
    }

    @Override
    public void onBackKeyPressed()
    {
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate so the restored index is already in place when base-class
        // creation runs.
        if (savedInstanceState != null)
        {
            this.currentPage = savedInstanceState.getInt("currentPage");
        }
        super.onCreate(savedInstanceState);
        this.fromSource = getIntent().getIntExtra("from", 0);
        initExtras();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Every registered activity is finished and removed, then the stack is cleared.
        ActivityStack activityStack = ActivityStack.getInstance();
        if (!activityStack.activities.isEmpty())
        {
            for (String key : activityStack.activities.keySet())
            {
                activityStack.activities.get(key).finish();
                activityStack.activities.remove(key);
            }
        }
        activityStack.clear();
    }

    @Override
    public void onMenuClick(int position, Fragment fragment)
    {
        // Menu clicks always take the normal show path, so missing fragments are rebuilt before
        // switching.
        this.showFragment(position, false, fragment);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Keeps the "from" extra current when an existing instance receives a new intent; defaults
        // to 0.
        this.fromSource = intent.getIntExtra("from", 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Same key as onSaveInstanceState; a missing key yields 0.
        this.currentPage = savedInstanceState.getInt("currentPage");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reset on resume, so isStateSaved is true only while the saved state is pending.
        this.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // The value written here is read back in onCreate and onRestoreInstanceState.
        savedInstanceState.putInt("currentPage", this.currentPage);
        this.stateSaved = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewClicked(int viewId)
    {
    }

    public void initExtras()
    {
    }
}
