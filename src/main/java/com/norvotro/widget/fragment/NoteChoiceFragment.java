/*
 * Shows a tree of NoteData as a drill-down picker: each level is a ListView page in a ViewPager,
 * with one tab per level in a TabLayout kept in step with the pages. Picking an item that has
 * children cuts off any deeper levels, puts the item's label on that level's tab and opens a page
 * of its children behind a prompt tab. Picking a leaf hands the chosen path to the
 * GetNoteArrayList callback and closes the screen. The tabs, pagerViews and returnList are changed
 * together, since tab and page indices are matched one to one; optional ids rebuild an earlier
 * path when the view is created.
 */
package com.norvotro.widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.NoteData;
import com.norvotro.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteChoiceFragment extends Fragment {
    public static final String LIST_KEY = "list_key";
    public static final String TITLE_KEY = "title_key";
    public static final String SELECTED_KEY = "selected_key";
    /**
     * Page views in pager order. The same list object is handed to ViewPagerAdapter, so adding or
     * removing here changes the pager once notifyDataSetChanged runs.
     */
    private List<View> pagerViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    private ImageView ivClose;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout rootLayout;

    private List<NoteData> noteDataList;
    /**
     * Ids of a path picked earlier, matched against getcId from the top level down; null means
     * starting with only the top level and a prompt tab.
     */
    private int[] noteIds;
    private GetNoteArrayList getNoteArrayList;
    /**
     * Items chosen so far, one per level from the top, so index i holds the item picked on page i;
     * this is the list the callback receives.
     */
    private List<NoteData> returnList = new ArrayList<>();

    /**
     * dataList must really be an ArrayList of Parcelable items, or the cast throws; the other
     * overloads add an optional title and preselected ids under their own keys.
     */
    public static NoteChoiceFragment getInstance(List<NoteData> dataList) {
        NoteChoiceFragment noteChoiceFragment = new NoteChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_KEY, (ArrayList<? extends Parcelable>) dataList);
        noteChoiceFragment.setArguments(bundle);
        return noteChoiceFragment;
    }

    public static NoteChoiceFragment getInstance(List<NoteData> dataList, String title) {
        NoteChoiceFragment noteChoiceFragment = new NoteChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_KEY, (ArrayList<? extends Parcelable>) dataList);
        bundle.putString(TITLE_KEY, title);
        noteChoiceFragment.setArguments(bundle);
        return noteChoiceFragment;
    }

    public static NoteChoiceFragment getInstance(List<NoteData> dataList, int[] noteIds) {
        NoteChoiceFragment noteChoiceFragment = new NoteChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_KEY, (ArrayList<? extends Parcelable>) dataList);
        bundle.putIntArray(SELECTED_KEY, noteIds);
        noteChoiceFragment.setArguments(bundle);
        return noteChoiceFragment;
    }

    public static NoteChoiceFragment getInstance(List<NoteData> dataList, String title, int[] noteIds) {
        NoteChoiceFragment noteChoiceFragment = new NoteChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_KEY, (ArrayList<? extends Parcelable>) dataList);
        bundle.putString(TITLE_KEY, title);
        bundle.putIntArray(SELECTED_KEY, noteIds);
        noteChoiceFragment.setArguments(bundle);
        return noteChoiceFragment;
    }

    public void setGetNoteArrayList(GetNoteArrayList getNoteArrayList) {
        this.getNoteArrayList = getNoteArrayList;
    }

    /**
     * getArguments() is read without a null check, so the fragment must come from a getInstance
     * method; the title is set only when one was passed, and whether ids were passed decides which
     * branch initView takes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_choice, container, false);
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.tv_title);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        rootLayout = view.findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (getArguments().<NoteData>getParcelableArrayList(LIST_KEY) != null) {
            noteDataList = getArguments().getParcelableArrayList(LIST_KEY);
        }
        if (getArguments().getString(TITLE_KEY) != null) {
            tvTitle.setText(getArguments().getString(TITLE_KEY));
        }
        if (getArguments().getIntArray(SELECTED_KEY) != null) {
            noteIds = getArguments().getIntArray(SELECTED_KEY);
        }
        initView();
        setAttribute();
        return view;
    }

    /**
     * Without ids this builds one prompt tab and, if there is data, one top-level page with
     * nothing highlighted. With ids, each id is looked up in the current level; a hit adds a text
     * tab with its label, a page of that level with the item highlighted, and the item to
     * returnList, then the search moves into that item's children.
     */
    private void initView() {
        if (noteIds == null) {
            addDefaultTab();
            if (noteDataList != null) {
                pagerViews.add(addPagerView(noteDataList, -1));
            }
            pagerAdapter = new ViewPagerAdapter(pagerViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            List<NoteData> noteData = noteDataList;
            // Example: ids {5, 12} find item 5 on the top level, then look for 12 only among item
            // 5's children, giving two tabs and two pages.
            for (int i = 0; i < noteIds.length; i++) {
                for (NoteData noteData1 : noteData) {
                    if (noteData1.getcId() == noteIds[i]) {
                        tabLayout.addTab(tabLayout.newTab().setText(noteData1.getLabel()));
                        pagerViews.add(addPagerView(noteData, noteData.indexOf(noteData1)));
                        returnList.add(noteData.get(noteData.indexOf(noteData1)));
                        noteData = noteData.get(noteData.indexOf(noteData1)).getChilds();
                        break;
                    }
                }
            }
            pagerAdapter = new ViewPagerAdapter(pagerViews);
            viewPager.setAdapter(pagerAdapter);
            // Opens on the last level found. An id with no match adds no tab, so this can be
            // fewer than noteIds.length levels; with none found there is no tab to select.
            viewPager.setCurrentItem(pagerViews.size() - 1);
            if (tabLayout.getTabCount() > 0) {
                tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
            }
        }
    }

    private void setAttribute() {
        viewPager.setOffscreenPageLimit(0);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // These two listeners keep the selected tab and the current page at the same index, so
        // every change to the tab count must be matched in pagerViews.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The tab's custom view is a small centered prompt in the highlight color; the item click
     * handler later finds this custom view to replace the prompt with the chosen label in black.
     */
    private void addDefaultTab() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        TextView tvTab = new TextView(getContext());
        tvTab.setText(getString(R.string.please_select_note));
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvTab.setTextColor(getContext().getResources().getColor(R.color._C53F46));
        tvTab.setPadding(PixelUtil.dp2px(getContext(), 6), 0, PixelUtil.dp2px(getContext(), 6), 0);
        tvTab.setLayoutParams(lp);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvTab));
    }

    /**
     * selected is the row to highlight, or -1 for none. The click handler closes over datas and
     * listAdapter, so each page acts only on its own level.
     */
    private View addPagerView(final List<NoteData> datas, int selected) {
        ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setSelected(true);
        final ListAdapter listAdapter = new ListAdapter(datas, getActivity());
        listView.setAdapter(listAdapter);
        listAdapter.setSelected(selected);
        listAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(selected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.setSelected(position);
                listAdapter.notifyDataSetChanged();
                // Only items with a non-empty child list open a new level; any other item counts
                // as a leaf.
                if (datas.get(position).getChilds() != null && datas.get(position).getChilds().size() != 0) {
                    // 删除多余的tab
                    while (tabLayout.getTabCount() > viewPager.getCurrentItem() + 1) {
                        tabLayout.removeTabAt(tabLayout.getTabCount() - 1);
                    }
                    // 删除多余的pagerView
                    while (pagerViews.size() > viewPager.getCurrentItem() + 1) {
                        pagerViews.remove(pagerViews.size() - 1);
                    }
                    // returnList keeps one entry per page before the current one. Example: on page
                    // 1 with three tabs, tabs and pages drop to two and returnList to one, then
                    // the tapped item makes it two.
                    while (returnList.size() > viewPager.getCurrentItem()) {
                        returnList.remove(returnList.size() - 1);
                    }
                    returnList.add(datas.get(position));
                    // 改变之前的tab为text
                    if (tabLayout.getTabAt(datas.get(position).getLevel() - 1).getCustomView() == null) {
                        tabLayout.getTabAt(datas.get(position).getLevel() - 1).setText(datas.get(position).getLabel());
                    } else {
                        TextView textTab = (TextView) tabLayout.getTabAt(datas.get(position).getLevel() - 1).getCustomView();
                        textTab.setText(datas.get(position).getLabel());
                        textTab.setTextColor(getContext().getResources().getColor(R.color.black));
                    }
                    // The prompt tab and the children page are added together so their counts stay
                    // equal, and moving to index level opens the new page.
                    addDefaultTab();
                    pagerViews.add(addPagerView(datas.get(position).getChilds(), -1));
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(datas.get(position).getLevel());
                } else {
                    // With no callback set, tapping a leaf only highlights it and the picker stays
                    // open.
                    if (getNoteArrayList != null) {
                        // The path is cut to the items above the leaf's level, then the leaf is
                        // appended. Example: a leaf at level 2 leaves [parent, leaf].
                        while (returnList.size() >= datas.get(position).getLevel()) {
                            returnList.remove(returnList.size() - 1);
                        }
                        returnList.add(datas.get(position));
                        getNoteArrayList.getNoteList(returnList);
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        return listView;
    }

    public interface GetNoteArrayList {
        void getNoteList(List<NoteData> arrayList);
    }

    /**
     * getItemPosition returns POSITION_NONE, so notifyDataSetChanged drops and re-adds every page,
     * letting removed levels vanish instead of leaving stale views.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        List<View> viewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    static class ListAdapter extends BaseAdapter {
        private int selected = -1;
        private List<NoteData> datas;
        private Context context;

        public ListAdapter(List<NoteData> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ListHolder kept as the view's tag, so both branches below
         * must set color and icon visibility, or a reused row could keep an earlier row's
         * highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder holder;
            if (convertView == null) {
                holder = new ListHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_list_city, null);
                holder.textView = convertView.findViewById(R.id.tv_city);
                holder.imageView = convertView.findViewById(R.id.iv_selected);
                convertView.setTag(holder);
            } else {
                holder = (ListHolder) convertView.getTag();
            }
            holder.textView.setText(datas.get(position).getLabel());
            // 加入判断，设置字体颜色，图标
            if (selected == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color._C53F46));
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.black));
                holder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        static class ListHolder {
            TextView textView;
            ImageView imageView;
        }
    }
}
