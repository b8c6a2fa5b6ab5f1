/*
 * Abstract FragmentBase subclass that adds only a no-argument constructor, which delegates to
 * super.
 */
package com.lanlevan.module.panoplayer;

import com.lanlevan.module.app.FragmentBase;

public abstract class FragmentPlayer extends FragmentBase {


    public FragmentPlayer() {
        super();
    }

}
