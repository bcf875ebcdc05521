/*
 * Stand-in for the old support library's Fragment (an AAR), which libGDX's AndroidFragmentApplication (gdx-backend-android
 * from Maven Central) extends. It is the AndroidX Fragment stand-in under the old name.
 */
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
