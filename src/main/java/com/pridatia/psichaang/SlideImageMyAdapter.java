/*
 * Feeds a ViewPager from a list of image URLs. For each page it builds an ImageView, starts a
 * Glide load with the launcher icon as placeholder and adds the view to the container. destroyItem
 * removes the view again. Each page's key is the ImageView itself, so isViewFromObject compares by
 * identity.
 */
package com.pridatia.psichaang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per image URL, each an ImageView loaded from its URL.
 */
public class SlideImageMyAdapter extends PagerAdapter {
    private ArrayList<String> images;
    private Context context;

    public SlideImageMyAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        // The list is kept by reference, so getCount reflects its size each time it is asked.
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ImageView myImage = new ImageView(context);
        myImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide shows the placeholder until the URL loads, so a page is never blank while waiting.
        Glide.with(context).load(images.get(position)).placeholder(R.mipmap.ic_launcher_icon_chaang).into(myImage);
        view.addView(myImage);
        return myImage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
