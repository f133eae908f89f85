/*
 * Displays one image, loaded from the URL passed to getInstance, in a zoomable PhotoView and
 * forwards taps on it to an optional listener. Each lifecycle callback writes a log line tagged
 * "SS" with the callback name and that URL, showing the order the callbacks run in for each image.
 */
package com.norvotro.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvotro.R;
import com.norvotro.http.imageload.ImageLoadUtils;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoFragment extends Fragment {

    /**
     * The only argument; every method reads the URL back from here, so the fragment must be built
     * through getInstance, or getArguments() is null.
     */
    private static final String URL_KEY = "url_key";

    private PhotoView photoView;
    private OnPhotoClickListener onPhotoClickListener;

    public static PhotoFragment getInstance(String imgUrl) {
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, imgUrl);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    /**
     * Held only in a field, not in the arguments; with no listener set, taps on the photo do
     * nothing.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("SS", "onAttach" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SS", "onCreate" + getArguments().getString(URL_KEY));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("SS", "onCreateView" + getArguments().getString(URL_KEY));
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        photoView = view.findViewById(R.id.pv_view);
        // The image is loaded with the hosting activity as context, straight into the PhotoView
        // from the inflated layout.
        ImageLoadUtils.displayImageByUrl(getActivity(), photoView, getArguments().getString(URL_KEY));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onPhotoClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("SS", "onActivityCreated" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("SS", "onStart" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SS", "onResume" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("SS", "onPause" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SS", "onStop" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("SS", "onDestroyView" + getArguments().getString(URL_KEY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SS", "onDestroy" + getArguments().getString(URL_KEY));
    }

    /**
     * Unlike the other callbacks, this line logs the URL alone, with no callback name in front.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("SS", getArguments().getString(URL_KEY));
    }

    /**
     * Supplied by the host through setOnPhotoClickListener; it takes no arguments, so the host
     * must itself know which photo the tap came from.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick();
    }
}
