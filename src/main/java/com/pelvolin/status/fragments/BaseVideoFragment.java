package com.pelvolin.status.fragments;

import android.support.v4.app.j;

import com.pelvolin.status.listeners.ItemsListener;
import com.pelvolin.status.model.YouTubeResponse;

public class BaseVideoFragment extends j implements ItemsListener{


    @Override
    public void onItemsLoaded(YouTubeResponse youTubeResponse) {

     }
}
