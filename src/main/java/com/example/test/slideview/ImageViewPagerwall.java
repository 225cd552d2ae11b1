package com.example.test.slideview;

/** The viewer of the wallpapers category. */
public class ImageViewPagerwall extends ImageViewPager {
}
