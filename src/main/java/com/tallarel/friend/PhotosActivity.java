/*
 * Full-screen pager over a list of photo URLs, with one PhotosFragment per URL, opened at a chosen
 * index. showPhotos packs the list and the start index into extras. onCreate copies the list,
 * builds one fragment per URL into the adapter, and only then sets the current item, because the
 * pager has no pages before its adapter is set.
 */
package com.tallarel.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallarel.base.BaseActivity;
import com.tallarel.fit.R;
import com.tallarel.friendAdapter.TDViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        unbinder = ButterKnife.bind(this);
        // The "all" extra must be present, since addAll of a null list throws.
        arrayList.addAll(getIntent().getStringArrayListExtra("all"));
        addFragment();
        // A missing "current" extra starts at page 0.
        viewpager.setCurrentItem(getIntent().getIntExtra("current",0));
    }

    public void addFragment() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < arrayList.size(); i++) {
            fragments.add(new PhotosFragment().withUrl(arrayList.get(i)));
        }
        viewpager.setAdapter(new TDViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    public static void showPhotos(Context activity, ArrayList<String> photoUrls){
        // Opens at the first photo.
        showPhotos(activity,photoUrls,0);
    }


    public static void showPhotos(Context activity, ArrayList<String> photoUrls, int current){
        Intent intent = new Intent(activity,PhotosActivity.class);
        intent.putExtra("all",photoUrls);
        intent.putExtra("current",current);
        activity.startActivity(intent);
    }
}
