/*
 * Shows up to nine images from a list of URLs in fixed child image views. setup must run once the
 * children exist: it reads two dimensions and collects the nine views in id order. initImages
 * resets every slot to a hidden square, then shows the slots the show table picks for min(9,
 * count) images. Each URL gets resize parameters appended, and each view is tagged with its image
 * index, so a click can open PhotosActivity at that index over the full list. One image gets a
 * wider single slot, and a null or empty list hides the whole view.
 */
package com.tallarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallarel.fit.R;
import com.tallarel.friend.PhotosActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PhotoNineTable extends RelativeLayout {
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * These are the slot ids in order. Slot positions 0 to 8 in the show table refer to this
     * order.
     */
    private final int[] imageviewIds = {R.id.photo_tab1, R.id.photo_tab2, R.id.photo_tab3,
            R.id.photo_tab4, R.id.photo_tab5, R.id.photo_tab6, R.id.photo_tab7,
            R.id.photo_tab8, R.id.photo_tab9};
    private final ArrayList<SimpleDraweeView> imageViewlist = new ArrayList<>();
    /**
     * Visible slots for one image.
     */
    private final int[] showOne = {0};
    private final int[] showTwo = {0, 1};
    private final int[] showThree = {0, 1, 2};
    /**
     * Four images use slots 0, 1, 3 and 4, skipping slot 2. Every other count uses consecutive
     * slots from 0.
     */
    private final int[] showFour = {0, 1, 3, 4};
    private final int[] showFive = {0, 1, 2, 3, 4};
    private final int[] showSix = {0, 1, 2, 3, 4, 5};
    private final int[] showSeven = {0, 1, 2, 3, 4, 5, 6};
    private final int[] showEight = {0, 1, 2, 3, 4, 5, 6, 7};
    private final int[] showNine = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * The table is indexed by image count minus one, so show[3] is showFour.
     */
    private final int[][] show = {showOne, showTwo, showThree, showFour, showFive,
            showSix, showSeven, showEight, showNine};
    private String[] imageList;
    private int memberwidth;
    private int margin;

    public PhotoNineTable(Context context) {
        super(context);
    }

    public PhotoNineTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without this call imageViewlist stays empty and initImages shows no images.
     */
    public void setup() {
        margin = (int) getContext().getResources().getDimension(R.dimen.item_space);
        memberwidth = (int) getContext().getResources().getDimension(R.dimen.circle_image_width);
        for (int i = 0, length = imageviewIds.length; i < length; i++) {
            imageViewlist.add((SimpleDraweeView) findViewById(imageviewIds[i]));
        }
    }

    public void initImages(Context act, ArrayList<String> newImages, boolean canZoom) {
        if (newImages != null && !newImages.isEmpty()) {
            setVisibility(VISIBLE);
            images.clear();
            // images keeps every URL, even beyond nine, and that full list is what a click passes
            // on. imageList holds only the URLs that get displayed.
            images.addAll(newImages);
            // For example, 12 URLs give size 9, and 4 URLs give 4.
            int size = Math.min(9, newImages.size());
            imageList = new String[size];
            for (int i = 0; i < size; i++)
                imageList[i] = newImages.get(i);
            // Every slot is reset first, so slots left over from an earlier, longer list end up
            // hidden.
            for (int i = 0, length = imageViewlist.size(); i < length; i++) {
                SimpleDraweeView imageViewTarge = imageViewlist.get(i);
                LayoutParams lp = (LayoutParams) imageViewTarge.getLayoutParams();
                lp.width = memberwidth;
                lp.height = memberwidth;
                imageViewTarge.setLayoutParams(lp);
                imageViewTarge.setVisibility(GONE);
                // With canZoom false, an earlier call's click listener is removed.
                if (canZoom) {
                    imageViewTarge.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the image index set below, not the slot position.
                            PhotosActivity.showPhotos(act, images, Integer.parseInt(v.getTag().toString()));
                        }
                    });
                } else {
                    imageViewTarge.setOnClickListener(null);
                }
            }
            // imageList is never empty here, so the index is 0 to 8. For example, 4 images select
            // {0, 1, 3, 4}.
            int[] visibilityIndex = show[imageList.length - 1];
            // This caps the count at the number of collected views.
            int length = Math.min(visibilityIndex.length, imageViewlist.size());
            if (length == 1) {
                SimpleDraweeView imageViewTarge = imageViewlist.get(visibilityIndex[0]);
                imageViewTarge.setVisibility(VISIBLE);
                LayoutParams lp = (LayoutParams) imageViewTarge.getLayoutParams();
                // With memberwidth 200, the width becomes 300. Under the 0.75 width-to-height
                // aspect ratio, the height becomes 400.
                lp.width = memberwidth * 3 / 2;
                lp.height = LayoutParams.WRAP_CONTENT;
                imageViewTarge.setAspectRatio(0.75f);
                imageViewTarge.setLayoutParams(lp);
                imageViewTarge.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The appended parameters carry the single-image width. The tag is always 0.
                imageViewTarge.setImageURI(imageList[0] + "?imageView2/5/w/" + lp.width);
                imageViewTarge.setTag(0);
            } else {
                for (int i = 0; i < length; i++) {
                    SimpleDraweeView imageViewTarge = imageViewlist.get(visibilityIndex[i]);
                    imageViewTarge.setVisibility(VISIBLE);
                    // The appended parameters carry memberwidth as both width and height, matching
                    // the square slots.
                    String url = imageList[i] + "?imageView2/2/w/" + memberwidth + "/h/" + memberwidth;
                    imageViewTarge.setImageURI(url);
                    // The tag is i while the slot is visibilityIndex[i]. With four images, the
                    // view in slot 3 carries tag 2.
                    imageViewTarge.setTag(i);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Clicking through to the photo viewer is enabled by default.
     */
    public void initImages(Context act, ArrayList<String> newImages) {
        initImages(act, newImages, true);
    }
}
