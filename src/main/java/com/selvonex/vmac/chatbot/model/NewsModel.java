/*
 * Holds five strings for one article; the constructor sets them once and the getters only read
 * them back.
 */
package com.selvonex.vmac.chatbot.model;

/**
 * One news article row: title, description, publish date, image URL and article URL.
 */
public class NewsModel {

    private String title, description, publishedAt, urlToImage, url;

    /**
     * medicalNews passes the values in this order and uses "" for a field missing from the JSON,
     * so none is null when built there.
     */
    public NewsModel(String title, String description, String publishedAt, String urlToImage, String url) {
        this.title = title;
        this.description = description;
        this.publishedAt = publishedAt;
        this.urlToImage = urlToImage;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public String getUrl() {
        return url;
    }
}
