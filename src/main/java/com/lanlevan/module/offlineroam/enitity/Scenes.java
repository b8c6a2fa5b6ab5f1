/*
 * Wraps the required inline list of scene elements: each scene child of scenes becomes one Scene.
 */
package com.lanlevan.module.offlineroam.enitity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scenes", strict = false)
public class Scenes {

    @ElementList(name = "scene", inline = true)
    List<Scene> sceneList;

    public List<Scene> getSceneList() {
        return sceneList;
    }
}
