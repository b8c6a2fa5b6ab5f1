/*
 * Holds a whole panorama configuration parsed from a DetuVr XML document: settings, scenes and
 * optional background music. Instances come from parseXML or createTemplate. They can be written
 * back out as XML with writeToFile and can be written to a Parcel. basePath and debugModel carry
 * no XML annotation, so only the parcel keeps them; the XML round trip keeps just the annotated
 * elements.
 */
package com.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Scenes;

import java.io.File;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 对应xml配置解析出的数据
 */

@Root(name = "DetuVr", strict = false)
public class ManagerData implements Parcelable {

    /**
     * createTemplate parses this string as it stands, so each %s marker ends up as literal
     * attribute text.
     */
    static final String TEMPLATE_PANOSCENS = "<?xml version='1.0' encoding='UTF-8' ?>" +
            "<DetuVr>" +
            "<settings init='%s' initmode='default' enablevr='true' title='%s'></settings>" +
            "<scenes><scene name='%s' title='%s' thumburl='%s'> <view hlookat='0' vlookat='0' fov='60' vrfov=\"95\" vrz=\"0.5\" righteye=\"0.2\" "
            + "maxfov=\"170\"  gyroEnable=\"false\" viewmodel=\"default\" /><hotspot alpha='100' scale='1' name='%s' ath='30' atv='30' eventtype='%s' eventarg='%s' "
            + "style='%s' stylearg='%s' /><preview url='%s' /> <image type='%s' url='%s'/> "
            +
            "<backgroundmusic  url=\"http://192.168.1.152:8092/data/banhusha.mp3\" volume=\"20\" isautoplay=\"false\" />"
            +
            "</scene></scenes></DetuVr>";
    public static final Parcelable.Creator<ManagerData> CREATOR = new Parcelable.Creator<ManagerData>() {
        @Override
        public ManagerData createFromParcel(Parcel source) {
            return new ManagerData(source);
        }

        @Override
        public ManagerData[] newArray(int size) {
            return new ManagerData[size];
        }
    };
    @Element(name = "settings")
    public Settings settings;
    @Element(name = "scenes")
    public Scenes scenes;
    @Element(name = "backgroundmusic", required = false)
    public BackMusic backmp3;
    /**
     * 基本路径
     */
    public String basePath = "";

    public boolean debugModel;

    public ManagerData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts every later field.
     */
    protected ManagerData(Parcel in) {
        this.basePath = in.readString();
        this.debugModel = in.readByte() != 0;
        this.settings = in.readParcelable(Settings.class.getClassLoader());
        this.scenes = in.readParcelable(Scenes.class.getClassLoader());
        this.backmp3 = in.readParcelable(BackMusic.class.getClassLoader());
    }

    /**
     * Returns null on any parse failure, including a missing settings or scenes element, after
     * printing the stack trace.
     */
    public static ManagerData parseXML(String xml) {
        ManagerData data = null;
        try {
            data = new Persister().read(ManagerData.class, xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Ignores this instance and returns a new object, or null if the template fails to parse.
     */
    public ManagerData createTemplate() {
        return ManagerData.parseXML(TEMPLATE_PANOSCENS);
    }

    /**
     * Returns false after printing the stack trace if serialization or the file write throws.
     */
    public boolean writeToFile(File file) {
        try {
            new Persister().write(this, file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.basePath);
        dest.writeByte(this.debugModel ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.settings, flags);
        dest.writeParcelable(this.scenes, flags);
        dest.writeParcelable(this.backmp3, flags);
    }
}
