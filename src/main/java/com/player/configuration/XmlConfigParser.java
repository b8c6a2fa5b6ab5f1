/*
 * Turns a panorama player's XML configuration string into a ManagerData tree by walking it with an
 * Android pull parser. parseConfig escapes stray ampersands and passes UTF-8 bytes to parseInput,
 * which positions the parser on the root element and hands off to parseRoot. Each element method
 * is entered on its own start tag and reads on toward its closing tag, so the caller's loop can
 * continue with the next sibling. The root must be DetuVr: its settings, scenes and background
 * music fill managerData, and each scene is built into a PanoramaData from its preview, image,
 * view, hotspot and music children before it is appended to the scene list. Unknown elements are
 * skipped whole, and parse errors are printed rather than thrown, so a partly filled result can
 * come back.
 */
package com.player.configuration;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.player.data.ManagerData;
import com.player.data.Settings;
import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.data.panoramas.LenParam;
import com.player.data.panoramas.PanoramaData;
import com.player.data.panoramas.Preview;
import com.player.data.panoramas.Scenes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every parse method writes into the shared managerData, so parseConfig must create it before
 * parseInput runs and reads begin.
 */
public class XmlConfigParser {

    private ManagerData managerData;
    /**
     * Never assigned in this class, so it stays null, and XmlPullParser.require with a null
     * namespace checks only the event type and the tag name.
     */
    private String namespace;

    /**
     * Creates an empty ManagerData only when the argument is non-empty and none exists yet. The
     * string itself is not parsed, and parseConfig replaces the object whenever it runs.
     */
    public void initManagerData(String string) {
        if (!TextUtils.isEmpty(string) && managerData == null) {
            managerData = new ManagerData();
        }
    }

    /**
     * Returns the filled ManagerData, or a partly filled one when parsing stops early. Unchecked
     * exceptions from deeper methods, such as a NumberFormatException from a malformed numeric
     * attribute or the IllegalStateException from skipElement, pass through the narrower catches
     * below and are logged here without being rethrown.
     */
    public ManagerData parseConfig(String string) {
        // Every ampersand that does not already start an entity is rewritten to an entity before
        // parsing, so a raw "&" inside an attribute such as a URL query does not stop the pull
        // parser. For example, a&b becomes a&amp;b and reads back as a&b.
        String str = string.replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
        // A new object is made on every call, so a ManagerData returned by an earlier call is not
        // changed by later ones.
        managerData = new ManagerData();
        if (managerData == null) {
            managerData = new ManagerData();
        }
        try {
            // The config is re-encoded as UTF-8 bytes, and parseInput reads them as UTF-8
            // whatever the declaration names.
            InputStream in = new ByteArrayInputStream(str.getBytes("utf-8"));
            parseInput(in);
        } catch (Exception e) {
            Log.e("PanoPlayer", "configureManagerData is null");
            e.printStackTrace();
        }
        return managerData;
    }

