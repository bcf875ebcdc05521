// Stands in for AndroidX fragment (androidx.fragment.app.FragmentActivity): a platform Activity whose
// getSupportFragmentManager() hosts fragments and moves them with this activity's lifecycle; results and
// permission answers for fragments come back to the fragment that asked.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.core.app.ActivityCompat;

public class FragmentActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int FRAGMENT_REQUEST_SHIFT = 16;

    final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> pendingFragmentRequests = new SparseArray<>();
    private int nextRequestIndex;
    private boolean mCreated;
    private boolean mResumed;
    private boolean mStopped = true;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
        if (!mCreated) {
            mCreated = true;
            mFragments.dispatchActivityCreated();
        }
        mFragments.execPendingActions();
        mFragments.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        mFragments.execPendingActions();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }

    protected void onResumeFragments() {
        mFragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        mFragments.dispatchPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
        mFragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.isStateSaved() && mFragments.dispatchBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment f : mFragments.getFragments()) f.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Fragment f : mFragments.getFragments()) f.onLowMemory();
    }

    /** This activity's inflater (and its clones, as fragments use) makes each <fragment> tag a fragment of this manager. */
    @Override
    public View onCreateView(View parent, String name, android.content.Context context, AttributeSet attrs) {
        View v = mFragments.onCreateView(parent, name, context, attrs);
        return v != null ? v : super.onCreateView(parent, name, context, attrs);
    }

    public void onAttachFragment(Fragment fragment) {
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    public void supportFinishAfterTransition() {
        finishAfterTransition();
    }

    // ---- requests on behalf of fragments ----

    private int allocRequestIndex(Fragment fragment) {
        int index = nextRequestIndex;
        while (pendingFragmentRequests.indexOfKey(index) >= 0) index = (index + 1) % 0xfffe;
        nextRequestIndex = (index + 1) % 0xfffe;
        pendingFragmentRequests.put(index, fragment);
        return index;
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityFromFragment(fragment, intent, requestCode, null);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1, options);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int index = allocRequestIndex(fragment);
        startActivityForResult(intent, ((index + 1) << FRAGMENT_REQUEST_SHIFT) + (requestCode & 0xffff), options);
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        int index = allocRequestIndex(fragment);
        requestPermissions(permissions, ((index + 1) << FRAGMENT_REQUEST_SHIFT) + (requestCode & 0xffff));
    }

    private Fragment takeFragmentFor(int requestCode) {
        int index = (requestCode >> FRAGMENT_REQUEST_SHIFT) - 1;
        Fragment f = pendingFragmentRequests.get(index);
        pendingFragmentRequests.remove(index);
        if (f == null) return null;
        return mFragments.findActiveFragment(f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> FRAGMENT_REQUEST_SHIFT) != 0) {
            Fragment f = takeFragmentFor(requestCode);
            if (f != null) f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode >> FRAGMENT_REQUEST_SHIFT) != 0) {
            Fragment f = takeFragmentFor(requestCode);
            if (f != null) f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
