/*
 * VideoView that, once given the video's pixel size, shrinks one measured dimension so the view
 * keeps the video's aspect ratio inside the space its parent offers.
 */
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

    public CustomVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * Takes effect on the next measure pass; while either value is zero, onMeasure keeps the size
     * derived from the parent's spec.
     */
    public void setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            // Compares the two ratios by cross-multiplying instead of dividing: a 1920x1080 video
            // in a 1080x1920 slot gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
            // 1080 wide by 607 high.
            if (this.mVideoWidth * height > this.mVideoHeight * width) {
                height = (this.mVideoHeight * width) / this.mVideoWidth;
            } else if (this.mVideoWidth * height < this.mVideoHeight * width) {
                width = (this.mVideoWidth * height) / this.mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
