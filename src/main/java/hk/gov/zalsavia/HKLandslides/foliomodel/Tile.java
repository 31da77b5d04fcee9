package hk.gov.zalsavia.HKLandslides.foliomodel;

/**
 * One part of an article's page: its content and an optional low-resolution browse thumbnail.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
