package com.tallarel.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.fit.R;

/**
 * One page of the photo viewer: the photo at the URL given to withUrl(String).
 */
public class PhotosFragment extends Fragment {

    /**
     * Keeps the URL in the arguments and returns this fragment.
     */
    public Fragment withUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SimpleDraweeView photo = (SimpleDraweeView) inflater.inflate(R.layout.fragment_photos, container, false);
        photo.setImageURI(getArguments().getString("url"));
        return photo;
    }
}
