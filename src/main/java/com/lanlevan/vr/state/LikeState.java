package com.lanlevan.vr.state;

/**
 * Whether the item on the comment page is liked by the user; one value for the whole app.
 */
public class LikeState {
    /**
     * Static, so it is shared by every page and is false again after the process restarts.
     */
    private static boolean liked;

    public static boolean isLiked() {
        return liked;
    }

    public static void setLiked(boolean liked) {
        LikeState.liked = liked;
    }
}
