// Stand-in for LikeButton: a toggle keeping its liked state.
package com.like;

/** The like listener. */
public interface d {

    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
