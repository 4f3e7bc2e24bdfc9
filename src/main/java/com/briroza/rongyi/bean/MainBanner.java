package com.briroza.rongyi.bean;

/**
 * 首页banner: an image with a name and a link; jumpType 0 gene screening apply, 1 insurance list,
 * anything else the link as a web page.
 */
public class MainBanner {

    private String name;
    private String image;
    /**
     * This is used only when jumpType is neither 0 nor 1.
     */
    private String link;
    /**
     * When the key is missing this reads as 0, which opens the gene screening apply page rather
     * than the link.
     */
    private int jumpType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
