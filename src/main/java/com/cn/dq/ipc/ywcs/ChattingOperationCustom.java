/*
 * Customizes an IM SDK chat page by overriding the hooks of IMChattingPageOperateion, which the
 * SDK calls on taps, long presses and sends in a conversation. Links open in an external viewer,
 * and custom messages with sub-type 66 or 17 are parsed as JSON. Long presses offer delete, copy
 * and a speaker/receiver switch, and phone numbers offer dial, add-to-contacts and copy. The
 * static mUserInCallMode flag is shared by every instance: the long-press menu flips it and
 * useInCallMode reports it. mIMKit backs conversation lookup and display-name resolution for the
 * dialogs.
 */
package com.cn.dq.ipc.ywcs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChattingOperationCustom extends IMChattingPageOperateion {
	public static final int IMAGE_CAMERA_WITH_DATA = 60003; //拍照
	private static final int PHOTO_PICKED_WITH_DATA = 60002;//相册
	private static final int CAMERA_WITH_DATA = 60001;//拍照
	private static final int IMAGE_PHOTO_PICKED_WITH_DATA = 60004;//相册

	/**
	 * Static, so the chosen mode is shared by every instance and chat page for the life of the
	 * process; it starts as false.
	 */
	private static boolean mUserInCallMode = false;
	/**
	 * Resolved once per instance, using the user name AppConfig returns when the object is built.
	 */
	private YWIMKit mIMKit = YWAPI.getIMKitInstance(AppConfig.getUserName(), "YOUR_APP_KEY");
	private static int ITEM_ID_1 = 1;
	private static int ITEM_ID_2 = 2;
	private static int ITEM_ID_3 = 3;
	/**
	 * 构造函数（必须实现）
	 *
	 * @param pointcuts 参数
	 */
	public ChattingOperationCustom(Pointcut pointcuts) {
		super(pointcuts);
	}

	@Override
	public boolean onUrlClick(Fragment fragment, YWMessage imMessage, String url, YWConversation conversation) {
		//页面显示为url，用户点击后会触发该方法，打开目标网页
		Logger.d("ChattingOperationCustom onUrlClick 用户点击了url:" + url);
		String u = url;
		if (!url.startsWith("http")) {
			u = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(u));
		// Started through the fragment, which must therefore be attached; after that the method
		// returns true in every case.
		fragment.startActivity(intent);
		return true;
	}

	@Override
	public int getFastReplyResId(YWConversation conversation) {
		return R.drawable.aliwx_reply_bar_face_bg;
	}

	@Override
	public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
		return false;
	}
    @Override
    public boolean showDefaultBarItems(YWConversation conversation) {
        //返回true，使用imsdk默认的aopkit功能列表
        return true;
    }
    @Override
    public int getRecordResId(YWConversation conversation) {
        return 0;
    }

    @Override
    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return true;
    }

    @Override
    public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

	@Override
	public View getCustomUrlView(Fragment fragment, YWMessage imMessage, String url, YWConversation conversation) {

		return null;
	}

    @Override
    public boolean useInCallMode(Fragment fragment, YWMessage ywMessage) {
        // Reports the shared static flag, so a mode chosen from any long-press menu applies on
        // every chat page.
        return mUserInCallMode;
    }

    @Override
	public boolean onMessageClick(Fragment fragment, YWMessage imMessage) {

		// Result: false for sub-types 0 and 8 and for any sub-type other than 66 or 17; true for
		// 66 and 17 whatever their content.
		boolean bHandle = false;
		Logger.d("ChattingOperationCustom onMessageClick getSubType  = "+ imMessage.getSubType());
		// 子类型 0 和 8 不处理，只处理子类型 66 和 17 的自定义消息
		if (imMessage.getSubType() != 0
				&& imMessage.getSubType() != 8) {
			if (imMessage.getSubType() == 66 || imMessage.getSubType() == 17) {
				String content;
				String msgType = null;
				// Any failure, such as content that is not JSON or a missing field, is swallowed
				// and leaves msgType null, which falls to the plain log branch.
				try {
					content = imMessage.getMessageBody().getContent();
					JSONObject jsonObject = new JSONObject(content);
					msgType = jsonObject.getString("customizeMessageType");
				} catch (Exception e) {
				}
				Logger.d("ChattingOperationCustom  msgType = "+msgType);
				if (!TextUtils.isEmpty(msgType)&&msgType.equals(CustomMessageType.IMAGE)) {
					YWCustomMessageBody customMessageBody = (YWCustomMessageBody) imMessage.getMessageBody();
					// The extra data is cast to Integer; a value of 1 only logs, while null or any
					// other integer asks for SD-card read permission.
					if (customMessageBody.getExtraData() != null && (Integer) customMessageBody.getExtraData() == 1) {
						//发送方无法查看私密图
						Logger.d("ChattingOperationCustom  showToast = 2131298013");
					} else {
						// The callbacks are empty, so nothing further happens once the permission
						// request resolves; the click is still reported as handled.
						RequestPermissionUtil.requestReadSdCardPermission(fragment, new IWxCallback() {
							@Override
							public void onSuccess(Object... result) {
							}

							@Override
							public void onError(int errorCode, String errorMsg) {
							}

							@Override
							public void onProgress(int i) {

							}
						});
					}
				} else {
					Logger.d("ChattingOperationCustom showToast 你点击了自定义消息 ");
				}
				// Reached for both 66 and 17 whatever msgType was, including null after a parse
				// failure.
				bHandle = true;

			}
		} else {
			bHandle = false;
		}
		
		return bHandle;
	}
    @Override
    public boolean onMessageLongClick(final Fragment fragment, final YWMessage imMessage) {
        // getActivity may return null for a detached fragment; then no dialog is shown, but the
        // sub-type still decides the return value.
        final Activity context = fragment.getActivity();

        Logger.d("ChattingOperationCustom onMessageLongClick 触发了自定义MessageLongClick事件");

        if(imMessage !=null && context != null) {
            ArrayList<String> menuList = new ArrayList<String>();
            // Delete is offered for every message; copy is added only for sub-type 0 and the mode
            // switch only for sub-type 2.
            menuList.add(context.getString(R.string.delete));
            // 文本消息可复制
            if (imMessage.getSubType() == 0) {
                menuList.add(context.getString(R.string.copy));
            }
            // 语音消息可切换听筒/扬声器模式
            if (imMessage.getSubType() == 2) {
                String text;
                // The label depends on the current flag: in call mode the item reads as
                // loudspeaker mode, otherwise as receiver mode.
                if (mUserInCallMode) {
                    text = context.getString(R.string.loudspeaker_mode);
                } else {
                    text = context.getString(R.string.receiver_model);
                }
                menuList.add(text);
            }
            final String[] strs = new String[menuList.size()];
            menuList.toArray(strs);
            // Looked up by the message's conversation ID; a null result gives an empty dialog
            // title and makes delete show a failure toast.
            final YWConversation conversation = mIMKit.getConversationService().getConversationByConversationId(imMessage.getConversationId());
            new WxAlertDialog.Builder(context)
                    .setTitle(getShowName(conversation))
                    .setItems(strs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items are told apart by comparing their text with the string
                            // resources again, so if two labels had the same text the first
                            // matching branch would win.
                            if (which < strs.length) {
                                if (context.getResources().getString(R.string.delete).equals(strs[which])) {
                                    if (conversation != null) {
                                        conversation.getMessageLoader().deleteMessage(imMessage);
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(context, context.getString(R.string.delete_failed));
                                    }
                                } else if (context.getResources().getString(R.string.copy).equals(strs[which])) {
                                    ClipboardManager clip =
                                            (ClipboardManager) BaseApplicationLike.context().getSystemService(Context.CLIPBOARD_SERVICE);
                                    String s = imMessage.getMessageBody().getContent();
                                    if (!TextUtils.isEmpty(s) && clip != null) {
                                        try {
                                            // Only non-empty content is copied, and only when the
                                            // clipboard service exists; the two caught exceptions
                                            // are just printed.
                                            clip.setText(s);
                                        } catch (NullPointerException npe) {
                                            npe.printStackTrace();
                                        } catch (IllegalStateException ilse) {
                                            ilse.printStackTrace();
                                        }
                                    }

                                } else if (context.getString(R.string.loudspeaker_mode).equals(strs[which]) || context.getString(R.string.receiver_model).equals(strs[which])) {
                                    // Flips the static flag, so the next useInCallMode call on any
                                    // instance sees the new mode and the next long-press menu
                                    // shows the other label.
                                    mUserInCallMode = !mUserInCallMode;
                                }
                            }
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
        }

        assert imMessage != null;
        // The return value depends only on the sub-type: 0 to 4, 8, 17 and 66 give true, any other
        // gives false, whether or not a dialog was shown.
        if (imMessage.getSubType() == 8) {
            return true;
        } else if (imMessage.getSubType() == 0
                || imMessage.getSubType() == 4
                || imMessage.getSubType() == 1
                || imMessage.getSubType() == 3
                || imMessage.getSubType() == 2) {
            return true;
        }
        return imMessage.getSubType() == 66
                || imMessage.getSubType() == 17;

    }
	/**
	 * Lookup order: the cross-app profile callback if one is set, otherwise the plain profile
	 * callback, then the contact manager. The first non-empty name wins and the user ID is the
	 * fallback. A null or non-P2P (group) conversation gives "".
	 */
	private String getShowName(YWConversation conversation){
		String showName = "";
		if(conversation == null){
			return showName;
		}
		if(!(conversation.getConversationBody() instanceof YWP2PConversationBody)){
			return showName;
		}
		YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
		IYWContact contact = body.getContact();
		String userId = contact.getUserId();
		String appKey = contact.getAppKey();
		showName = userId;
		IYWCrossContactProfileCallback crossProfileCallback = mIMKit.getCrossProfileCallback();
		if(crossProfileCallback != null){
			IYWContact fetchContactInfo = crossProfileCallback.onFetchContactInfo(userId, appKey);
			if(fetchContactInfo != null && !TextUtils.isEmpty(fetchContactInfo.getShowName())){
				showName = fetchContactInfo.getShowName();
				return showName;
			}
		}else{
			IYWContactProfileCallback profileCallback = mIMKit.getProfileCallback();
			if(profileCallback != null) {
				IYWContact onFetchContactInfo = profileCallback.onFetchContactInfo(userId);
				if (onFetchContactInfo != null && !TextUtils.isEmpty(onFetchContactInfo.getShowName())) {
					showName = onFetchContactInfo.getShowName();
					return showName;
				}
			}
		}

		// Also reached when a callback returned null or an empty name; showName still holds userId
		// here, so a contact with no name anywhere shows its ID.
		IYWContact wxAccount = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
		if(wxAccount != null && !TextUtils.isEmpty(wxAccount.getShowName())){
			showName = wxAccount.getShowName();
		}
		return showName;
	}
	@Override
    public boolean onNumberClick(final Activity activity, final String clickString,final View widget) {
        // Three fixed items; the click handler tells them apart by comparing the chosen text with
        // these labels.
        final String call = activity.getString(R.string.call);
        String add_to_phone = activity.getString(R.string.add_to_phone);
        String copyToClipboard = activity.getString(R.string.crash_error_activity_error_details_copy);

        ArrayList<String> menuList = new ArrayList<String>();
        menuList.add(call);
        menuList.add(add_to_phone);
        menuList.add(copyToClipboard);
        final String[] items = new String[menuList.size()];
        menuList.toArray(items);

        Dialog alertDialog = new WxAlertDialog.Builder(activity)
                .setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (TextUtils.equals(items[which], call)) {
                                    Intent phoneIntent = new Intent(
                                            Intent.ACTION_DIAL);
                                    // ACTION_DIAL opens the dialer with the clicked text after
                                    // "tel:" as the number; it does not place the call itself.
                                    phoneIntent.setData(Uri.parse("tel:"
                                            + clickString));
                                    activity.startActivity(phoneIntent);
                                } else if (TextUtils.equals(items[which], add_to_phone)) {
                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                    // Each setType replaces the type set before it, so the intent
                                    // leaves with the RawContacts item type; the number travels in
                                    // the PHONE extra.
                                    intent.setType("vnd.android.cursor.item/person");
                                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                                    intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                                            clickString);
                                    activity.startActivity(intent);
                                } else if (TextUtils.equals(items[which], copyToClipboard)) {
                                    // Copies the clicked text as is through the application
                                    // context's clipboard; a null service skips the copy.
                                    ClipboardManager clipboardManager = (ClipboardManager) BaseApplicationLike.context().getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboardManager!=null){
                                        clipboardManager.setText(clickString);
                                    }
                                }
                            }
                        }).create();
        // The dialog can be closed by an outside tap or Back, and the dismiss listener then
        // redraws the view that held the number.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        widget.invalidate();
                    }
                });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        // Returns true whichever item, if any, is chosen.
        return true;
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> currentMenuItems) {
        // Builds a new list but keeps every item, matched or not, in its original order; only IDs
        // 6001, 6002 and 6003 are changed.
        List<ReplyBarItem> tempList = new ArrayList<>();

        // 6001: 拍照，6002: 相册，6003: 隐藏
        for (ReplyBarItem currentMenuItem : currentMenuItems) {
            if(currentMenuItem.getItemId() == 6001){
                currentMenuItem.setItemLabel(fragment.getString(R.string.photograph));
                currentMenuItem.setNeedHide(false);
                // Relabelled items are forced visible and lose any click listener set on them
                // before this call.
                currentMenuItem.setOnClicklistener(null);
            }else if(currentMenuItem.getItemId() == 6002){
                currentMenuItem.setItemLabel(fragment.getString(R.string.photos));
                currentMenuItem.setNeedHide(false);
                currentMenuItem.setOnClicklistener(null);
            }else if (currentMenuItem.getItemId() == 6003) {
                currentMenuItem.setNeedHide(true);
            }
                tempList.add(currentMenuItem);
        }
        return tempList;
    }

    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation,
                                                     boolean isConversationFirstCreated) {
        return null;
    }

    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        int mCvsType = conversation.getConversationType().getValue();
        if (mCvsType == YWConversationType.P2P.getValue()) {

        } else if (mCvsType == YWConversationType.SHOP.getValue()) {

        }
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                    List<YWMessage> messageList) {
        return false;
    }
    @Override
    public boolean onSendButtonClick(Fragment fragment, YWConversation conversation, String text) {
                    // The cast requires the page's chatting UI to be a ChattingUICustom; its
                    // isMyComputerConv result becomes this method's return value.
                    ChattingUICustom imChattingUI = (ChattingUICustom) getIMChattingUI();
        return imChattingUI.isMyComputerConv();
    }
    @Override
    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String timeMesssageString) {
        return "";
    }

    @Override
    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        // Logs the raw content; the call to conversation.toString needs a non-null conversation.
        Logger.d("ChattingOperationCustom  content = "+content+"     ; conversation = "+conversation.toString());
        return "";
    }

    /**
     * String values compared with the customizeMessageType JSON field; onMessageClick checks a
     * message against IMAGE.
     */
    public class CustomMessageType {

        /**
         * Public, unlike the other three constants, so code outside this class can read it.
         */
        public static final String READ_STATUS = "PrivateImageRecvRead";

        private static final String CARD = "CallingCard";

        private static final String GREETING = "Greeting";

        private static final String IMAGE = "PrivateImage";
    }

}
