package com.beldavan.unityplugin;

import com.unity3d.player.R;

/**
 * id is the value carried as "data_id" and looked up by getElementFromId. notificationId is the
 * system notification ID and the intent type suffix. Each should be unique, and id must not be -1.
 */
public enum MyNotificationParams {
	ntfIFICATION_01(0, 1, "体力全回復通知", R.drawable.app_icon, R.string.app_name, R.string.ntf_mssg1, R.string.ntf_tckr1),
	;

	public static final int N_ID_DEFAULT = -1;

	private int id;		// MyBroadcastReceiverに渡すID
	private int notificationId;
	private String name;
	private int iconId;
	private int titleId;
	private int messageId;
	private int tickerId;

	MyNotificationParams(int id, int notificationId, String name, int iconId, int titleId, int messageId, int tickerId) {
		this.id = id;
		this.notificationId = notificationId;
		this.name = name;
		this.iconId = iconId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.tickerId = tickerId;
	}

	public int getId(){
		return id;
	}

	public int getNotificationId(){
		return notificationId;
	}

	public String getName(){
		return name;
	}

	public int getIconId() {
		return iconId;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getMessageId() {
		return messageId;
	}

	public int getTickerId() {
		return tickerId;
	}

	/**
	 * Returns null when no entry has this id.
	 */
	static public MyNotificationParams getElementFromId(int id){
		MyNotificationParams element = null;
    	for(MyNotificationParams e : values()){
    		if(id==e.getId()){
    			element = e;
    			break;
    		}
    	}
    	return element;
	}
}
