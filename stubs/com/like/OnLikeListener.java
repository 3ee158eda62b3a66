// Stand-in for LikeButton: a toggle keeping its liked state.
package com.like;

/** The like listener. */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
