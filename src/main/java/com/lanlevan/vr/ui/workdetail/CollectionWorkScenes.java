package com.lanlevan.vr.ui.workdetail;

import com.player.data.ManagerData;
import com.player.data.panoramas.PanoramaData;

import java.util.ArrayList;

/**
 * The scenes of a collection work, as its player XML lists them.
 */
public class CollectionWorkScenes {

    public static class WorkSceneItem {
        private final String id;
        private final String name;
        private final String thumbUrl;

        WorkSceneItem(PanoramaData scene) {
            // The id is the scene's XML name, not its title. PlayerFragment matches it against
            // PanoramaData.name when a scene is entered.
            id = scene.name;
            name = scene.title;
            thumbUrl = scene.thumbUrl;
        }

        /** The scene's name in the XML, which the player loads it by. */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }
    }

    /**
     * With no manager data or no scenes this returns an empty list, never null, so callers can
     * test isEmpty().
     */
    static ArrayList<WorkSceneItem> of(ManagerData managerData) {
        ArrayList<WorkSceneItem> items = new ArrayList<>();
        if (managerData != null && managerData.scenes != null) {
            for (PanoramaData scene : managerData.scenes.panoramalist) {
                items.add(new WorkSceneItem(scene));
            }
        }
        return items;
    }
}
