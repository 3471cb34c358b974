/*
 * An empty Fragment subclass that adds no views or behaviour.
 */
package com.prinelio.chat.ui.conversation;

import androidx.fragment.app.Fragment;

public class ChatRoomConversationInfoFragment extends Fragment {
}
