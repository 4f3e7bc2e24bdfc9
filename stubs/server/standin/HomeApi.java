// Stand-in for the app's backend server (not the real server): the home tab's endpoints.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Home tab, start and gene screening, seeded from standin/home.json:
 * <ul>
 * <li>/util/getTextContent {type}: 6 the service phone, 12 the service hours (value: String).</li>
 * <li>/APPVersion/getAppVersion {type:"0"}: value {version, remarks, loadAddress, upType}
 *     ({@link #version}; a test may change it).</li>
 * <li>/banner/getBannerList and /banner/getMedicalRecordBanner {}: value [{name, image, link,
 *     jumpType}]; each image is served by the stand-in (a plain coloured PNG), links to its H5
 *     pages.</li>
 * <li>/geneticScreening/geneticScreeningApply {} (login): records an application for the user and
 *     answers its id; /geneticScreening/getGeneticScreeningDetail {id}: value {name, resultText,
 *     resultImage} of that application (result text "筛查中" until a result is set). Seed
 *     "screenings" holds screenings with their results (the seeded gene message's gs0001).</li>
 * </ul>
 */
public class HomeApi implements Module {

    private StandInServer server;
    public JSONObject textContent;
    public JSONObject version;
    public JSONArray banners;
    public JSONArray geneBanners;
    /** Applications: {id, userId, name, resultText, resultImage}. */
    public List<JSONObject> screenings = new ArrayList<>();

    @Override
    public void install(StandInServer s) {
        server = s;
        s.post("/util/getTextContent", call -> {
            String text = textContent.getString(call.json().getString("type"));
            if (text == null) {
                throw new Failure("unknown text type");
            }
            return text;
        });
        s.post("/APPVersion/getAppVersion", call -> version);
        s.post("/banner/getBannerList", call -> banners);
        s.post("/banner/getMedicalRecordBanner", call -> geneBanners);
        s.post("/geneticScreening/geneticScreeningApply", call -> {
            Account user = call.user();
            JSONObject screening = new JSONObject();
            screening.put("id", "gs" + (screenings.size() + 1));
            screening.put("userId", user.id);
            screening.put("name", "基因筛查");
            screening.put("resultText", "筛查中");
            screening.put("resultImage", "");
            screenings.add(screening);
            return screening.getString("id");
        });
        s.post("/geneticScreening/getGeneticScreeningDetail", call -> {
            String id = call.json().getString("id");
            for (JSONObject screening : screenings) {
                if (screening.getString("id").equals(id)) {
                    JSONObject value = new JSONObject();
                    value.put("name", screening.getString("name"));
                    value.put("resultText", screening.getString("resultText"));
                    value.put("resultImage", screening.getString("resultImage"));
                    return value;
                }
            }
            throw new Failure("没有该筛查记录");
        });
    }

    @Override
    public void reset() {
        JSONObject seed = StandInServer.seed("home");
        textContent = seed.getJSONObject("textContent");
        version = seed.getJSONObject("appVersion");
        banners = withImages(seed.getJSONArray("banners"));
        geneBanners = withImages(seed.getJSONArray("geneBanners"));
        screenings = new ArrayList<>();
        for (Object o : seed.getJSONArray("screenings")) {
            screenings.add((JSONObject) o);
        }
    }

    /**
     * Replaces each item's "color" (#RRGGBB) by an "image" URL of a PNG of that colour, and puts
     * the server's root before a link that starts with "/".
     */
    private JSONArray withImages(JSONArray items) {
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String color = (String) item.remove("color");
            if (color != null) {
                item.put("image", server.saveFile(png(Color.decode(color)), "png"));
            }
            String link = item.getString("link");
            if (link != null && link.startsWith("/")) {
                item.put("link", server.baseUrl() + link);
            }
        }
        return items;
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
