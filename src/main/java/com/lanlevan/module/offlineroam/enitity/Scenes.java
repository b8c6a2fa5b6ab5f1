package com.lanlevan.module.offlineroam.enitity;

import java.util.List;

import org.b.a.f_2;
import org.b.a.o;

/**
 * Wraps the ordered scene list under "scenes".
 */
@o(a = "scenes", b = false)
public class Scenes {

    @f_2(a = "scene", f = true)
    List<Scene> sceneList;

    public List<Scene> getSceneList() {
        return sceneList;
    }
}
