/*
 * Shows a full-screen, swipeable gallery of zoomable images, with a horizontal thumbnail strip
 * below it. The image URLs come from the launching intent. `onCreate` reads the URLs, builds a
 * parallel list of 0/1 selection flags, then wires a pager and a thumbnail adapter that both read
 * the same `imageUrls` list. The thumbnail adapter also receives the same `selectionStates` object
 * and rewrites it on each tap, then calls back here to move the pager to the tapped page. The
 * close button just finishes the activity.
 */
package com.raltanix.shop.product_page.full_image_slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.raltanix.R;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class PPFullImageView  extends AppCompatActivity {

     Context  context;
    ImageButton closeButton;
    RecyclerView thumbnailList;
    ViewPager viewPager;
    String imagesListKey = "images_list";
    /**
     * Holds one flag per URL: 1 marks the thumbnail drawn with a border, 0 any other. The same
     * list object is handed to `ThumbnailAdapter`, which rewrites it on each click.
     */
    private ArrayList<Integer> selectionStates= new ArrayList<>();

    // list of images
    private ArrayList<String> imageUrls;
    private ImagePagerAdapter pagerAdapter;
    ThumbnailAdapter    thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_full_imgview);


        context=  this;

              closeButton = findViewById(R.id.tp_full_imgview_close_btn);
              viewPager = (ViewPager) findViewById(R.id.pager);
              thumbnailList = findViewById(R.id.pp_small_img_rv);




               // The extra must hold a serializable list of URL strings under `images_list`.
               // `initSelectionState` and both adapters call `size()` on it, so it has to be
               // present.
               imageUrls= (ArrayList<String> )getIntent().getSerializableExtra(imagesListKey);

            // Runs before the thumbnail adapter is built, so the adapter sees one flag per URL
            // when it first binds.
            initSelectionState();

                 pagerAdapter = new ImagePagerAdapter(this);
                 viewPager.setAdapter(pagerAdapter);
                 // Keeps up to three pages on each side of the current one instantiated. Because
                 // caching is switched off in the pager adapter, a page that is dropped and
                 // rebuilt loads its image again.
                 viewPager.setOffscreenPageLimit(3);

                thumbnailAdapter=new ThumbnailAdapter(context, imageUrls, selectionStates, new ThumbnailAdapter.OnThumbnailClickListener() {
                      @Override
                      public void onThumbnailClick(int position) {

                          // By the time this runs, `ThumbnailAdapter` has already updated the
                          // selection flags. This call only moves the pager.
                          viewPager.setCurrentItem(position);
                      }
                  });


                  thumbnailList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                  thumbnailList.setAdapter(thumbnailAdapter);
                  thumbnailList.setHasFixedSize(true);


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

    }
   


    /**
     * Adds a 0 for each URL, then marks index 0, so three URLs give [1,0,0]. `set(0, 1)` throws on
     * an empty list, so at least one URL is needed.
     */
    void initSelectionState() {

        for(int i = 0; i< imageUrls.size(); ++i)
            selectionStates.add(0);


        //also select first thumbnail
        selectionStates.set(0, 1);

    }

    /**
     * Pager adapter over the outer `imageUrls`. Each page inflates the item layout, attaches it to
     * the pager and hands its zoomable view a bitmap fetched by Glide.
     */
    class ImagePagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        RequestOptions requestOptions;

        public ImagePagerAdapter(Context context) {

            this.context=context;
             inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

             requestOptions=new RequestOptions();
             // Both the memory cache and the disk cache are disabled, so every page instantiation
             // fetches its full image afresh.
             requestOptions.skipMemoryCache(true);
          requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }


        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by `instantiateItem` is the page's root view itself, so a page
            // matches its key by identity. The cast requires that root to be a `LinearLayout`.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.pp_fullview_vpgr_item, container, false);
            // `PagerAdapter` expects `instantiateItem` to attach the page to the container itself.
            // That is why the view is inflated with attach set to false and then added here.
            container.addView(itemView);

            SubsamplingScaleImageView imageView =   itemView.findViewById(R.id.pp_full_imgview_image);

            final  SubsamplingScaleImageView finalImageView = imageView;

            // load the full image as a bitmap and hand it to the zoomable view
            RequestManager requestManager = Glide.with(context);
            // Sets the no-cache options as defaults on this request manager before the bitmap
            // request is built from it.
            requestManager.applyDefaultRequestOptions(requestOptions);
            RequestBuilder<Bitmap> bitmapRequest = requestManager.asBitmap();
            bitmapRequest.load(imageUrls.get(position));
            // A `SimpleTarget` created with no size receives the image at its original size,
            // giving the subsampling view the full-resolution bitmap to zoom into.
            bitmapRequest.into(new SimpleTarget<Bitmap>() {

                         @Override
                         public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                             finalImageView.setImage(ImageSource.bitmap(resource));

                         }
                     });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that `instantiateItem` added and returned as the key.
            container.removeView((LinearLayout) object);
        }
    }

}
