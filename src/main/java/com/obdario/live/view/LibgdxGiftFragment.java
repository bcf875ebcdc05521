/*
 * Hosts a LibgdxGiftFrameLayout and plays a gift animation by placing an AnimFragment into
 * fl_libgdx_anim_container, using a FragmentManager the caller supplies. setGift stores the gift
 * and shows the frame layout with it, and playDefaultAnim builds an AnimFragment for the stored
 * gift. When the AnimFragment reports its end, this fragment removes it, clears isPlaying on the
 * frame layout, hides the layout on the UI thread and forwards start and end to the registered
 * AnimStateListener.
 */
package com.obdario.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.libgdx.AnimFragment;
import com.obdario.live.entity.LiveGift;

public class LibgdxGiftFragment extends Fragment {
    private View rootView = null;
    public LibgdxGiftFrameLayout giftFrameLayout;
    private FragmentManager fragmentManager;
    private LiveGift gift;
    private AnimStateListener animListener;


    public LibgdxGiftFrameLayout getGiftView() {
        return getGiftFrameLayout();
    }

    public LibgdxGiftFrameLayout getGiftFrameLayout() {
        return giftFrameLayout;
    }

    /**
     * Passes null, and playAnim hands the AnimFragment the gift stored by setGift.
     */
    public void playDefaultAnim(){
        playAnim(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.libgdx_gift_fragment, container, false);

        giftFrameLayout = rootView.findViewById(R.id.libgdxGiftFrameLayout);
        // Stays hidden until setGift is called with a non-null gift.
        giftFrameLayout.setVisibility(View.GONE);

        return rootView;
    }

    private void playAnim(LiveGift gift) {
        // Without a FragmentManager nothing is played and the listener is never called.
        if(fragmentManager != null) {
            AnimFragment animFragment = new AnimFragment();
            animFragment.setGift(this.gift);
            animFragment.setAnimListener(new AnimFragment.AnimListener() {
                @Override
                public void end() {
                    AppLogs.log("Ryan_", "anim_end");
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    fragmentManager.beginTransaction().remove(animFragment).commitAllowingStateLoss();
                    giftFrameLayout.isPlaying = false;
                    // If the fragment is detached, the layout is not hidden and end is not
                    // forwarded, though isPlaying is already cleared.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                giftFrameLayout.setVisibility(View.GONE);
                                if(animListener != null) animListener.end();
                            }
                        });
                    }
                }

                @Override
                public void start() {
                    AppLogs.log("Ryan_", "anim_start");
                    if(animListener != null) animListener.start();
                }
            });
            // replace swaps out any AnimFragment still in the container.
            fragmentManager.beginTransaction().replace(R.id.fl_libgdx_anim_container, animFragment).commitAllowingStateLoss();
        }
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
        // Before onCreateView, giftFrameLayout is null, so the gift is only stored and nothing is
        // shown.
        if(gift != null && giftFrameLayout != null){
            giftFrameLayout.setVisibility(View.VISIBLE);
            giftFrameLayout.setModel(gift);
        }
    }

    /**
     * Must be called after onCreateView, where giftFrameLayout is assigned.
     */
    public void setCallback(ActionCallback callback) {
        giftFrameLayout.setCallback(callback);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setAnimStateListener(AnimStateListener listener){
        this.animListener = listener;
    }

    public interface AnimStateListener {
        void start();
        void end();
    }
}
