/*
 * Plain entity for one PANO_SCENES row: a nullable Long key, null until the database assigns one,
 * and a JSON string, both read and written by PanoScenesDao.
 */
package com.lanlevan.vr.data.dao;

public class PanoScenes {

    private Long id;

    private String panoJson;

    public PanoScenes(Long id, String panoJson) {
        this.id = id;
        this.panoJson = panoJson;
    }

    public PanoScenes() {
    }



    public String getPanoJson() {
        return panoJson;
    }

    public void setPanoJson(String panoJson) {
        this.panoJson = panoJson;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
