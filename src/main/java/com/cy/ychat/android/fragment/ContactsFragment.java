/*
 * Shows the user's friends as a list grouped under index letters, with a header row for search,
 * new friend requests and groups, and a side letter bar that scrolls the list. Friend data arrives
 * through DataManager callbacks. getSortData turns each UserInfo into a SortModelUser with an
 * upper-case letter or '#', sorts the rows with PinyinComparator and rebuilds the side bar from
 * the distinct letters. The adapter shares mDataList with the fragment, so the list is cleared and
 * refilled in place before notifyDataSetChanged. EventBus events for friend-list or new-friend
 * updates trigger a reload or a recount of pending requests.
 */
package com.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.GroupListActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.common.CharacterParser;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.common.PinyinComparator;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.pojo.SortModelUser;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.view.CustomIndexBar;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contacts page class
 */
public class ContactsFragment extends BaseFragment {

    @BindView(R.id.lv_data)
    ListView lvData;  //List of friends

    @BindView(R.id.cub_index)
    CustomIndexBar cubIndex; //Right side alphabet index

    @BindView(R.id.tv_dialog)
    TextView tvDialog;  //The Letter to show when you slide the alphabet index

    private ContactsAdapter mAdapter;  //Data adapter

    /**
     * The adapter holds this same list object. Assigning a new list here instead of clearing and
     * refilling it would leave the adapter showing stale rows.
     */
    private List<SortModelUser> mDataList = new ArrayList<>();  //The data to display