    /**
     * Namespace processing is off, so tag names come back exactly as written with any prefix:
     * a:scene would not match scene and would be skipped.
     */
    private void parseInput(InputStream in) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                    false);
            parser.setInput(in, "utf-8");
            // nextTag skips the declaration, comments and whitespace and stops on the root start
            // tag. Non-whitespace text before it raises XmlPullParserException, which is printed
            // below.
            parser.nextTag();
            parseRoot(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeds, fails with a caught exception, or an
            // unchecked exception passes through on its way to parseConfig.
            in.close();
        }
    }

    /**
     * Stops with a printed stack trace if the first element is not DetuVr or if reading fails.
     * Otherwise each direct child is dispatched by name.
     */
    private void parseRoot(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, namespace,
                    "DetuVr");
            // Each handler consumes input through its child's end tag, so the END_TAG that ends
            // this loop is the root's own closing tag. Text between children is passed over.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("settings")) {
                        parseSettings(parser);
                    } else if (name.equals("scenes")) {
                        parseScenes(parser);
                    } else if(name.endsWith("backgroundmusic")) {
                        parseBackgroundMusic(parser);
                    } else {
                        // Unknown children are skipped together with their whole subtree, so their
                        // nested tags never reach the dispatch above.
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attributes are read while the parser is still on the settings start tag, because
     * getAttributeValue reads only from the current start tag. enablevr is true only for the exact
     * lowercase string true, so a missing value or TRUE gives false.
     */
    private void parseSettings(XmlPullParser parser) throws IOException, XmlPullParserException {
        Settings settings = new Settings();
        settings.panoinit = parser.getAttributeValue(null, "init");
        settings.title = parser.getAttributeValue(null, "title");
        settings.initmode = parser.getAttributeValue(null, "initmode");
        String enable = parser.getAttributeValue(null, "enablevr");
        if("true".equals(enable)){
        	settings.enablevr = true;
        }else{
        	settings.enablevr = false;
        }
        // Stored before the element's end is read, so the settings are kept even if that trailing
        // read fails.
        managerData.settings = settings;
        parser.require(XmlPullParser.START_TAG, namespace,
                "settings");
        // Advances past text to the next end tag. For a settings element with no children, that is
        // its own closing tag, which leaves the parser where parseRoot's loop expects it.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * volume is parsed only when present, so otherwise BackMusic keeps whatever value it starts
     * with. isautoplay is true only for the exact string true.
     */
    private void parseBackgroundMusic(XmlPullParser parser) throws IOException, XmlPullParserException {
        BackMusic music = new BackMusic();
        music.url = parser.getAttributeValue(null,
        		"url");
        if(parser.getAttributeValue(null,"volume") != null){
            music.volume = Float.parseFloat(parser.getAttributeValue(null,
            		"volume"));
        }
        String autoplay = parser.getAttributeValue(null,
        		"isautoplay");
        if(autoplay != null && autoplay.equals("true")){
        	music.isautoplay = true;
        }else{
        	music.isautoplay = false;
        }
        managerData.backmp3 = music;
        parser.require(XmlPullParser.START_TAG, namespace,
                "backgroundmusic");
        // Reads forward to the closing tag in the same way as parseSettings.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * A fresh Scenes is created before reading, so a second scenes element replaces the list built
     * by the first. Errors end this element's loop with a printed trace.
     */
    private void parseScenes(XmlPullParser parser) {
        managerData.scenes = new Scenes();
        try {
            parser.require(XmlPullParser.START_TAG, namespace, "scenes");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // Only scene children are parsed, and each one is appended in document order.
                    if (tagName.equals("scene")) {
                        parseScene(parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A thumburl that begins with / or \ is treated as relative and prefixed with
     * managerData.basePath. For example, /a/t.jpg is stored as basePath followed by /a/t.jpg. Any
     * other value, including a missing one, is stored as given.
     */
    private void parseScene(XmlPullParser parser) {
        PanoramaData panoramaData = new PanoramaData();
        panoramaData.name = parser.getAttributeValue(null,
                "name");
        panoramaData.title = parser.getAttributeValue(null,
                "title");
        String thumbUrl = parser.getAttributeValue(null,
                "thumburl");
        panoramaData.thumbUrl = thumbUrl;
        if (thumbUrl != null &&
                (thumbUrl.startsWith("\\") || thumbUrl.startsWith("/"))) {
            panoramaData.thumbUrl = managerData.basePath + thumbUrl;
        }

        // 系统默认值
        panoramaData.imageViewData = new ImageViewData();
        panoramaData.preview = new Preview();
        panoramaData.image = new Image();

        // Child handlers overwrite the defaults above, so a scene without preview, image or view
        // still has non-null empty objects. A repeated preview, image, view or backgroundmusic
        // child replaces the earlier one, while each hotspot is appended.
        try {
            parser.require(XmlPullParser.START_TAG, namespace, "scene");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("preview")) {
                        parsePreview(panoramaData, parser);
                    } else if (name.equals("image")) {
                        parseImage(panoramaData, parser);
                    } else if (name.equals("view")) {
                        parseView(panoramaData, parser);
                    } else if (name.equals("hotspot")) {
                        parseHotspot(panoramaData, parser);
                    } else if (name.equals("backgroundmusic")) {
                        parseSceneBackgroundMusic(panoramaData, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // On an XML or I/O error the method returns here, so the scene is dropped rather than
            // added half built.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Reached only after every child of the scene has been read.
        managerData.scenes.panoramalist.add(panoramaData);
    }

    /**
     * Uses the same leading slash or backslash rule as thumburl: a url of \img\p.jpg becomes
     * basePath followed by \img\p.jpg.
     */
    private void parsePreview(PanoramaData panoramaData, XmlPullParser parser) throws IOException, XmlPullParserException {
        Preview preview = new Preview();
        preview.type = parser.getAttributeValue(null, "type");
        String url = parser.getAttributeValue(null,
                "url");

        // url is read without a null check, so the preview element must carry it.
        if (url.startsWith("\\") || url.startsWith("/")) {
            preview.url = managerData.basePath + url;
        } else {
            preview.url = url;
        }
        panoramaData.preview = preview;
        parser.require(XmlPullParser.START_TAG, namespace, "preview");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * All attributes are read before the child loop, while the parser still sits on the image
     * start tag. Integer fields go through Float.parseFloat and a cast, so 2.7 becomes 2, -1.5
     * becomes -1 and 1e3 becomes 1000.
     */
    private void parseImage(PanoramaData panoramaData, XmlPullParser parser) {
        Image image = new Image();
        if (parser.getAttributeValue(null,
                "device") != null) {
            image.device = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "device"));
        }
        image.type = parser.getAttributeValue(null, "type");
        image.biaoding = parser.getAttributeValue(null,
                "biaoding");
        image.outputPath = parser.getAttributeValue(null,
                "outputPath");

        String urlImage = parser.getAttributeValue(null, "url");
        // The url attribute is required here as well, and it follows the same basePath prefix rule
        // as the preview url.
        if (urlImage.startsWith("/") ||
                urlImage.startsWith("\\")) {
            image.url = managerData.basePath + urlImage;
        } else {
            image.url = urlImage;
        }
        image.devicename = parser.getAttributeValue(null,
                "devicename");
        image.rectdata = parser.getAttributeValue(null,
                "rectdata");

        if (parser.getAttributeValue(null,
                "degree") != null) {
            image.degree = Float.parseFloat(parser.getAttributeValue(null,
                    "degree"));
        }
        // The attribute is read as maskdre and stored in maskdegree.
        if (parser.getAttributeValue(null,
                "maskdre") != null) {
            image.maskdegree = Float.parseFloat(parser.getAttributeValue(null,
                    "maskdre"));
        }
        if (parser.getAttributeValue(null,
                "gamma") != null) {
            image.gamma = Float.parseFloat(parser.getAttributeValue(null,
                    "gamma"));
        }

        if (parser.getAttributeValue(null,
                "rx") != null) {
            image.rx = Float.parseFloat(parser.getAttributeValue(null,
                    "rx"));
        }
        if (parser.getAttributeValue(null,
                "ry") != null) {
            image.ry = Float.parseFloat(parser.getAttributeValue(null,
                    "ry"));
        }
        if (parser.getAttributeValue(null,
                "rz") != null) {
            image.rz = Float.parseFloat(parser.getAttributeValue(null,
                    "rz"));
        }
        if (parser.getAttributeValue(null,
                "width") != null) {
            image.width = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "width"));
        }
        if (parser.getAttributeValue(null,
                "height") != null) {
            image.height = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "height"));
        }
        if (parser.getAttributeValue(null,
                "owidth") != null) {
            image.originwidth = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "owidth"));
        }
        if (parser.getAttributeValue(null,
                "oheight") != null) {
            image.originheight = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "oheight"));
        }
        if (parser.getAttributeValue(null,
                "hd") != null) {
            image.hd = Float.parseFloat(parser.getAttributeValue(null,
                    "hd"));
        }
        if (parser.getAttributeValue(null,
                "ve") != null) {
            image.ve = Float.parseFloat(parser.getAttributeValue(null,
                    "ve"));
        }
        if (parser.getAttributeValue(null,
                "sg") != null) {
            image.sg = Float.parseFloat(parser.getAttributeValue(null,
                    "sg"));
        }
        if (parser.getAttributeValue(null,
                "st") != null) {
            image.st = Float.parseFloat(parser.getAttributeValue(null,
                    "st"));
        }
        // Attached to the scene before the len children are read, so the scene keeps the image
        // even if reading them fails.
        panoramaData.image = image;
        // Only len children are parsed. Errors while reading them are printed here and do not
        // reach parseScene, so the scene is still added.
        try {
            parser.require(XmlPullParser.START_TAG, namespace, "image");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("len")) {
                        parseLen(image, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * dr, centerx and centery are truncated to int, while the other values stay float. Absent
     * attributes leave the LenParam fields at their starting values.
     */
    private void parseLen(Image image, XmlPullParser parser) throws IOException, XmlPullParserException {
        LenParam param = new LenParam();
        if (parser.getAttributeValue(null,
                "dr") != null) {
            param.dr = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "dr"));
        }
        if (parser.getAttributeValue(null,
                "centerx") != null) {
            param.centerx = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "centerx"));
        }
        if (parser.getAttributeValue(null,
                "centery") != null) {
            param.centery = (int) Float.parseFloat(parser.getAttributeValue(null,
                    "centery"));
        }
        if (parser.getAttributeValue(null,
                "yaw") != null) {
            param.yaw = Float.parseFloat(parser.getAttributeValue(null,
                    "yaw"));
        }
        if (parser.getAttributeValue(null,
                "pitch") != null) {
            param.pitch = Float.parseFloat(parser.getAttributeValue(null,
                    "pitch"));
        }
        if (parser.getAttributeValue(null,
                "roll") != null) {
            param.roll = Float.parseFloat(parser.getAttributeValue(null,
                    "roll"));
        }
        if (parser.getAttributeValue(null,
                "a") != null) {
            param.a = Float.parseFloat(parser.getAttributeValue(null,
                    "a"));
        }
        if (parser.getAttributeValue(null,
                "b") != null) {
            param.b = Float.parseFloat(parser.getAttributeValue(null,
                    "b"));
        }
        if (parser.getAttributeValue(null,
                "c") != null) {
            param.c = Float.parseFloat(parser.getAttributeValue(null,
                    "c"));
        }
        if (parser.getAttributeValue(null,
                "d") != null) {
            param.d = Float.parseFloat(parser.getAttributeValue(null,
                    "d"));
        }
        if (parser.getAttributeValue(null,
                "e") != null) {
            param.e = Float.parseFloat(parser.getAttributeValue(null,
                    "e"));
        }
        // Each len element appends one LenParam, so image.lenParam keeps them in document order.
        image.lenParam.add(param);
        parser.require(XmlPullParser.START_TAG, namespace, "len");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * A later view element in the same scene replaces this one entirely, including any attributes
     * it leaves out.
     */
    private void parseView(PanoramaData panoramaData, XmlPullParser parser) throws IOException, XmlPullParserException {
        ImageViewData imageViewData = new ImageViewData();
        if (parser.getAttributeValue(null,
                "hlookat") != null) {
            imageViewData.hlookat = Float.parseFloat(parser.getAttributeValue(null,
                    "hlookat"));
        }
        if (parser.getAttributeValue(null,
                "vlookat") != null) {
            imageViewData.vlookat = Float.parseFloat(parser.getAttributeValue(null,
                    "vlookat"));
        }
        if (parser.getAttributeValue(null,
                "fov") != null) {
            imageViewData.fov = Float.parseFloat(parser.getAttributeValue(null,
                    "fov"));
        }
        if (parser.getAttributeValue(null,
                "fovmin") != null) {
            imageViewData.fovmin = Float.parseFloat(parser.getAttributeValue(null,
                    "fovmin"));
        }
        if (parser.getAttributeValue(null,
                "fovmax") != null) {
            imageViewData.fovmax = Float.parseFloat(parser.getAttributeValue(null,
                    "fovmax"));
        }
        if (parser.getAttributeValue(null,
                "defovmax") != null) {
            imageViewData.defovmax = Float.parseFloat(parser.getAttributeValue(null,
                    "defovmax"));
        }
        if (parser.getAttributeValue(null,
                "hlookatmin") != null) {
            imageViewData.hlookatmin = Float.parseFloat(parser.getAttributeValue(null,
                    "hlookatmin"));
        }
        if (parser.getAttributeValue(null,
                "hlookatmax") != null) {
            imageViewData.hlookatmax = Float.parseFloat(parser.getAttributeValue(null,
                    "hlookatmax"));
        }
        if (parser.getAttributeValue(null,
                "vlookatmin") != null) {
            imageViewData.vlookatmin = Float.parseFloat(parser.getAttributeValue(null,
                    "vlookatmin"));
        }
        if (parser.getAttributeValue(null,
                "vlookatmax") != null) {
            imageViewData.vlookatmax = Float.parseFloat(parser.getAttributeValue(null,
                    "vlookatmax"));
        }
        if (parser.getAttributeValue(null,
                "vrfov") != null) {
            imageViewData.vrfov = Float.parseFloat(parser.getAttributeValue(null,
                    "vrfov"));
        }
        if (parser.getAttributeValue(null,
                "righteye") != null) {
            imageViewData.righteye = Float.parseFloat(parser.getAttributeValue(null,
                    "righteye"));
        }
        if (parser.getAttributeValue(null,
                "viewmode") != null) {
            // viewmode is kept as raw text and assigned only when present, so its starting value
            // survives otherwise.
            imageViewData.viewmode = parser.getAttributeValue(null,
                    "viewmode");
        }
        if (parser.getAttributeValue(null,
                "gyroEnable") != null) {
            // Boolean.parseBoolean ignores case, so TRUE gives true, unlike the exact-match checks
            // used for the hotspot and music flags.
            imageViewData.gyroEnable = Boolean.parseBoolean(parser.getAttributeValue(null,
                    "gyroEnable"));
        }
        panoramaData.imageViewData = imageViewData;
        parser.require(XmlPullParser.START_TAG, namespace, "view");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

        }
    }

    /**
     * Numeric attributes are assigned only when present, and the string attributes are stored as
     * given, null when absent.
     */
    private void parseHotspot(PanoramaData panoramaData, XmlPullParser parser) throws IOException, XmlPullParserException {
        Hotspot hotspot = new Hotspot();
        hotspot.name = parser.getAttributeValue(null,
                "name");
        if (parser.getAttributeValue(null,
                "ath") != null) {
            hotspot.ath = Float.parseFloat(parser.getAttributeValue(null,
                    "ath"));
        }
        if (parser.getAttributeValue(null,
                "atv") != null) {
            hotspot.atv = Float.parseFloat(parser.getAttributeValue(null,
                    "atv"));
            // atv is stored with its sign flipped, so atv="30" is kept as -30. nextatv below is
            // stored unchanged.
            hotspot.atv = -hotspot.atv;
        }
        if (parser.getAttributeValue(null,
                "nextath") != null) {
            hotspot.nextath = Float.parseFloat(parser.getAttributeValue(null,
                    "nextath"));
        }
        if (parser.getAttributeValue(null,
                "nextatv") != null) {
            hotspot.nextatv = Float.parseFloat(parser.getAttributeValue(null,
                    "nextatv"));
        }
        if (parser.getAttributeValue(null,
                "nextfov") != null) {
            hotspot.nextfov = Float.parseFloat(parser.getAttributeValue(null,
                    "nextfov"));
        }
        if (parser.getAttributeValue(null,
                "alpha") != null) {
            hotspot.alpha = Float.parseFloat(parser.getAttributeValue(null,
                    "alpha"));
        }
        if (parser.getAttributeValue(null,
                "scale") != null) {
            hotspot.scale = Float.parseFloat(parser.getAttributeValue(null,
                    "scale"));
        }
        if (parser.getAttributeValue(null,
                "yoffset") != null) {
            hotspot.yoffset = Float.parseFloat(parser.getAttributeValue(null,
                    "yoffset"));
        }
        hotspot.locdata = parser.getAttributeValue(null,
                "locdata");
        hotspot.eventtype = parser.getAttributeValue(null,
                "eventtype");
        hotspot.eventarg = parser.getAttributeValue(null,
                "eventarg");
        hotspot.style  = parser.getAttributeValue(null,
        		"style");
        hotspot.stylearg  = parser.getAttributeValue(null,
        		"stylearg");

        String hidden = parser.getAttributeValue(null,
                "hidden");
        // hidden, checkrange and isvrtiles are true only for the exact lowercase string true, and
        // false when absent.
        if(hidden != null && hidden.equals("true")){
        	hotspot.hidden = true;
        }else{
        	hotspot.hidden = false;
        }

        String checkrange = parser.getAttributeValue(null,
                "checkrange");
        if(checkrange != null && checkrange.equals("true")){
        	hotspot.checkrange = true;
        }else{
        	hotspot.checkrange = false;
        }

        String isvrtiles = parser.getAttributeValue(null,
                "isvrtiles");
        if(isvrtiles != null && isvrtiles.equals("true")){
        	hotspot.isvrtiles = true;
        }else{
        	hotspot.isvrtiles = false;
        }

        // Every hotspot element is appended, so a scene can carry any number of hotspots in
        // document order.
        panoramaData.hotspotList.add(hotspot);
        parser.require(XmlPullParser.START_TAG, namespace, "hotspot");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * Reads the same attributes as parseBackgroundMusic, but stores the result in the scene's
     * backmp3 instead of the top-level one.
     */
    private void parseSceneBackgroundMusic(PanoramaData panoramaData, XmlPullParser parser) throws IOException, XmlPullParserException {
        BackMusic music = new BackMusic();
        music.url = parser.getAttributeValue(null,
        		"url");
        if(parser.getAttributeValue(null,"volume") != null){
            music.volume = Float.parseFloat(parser.getAttributeValue(null,
            		"volume"));
        }
        String autoplay = parser.getAttributeValue(null,
        		"isautoplay");
        if(autoplay != null && autoplay.equals("true")){
        	music.isautoplay = true;
        }else{
        	music.isautoplay = false;
        }
        panoramaData.backmp3 = music;
        parser.require(XmlPullParser.START_TAG, namespace,
                "backgroundmusic");
        // Reads forward to the closing tag so the scene loop resumes at the next sibling.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
        }
    }

    /**
     * Counts nesting depth until the matching end tag, leaving the parser on that end tag so the
     * caller's next() moves to the following sibling. For <x><y/>t</x> starting on x, y's start
     * raises depth to 2, y's end lowers it to 1, the text leaves it unchanged, and x's end brings
     * it to 0.
     */
    private void skipElement(XmlPullParser parser) {
        try {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                // This is unchecked, so the catches below miss it and it travels up to
                // parseConfig's catch.
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                switch (parser.next()) {
                    case XmlPullParser.END_TAG:
                        depth--;
                        break;
                    case XmlPullParser.START_TAG:
                        depth++;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
