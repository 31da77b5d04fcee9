package hk.gov.zalsavia.HKLandslides.content;

public class LoadPriority {
    /**
     * The layer a content is: backgrounds load first, viewport layers only in view.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT,
        OVERLAY,
        OVERLAY_BACKGROUND,
        OVERLAY_VIEWPORT
    }
}
