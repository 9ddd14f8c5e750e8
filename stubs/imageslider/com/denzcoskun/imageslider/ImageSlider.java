// Stand-in for the ImageSlider view of com.denzcoskun:imageslider, which our registries don't
// serve. It keeps one image per slide, shows the first and loads each through Glide; it does not
// rotate the slides.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends FrameLayout {

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<SlideModel> imageList, ScaleTypes scaleType) {
        removeAllViews();
        for (SlideModel slide : imageList) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setVisibility(getChildCount() == 0 ? VISIBLE : GONE);
            addView(image);
            Glide.with(getContext()).load(slide.getImageUrl()).into(image);
        }
    }
}
