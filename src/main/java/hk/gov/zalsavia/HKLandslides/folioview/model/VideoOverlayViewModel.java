package hk.gov.zalsavia.HKLandslides.folioview.model;

import hk.gov.zalsavia.HKLandslides.foliomodel.VideoOverlay;

/**
 * A video overlay's data and where its playback stopped, kept across page rebuilds.
 */
public class VideoOverlayViewModel {
    private final VideoOverlay _data;
    private volatile int _position;

    public VideoOverlayViewModel(VideoOverlay data) {
        _data = data;
    }

    public VideoOverlay getData() {
        return _data;
    }

    public int getPosition() {
        return _position;
    }

    public void setPosition(int position) {
        _position = position;
    }
}
