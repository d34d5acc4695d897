package ellario.photovideomaker.statusmaker.Tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private int mVideoHeight;

    private int mVideoWidth;

    public CustomVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public CustomVideoView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int defaultSize = getDefaultSize(this.mVideoWidth, i);
        int defaultSize2 = getDefaultSize(this.mVideoHeight, i2);
        // Until setVideoSize gets two positive values, the view measures like a plain view from
        // the parent's spec.
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            int defaultSize3 = getDefaultSize(this.mVideoWidth, i);
            int defaultSize4 = getDefaultSize(this.mVideoHeight, i2);
            // Compare aspect ratios by cross-multiplying to avoid division; e.g. a 1920x1080 video
            // in a 1080x1080 box gives 1920*1080 > 1080*1080, so width stays 1080 and height
            // becomes 1080*1080/1920 = 607.
            if (this.mVideoWidth * defaultSize4 > this.mVideoHeight * defaultSize3) {
                defaultSize2 = (this.mVideoHeight * defaultSize3) / this.mVideoWidth;
                defaultSize = defaultSize3;
            } else if (this.mVideoWidth * defaultSize4 < this.mVideoHeight * defaultSize3) {
                defaultSize = (this.mVideoWidth * defaultSize4) / this.mVideoHeight;
                defaultSize2 = defaultSize4;
            } else {
                defaultSize2 = defaultSize4;
                defaultSize = defaultSize3;
            }
        }
        setMeasuredDimension(defaultSize, defaultSize2);
    }
}
