// Stand-in for the IM kit's ConversationListFragment: all conversations, the latest first; a tap
// opens the conversation. Its layout rc_fr_conversationlist holds the ListView rc_list.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListFragment extends Fragment {

    private ConversationListAdapter mAdapter;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.rc_list);
        listView.setAdapter(mAdapter);
        // Only taps are handled in this stub, whereas the IM kit's list also offers options such
        // as pin and delete on a long press.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UIConversation conversation = (UIConversation) parent.getItemAtPosition(position);
                RongIM.startConversation(getActivity(), conversation.getConversationType(), conversation.getConversationTargetId(),
                        RongContext.getInstance().getConversationTitle(conversation.getConversationType(), conversation.getConversationTargetId()));
            }
        });
        RongIM.addOpenView(mRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.removeOpenView(mRefresh);
        super.onDestroyView();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mAdapter.clear();
                for (Conversation conversation : conversations) {
                    IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(conversation.getLatestMessage().getClass());
                    Spannable summary = provider == null ? null : provider.getContentSummary(conversation.getLatestMessage());
                    mAdapter.add(UIConversation.obtain(conversation, summary == null ? new SpannableString("") : summary), mAdapter.getCount());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
