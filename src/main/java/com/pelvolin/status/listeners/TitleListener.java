/*
 * Callback that receives the url string of a selected title.
 */
package com.pelvolin.status.listeners;

public interface TitleListener {
    public void onTitleSelected(String url);
}
