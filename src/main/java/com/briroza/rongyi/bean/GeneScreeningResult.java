/*
 * Read-only holder for one gene-screening result: a name plus the result as text and as an image,
 * all strings with no setters.
 */
package com.briroza.rongyi.bean;

/**
 * 基因筛查结果
 */
public class GeneScreeningResult {

    private String name;
    private String resultText;
    private String resultImage;

    public String getName() {
        return name;
    }

    public String getResultText() {
        return resultText;
    }

    public String getResultImage() {
        return resultImage;
    }
}
