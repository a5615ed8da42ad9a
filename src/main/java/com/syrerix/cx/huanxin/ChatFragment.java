/*
 * Customizes the EaseUI chat screen by registering itself as the chat fragment listener before the
 * base view setup. Most listener hooks do nothing. A long press on a text message opens
 * ContextMenuActivity, and its result code copies or deletes that message; a file picker result is
 * sent as a file. In onSetMessageAttributes, the visitor's profile from AppSession is merged into
 * the message's "weichat" JSON attribute, and the current nick name comes from the session's
 * account name.
 */
package com.syrerix.cx.huanxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.syrerix.cx.utils.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener{
	/**
	 * Request code for the copy/delete menu; in onActivityResult, result code 1 copies and 2
	 * deletes.
	 */
	public static final int REQUEST_CONTEXT_MENU = 14;
	
	/**
	 * This field and imageSelected keep these defaults until onActivityCreated reads the fragment
	 * arguments.
	 */
	protected int messageTo = HuanxinConstants.DEFAULT_INT_VALUE;
	private int imageSelected = HuanxinConstants.DEFAULT_INT_VALUE_2;
	private static final int REQUEST_SELECT_FILE = 11;

	protected String copyLabel;

	@Override
	protected void setUpView() {
		// Set before super.setUpView so the listener is already in place while the base class sets
		// up the view.
		setChatFragmentListener(this);
		super.setUpView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keys missing from the arguments fall back to the same defaults as the field
		// initializers.
		imageSelected = fragmentArgs.getInt(HuanxinConstants.KEY_IMG_SELECTED, HuanxinConstants.DEFAULT_INT_VALUE_2);
		messageTo = fragmentArgs.getInt(HuanxinConstants.KEY_MESSAGE_TO, HuanxinConstants.DEFAULT_INT_VALUE);
        // attachVisitorInfo substitutes its own label only while this is still empty.
        copyLabel = "当前用于";
		messageList.setShowUserNick(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onEnterToChatDetails() {
	}

	@Override
	public void onAvatarClick(String username) {
	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		// Returns false, so the click is not reported as handled here.
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
		// 复制消息
		if (message.getType() == EMMessage.Type.TXT) {
			// Only text messages get the menu, because the copy result casts the body to
			// EMTextMessageBody.
			startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class)).putExtra("message",message),REQUEST_CONTEXT_MENU);
		}
	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		return false;
	}


	@Override
	public String getCurrentNickName() {
		return AppSession.getUserAccountName();
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 copies the text of contextMenuMessage to the clipboard, and 2 removes it
		// from the conversation and refreshes the list. Any other code, such as a cancelled menu
		// returning RESULT_CANCELED (0), does nothing.
		if (requestCode == REQUEST_CONTEXT_MENU) {
			switch (resultCode) {
			case 1: // 复制消息
				clipboard.setText(((EMTextMessageBody)contextMenuMessage.getBody()).getMessage());
				break;
			case 2: // 删除消息
				conversation.removeMessage(contextMenuMessage.getMsgId());
				messageList.refresh();
				break;

			default:
				break;
			}
		}
		
		// Checked separately from the menu block, which RESULT_OK (-1) never matches. Only
		// REQUEST_SELECT_FILE sends a file, and a missing intent or URI is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_FILE:
				if (data != null) {
					Uri fileUri = data.getData();
					if (fileUri != null) {
						sendFileByUri(fileUri);
					}
				}
				break;
			}
		}
		
	}
	
	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return null;
	}


	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// Every message passing through this hook gets the visitor block added.
		attachVisitorInfo(message);
	}

	/**
	 * Attaches the visitor's profile to the message's "weichat" extension.
	 */
	private void attachVisitorInfo(EMMessage message){
		// Fallback for an empty label; after onActivityCreated it already holds its own value.
		if(TextUtils.isEmpty(copyLabel)){
			copyLabel = "带复制";
		}

		JSONObject visitorInfo = null;
		// Starts from any existing "weichat" JSON, so other keys in it are kept and only "visitor"
		// is replaced.
		JSONObject weichatJSONObj = getWeichatExtension(message);
		try{
			visitorInfo = new JSONObject();
			visitorInfo.put("userNickname", AppSession.getUserAccountName());
			visitorInfo.put("trueName", AppSession.getJvid());
			visitorInfo.put("phone", AppSession.getUserPhoneNum());
			visitorInfo.put("companyName", "环信");
			visitorInfo.put("description", "android");
			weichatJSONObj.put("visitor", visitorInfo);
			// The merged object is stored back under the same "weichat" key.
			message.setAttribute("weichat", weichatJSONObj);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the attribute as a string with a null default; an absent attribute yields a new empty
	 * object. If the stored text is not valid JSON, the exception is printed and null is returned.
	 */
	private JSONObject getWeichatExtension(EMMessage message){
		JSONObject weichatJSONObj = null;
		try{
			String extString = message.getStringAttribute("weichat",null);
			if(extString != null)
				weichatJSONObj = new JSONObject(extString);
			else
				weichatJSONObj = new JSONObject();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return weichatJSONObj;
	}

}
