/*
 * Fragment base that implements ItemsListener with empty bodies for loaded items and for entering
 * and leaving full screen, so a subclass overrides just the hooks it uses.
 */
package com.pelvolin.status.fragments;

import android.support.v4.app.Fragment;

import com.pelvolin.status.listeners.ItemsListener;
import com.pelvolin.status.model.YouTubeResponse;

public class BaseVideoFragment extends Fragment implements ItemsListener{


    @Override
    public void onItemsLoaded(YouTubeResponse youTubeResponse) {

     }

    public void onEnterFullScreen() {

    }

    public void onExitFullScreen() {

    }
}