    /**
     * Holds the header's views. It is created in init and read again when a new-friend event
     * updates the badge count.
     */
    private ViewHolder mViewHolder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        // Fills lvData, cubIndex and tvDialog; init in onViewCreated relies on them already being
        // set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so a view made again registers again; without
        // that, events would keep reaching a destroyed fragment.
        EventBus.getDefault().register(this);  //Register with EventBus
        init();
    }

    /**
     * Wires the index bar, adapter, header and click handlers, then starts the first load. It runs
     * once per created view.
     */
    private void init() {
        cubIndex.setTextView(tvDialog);  //Set the alphabet index and Letter of pop-up window
        lvData.setAdapter(mAdapter = new ContactsAdapter(mActivity, mDataList));

        // Inflated against lvData with attachToRoot false, so it gets list layout params but is
        // only attached by addHeaderView below.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.header_contacts, lvData, false);  //List of headers
        mViewHolder = new ViewHolder(header);
        mViewHolder.flytSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchAllActivity.class));
            }
        });

        mViewHolder.flytNewFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AddFriendNewFriendListActivity.class));
                ((MainActivity) mActivity).setContactsAlertVisibility(false);
            }
        });

        mViewHolder.flytGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupListActivity.class);
                startActivity(intent);
            }
        });

        // The header takes ListView position 0, so each adapter position is one lower than its
        // ListView position; the index-bar handler adds 1 to make up for this.
        lvData.addHeaderView(header);
        cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int itemPosition, String s) {
                // The touched letter's char is the section key. With row letters [A, A, C],
                // touching 'C' returns 2 and the list selects 3. A letter no contact has returns
                // -1, and the list does not move.
                int position = mAdapter.getPositionForSection(s.charAt(0));  //Returns the position of the letter in the list
                if (position != -1) {
                    lvData.setSelection(position + 1);  //Because there is a head here
                }

                //Scroll to the top
                if (itemPosition == 0) {
                    lvData.setSelection(0);
                }

            }
        });
        // Loads only after the adapter and header exist, because the callback writes to mDataList,
        // mAdapter and cubIndex.
        setFriendListView(true);

    }

    /**
     * Set the data source corresponding and refresh the data
     */
    public void setFriendListView(boolean isSyn) {
        //Gets the friend list from the data manager
        DataManager.getInstance().getFriendList(mActivity, isSyn, new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
            // Errors are ignored, so the list keeps whatever it last showed.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(List<UserInfo> result) {
                // Clearing and refilling in place keeps the adapter's reference valid; getSortData
                // also resets the index bar as a side effect.
                mDataList.clear();
                mDataList.addAll(getSortData(result));  //Sort the data
                mAdapter.notifyDataSetChanged();
            }
        }, true);
    }



    /**
     * EventBus event: the friend list was updated
     */
    public void onEventMainThread(EventType.UpdateFriendsList event) {
        // EventBus delivers onEventMainThread handlers on the main thread, so the adapter and
        // views can be touched directly.
        setFriendListView(true);
    }

    /**
     * EventBus gets event of new friend
     */
    public void onEventMainThread(EventType.UpdateNewFriendsList event) {
        DataManager.getInstance().getNewFriendList(mActivity, true, new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(List<ResultNewFriend.NewFriendItem> result) {
                //Calculate the number of unprocessed friend requests
                int num = 0;
                for (ResultNewFriend.NewFriendItem newFriendItem : result) {
                    // Only requests with makingStatus 0 and isSender 0 count. Items with the pairs
                    // (0,0), (0,1) and (1,0) give a count of 1.
                    if (newFriendItem.getMakingStatus() == 0 && newFriendItem.getIsSender() == 0) {
                        num++;
                    }
                }

                // A zero count hides the badge with INVISIBLE rather than GONE, so the header
                // keeps its layout space. The non-zero branch shows the badge again only when it
                // is INVISIBLE.
                if (num == 0) {
                    if (mViewHolder.tvNewFriend.getVisibility() == View.VISIBLE) {
                        mViewHolder.tvNewFriend.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mViewHolder.tvNewFriend.getVisibility() == View.INVISIBLE) {
                        mViewHolder.tvNewFriend.setVisibility(View.VISIBLE);
                    }

                    // The count text is rewritten on every event, even when the badge was already
                    // visible.
                    mViewHolder.tvNewFriend.setText(String.valueOf(num));
                }
            }
        });
    }

    /**
     * Converts the data displayed to a list of corresponding object classes
     */
    private List<SortModelUser> getSortData(List<UserInfo> listData) {
        List<SortModelUser> sortDataList = new ArrayList<>();
        for (UserInfo item : listData) {
            SortModelUser sortModelContacts = new SortModelUser();
            sortModelContacts.setUserInfo(item);

            //Get and process the first catalogue letter index
            String showName = TextUtils.isEmpty(item.getNoteName()) ? item.getNickName() : item.getNoteName();
            String selling = CharacterParser.getInstance().getSelling(showName);
            // An empty spelling goes straight to '#'; otherwise its first character is the
            // candidate letter.
            String indexStr = selling.isEmpty() ? "#" : selling.substring(0, 1);
            // Only one ASCII letter becomes an index key, upper-cased so that 'w' and 'W' share a
            // section. A spelling starting with '3' or a symbol falls under '#'.
            if (indexStr.matches("[A-Z]|[a-z]")) {
                sortModelContacts.setLetters(indexStr.toUpperCase());
            } else {
                sortModelContacts.setLetters("#");
            }

            sortDataList.add(sortModelContacts);
        }

        //Sort all the data
        Collections.sort(sortDataList, new PinyinComparator());
        //Gets the catalogue letter list displayed by the right
        cubIndex.setIndexList(getIndexListBySortModel(sortDataList));

        // Returned already sorted, with '#' rows last and the index bar updated to match.
        return sortDataList;
    }

    /**
     * Get the index sidebar bar of the index characters
     */
    public List<String> getIndexListBySortModel(List<SortModelUser> list) {
        // Collapses runs of equal letters, so it relies on sorted input: [A, A, B, #] gives [A, B,
        // #], but unsorted [A, B, A] would give [A, B, A]. An empty list gives an empty index.
        List<String> defListIndex = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String index = list.get(i).getLetters();
            if (i == 0) {
                defListIndex.add(index);
            } else {
                if (!list.get(i - 1).getLetters().equals(index)) {
                    defListIndex.add(index);
                }
            }
        }

        return defListIndex;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * List header views
     */
    static class ViewHolder {
        @BindView(R.id.flyt_search)
        FrameLayout flytSearch;

        @BindView(R.id.tv_new_friend)
        TextView tvNewFriend;

        @BindView(R.id.flyt_new_friend)
        FrameLayout flytNewFriend;

        @BindView(R.id.flyt_group)
        FrameLayout flytGroup;

        /**
         * Binds against the inflated header view, not the fragment's root view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Data adapter
     */
    public static class ContactsAdapter extends BaseAdapter {

        /**
         * The same list object the fragment refills, so this adapter never copies or replaces it.
         */
        private Activity mActivity;
        private List<SortModelUser> mDataList;

        public ContactsAdapter(Activity activity, List<SortModelUser> dataList) {
            this.mActivity = activity;
            this.mDataList = dataList;
        }

        @Override
        public int getCount() {
            return this.mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder kept in its tag. Every field is set again below
            // because the row may have shown a different contact before.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_contacts, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final SortModelUser item = mDataList.get(position);

            // The section is the char code of the row's first letter, the same key
            // getPositionForSection compares against.
            int section = getSectionForPosition(position);

            // If the position is not the position of the first occurrence of the catalogue first character, is not displayed
            // If it is the head, the view of the parameter is shown as a title
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);

                String letter = item.getLetters();
                viewHolder.tvLetter.setText(letter);
            } else {
                // GONE rather than INVISIBLE, so rows inside a section take no heading space.
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            //Sets the name
            final String showName = TextUtils.isEmpty(item.getUserInfo().getNoteName()) ? item.getUserInfo().getNickName() : item.getUserInfo().getNoteName();
            viewHolder.tvName.setText(showName);

            //Load the avatar
            BitmapUtils.displayAvatar(mActivity, item.getUserInfo().getHeadPortrait(), viewHolder.rivAvatar);

            // A new listener on each bind captures this row's item and showName, so a recycled
            // view opens the contact it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    UserInfoBrief userInfoBrief = new UserInfoBrief();
                    userInfoBrief.setUserId(item.getUserInfo().getUserId());
                    userInfoBrief.setShowName(showName);
                    userInfoBrief.setHeadPortrait(item.getUserInfo().getHeadPortrait());

                    // Passes only the id, shown name and avatar, not the full UserInfo.
                    intent.putExtra("user_info_brief", userInfoBrief);
                    mActivity.startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Linear scan that returns the first row whose letter starts with the given char, compared
         * as an int, or -1 if there is none. getView calls it for every bound row.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                char firstChar = mDataList.get(i).getLetters().charAt(0);
                if (section == firstChar) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Widens the first char to int; for example 'B' gives 66.
         */
        private int getSectionForPosition(int position) {
            return mDataList.get(position).getLetters().charAt(0);
        }

        /**
         * listview cache layout
         */
        static class ViewHolder {
            @BindView(R.id.tv_letter)
            TextView tvLetter;    //Catalog letter

            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;

            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
