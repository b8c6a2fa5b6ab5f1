// Stand-in for recyclerview-swipe 1.0.x's Closeable (not on Maven Central in that version): a row
// whose open menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
