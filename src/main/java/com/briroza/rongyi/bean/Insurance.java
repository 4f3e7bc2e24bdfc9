/*
 * Read-only holder for one insurance product. The only logic is in getFeature, which never returns
 * null.
 */
package com.briroza.rongyi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An insurance product of INSURANCE_LIST; link is its detail page.
 */
public class Insurance implements Serializable {

    private String name;
    private String image;
    private String introduce;
    private List<String> feature;
    /**
     * A double, so a price missing from the JSON reads as 0.0.
     */
    private double price;
    /**
     * 1 shows the tip under the price.
     */
    private int type;
    /**
     * 1 shows the recommendation badge.
     */
    private int isRecommend;
    private String link;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * An absent list yields a new empty list on each call. Items added to the returned list are
     * kept only when the field is non-null.
     */
    public List<String> getFeature() {
        return feature != null ? feature : new ArrayList<String>();
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getLink() {
        return link;
    }
}
