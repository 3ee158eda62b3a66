package com.pelvolin.status.util;

import cn.jzvd.JZMediaSystem;

/**
 * Media interface the video player screens hand to JZVideoPlayer: the player library's own
 * MediaPlayer-based interface, unchanged.
 */
public class PlayerMediaInterface extends JZMediaSystem {
}
